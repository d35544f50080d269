/*
 * Shows the user's collected items as two swipeable pages, articles and Q&A, with a tab indicator
 * above them. onInitView takes the bound pager and indicator, sets the inner adapter on the pager
 * and then attaches the indicator. The adapter takes both its page count and its tab labels from
 * titles.
 */
package com.qualatec.cloudcampus.module.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;

public class MyCollectActivity extends TitleActivity {

    @Bind(R.id.circle_viewpager)
    ViewPager mViewPager;

    @Bind(R.id.indicator)
    TabPageIndicator mPagerTab;

    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * The array length sets the page count and each entry is the tab label at the same position. A
     * third title would get a page too, but getItem would return the question list for it.
     */
    private String[] titles = {"文章","有问必答"};


    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.news_collection);
    }

    @Override
    public int getContentView() {
        return R.layout.acitivity_collect;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Called after setAdapter, so the indicator is given a pager that already has its pages.
        mPagerTab.setViewPager(mViewPager);

    }

    class CollectPagerAdapter extends FragmentStatePagerAdapter {

        CollectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the article list and every other position gives the question list.
            // Each call builds a fresh fragment.
            if (position == 0) {
                return new NewsCollectFragment();
            } else {
                return new QuestionCollectFragment();
            }

        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
