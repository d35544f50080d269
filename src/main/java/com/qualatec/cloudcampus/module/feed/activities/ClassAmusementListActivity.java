/*
 * Shows the signed-in user's class amusements in a pull-to-refresh list and serves as the data
 * source for a RecyclerDataController that pages through them. onInitData restores the saved
 * paging context and the entry flag. onInitView then hands one shared amusements list to both the
 * adapter and the controller. getItemsFromNet fetches a page, keeps the returned context for the
 * next page and passes the filtered items back through the controller's callback. The database
 * methods give the controller a local AmusementBean table to replace, append to, count and page,
 * while the title's right button leads to statistics or publishing depending on the account role.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.appframework.common.ActionSheetDialog;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.module.feed.activities.ui.AmusementDetailActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.Amusement;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;

/**
 * 班级活动列表
 */
public class ClassAmusementListActivity extends TitleActivity implements RecyclerDataController.DataSource {

    /**
     * Request code for the detail screen; onActivityResult tests only the result code, never this
     * value.
     */
    private static final int REQUEST_DETAIL = 10;

    private Activity hostActivity = this;

    @Bind(R.id.pull_recycler_view)
    PullRecyclerView mPullRecyclerView;

    @Bind(R.id.layout_amusement)
    View layoutView;

    /**
     * Server paging cursor, where null asks for the first page; it is restored in onInitData,
     * replaced after each non-empty response and sent only with load-more requests.
     */
    private CommonPageContext pageContext = null;
    /**
     * Backing list held by reference by both the adapter and the page controller, so it must stay
     * the same instance; updateEmptyView reads it to choose the empty state.
     */
    private List<AmusementBean> amusements = new ArrayList<>();

    private RecyclerDataController pageLoader;


    private String title;
    private FrameLayout emptyView;
    // forwarded with the amusement list request
    private boolean enterFlag = false;

