/*
 * Shows a credit rank list for the current user. It loads a cached copy and a network copy
 * together and renders each one as it arrives. onInitView creates the cache and adapter, shows the
 * empty view and a progress dialog, then calls loadRankData, which merges the database and network
 * observables. Each emitted CreditRankBean passes through showRankData, which builds RankItems and
 * hands them to RankAdapter. The network path writes its result back into the same cache under the
 * current user id, so a later load can find it there. The title, banner and rule URLs depend on
 * whether the account is a parent.
 */
package com.qualatec.cloudcampus.module.garden;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import logging.core.Logger;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.CreditRankBean;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.thrift.cloudcampus.CreditRankTuple;
import com.qualatec.thrift.cloudcampus.GetSchoolTeacherCreditRankRsp;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.CompositeException;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 园丁榜
 */
public class GardenerRankListActivity extends TitleActivity {

    private static final String TAG = GardenerRankListActivity.class.getSimpleName();

    @Bind(R.id.head_banner_layout)
    RelativeLayout headBannerLayout;
    @Bind(R.id.gardener_tv_week)
    TextView tvWeek;
    @Bind(R.id.gardener_empty_view)
    View emptyView;
    @Bind(R.id.empty_view_btn)
    Button emptyBtn;
    @Bind(R.id.gardener_listview_rank)
    ListView mListView;
    /**
     * Created empty in onInitView; it receives new items through setData each time a bean with a
     * non-empty list arrives.
     */
    private RankAdapter adapter;
    /**
     * Holds CreditRankBean rows keyed by user id. getCreditRankListFromDB reads from it and
     * getCreditRankListFromNet writes to it.
     */
    private BaseDao rankCache;

    @Override
    public void onInitTitle() {
        setBackBtn();
        // Parent accounts get the parent title, the parent banner and an extra analytics event;
        // all other accounts get the teacher versions.
        if (AccountManager.getInstance().isParent()) {
            UmengEvent.MINE_PARENTSGARDEN.sendEvent();
            setTitleID(R.string.parent_garden);
            headBannerLayout.setBackgroundResource(R.drawable.ic_gardener_rank_parent_banner);
        } else {
            setTitleID(R.string.mine_point);
            headBannerLayout.setBackgroundResource(R.drawable.ic_gardener_rank_teacher_banner);
        }
        setRightText("我的花园");
        setRightTextColor(Color.WHITE);
        setTitleTextColor(Color.WHITE);
        //set icon
        setLeftBtn(R.drawable.ic_titlebar_back_white);
        //set background colors
        findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.toolbar_bottom_line).setBackgroundColor(getResources().getColor(R.color.transparent));

