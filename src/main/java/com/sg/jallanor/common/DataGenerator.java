/*
 * Supplies the four home tabs. The arrays are indexed by tab position 0 to 3, and getFragments and
 * getTabView use the same order, so each tab's icon, title and fragment line up by index.
 */
package com.sg.jallanor.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sg.jallanor.R;
import com.sg.jallanor.activity.home.MineFragment;
import com.sg.jallanor.activity.home.ResourceFragment;
import com.sg.jallanor.activity.home.ToolFragment;
import com.sg.jallanor.activity.home.VoiceFragment;

public class DataGenerator {

    public static final int[] mTabRes = new int[]{R.drawable.tab_voice_selector,
            R.drawable.tab_resource_selector, R.drawable.tab_tool_selector, R.drawable.tab_mine_selector};
    public static final int[] mTabResPressed = new int[]{R.mipmap.menu_voice_focus,
            R.mipmap.menu_resource_focus, R.mipmap.menu_tool_focus, R.mipmap.menu_mine_focus};
    public static final String[] mTabTitle = new String[]{"语音识别", "文件库", "工具", "个人中心"};

    public static Fragment[] getFragments(String userIdentity) {
        // Every call makes a new set of fragments, in tab order: voice, resource, tool, mine.
        Fragment[] fragments = new Fragment[4];
        fragments[0] = new VoiceFragment();
        fragments[1] = new ResourceFragment();
        fragments[2] = new ToolFragment();
        fragments[3] = new MineFragment();
        return fragments;
    }

    public static View getTabView(Context context, int position) {
        // Inflating with a null parent means the layout parameters on the layout's root are not
        // applied. A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab_content, null);
        ImageView tabImage = view.findViewById(R.id.tab_content_image);
        tabImage.setImageResource(mTabRes[position]);
        TextView tabText = view.findViewById(R.id.tab_content_text);
        tabText.setText(mTabTitle[position]);
        return view;
    }
}
