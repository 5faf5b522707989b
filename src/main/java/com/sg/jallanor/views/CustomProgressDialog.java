/*
 * A full-screen styled dialog showing a spinning icon and a message. Its views are looked up in
 * onCreate, which Dialog runs when the dialog is first created or shown, so setMessage and
 * hideProgress must come after that point.
 */
package com.sg.jallanor.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sg.jallanor.R;
import com.sg.pririlio.app.DeviceManager;

public class CustomProgressDialog extends Dialog {
    private TextView mMsg;
    private LinearLayout mLayout;
    private ImageView progressIv;
    private Context mContext;

    public CustomProgressDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_progress_dialog_views);
        mLayout = findViewById(R.id.progress_layout);
        progressIv = findViewById(R.id.progress_iv);
        // Sets the layout height to 80 times the value from getScreenDensity, e.g. 2.0 gives 160
        // pixels.
        mLayout.getLayoutParams().height = (int) (DeviceManager.getScreenDensity()*80);
        // Spins the icon about its centre once every 800 ms at a constant speed and repeats
        // forever.
        Animation rotate = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setDuration(800);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        progressIv.startAnimation(rotate);
        mMsg = findViewById(R.id.progress_dialog_text);
    }

    public void setMessage(String message){
        // Null or empty text falls back to the default message string resource.
        if (TextUtils.isEmpty(message)){
            mMsg.setText(mContext.getString(R.string.common_progress_dialog));
        }else {
            mMsg.setText(message);
        }
    }

    public void hideProgress() {
        // GONE also frees the icon's space in the layout, unlike INVISIBLE.
        progressIv.setVisibility(View.GONE);
    }

}