        // These action views are the ones configured by setLeftBtn and setRightText above; here
        // they get the garden button selector as background.
        mLeftBtn.getActionView().setBackgroundResource(R.drawable.sl_garden_title_bar_btn);
        mRightText.getActionView().setBackgroundResource(R.drawable.sl_garden_title_bar_btn);
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_gardener_rank_list;
    }

    @Override
    public void onInitView() {
        // The cache must exist before loadRankData runs, because both observables use it.
        rankCache = new BaseDao<>(CreditRankBean.class);
        List<RankItem> datas = new ArrayList<>();
        adapter = new RankAdapter(this, R.layout.gardener_rank_listview_item, datas);
        mListView.setAdapter(adapter);
        // The empty view stays up until a bean with a non-empty top list arrives.
        showEmptyView(true);
        showProgressDialog("正在加载中……");
        loadRankData();
    }

    private void loadRankData() {
        // mergeDelayError subscribes to both sources and passes on each value as it comes, so the
        // list can be drawn twice: once from the cache and once from the network. An error from
        // one source is held back until the other finishes, so it cannot cut off the other's
        // result. Both sources observe on the main thread, so these callbacks can touch views.
        Observable.mergeDelayError(getCreditRankListFromDB(), getCreditRankListFromNet()).subscribe(new Action1<CreditRankBean>() {
            @Override
            public void call(CreditRankBean rankBean) {
                dismissProgressDialog();
                showRankData(rankBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A single failure, such as no cached row, is only logged; if the other source
                // emitted, onNext has already dismissed the dialog. When both fail, the errors
                // arrive combined as a CompositeException, and only then is the dialog dismissed.
                if (!(throwable instanceof CompositeException)) {
                    Logger.log("get data error: " + throwable);
                }else{
                    dismissProgressDialog();
                }
            }
        });
    }

    private void showRankData(CreditRankBean rankBean) {
        tvWeek.setText(DateUtils.formatDate(rankBean.rsp.getPrevMonday()));
        List<CreditRankTuple> creditRankTupleList = rankBean.rsp.getTopList();
        // A null or empty top list becomes an empty list, which yields no items and therefore
        // shows the empty view.
        if (StringUtils.isEmpty(creditRankTupleList)) {
            creditRankTupleList = new ArrayList<>();
        }
        List<RankItem> items = buildRankItems(creditRankTupleList);
        // An empty result only swaps in the empty view; the adapter keeps whatever items it last
        // received.
        if (StringUtils.isNotEmpty(items)) {
            adapter.setData(items);
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
    }

    /**
     * Wraps each tuple in a RankItem and marks at most three of them for a medal label. rankIndex
     * advances only when a tuple's rank equals the next expected position. For example, ranks 1,
     * 1, 2, 3, 4 label the first 1 as 1, skip the second 1, label 2 and 3, and skip 4. A list
     * whose first rank is 2 gets no labels at all.
     */
    private List<RankItem> buildRankItems(List<CreditRankTuple> creditRankTupleList) {
        List<RankItem> items = new ArrayList<>();
        int rankIndex = 1;
        for (CreditRankTuple tuple : creditRankTupleList) {
            RankItem item = new RankItem();
            if (tuple.getRank() == rankIndex && rankIndex <= 3) {
                item.tuple = tuple;
                item.showRankLabel = true;
                item.rank = rankIndex;
                rankIndex++;
            } else {
                item.tuple = tuple;
            }
            items.add(item);
        }
        return items;
    }


    /**
     * Reads the cached bean for the current user on the io scheduler and emits it, then completes.
     * When no row exists it signals an error, so a missing cache counts as one failed source in
     * loadRankData.
     */
    public Observable<CreditRankBean> getCreditRankListFromDB() {
        return Observable.create(new Observable.OnSubscribe<CreditRankBean>() {
            @Override
            public void call(Subscriber<? super CreditRankBean> subscriber) {
                // The cast is needed because rankCache is declared with the raw BaseDao type.
                CreditRankBean rankBean = (CreditRankBean) rankCache.queryById(AccountManager.getInstance().getCurrentUserId());
                if (rankBean != null) {
                    Logger.log("getCreditRankListFromDB success: " + rankBean.rsp);
                    subscriber.onNext(rankBean);
                    subscriber.onCompleted();
                } else {
                    Logger.log("getCreditRankListFromDB error");
                    subscriber.onError(new Throwable("get data from db return null"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Each response is wrapped in a bean tagged with the current user id and saved to the cache
     * inside map. The save therefore runs on the thread the request emits on, before observeOn
     * switches to the main thread.
     */
    public Observable<CreditRankBean> getCreditRankListFromNet() {
        return CloudRequestManager.getInstance().fetchSchoolTeacherCreditRank().map(new Func1<GetSchoolTeacherCreditRankRsp, CreditRankBean>() {
            @Override
            public CreditRankBean call(GetSchoolTeacherCreditRankRsp rsp) {
                CreditRankBean rankBean = new CreditRankBean();
                rankBean.userId = AccountManager.getInstance().getCurrentUserId();
                rankBean.rsp = rsp;
                rankCache.createOrUpdate(rankBean);
                return rankBean;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Switches between the empty view and the list. Each call with true sets a fresh listener on
     * the empty button. That listener opens the credit-rule page from the url_credit_rule config
     * value, falling back to a parent or teacher default string.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            emptyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String defaultCreditRuleUrl = AccountManager.getInstance().isParent() ?
                            getString(R.string.credit_rule_parent_url) :
                            getString(R.string.credit_rule_url);
                    WebActivity.startWebActivity(GardenerRankListActivity.this, AppConfigManager.getInstance().getConfigStringOrDefault("url_credit_rule", defaultCreditRuleUrl));
                }
            });
            mListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The right title text sends an analytics event and then opens PointCardActivity.
        UmengEvent.GARDEN_LEARDER_MINE.sendEvent();
        startActivity(new Intent(this, PointCardActivity.class));
    }


    /**
     * Called through the ViewBinder's debounced listener. It opens the rank-rule page from the
     * config_garden_rank_rule_url value, falling back to a parent or teacher default.
     */
    @OnClick(R.id.gardener_tv_check_rules)
    public void checkRules() {
        UmengEvent.GARDEN_SHCOOLMANAGER_LIST_RULE.sendEvent();
        String defaultUrlRes = AccountManager.getInstance().isParent() ?
                getString(R.string.garden_rank_rule_parent_url) :
                getString(R.string.garden_rank_rule_url);
        String defaultUrl = AppConfigManager.getInstance().getConfigStringOrDefault("config_garden_rank_rule_url", defaultUrlRes);
        WebActivity.startWebActivity(this, defaultUrl);
    }

    @Override
    public int getStatusTintResource() {
        return R.color.garden_red_bg;
    }

    class RankAdapter extends BaseListAdapter2<RankItem> {

        public RankAdapter(Context context, int layoutId, List<RankItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, RankItem item) {
            //set background
            if (item.tuple.getRank() % 2 == 0) {
                holder.getView(R.id.rank_item).setBackgroundColor(getResources().getColor(R.color.mine_point_item_single_color));
            } else {
                holder.getView(R.id.rank_item).setBackgroundColor(getResources().getColor(R.color.white));
            }
            //flag
            TextView tLabel = (TextView) holder.getView(R.id.rank_item_label);
            if (item.showRankLabel) {
                tLabel.setVisibility(View.VISIBLE);
                setRankLabel(item.rank, tLabel);
            } else {
                // INVISIBLE keeps the label's space, so unlabelled rows line up with labelled
                // ones.
                tLabel.setVisibility(View.INVISIBLE);
            }
            //card text
            CardTextView ctvCardTexts = (CardTextView) holder.getView(R.id.rank_item_card_texts);
            // CardTextView shows at most three of these titles and hides its row when there are
            // none.
            ctvCardTexts.setTexts(item.tuple.getTitle());
            //avatar
            if (StringUtils.isNotEmpty(item.tuple.getAvatar())) {
                ImageView ivAvatar = (ImageView) holder.getView(R.id.rank_item_avatar);
                ImageLoader2.displayAvatar(item.tuple.getAvatar(), ivAvatar);
            } else {
                ImageLoader2.displayAvatar(null, (ImageView) holder.getView(R.id.rank_item_avatar));
            }
            //name
            holder.setText(R.id.rank_item_name, item.tuple.getName());
            //points
            holder.setText(R.id.rank_item_flowers, item.tuple.getPoint() + "");
        }

        /**
         * buildRankItems sets showRankLabel only for ranks 1 to 3, so these cases cover every call
         * from convert.
         */
        private void setRankLabel(int rank, TextView tLabel) {
            tLabel.setText(rank + "");
            switch (rank) {
                case 1:
                    tLabel.setBackgroundResource(R.drawable.ic_gardener_rank_top1);
                    break;
                case 2:
                    tLabel.setBackgroundResource(R.drawable.ic_gardener_rank_top2);
                    break;
                case 3:
                    tLabel.setBackgroundResource(R.drawable.ic_gardener_rank_top3);
                    break;
            }
        }
    }

    /**
     * buildRankItems sets rank and showRankLabel together; rank stays 0 on unlabelled items.
     */
    class RankItem {
        public int rank;
        public boolean showRankLabel;
        public CreditRankTuple tuple;
    }
}
