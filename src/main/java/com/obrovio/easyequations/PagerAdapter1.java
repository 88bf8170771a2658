package com.obrovio.easyequations;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages a fixed list of fragments; getItem returns the instance held in the list, so callers
 * can cast it and read its fields.
 */
public class PagerAdapter1 extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public PagerAdapter1(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
