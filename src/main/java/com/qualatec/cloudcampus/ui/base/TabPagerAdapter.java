/*
 * Pager adapter that returns a prebuilt fragment for each tab entry. Each time getItem is called,
 * it sets the fragment's arguments to the entry's categoryId under "categoryId" and its title
 * under "newsTitle". Tab titles come from the same entries.
 */
package com.qualatec.cloudcampus.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<TabEntry> entries = new ArrayList<TabEntry>();

    public TabPagerAdapter(FragmentManager fm, List<TabEntry> entries) {
        super(fm);
        // The caller's list replaces the empty default and is kept as given, so getCount follows
        // that list.
        this.entries = entries;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = entries.get(position).fragment;
        // A fresh Bundle on every call, so earlier arguments on the fragment are replaced.
        Bundle bundle = new Bundle();
        bundle.putLong("categoryId", entries.get(position).categoryId);
        bundle.putString("newsTitle", entries.get(position).title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return entries.get(position).title;
    }

    public static class TabEntry {
        public String title;
        public BaseFragment fragment;
        public long categoryId;

        public TabEntry() {
        }

        public TabEntry(String title, BaseFragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

}
