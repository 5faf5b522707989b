/*
 * Hosts the main screen: a bottom TabLayout whose four custom tabs each swap one of four fragments
 * into the home container, plus a second bottom bar with select-all and delete controls. bindData
 * creates the app folders, gets the fragment array, then builds the tabs. Adding the first tab to
 * the empty layout selects it, which fires the listener and shows the first fragment. Fragments
 * can call showBottom and showTabBottom to swap the two bars, and use the getters to reach the two
 * text views.
 */
package com.sg.jallanor.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.DataGenerator;
import com.sg.pririlio.file.FileManager;

public class HomeActivity extends BaseRecordActivity {

    @BindView(R.id.bottom_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.all_select)
    TextView mAllSelectTV;
    @BindView(R.id.delete)
    TextView mDeleteTV;

    /**
     * Indexed by tab position 0 to 3; initData fills it before any tab is added.
     */
    private Fragment[] mFragments;

    /**
     * Start HomeActivity
     */
    public static void showHome(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void bindData() {
        FileManager.instance().initCreateFolder();
        initData();
    }

    private void initData() {
        mFragments = DataGenerator.getFragments("TabLayout Tab");
        initView();
    }

    /**
     * Shows the select-all/delete bar in place of the tabs; showTabBottom reverses this, so only
     * one of the two is visible after either call.
     */
    public void showBottom() {
        mBottomLayout.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.GONE);
    }

    public void showTabBottom() {
        mBottomLayout.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
    }

    public TextView getAllSelect() {
        return mAllSelectTV;
    }

    public TextView getDeleteTV() {
        return mDeleteTV;
    }

    private void initView() {
        mTabLayout = findViewById(R.id.bottom_tab_layout);
        // The listener is attached before any tab is added, so selecting the first added tab
        // already shows fragment 0 and colors its tab.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabItemSelected(tab.getPosition());
                // Every tab is repainted on each selection: the chosen index gets its pressed icon
                // and blue text, and the others get the normal icon and gray text. Each custom tab
                // view must contain tab_content_image and tab_content_text.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View tabView = mTabLayout.getTabAt(i).getCustomView();
                    ImageView iv = tabView.findViewById(R.id.tab_content_image);
                    TextView textView = tabView.findViewById(R.id.tab_content_text);
                    if (i == tab.getPosition()) {
                        iv.setImageResource(DataGenerator.mTabResPressed[i]);
                        textView.setTextColor(HomeActivity.this.getResources().getColor(R.color.blue_2));
                    } else {
                        iv.setImageResource(DataGenerator.mTabRes[i]);
                        textView.setTextColor(HomeActivity.this.getResources().getColor(android.R.color.darker_gray));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Builds four tabs, matching the indexes of mFragments and of the DataGenerator icon
        // arrays.
        for (int i = 0; i < 4; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(DataGenerator.getTabView(this, i));
            mTabLayout.addTab(tab);
        }
    }

    private void onTabItemSelected(int position) {
        Fragment fragment = null;
        // A position outside 0 to 3 leaves fragment null, so the container is left unchanged.
        switch (position) {
            case 0:
                fragment = mFragments[0];
                break;
            case 1:
                fragment = mFragments[1];
                break;
            case 2:
                fragment = mFragments[2];
                break;
            case 3:
                fragment = mFragments[3];
                break;
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in home_container, so only the selected tab's
            // fragment stays attached.
            transaction.replace(R.id.home_container, fragment).commit();
        }
    }
}