    @Override
    public void onInitTitle() {
        // A missing or empty title extra falls back to the default title string.
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.activities_title_content);
        }
        setTitleText(title);
        setBackBtn();
        // Managers get a menu icon, and teachers get a publish label only when they have class
        // names; every other account gets no right button.
        if(AccountManager.getInstance().isManager()){
            setRightBtn(R.drawable.icon_menu_detail);
        }else if(AccountManager.getInstance().isTeacher() && AccountManager.getInstance().hasClassNames()){
            setRightText(R.string.amusement_publish);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_class_active;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        String flag = getIntent().getStringExtra("");
        // Only the exact string "1" sets enterFlag; a missing extra yields null and therefore
        // false.
        enterFlag = "1".equals(flag);
        // The page context is looked up under the "amusement" key for the current user, so
        // load-more can resume from the last saved cursor.
        CommonPageContextBean contextBean = CommonPageContextBean.restorePageContext("amusement", AccountManager.getInstance().getCurrentUserId());
        if (contextBean != null) {
            pageContext = contextBean.context;
        }
    }

    @Override
    public void onInitView() {
        // The empty placeholder starts hidden and is shown only by updateEmptyView after a network
        // result.
        emptyView = (FrameLayout) findViewById(R.id.empty_view_fl);
        emptyView.setVisibility(View.GONE);
        mPullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        AmusementAdapter amusementAdapter = new AmusementAdapter(this, R.layout.item_class_activity, amusements);
        // The controller and the adapter are built over the same amusements list, so items the
        // controller applies become visible to the adapter.
        pageLoader = new RecyclerDataController<>(this, mPullRecyclerView, amusementAdapter, amusements);
        mPullRecyclerView.setAdapter(amusementAdapter);
        pageLoader.finishRefresh();
    }

    @Override
    public void onRightClick(View v) {
        // The manager check comes first, so an account that is both manager and teacher gets the
        // action sheet rather than going straight to publishing.
        if (AccountManager.getInstance().isManager()){
            showRightActionSheet();
            UmengEvent.AMUSEMENT_LIST_MORE_CLICKED.sendEvent();
        }else if(AccountManager.getInstance().isTeacher()){
            ActivityNavigator.startAmusementPublishActivity(this);
            UmengEvent.AMUSEMENT_LIST_PUBLISH_CLICKED.sendEvent();
        }
    }

    /**
     * The option index follows the array order: 0 opens statistics, 1 opens publishing, and any
     * other index does nothing.
     */
    public void showRightActionSheet() {
        ActionSheetDialog.show(this, null, new String[]{"查看统计", "发布活动"},
                new ActionSheetDialog.OnActionSheetClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(ClassAmusementListActivity.this, AmusementStatisticsActivity.class);
                                startActivity(intent);
                                UmengEvent.AMUSEMENT_LIST_DIALOG_CHECK_CLICKED.sendEvent();
                                break;
                            case 1:
                                ActivityNavigator.startAmusementPublishActivity(ClassAmusementListActivity.this);
                                UmengEvent.AMUSEMENT_LIST_DIALOG_PUBLISH_CLICKED.sendComplexEvent(AccountManager.getInstance().getCurrentUserInfo().tag);
                                break;
                        }

                    }
                });
    }


    /**
     * Called after each network outcome, once the callback has been given its items, so the
     * placeholder follows the list the controller has just updated.
     */
    private void updateEmptyView() {
        if (StringUtils.isEmpty(amusements)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback callback, boolean isRefresh) {
        CloudRequestManager.getInstance().fetchMyAmusementList(new CloudRequestManager.ResultCallback<GetMyAmusementListRsp>() {
            @Override
            public void onSuccess(GetMyAmusementListRsp response) {
                Logger.debug("response success");
                // A null response or an empty list is reported as an empty page with hasMore
                // false, and pageContext is left unchanged.
                if (StringUtils.isEmpty(response) || StringUtils.isEmpty((Object) response.amusementList)) {
                    Logger.debug("response info is null ");
                    callback.onSuccess(new ArrayList<AmusementBean>(), false);
                    updateEmptyView();
                    return;
                } else {
                    // The context is stored before filtering, so the next page continues after
                    // this whole server page even when some of its items are dropped.
                    pageContext = response.context;
                    CommonPageContextBean.savePageContext("amusement", pageContext);
                    List<Amusement> list = new ArrayList<>();
                    // Items whose actId is 0 are dropped; for example, ids 5, 0 and 9 produce two
                    // beans, while hasMore still comes from the server.
                    for (Amusement amusement : response.amusementList){
                        if (amusement.actId != 0){
                            list.add(amusement);
                        }
                    }
                    List<AmusementBean> datas = AmusementBean.makeAmusements(list);
                    callback.onSuccess(datas, response.hasMore);
                    updateEmptyView();
                }
            }

            @Override
            public void onFailure(String errorMsg, int retCode) {
                ToastUtils.show("msg: " + errorMsg + "" + retCode);
                Logger.debug("onError retCode: " + retCode);
                mPullRecyclerView.refreshComplete();
                mPullRecyclerView.loadMoreComplete();
                updateEmptyView();
            }
        }, isRefresh ? null : pageContext,0L,0L,false,enterFlag);
    }

    @Override
    public void replaceItemsToDB(List datas) {
        // Clearing the table before saving leaves it holding only the items passed to this call.
        DatabaseQueries.getInstance().deleteAllOf(AmusementBean.class);
        DatabaseQueries.getInstance().saveAll(datas, AmusementBean.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from any activity started for a result calls finishLoadMore, whatever
        // the request code.
        if(resultCode==1){
            pageLoader.finishLoadMore();
        }
    }

    @Override
    public void addItemsToDB(List datas) {
        DatabaseQueries.getInstance().saveAll(datas, AmusementBean.class);
    }


    @Override
    public int CountOfDB() {
        return DatabaseQueries.getInstance().countOf(AmusementBean.class);
    }

    @Override
    public List getItemsFromDB(long pageIndex, long pageSize) {
        // Pages come from the local table ordered by its "time" column.
        return DatabaseQueries.getInstance().queryPage(AmusementBean.class, "time", pageIndex, pageSize);
    }

    /**
     * Inner rather than static, so binding can use the activity's getString, getResources and
     * startActivityForResult.
     */
    class AmusementAdapter extends BaseRecyclerAdapter<AmusementBean> {

        AmusementAdapter(Context context, int layoutId, List<AmusementBean> datas) {
            super(context, layoutId, datas);
        }

        protected void bindItem(CommonViewHolder viewHolder, final AmusementBean item) {
            ImageView imageView = (ImageView) viewHolder.getView(R.id.class_amusement_img);
            TextView activityTitle = (TextView) viewHolder.getView(R.id.amusement_title);
            View splitLine = viewHolder.getView(R.id.class_amusement_split_line);
            TextView numOfPeopleText = (TextView) viewHolder.getView(R.id.interest_text);
            TextView leftTimeText = (TextView) viewHolder.getView(R.id.left_time);
            Button partiButton = (Button) viewHolder.getView(R.id.parti_btn);
            final Amusement amusement = item.amusement;
            // A null amusement leaves every view as the recycled row last had it.
            if (amusement != null) {
                String imgURI = amusement.photoURL;
                // Without a photo URL the loader gets a drawable-scheme URI instead, so the image
                // view is still rebound on every bind.
                if (StringUtils.isNotEmpty(imgURI)) {
                    ImageLoader2.displayImage(imgURI, imageView);
                } else {
                    ImageLoader2.displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(""), imageView);
                }

                activityTitle.setText(amusement.actName);

                //是否带有投票图标
                if (1 != amusement.actType && 2 != amusement.actType) {
                    activityTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    Drawable leftDr = getResources().getDrawable(R.drawable.icon_vote_amusement);
                    activityTitle.setCompoundDrawablesWithIntrinsicBounds(leftDr, null, null, null);
                }

                numOfPeopleText.setText(getString(R.string.interest_cout, amusement.viewCount));

                // Times are compared with the server timestamp carried in the item. When the start
                // is still ahead, the row shows a countdown to it: start 1000 and server time 400
                // give formatDuration(600).
                if (amusement.startTime - amusement.curSeverTimeStamp > 0) {
                    partiButton.setText("");
                    leftTimeText.setVisibility(View.VISIBLE);
                    leftTimeText.setText(getString(R.string.start_time, DateUtils.formatDuration(amusement.startTime - amusement.curSeverTimeStamp)));
                } else if ((amusement.endTime != 0 && (amusement.endTime - amusement.curSeverTimeStamp) <= 0)
                        || (amusement.startTime - amusement.curSeverTimeStamp) >= 0) {
                    // Only an end strictly before server time changes the views here; other cases
                    // reaching this branch leave them as already bound.
                    if ((amusement.endTime - amusement.curSeverTimeStamp) < 0) {
                        leftTimeText.setVisibility(View.VISIBLE);
                        leftTimeText.setText("");
                        partiButton.setText("");
                    }
                } else {
                    partiButton.setText("");
                    // An endTime of 0 means no end, so the remaining-time text is hidden; end 5000
                    // and server time 3000 show formatDuration(2000).
                    if (amusement.endTime == 0) {
                        leftTimeText.setVisibility(View.GONE);
                    } else {
                        leftTimeText.setVisibility(View.VISIBLE);
                        leftTimeText.setText(getString(R.string.left_time, DateUtils.formatDuration(amusement.endTime - amusement.curSeverTimeStamp)));
                    }
                }

                // The listener is set again on every bind, so a click uses this row's amusement
                // and opens its detail for a result with REQUEST_DETAIL.
                viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, AmusementDetailActivity.class);
                        intent.putExtra("activityId", amusement.actId);
                        intent.putExtra("enter_type", "ClassAmusementListActivity");
                        startActivityForResult(intent, REQUEST_DETAIL);
                        UmengEvent.CLASS_AMUSEMENT_LIST_ITEM.sendComplexEvent(item.amusement.actName);
                    }
                });
                splitLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, AmusementBean item) {
            bindItem(viewHolder, item);
        }
    }

}
