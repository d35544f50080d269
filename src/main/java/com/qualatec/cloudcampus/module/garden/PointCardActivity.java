/*
 * Shows the signed-in user's credit screen: a header with the credit total and an exchange button,
 * above a pull-to-refresh list of credit operations. The activity is the data source for a
 * RecyclerDataController. getItemsFromNet fetches a page of operations from CloudRequestManager,
 * and the DB methods read and write cached CreditBean rows through a BaseDao. Each successful
 * response updates the shared pageContext, totalCredit and exchangeUrl, redraws the header, passes
 * the new items to the controller callback, and then rechecks the empty state. The header views
 * are built in onInitView before the first automatic refresh, and the response callbacks write to
 * those views.
 */
package com.qualatec.cloudcampus.module.garden;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import logging.core.Logger;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.event.BackEvent;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.CreditBean;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.cloudcampus.view.text.RunTextView;
import com.qualatec.thrift.cloudcampus.CreditOperation;
import com.qualatec.thrift.cloudcampus.GetUserCreditOperationListRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分卡
 */
public class PointCardActivity extends TitleActivity implements RecyclerDataController.DataSource<CreditBean> {
	public static String TAG = PointCardActivity.class.getSimpleName();
	public static final String POINT_CARD_OF_COUNT = "pointCardOfCount";// 积分卡总数

	/**
	 * Paging cursor. It is restored from the "pointCard" entry in onInitData, replaced and saved
	 * by every successful response, and sent to the server only when loading more, never on
	 * refresh.
	 */
	private CommonPageContext pageContext = null;
	private BaseRecyclerAdapter<CreditBean> adapter;
	@Bind(R.id.list_point_card)
	PullRecyclerView mPullRecycler;
	/**
	 * Built over the same adapter and credits list that the RecyclerView shows, so the controller
	 * and the adapter work on one shared list.
	 */
	private RecyclerDataController pager;
	private BaseDao<CreditBean, Long> dataDao = null;
	private List<CreditBean> credits = new ArrayList<>();
	/**
	 * refreshCreditState treats any negative value as "no total known" and shows failText instead
	 * of a number, so -1 keeps the failure text visible until a response arrives.
	 */
	private long totalCredit = -1;//-1表示没有更新，初始化

	private Button exchangeButton;
	// 头部信息
	private View headView, emptyView;
	private RunTextView countView;// 获取的积分总数
	private TextView getCountView, zfOneView, zfTwoView;
	/**
	 * Starts as point_count_get_fail and is switched to point_count_get_failed after a request
	 * failure, so the header wording shows whether a request has actually failed.
	 */
	private String failText;
	/**
	 * Stays null until the first successful response sets it, and the exchange button opens
	 * whatever value it holds at click time.
	 */
	private String exchangeUrl;// 积分兑换地址

	@Override
	public void onInitTitle() {
		setBackBtn();
		setRightText(R.string.point_right);
		setTitleText(getResources().getString(R.string.point_title));
	}

	@Override
	public int getContentView() {
		return R.layout.activity_point_card;
	}

