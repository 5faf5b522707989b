/*
 * Base for fragments that build their view once and then reuse it. The first onCreateView inflates
 * the subclass layout, binds it with ButterKnife and calls bindData; later calls return that same
 * view.
 */
package com.sg.jallanor.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    private View rootView;
    protected Context mContext;

    protected abstract int layoutId();

    protected abstract void bindData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, so bindData runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(layoutId(), container, false);

            ButterKnife.bind(this,rootView);
            initView(rootView);
            bindData();
        }
        // A view can have only one parent, so a cached view still attached to an old container is
        // detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View rootView) {
    }
}
