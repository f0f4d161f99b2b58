/*
 * Keeps page fragments and their tab titles in two parallel lists that addFragment fills together,
 * so one position indexes both; getItem, getCount and getPageTitle all read by that position.
 */
package com.app.classera.adapting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter with a title per page, shared by the tabbed screens (MailBox, DigitalLibrary, ...).
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Appending to both lists in one call keeps them the same length, so every fragment's index is
     * also its title's index.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the added pages throws IndexOutOfBoundsException from the list.
        return mFragmentTitleList.get(position);
    }
}