	/**
	 * 初始化头部数据
	 */
	public void initHeadView() {
		// The header is inflated against mPullRecycler with attachToRoot false, so it gets list
		// layout params but is attached later by addHeaderView in onInitView.
		headView = getLayoutInflater().inflate(R.layout.activity_point_card_head, mPullRecycler, false);
		countView = (RunTextView) headView.findViewById(R.id.point_card_count);
		getCountView = (TextView) headView.findViewById(R.id.point_card_get_count);
		exchangeButton = (Button) headView.findViewById(R.id.btn_point_card);
		zfOneView = (TextView) headView.findViewById(R.id.point_card_zf_tv_one);
		zfTwoView = (TextView) headView.findViewById(R.id.point_card_zf_tv_two);
		exchangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengEvent.GARDEN_EXCHANGE.sendEvent();
				WebActivity.startWebActivity(PointCardActivity.this, exchangeUrl);
			}
		});
		// failText has to be loaded before refreshCreditState, because with the initial
		// totalCredit of -1 that method displays failText.
		failText = getResources().getString(R.string.point_count_get_fail);
		refreshCreditState();
	}

	/**
	 * 根据数据刷新积分显示
	 */
	private void refreshCreditState() {
		if (totalCredit >= 0){
			getCountView.setVisibility(View.GONE);
			countView.setVisibility(View.VISIBLE);
			zfOneView.setVisibility(View.VISIBLE);
			zfTwoView.setVisibility(View.VISIBLE);
			// The long is turned into an int through its decimal string, for example 1520 ->
			// "1520" -> 1520. A total above 2147483647 would make parseInt throw
			// NumberFormatException.
			countView.runToNumber(Integer.parseInt(totalCredit+""));
		}else {
			countView.setVisibility(View.GONE);
			zfOneView.setVisibility(View.GONE);
			zfTwoView.setVisibility(View.GONE);
			getCountView.setVisibility(View.VISIBLE);
			getCountView.setText(failText);
		}
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		// Looks up the saved paging cursor by the "pointCard" key and the current user id. A
		// missing entry leaves pageContext null, which asks for the first page.
		CommonPageContextBean contextBean = CommonPageContextBean.restorePageContext("pointCard", AccountManager.getInstance().getCurrentUserId());
		if (null != contextBean) {
			pageContext = contextBean.context;
		} else{
			Logger.debug("context is null");
		}
		// Backs CountOfDB, getItemsFromDB, replaceItemsToDB and addItemsToDB, so those calls rely
		// on this having run.
		dataDao = new BaseDao<>(CreditBean.class);
	}



	@Override
	public void onInitView() {
		initHeadView();
		adapter = new CreditAdapter(this,
				R.layout.item_point_card,credits);
		mPullRecycler.setLayoutManager(new XLinearLayoutManager(this));
		mPullRecycler.setAdapter(adapter);
		mPullRecycler.addHeaderView(headView);
		// At this point credits is still empty, so the empty view is shown until the first load
		// fills the list.
		updateEmptyState();
		pager = new RecyclerDataController<>(this, mPullRecycler, adapter, credits);
		// Starts the first pull-to-refresh load, which reaches getItemsFromNet through the
		// controller.
		mPullRecycler.autoRefresh();
	}


	/**
	 * 更新空状态
	 */
	private void updateEmptyState() {
		if (StringUtils.isEmpty(credits)) {
			// The empty view is inflated once and reused, but it is refilled on every call.
			if (null == emptyView)
				emptyView = LayoutInflater.from(this).inflate(R.layout.pull_recycler_empty_view, mPullRecycler, false);
			fillEmptyView(emptyView);
			adapter.setEmptyView(true, emptyView);
		}else
			adapter.removeEmptyView();
	}

	private void fillEmptyView(final View rootView) {
		Button button = (Button) rootView.findViewById(R.id.empty_view_btn);
		button.setText(R.string.how_to_get_point);
		button.setVisibility(View.VISIBLE);

		TextView textView = (TextView) rootView.findViewById(R.id.empty_view_ico_tv);
		RelativeLayout.LayoutParams dynamicIconParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		// The top margin is applied only when the icon text already has RelativeLayout params.
		if (dynamicIconParams != null)
			dynamicIconParams.setMargins(0, DimenUtils.dp2px(30), 0, 0);
		textView.setText(R.string.none_point_data);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("find help");
				// The empty-state button reuses the title bar's right-button action, which opens
				// the credit rules page.
				onRightClick(rootView);
			}
		});
	}

	@Override
	public void getItemsFromNet(final RecyclerDataController.LoadCallback<CreditBean> callback, boolean isRefresh) {
		// A refresh sends a null context so the server starts from the first page. Loading more
		// sends the stored pageContext so the next page continues where the last one ended.
		CloudRequestManager.getInstance().fetchUserCreditOperations(new CloudRequestManager.ResultCallback<GetUserCreditOperationListRsp>() {
					@Override
					public void onSuccess(GetUserCreditOperationListRsp getUserCreditOperationListRsp) {
						Logger.debug("onSuccess");
						if (getUserCreditOperationListRsp != null) {
							// The new cursor is stored in the field and persisted under
							// "pointCard", so later load-more calls and the next launch continue
							// from it.
							pageContext = getUserCreditOperationListRsp.context;
							// A non-negative total returned here replaces the failure text with
							// the animated count when refreshCreditState runs on the next line.
							totalCredit = getUserCreditOperationListRsp.totalCredit;
							exchangeUrl = getUserCreditOperationListRsp.exchangeSiteUrl;
							refreshCreditState();
							CommonPageContextBean.savePageContext("pointCard", pageContext);
							List<CreditBean> cards = new ArrayList<CreditBean>();
							// The server decides whether exchanging is offered, and the button is
							// shown or hidden again on every response.
							if (getUserCreditOperationListRsp.enableExchange) {
								exchangeButton.setVisibility(View.VISIBLE);
							} else{
								exchangeButton.setVisibility(View.GONE);
							}
							// Each CreditOperation is wrapped in a CreditBean, which is the type
							// the adapter and the DAO work with.
							for (CreditOperation creditOperation : getUserCreditOperationListRsp.operations) {
								cards.add(new CreditBean(creditOperation));
							}
							// hasMore tells the controller whether a further load-more is possible
							// after this page.
							callback.onSuccess(cards, getUserCreditOperationListRsp.hasMore);
							// Runs after callback.onSuccess, so the empty check sees the list as
							// the controller left it with the new page.
							updateEmptyState();
						}
						else{
							// A null response leaves the total, the URL and the cursor unchanged,
							// and it only reports an error to the controller.
							ToastUtils.showMessage("数据错误");
							callback.onError();
						}
					}

					@Override
					public void onFailure(String errorMessage, int errorCode) {
						Logger.debug("接口请求错误 错误码: " + errorCode);
						ToastUtils.showMessage("接口请求错误 错误码:" + errorCode);
						callback.onError();
						// totalCredit is not reset here, so a total that was already loaded stays
						// on screen. The new failure text appears only while the total is still
						// -1.
						failText = getResources().getString(R.string.point_count_get_failed);
						refreshCreditState();
					}
				}, isRefresh ? null : pageContext);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BackEvent event) {
		Logger.debug("receive event and go to check if refresh");
		// Any non-null BackEvent reloads the list from the first page.
		if (event != null) {
			this.mPullRecycler.autoRefresh();
		}
	}

	@Override
	public int CountOfDB() {
		return dataDao.count();
	}

	@Override
	public List getItemsFromDB(long offset, long size) {
		try {
			// Pages the cache by ascending id. For example, offset 20 and size 20 returns the 21st
			// through 40th rows.
			return dataDao.getDao().queryBuilder().orderBy("id", true).limit(size).offset(offset).query();
		} catch (SQLException e) {
			// If the query fails, an empty list is returned instead of passing the SQLException
			// on.
			Logger.error("queryForPage失败", e);
		}
		return new ArrayList();
	}

	@Override
	public void replaceItemsToDB(List<CreditBean> objects) {
		// A full replacement: every cached row is deleted before the new page is written.
		dataDao.deleteAll();
		dataDao.createOrUpdateAll(objects);
	}

	@Override
	public void addItemsToDB(List<CreditBean> objects) {
		// Loading more only adds or updates rows and keeps the existing cache.
		dataDao.createOrUpdateAll(objects);
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);
		UmengEvent.GARDEN_HELP.sendEvent();
		String URL;
		// Parents and other users get different default rule pages. A remote "url_credit_rule"
		// setting overrides both when it is present.
		if(AccountManager.getInstance().isParent()){
			URL = this.getString(R.string.credit_rule_parent_url);
		}else{
			URL = this.getString(R.string.credit_rule_url);
		}

		WebActivity.startWebActivity(this, AppConfigManager.getInstance()
				.getConfigStringOrDefault("url_credit_rule", URL));
	}


	/**
	 * 积分适配器
	 */
	private class CreditAdapter extends BaseRecyclerAdapter {

		public CreditAdapter(Context context, int layoutId,List<CreditBean> datas) {
			super(context, layoutId, datas);
		}

		/**
		 * The two-argument convert goes to bindEmpty, which does nothing. All row binding happens
		 * in the position overload below.
		 */
		@Override
		protected void convert(CommonViewHolder holder, Object item) {
			bindEmpty(holder, (CreditBean)item);
		}

		@Override
		protected void convert(CommonViewHolder holder, Object item, int position) {
			bindCredit(holder,  (CreditBean)item, position);
		}

		protected void bindCredit(CommonViewHolder viewHolder, CreditBean creditBean, int position) {
			CreditOperation operation = creditBean.creditOperation;
			String flowerReduceAdd = "";
			if (operation != null) {
				// Rows alternate colour by position: 1, 3, 5… get the tinted background, and 0, 2,
				// 4… get white.
				if (position % 2 != 0){
					viewHolder.setBackgroundRes(R.id.rl_item_point, R.color.mine_point_item_single_color);
				}else{
					viewHolder.setBackgroundRes(R.id.rl_item_point, R.color.white);
				}
				// A value of 0 leaves the text empty and skips setTextColorRes, so the text colour
				// stays whatever the recycled holder last had.
				if (operation.nCredits < 0) {
					flowerReduceAdd = String.valueOf(operation.nCredits);
					viewHolder.setTextColorRes(R.id.tv_point_card_flower, R.color.mine_point_flower_reduce_color);
				}else if (operation.nCredits > 0) {
					// Negative values already carry their sign (-3 shows as "-3"), while positive
					// ones get an explicit plus (5 shows as "+5").
					flowerReduceAdd = String.valueOf("+"+operation.nCredits);
					viewHolder.setTextColorRes(R.id.tv_point_card_flower, R.color.green);
				}
				viewHolder.setText(R.id.tv_point_card_operate, operation.cmdDesc);
				viewHolder.setText(R.id.tv_point_card_flower, flowerReduceAdd);
				viewHolder.setText(R.id.tv_point_card_time, operation.time);
			}
		}

		protected void bindEmpty(CommonViewHolder viewHolder, CreditBean creditBean) {
		}
	}


}
