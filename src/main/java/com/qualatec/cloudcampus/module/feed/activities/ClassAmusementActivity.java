/*
 * Shows the current user's amusement activities in a pull-to-refresh list. A PullListController
 * drives the list and calls back into this activity for network pages and for the local
 * AmusementBean cache. onInitData restores the saved paging cursor, and onInitView wires the
 * controller, adapter and list view together and starts loading. requestPage fetches a page, drops
 * items whose actId is 0 and hands the rest to the controller. The adapter and the controller
 * share one list, and tapping a row or its button opens AmusementDetailActivity for that item's
 * actId.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import logging.core.Logger;
import com.qualatec.framework.common.CacheUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.controller.PullListController;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CampusApi;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.cloudcampus.view.adapter.CommonAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.listview.XListView;
import com.qualatec.thrift.cloudcampus.Amusement;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the PullListController's data source: requestPage supplies network pages, while
 * getDbCount, queryDbItems, replaceDbItems and addDbItems give the controller access to cached
 * AmusementBean rows.
 */
public class ClassAmusementActivity extends TitleActivity implements PullListController.PullListCallback<AmusementBean> {

    private static final String logTag = ClassAmusementActivity.class.getSimpleName();
    /**
     * The adapter's field initializer and its click listeners use this as their Context. It is
     * declared before adapter, and Java runs field initializers in declaration order, so it is
     * already set when the adapter is built.
     */
    private Activity activity = this;
    private FrameLayout emptyView;
    private PullListController listController;
    /**
     * Server paging cursor; null means start from the first page. It is restored in onInitData and
     * replaced only after a response that contains items.
     */
    private CommonPageContext pageContext = null;

    /**
     * One backing list shared by the adapter and the list controller, so what the controller puts
     * here is what the adapter shows and what updateEmptyView checks.
     */
    private List<AmusementBean> amusementBeans = new ArrayList<>();

    /**
     * Request code passed by both click listeners in the adapter when they open the detail screen.
     */
    private static final int amusementRequestCode = 10;


    @Bind(R.id.class_activity_list)
    XListView mXListView;

    @Override
    public void onInitTitle() {
        setTitleText(this.getString(R.string.activities_title_content));
        setBackBtn();
        // Only managers get the right-hand title button, so onRightClick is reachable only for
        // them.
        if (AccountManager.getInstance().isManager()) {
            setRightBtn(R.drawable.right_statistcs);
        }
    }


    @Override
    public int getContentView() {
        return R.layout.activity_class_active;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Reads the cursor saved under the key "amusement" for the current user. With nothing
        // saved, pageContext stays null and the first request starts from the beginning.
        CommonPageContextBean contextBean = CommonPageContextBean.restorePageContext("amusement", AccountManager.getInstance().getCurrentUserId());
        if (contextBean != null) {
            this.pageContext = contextBean.context;
        }

    }


    @Override
    public void onInitView() {
        emptyView = (FrameLayout) findViewById(R.id.empty_view_fl);
        // The placeholder stays hidden until the first response or failure calls updateEmptyView,
        // so it does not show before any data is known.
        emptyView.setVisibility(View.GONE);
        // The controller gets the same adapter and list that the list view uses, so its page loads
        // change what is shown.
        listController = new PullListController<>(this, mXListView, adapter, amusementBeans);

        mXListView.setAdapter(adapter);
        mXListView.setFooterDividersEnabled(false);

        // Starts loading; from here the controller calls back into requestPage and the DB methods
        // below.
        listController.start();
    }


    @Override
    public void onRightClick(View view) {
        startActivity(new Intent(this, AmusementStatisticsActivity.class));
        UmengEvent.AMUSEMENT_LIST_COUNT_CLICKED.sendEvent();
    }

