/*
 * Hosts a two-tab message screen: a view pager holding an interaction feed list and a system
 * notice page, with a tab indicator tied to that pager. Once the view is set up, each tab's badge
 * is set from the stored count for its page type. The pages call clearRedot with their own tab
 * index to hide the badge once they are viewed. The titles and pageTypes arrays are matched by
 * index, so tab i uses titles[i] and pageTypes[i].
 */
package com.qualatec.cloudcampus.module.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.google.common.base.Optional;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;
import com.qualatec.thrift.plugin.CountType;

public class MineMessageActivity extends TitleActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    private String[] titles = {"互动消息","系统通知"};
    private String[] pageTypes = {"newMyFeed","sysmsg"};
    @Bind(R.id.indicator)
    public TabPageIndicator mIndicator;
    @Bind(R.id.pager)
    public ViewPager mViewPager;

    public static final String MESSAGE_PATH = "profile.myMessage";

    @Override
    public void onInitTitle() {
        UmengEvent.MINE_MYMESSAGE.sendEvent();
        setTitleID(R.string.mine_title_message);
        setRightTextColor(getResources().getColor(R.color.clear_text_color));
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_message;
    }


    @Override
    public void onInitView() {
        super.onInitView();

        // Badges are set only after the indicator is tied to the pager, whose adapter supplies the
        // tabs they address by index.
        mViewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager()));
        mIndicator.setViewPager(mViewPager);
        updateCountBadges();

    }

    /**
     * Each page type's count is looked up. A Num count sets a numeric badge parsed from the
     * count's string value, and a Dot count only shows the badge. A missing count, a null count
     * field or any other type leaves that tab unchanged. A value that is not a decimal integer
     * makes parseInt throw.
     */
    private void updateCountBadges(){
        for(int i=0;i<pageTypes.length;i++) {
            Optional<CountBean> countBeanOptional = CountBean.getCountBean(pageTypes[i]);
            if(countBeanOptional.isPresent() && countBeanOptional.get().count!=null) {
                CountBean countBean = countBeanOptional.get();
                if(CountType.CountType_Num.equals(countBean.count.getType())){
                    mIndicator.setTabBadge(true,i,Integer.parseInt(countBean.count.getValue()));
                }else if(CountType.CountType_Dot.equals(countBean.count.getType())){
                    mIndicator.setTabBadgeVisible(true,i);
                }
            }
        }
    }

    //页面适配器
    private class MessagePagerAdapter extends FragmentStatePagerAdapter {
        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With getCount at 2, position 0 gives the feed list and position 1 the system notice
            // page.
            return position%titles.length == 0? new MyFeedFragment() : new systemMessageFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position % titles.length];
        }
    }

    /**
     * Index 0 is the feed tab and 1 the system notice tab, matching what each fragment passes.
     */
    public void clearRedot(int index){
        mIndicator.setTabBadgeVisible(false,index);
    }

}
