/*
 * Lists the signed-in user's credit history under a header that shows the point total and a button
 * to the cash-gain screen. PagedListHelper does the paging and calls back into this activity:
 * requestPage for network pages, and the cache methods backed by DataStore and the database DAO.
 * The point total comes only from an intent extra; when it is absent or negative, a failure text
 * replaces the counter. A PointsEvent on EventBus restarts the list load. The activity registers
 * in initData and unregisters in onDestroy. The title's right button opens the points rules page.
 */
package com.qualatec.cloudcampus.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualatec.appframework.log.AppLog;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.data.DataStore;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.CreditBean;
import com.qualatec.cloudcampus.event.PointsEvent;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.cloudcampus.net.RequestListener;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.net.Response;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.view.text.RunTextView;
import com.qualatec.cloudcampus.view.listview.XListView;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PointCardActivity extends BaseTitleActivity implements PagedListHelper.ListControllerCallback<CreditBean> {

    /**
     * Intent extra carrying the point total as a long; absence is read as -1.
     */
    public final static String POINT_COUNT_KEY = "pointCardOfCount";

    public static String TAG = PointCardActivity.class.getSimpleName();
    private Button getPointButton;
    private TextView zfOneText;
    private TextView zfTwoText;
    private TextView getCountText;
    private RunTextView countView;
    private View headerView;

    @ViewInject(R.id.list_point_card)
    private XListView listView;

    private PagedListHelper<CreditBean> pagingHelper;
    /**
     * Paging context sent with non-refresh requests. It is restored per user under the key
     * pointCard and replaced when a first page arrives.
     */
    CommonPageContext pageContext = null;
    private DataStore<CreditBean, Long> creditStore = null;
    private List<CreditBean> credits = new ArrayList<CreditBean>();
    /**
     * -1 marks an unknown total; refreshPointsView shows the counter only for values of 0 or more.
     */
    long pointsCount = -1;
    String failText;
    BaseListAdapter<CreditBean> adapter = new BaseListAdapter<CreditBean>(this, R.layout.item_point_card, credits) {
        @Override
        public void setViewContent(ViewHolder holder, int position, CreditBean data) {
            // The avatar cell shows only the first character of the operation description.
            holder.setText(R.id.item_point_card_avator, data.creditOperation.cmdDesc.substring(0, 1));
            holder.setText(R.id.item_point_card_title, data.creditOperation.cmdDesc);
            holder.setText(R.id.item_point_card_time, data.creditOperation.time);
            // The credit change is shown as text, for example 5 becomes "5".
            holder.setText(R.id.item_point_card_add, data.creditOperation.nCredits + "");
        }
    };

    @Override
    public void initTitle() {
        initTitleBar();
        setRightText(R.string.point_right);
        setTitle(getResources().getString(R.string.point_title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_point_card;
    }

    public void initHeader() {
        // Inflated without a parent, because initViews adds it to the list as a header.
        headerView = getLayoutInflater().inflate(R.layout.activity_point_card_head, null);
        countView = (RunTextView) headerView.findViewById(R.id.point_card_count);
        getCountText = (TextView) headerView.findViewById(R.id.point_card_get_count);
        getPointButton = (Button) headerView.findViewById(R.id.btn_point_card);
        zfOneText = (TextView) headerView.findViewById(R.id.point_card_zf_tv_one);
        zfTwoText = (TextView) headerView.findViewById(R.id.point_card_zf_tv_two);
        getPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashGainActivity.action(PointCardActivity.this);
            }
        });

        // Loaded before refreshPointsView, which shows it when no total is known.
        failText = getResources().getString(R.string.point_count_get_fail);
        refreshPointsView();
    }

    final void refreshPointsView() {
        // Zero is a valid total and shows the counter; only negative values switch to the failure
        // text.
        if (pointsCount >= 0) {
            getCountText.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            zfOneText.setVisibility(View.VISIBLE);
            zfTwoText.setVisibility(View.VISIBLE);
            // The long goes to int through its decimal text; for example, 250L becomes "250" and
            // then 250, which is passed to the counter view.
            countView.runToNumber(Integer.parseInt(pointsCount + ""));
        } else {
            countView.setVisibility(View.GONE);
            zfOneText.setVisibility(View.GONE);
            zfTwoText.setVisibility(View.GONE);
            getCountText.setVisibility(View.VISIBLE);
            getCountText.setText(failText);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The guard avoids registering twice, which EventBus treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Restores this user's saved paging context. If none is saved, pageContext stays null and
        // the first request goes without one.
        CommonPageContextBean bean = CommonPageContextBean
                .restorePageContext("pointCard", AppSession.getInstance().getUserId());
        if (null != bean) {
            pageContext = bean.context;
        } else {
            AppLog.d(TAG, "context is null");
        }

        creditStore = new DataStore<CreditBean, Long>();
        pointsCount = getIntent().getLongExtra(POINT_COUNT_KEY, -1);
    }

    @Override
    public void initViews() {

        // The header must exist before addHeaderView, and both come before setAdapter.
        initHeader();
        listView.addHeaderView(headerView);

        pagingHelper = new PagedListHelper<CreditBean>(this, listView, adapter, credits);

        listView.setAdapter(adapter);
        // Starts the first load, then turns pull-to-refresh off; later reloads come from
        // PointsEvent.
        listView.startRefresh();
        listView.setPullRefreshEnable(false);
    }

    // 必须实现的接口
    @Override
    public void requestPage(PagedListHelper.ListPage page, boolean isRefresh) {
        // 刷新时不带分页上下文
        RequestManager.getInstance().getCreditList(new RequestListener<List<CreditBean>>(this) {
            @Override
            public void onResponseOK(List<CreditBean> data, Response rawResponse) {
                // Only the first page decides the stored context. An empty first page clears it;
                // otherwise a fresh CommonPageContext is saved for this user under pointCard and
                // sent with the next non-refresh request.
                if (pagingHelper.getCurPageIndex() == 0) {
                    if (data.size() == 0) {
                        AppLog.d(TAG, "***********save context null*********");
                        pageContext = null;
                    } else {
                        AppLog.d(TAG, "***********save context ok*********");
                        pageContext = new CommonPageContext();
                        CommonPageContextBean.savePageContext("pointCard",
                                AppSession.getInstance().getUserId(), pageContext);
                    }
                }
                // Every successful reply, empty or not, is handed to the helper.
                pagingHelper.onLoadSucceed(data, 10000000000L, false);
            }
        }, isRefresh ? null : pageContext);
    }

    /**
     * EventBus calls this on the main thread for each posted PointsEvent; a non-null event
     * restarts the list load.
     */
    public void onEventMainThread(PointsEvent event) {
        AppLog.d(TAG, "receive event and go to check if refresh");
        if (event != null) {
            listView.startRefresh();
        }
    }

    // 必须实现的接口
    @Override
    public int getCacheCount() {
        // Row count of the cached credits, which the helper pairs with loadCache.
        return creditStore.count(CreditBean.class);
    }

    @Override
    public List loadCache(long offset, long count) {
        List<CreditBean> results;
        try {
            // Pages the cache in ascending id order; for example, offset 20 and count 10 return
            // the 21st to 30th cached rows.
            results = DatabaseHelper.getInstance().getDao(CreditBean.class).queryBuilder().orderBy("id", true)
                    .limit(Long.valueOf(count)).offset(Long.valueOf(offset)).query();
        } catch (SQLException e) {
            // A query failure gives an empty page rather than an exception.
            AppLog.e(TAG, "queryForPage失败", e);
            results = new ArrayList<CreditBean>();
        }

        return results;
    }

    @Override
    public void replaceCache(List<CreditBean> datas) {
        // A refresh replaces the whole cache: every cached credit is deleted before the new page
        // is saved. appendCache only adds.
        creditStore.clear(CreditBean.class);
        creditStore.save(CreditBean.class, datas);
    }

    @Override
    public void appendCache(List<CreditBean> datas) {
        creditStore.save(CreditBean.class, datas);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRightClick(View btnRight) {
        super.onRightClick(btnRight);
        // The right title button opens the points rules page in the in-app web screen.
        WebActivity.start(this, "http://www.school-portal.example/points_rule.html");
    }

}
