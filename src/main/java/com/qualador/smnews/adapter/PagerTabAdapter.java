/*
 * Supplies a ViewPager with three tab fragments, each built by its newInstance factory: position 0
 * is SelectionFragment, 1 is LocalFragment and 2 is NationalFragment.
 */
package com.qualador.smnews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualador.smnews.fragment.tab.LocalFragment;
import com.qualador.smnews.fragment.tab.NationalFragment;
import com.qualador.smnews.fragment.tab.SelectionFragment;

public class PagerTabAdapter extends FragmentPagerAdapter {

    public PagerTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // FragmentPagerAdapter calls getItem only for positions below getCount, and only when no
        // fragment for that position is already held by the FragmentManager.
        switch (position) {
            case 0:
                fragment = SelectionFragment.newInstance();
                break;
            case 1:
                fragment = LocalFragment.newInstance();
                break;
            case 2:
                fragment = NationalFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This must equal the number of cases in getItem.
        return 3;
    }
}
