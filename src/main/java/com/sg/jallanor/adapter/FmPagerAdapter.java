/*
 * Backs a ViewPager with a fixed list of fragments given at construction, returning the fragment
 * at each page index.
 */
package com.sg.jallanor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FmPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public FmPagerAdapter(List<Fragment> fragmentList, FragmentManager fm) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero pages instead of failing.
        if (fragmentList != null && !fragmentList.isEmpty())
            return fragmentList.size();
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

}