    /**
     * Called after every success and failure, so the placeholder follows the whole shared list
     * rather than the last page alone.
     */
    private void updateEmptyView() {
        if (CacheUtils.isEmpty(amusementBeans)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of the user's amusements. pullFresh means the list is reloaded from the
     * top, so no cursor is sent.
     */
    @Override
    public void requestPage(final PullListController.PageLoadCallback<AmusementBean> callback, boolean pullFresh) {
        CampusApi.ResponseCallback<GetMyAmusementListRsp> callBack = new CampusApi.ResponseCallback<GetMyAmusementListRsp>() {
            @Override
            public void onSuccess(GetMyAmusementListRsp resp) {
                Logger.debug(logTag, "response success");
                // On a null response or an empty list the page context does not change; only an
                // empty list is passed to the callback.
                if (!CacheUtils.isEmpty(resp) &&
                        !CacheUtils.isEmpty(resp.amusementList)) {
                    // The cursor advances only when the page had items, so a following load-more
                    // continues from the last non-empty page.
                    pageContext = resp.context;
                    CommonPageContextBean.savePageContext("amusement", pageContext);
                    List<Amusement> amusements = new ArrayList<Amusement>();
                    // Entries whose actId is 0 are dropped before conversion to beans.
                    for (Amusement amusement : resp.amusementList) {
                        if (amusement.actId != 0) {
                            amusements.add(amusement);
                        }
                    }
                    List<AmusementBean> amusementBeansTmp = AmusementBean.makeAmusements(amusements);
                    // hasMore from the response tells the controller whether it may request
                    // further pages.
                    callback.onLoaded(amusementBeansTmp, resp.hasMore);
                    updateEmptyView();
                } else if (!CacheUtils.isEmpty(resp)) {
                    // An empty list is reported as a final empty page, with hasMore false, so the
                    // controller stops asking for more.
                    callback.onLoaded(new ArrayList<AmusementBean>(), false);
                    updateEmptyView();
                } else {
                    // With no response object, neither the page callback nor updateEmptyView is
                    // called.
                    Logger.debug(logTag, "response info is null ");
                }

            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                // Shows the server's message and code in a toast, then ends both the refresh and
                // load-more indicators on the list view itself before updating the placeholder.
                ToastUtils.showMessage("msg: " + errMsg + " retCode:" + errCode);
                Logger.debug(logTag, "onError retCode: " + errCode);
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                updateEmptyView();
            }
        };
        // A pull refresh sends a null cursor to get the first page; a load-more sends the cursor
        // saved from the last non-empty page.
        CommonPageContext commonPageContext = pullFresh ? null : pageContext;
        CampusApi.getInstance().getMyAmusementList(callBack, commonPageContext, 0, 0, false);

    }


    @Override
    public int getDbCount() {
        // Counts every cached AmusementBean row, with no filter by user.
        return DataManager.getInstance().count(AmusementBean.class);
    }

    @Override
    public List<AmusementBean> queryDbItems(long offset, long limit) {
        // Reads a window of cached rows sorted by the time column: offset rows are skipped and at
        // most limit rows are returned.
        return DataManager.getInstance().query(AmusementBean.class, "time", offset, limit);
    }

    @Override
    public void replaceDbItems(List<AmusementBean> feeds) {
        // The whole AmusementBean table is cleared first, so after a refresh only the new page's
        // items remain cached.
        DataManager.getInstance().deleteAll(AmusementBean.class);
        DataManager.getInstance().saveAll(feeds, AmusementBean.class);
    }

    @Override
    public void addDbItems(List<AmusementBean> feeds) {
        // Appends a later page to the cache without removing earlier rows.
        DataManager.getInstance().saveAll(feeds, AmusementBean.class);
    }


    /**
     * Binds each AmusementBean into an item_class_activity row that shows the image, title, view
     * count, remaining time and action button.
     */
    CommonAdapter adapter = new CommonAdapter<AmusementBean>(activity,
            R.layout.item_class_activity, amusementBeans) {
        @Override
        protected void convert(ViewHolder holder, final AmusementBean bean) {

            ImageView imageView = (ImageView) holder.getView(R.id.class_amusement_img);
            TextView textView = (TextView) holder.getView(R.id.amusement_title);
            View splitLine = holder.getView(R.id.class_amusement_split_line);
            TextView interestText = (TextView) holder.getView(R.id.interest_text);
            TextView leftTime = (TextView) holder.getView(R.id.left_time);

            final Amusement amusement = bean.amusement;
            final Button participateButton = (Button) holder.getView(R.id.parti_btn);

            // A bean without an Amusement leaves the row's views untouched and attaches no click
            // listeners.
            if (amusement != null) {
                String photoUrl = amusement.photoURL;
                // Both branches set the image view: the photo URL through the image loader, or the
                // default banner drawable when there is no URL.
                if (CacheUtils.isNotEmpty(photoUrl)) {
                    ImageLoader.getInstance().displayImage(photoUrl, imageView, DisplayOptions.getDefaultOptions());
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.class_feed_banner2);
                    imageView.setImageDrawable(drawable);
                }

                textView.setText(amusement.actName);
                // Remaining time is the item's end time minus the server timestamp sent with it.
                // For example, an endTime of 5000 and a curSeverTimeStamp of 2000 give 3000; that
                // is positive, so the remaining time is shown and the button gets the join label.
                long leftTimeMillis = amusement.endTime - amusement.curSeverTimeStamp;

                interestText.setText(getString(R.string.interest_cout, amusement.viewCount));
                // An endTime of 0 hides the remaining time and keeps the join label, whatever the
                // computed difference is.
                if (amusement.endTime == 0) {
                    leftTime.setVisibility(View.GONE);
                    participateButton.setText("立即参加");
                } else {
                    if (leftTimeMillis > 0) {
                        leftTime.setVisibility(View.VISIBLE);
                        String timeString = DateUtils.formatLeftTime(leftTimeMillis);
                        leftTime.setText(getString(R.string.left_time, timeString));
                        participateButton.setText("立即参加");
                    } else {
                        leftTime.setVisibility(View.VISIBLE);
                        leftTime.setText("已结束");
                        participateButton.setText("查看详情");
                    }
                }

                // The button and the whole row do the same thing: open AmusementDetailActivity
                // with actId under the amusementDetailID extra using amusementRequestCode, and
                // send an analytics event carrying the activity name.
                participateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AmusementDetailActivity.class);
                        intent.putExtra("amusementDetailID", amusement.actId);
                        startActivityForResult(intent, amusementRequestCode);
                        UmengEvent.CLASS_AMUSEMENT_LIST_ITEM.sendComplexEvent(bean.amusement.actName);
                    }
                });

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AmusementDetailActivity.class);
                        intent.putExtra("amusementDetailID", amusement.actId);
                        startActivityForResult(intent, amusementRequestCode);
                        UmengEvent.CLASS_AMUSEMENT_LIST_ITEM.sendComplexEvent(bean.amusement.actName);
                    }
                });

                splitLine.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Results from the detail screen go only to the base class; no refresh is started here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
