/*
 * Hosts a two-tab address screen: a ViewPager whose pages are built by a PageFactory from a class
 * list, with a TabPageIndicator kept on the selected tab. onInitData fills pageClasses and creates
 * pageManager, which the pager adapter and getContactsFragment then read, so it must run before
 * onInitView sets the adapter. Page 0 is InstitutionFragment and page 1 is ContactsFragment,
 * matching the order of titles. onResume reloads the contacts page each time the screen comes
 * back.
 */
package com.qualatec.cloudcampus.ui.address;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.behavior.page.BasePage;
import com.qualatec.cloudcampus.module.behavior.page.PageFactory;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;
import com.qualatec.thrift.cloudcampus.UpdateType;

import java.util.ArrayList;
import java.util.List;

public class AddressHomeActivity extends TitleActivity {

    @Bind(R.id.vPager_activity_address_content)
    ViewPager mViewPager;

    @Bind(R.id.indicator)
    TabPageIndicator mIndicator;

    /**
     * Tab labels; the array length sets the page count, so it must stay in step with pageClasses.
     */
    private String []titles = {"通讯录", "最近通话"};

    private List<Class>pageClasses = new ArrayList<>();

    private PageFactory<BasePage> pageManager;

    private int currentPage = 0;

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.address_list);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_address_home;
    }

    @Override
    public void onInitData(Bundle intentBundle) {
        super.onInitData(intentBundle);
        // The order here decides page positions: index 1 must stay ContactsFragment for
        // getContactsFragment and the analytics check below.
        pageClasses.add(InstitutionFragment.class);
        pageClasses.add(ContactsFragment.class);
        pageManager = new PageFactory<>(this,pageClasses);
    }

    @Override
    public void onInitView() {
        mViewPager.setAdapter(new AddressPagerAdapter());
        mIndicator.setViewPager(mViewPager);
        mIndicator.setCurrentItem(currentPage);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                mIndicator.setCurrentItem(currentPage);
                // Selecting the second tab, the recent-calls page, reports an analytics event.
                if(position == 1)UmengEvent.ADDRESS_PAGE_RECENTLY_CALL.sendEvent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up calls placed from the contacts list while the screen was
        // away.
        if(getContactsFragment() != null)
            getContactsFragment().loadContacts();
    }

    private ContactsFragment getContactsFragment(){
        BasePage fragment = pageManager.getPage(1);
        // Returns null when page 1 is not a ContactsFragment, so callers must check the result.
        if(fragment instanceof ContactsFragment) return (ContactsFragment) fragment;
        return null;
    }

    private class AddressPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // This holds because instantiateItem returns the page's view itself as the key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position.
            container.removeView(pageManager.getPage(position).getView());
        }



        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            pageManager.getPage(position);
            View view = pageManager.getPage(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public List<UpdateType> needConfig() {
        // Declares the one config type this screen depends on, the address book update.
        List<UpdateType> updateTypes = new ArrayList<>();
        updateTypes.add(UpdateType.UpdateAddressBook);
        return updateTypes;
    }
}
