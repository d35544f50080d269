/*
 * Builds the "me" tab: a user header, role-dependent entry rows, a list of server-driven plugin
 * rows and red-dot badges. updateViews reads the account state and picks one layout method per
 * role. Those methods set classVisible and joinClassVisible, which only reach the screen in
 * updateClassViews at the end. loadUserProfile merges a cached and a network plugin list and hands
 * changed lists to renderPlugins. renderPlugins rebuilds pluginViews, which the badge and event
 * code later search. Event bus handlers refresh views and badges and answer with a
 * ProfileRefreshEvent saying whether any dot should show.
 */
package com.qualatec.cloudcampus.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.google.common.collect.Lists;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.userdata.UserInfoBean;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.event.MessageEvent;
import com.qualatec.cloudcampus.event.ProfileRefreshEvent;
import com.qualatec.cloudcampus.event.SyncEvent;
import com.qualatec.cloudcampus.event.TextEvent;
import com.qualatec.cloudcampus.event.UserInfoUpdatedEvent;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.manger.AppUpdateManager;
import com.qualatec.cloudcampus.manger.FeedbackManager;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.module.garden.GardenerRankListActivity;
import com.qualatec.cloudcampus.module.garden.PointCardActivity;
import com.qualatec.cloudcampus.module.plugin.model.PluginItem;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.BaseToolbarFragment;
import com.qualatec.cloudcampus.ui.me.view.BaseUserEnterView;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.appframework.util.NetworkUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.utils.ViewUtils;
import com.qualatec.cloudcampus.view.badge.BadgeHelper;
import com.qualatec.cloudcampus.view.badge.BadgeView;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.cloudcampus.view.popupmenu.ClassTipView;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.plugin.Count;
import com.qualatec.thrift.plugin.CountType;
import com.qualatec.thrift.plugin.GetUserProfilePluginListRsp;
import com.qualatec.thrift.plugin.Plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.core.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

// 我的
public class UserMainFragment extends BaseToolbarFragment {

	@Bind(R.id.tv_user_name) TextView       mUserNameView;
	@Bind(R.id.tv_school_name) TextView     mUserSchoolNameView;
	@Bind(R.id.user_info_role_des) TextView mUserInfoRoleDesView;
	@Bind(R.id.tv_information) TextView     mTextInformationView;
	@Bind(R.id.tv_banding_phone) TextView   mTextBindingView;
	@Bind(R.id.info_arrow) View             mArrow;
	@Bind(R.id.imgView_user_avatar) CircleUrlImageView mAvatar;
	@Bind(R.id.rl_my_class) BaseUserEnterView          mClassView;
	@Bind(R.id.rl_join_class) View                     mJoinClassView;
	@Bind(R.id.item_set_location) BaseUserEnterView    mSetLocationView;
	@Bind(R.id.item_set_class) BaseUserEnterView       mSetClassView;
	@Bind(R.id.rl_user_perform) BaseUserEnterView      mGrowRecordCard;
	@Bind(R.id.rl_mine_point) View                     mPointCard;
	@Bind(R.id.rl_my_message) View                     mMessageView;
	@Bind(R.id.user_profile_container)
	ViewGroup mUserProfileContainer;
	@Bind(R.id.item_commonset) View commonsetLayout;
	@Bind(R.id.item_share) View     sharedView;

	/**
	 * Filled by updateUserInfo from the space-separated class names and passed to the class list
	 * screen. It stays null until a logged-in refresh has run.
	 */
	private String[] classNames;

	/**
	 * Cached by updateUserInfo and only written to the screen by updateRoleAndBinding, so the two
	 * must run in that order.
	 */
	private String schoolName;
	/**
	 * Set only after a non-null network response, so each visibility change retries the load until
	 * one succeeds.
	 */
	private boolean   profileLoaded = false;
	/**
	 * Pending state for the two class rows. The layout methods write these flags, and
	 * updateClassViews applies them.
	 */
	private boolean   joinClassVisible = false;
	private boolean   classVisible     = false;
	/**
	 * Set in initAdapter and refreshed from the account on every updateViews call.
	 */
	private boolean   loggedIn         = false;
	// The plugins
	private List<Plugin>                   plugins     = Lists.newArrayList(new Plugin[0]);
	// Plugin items and the views rendered for them
	private Map<PluginItem, View>          pluginViews = new HashMap<>();

	@Override public View createBodyView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_user, null);
	}

	/**
	 * The role switch button is set up before the title.
	 */
	@Override public void loadData() {
		updateRoleTitle();
		setTitle(R.string.module_me);
	}

	/**
	 * Only ever sets the flag to true; updateViews is where it can become false again.
	 */
	@Override public void initAdapter(Bundle savedInstanceState) {
		if ( AccountManager.getInstance().isLoggedIn() ) {
			loggedIn = true;
		}
	}

	@Override public void initViews() {
		updateViews();
		updateCommonBadges("sysmsg"); // the counts synced before this tab was made
	}

	/**
	 * Re-reads login state first because every branch below depends on it. updateUserInfo must run
	 * before updateRoleAndBinding, since it fills schoolName. Roles are tested in order and the
	 * first match wins. A student gets applyDefaultLayout, a parent applyOtherLayout, a teacher
	 * applyStudentLayout, a manager applyStaffLayout and a visitor applyLocationLayout. A
	 * logged-in account matching none of these leaves the section views and class flags as they
	 * were.
	 */
	private void updateViews() {
		loggedIn = AccountManager.getInstance().isLoggedIn();
		updateUserInfo();
		if (loggedIn) {
			updateRoleAndBinding();
			if ( AccountManager.getInstance().isStudent() ) {
				applyDefaultLayout();
			} else if ( AccountManager.getInstance().isParent() ) {// 家长
				applyOtherLayout();
			} else if ( AccountManager.getInstance().isTeacher() ) {// 老师
				applyStudentLayout();
			} else if ( AccountManager.getInstance().isManager() ) {// 园长，校长
				applyStaffLayout();
			} else if (AccountManager.getInstance().isVisitor()) {
				applyLocationLayout();
			}
		} else {
			// Clears both class flags, which updateClassViews then applies as hidden rows.
			showLoggedOutState();
		}
		updateClassViews();
	}

	private void updateUserInfo() {
		if (AccountManager.getInstance().isLoggedIn()) {
			UserInfo userInfo = AccountManager.getInstance().getCurrentUserInfo();
			mAvatar.setUrl(userInfo.avatarURL);
			mUserNameView.setText(userInfo.nickName);
			schoolName = userInfo.getSchoolName();
			// A value of "Class1 Class2" yields two entries. Runs of spaces produce empty entries,
			// because split keeps inner empty strings.
			classNames = userInfo.getClassNames().split(" ");
			mArrow.setVisibility(View.GONE);
		} else {
			mUserNameView.setText(getString(R.string.login_now));
			mUserSchoolNameView.setText(getString(R.string.login_tip));
			mArrow.setVisibility(View.VISIBLE);
		}
	}

	private void updateClassViews() {
		mClassView.setVisibility(classVisible ? View.VISIBLE : View.GONE);
		mJoinClassView.setVisibility(joinClassVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The name and school rows stay visible here to show the login prompt set by updateUserInfo.
	 * The role-only rows are hidden.
	 */
	private void showLoggedOutState() {
		mUserNameView.setVisibility(View.VISIBLE);
		mUserSchoolNameView.setVisibility(View.VISIBLE);
		mUserInfoRoleDesView.setVisibility(View.GONE);
		mTextInformationView.setVisibility(View.GONE);
		mTextBindingView.setVisibility(View.GONE);
		mMessageView.setVisibility(View.GONE);
		classVisible = false;
		joinClassVisible = false;
		mGrowRecordCard.setVisibility(View.GONE);
		mPointCard.setVisibility(View.GONE);
	}

	/**
	 * The role tag row shows only when both the user info and its tag are non-empty. Exactly one
	 * of the profile-info and bind-phone rows is visible, chosen by whether a mobile number is on
	 * the account.
	 */
	private void updateRoleAndBinding() {
		// 设置角色签名
		if (StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUserInfo()) && StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUserInfo().tag)) {
			mUserInfoRoleDesView.setVisibility(View.VISIBLE);
			mUserInfoRoleDesView.setText(AccountManager.getInstance().getCurrentUserInfo().tag);
		} else {
			mUserInfoRoleDesView.setVisibility(View.GONE);
		}
		if ( AccountManager.getInstance().hasMobilePhone() ) {
			mTextBindingView.setVisibility(View.GONE);
			mTextInformationView.setVisibility(View.VISIBLE);
		} else {
			mTextBindingView.setVisibility(View.VISIBLE);
			mTextInformationView.setVisibility(View.GONE);
		}
		mUserSchoolNameView.setText(schoolName);
	}

	/**
	 * The switch button appears only with two or more user info holders. With one holder, or none,
	 * the text is cleared and the button hidden.
	 */
	private void updateRoleTitle() {
		List<UserInfoBean> userInfoHolders = AccountManager.getInstance().getAllUserInfoHolders();
		if (!StringUtils.isEmpty(userInfoHolders) && userInfoHolders.size() > 1) {
			setRightTextButton("角色切换");
		} else {
			setRightTextButton("");
			setRightButtonVisible(false);
		}
	}

	/**
	 * Reached for teacher accounts. When offline both class rows hide; otherwise the class row
	 * shows if the account has class names, else the join row shows.
	 */
	private void applyStudentLayout() {
		showGrowRecordLeaderTitle();
		sharedView.setVisibility(View.VISIBLE);
		if ( NetworkUtils.isDisconnected(getContext()) ) {
			classVisible = false;
			joinClassVisible = false;
		}
		else if ( AccountManager.getInstance().hasClassNames() ) {
			classVisible = true;
			joinClassVisible = false;
		} else {
			classVisible = false;
			joinClassVisible = true;
		}
	}

	/**
	 * Reached for manager accounts: neither class row is shown, whatever the network state.
	 */
	private void applyStaffLayout() {
		showGrowRecordLeaderTitle();
		sharedView.setVisibility(View.VISIBLE);
		classVisible = false;
		joinClassVisible = false;
	}

	/**
	 * Reached for parent accounts. It hides the point card and applies the same offline, class and
	 * join rule as the teacher path.
	 */
	private void applyOtherLayout() {
		showGrowRecordTitle();
		mPointCard.setVisibility(View.GONE);
		sharedView.setVisibility(View.VISIBLE);
		if ( NetworkUtils.isDisconnected(getContext()) ) {
			classVisible = false;
			joinClassVisible = false;
		}
		else if ( AccountManager.getInstance().hasClassNames() ) {
			classVisible = true;
			joinClassVisible = false;
		} else {//没有班级,显示加入班级
			classVisible = false;
			joinClassVisible = true;
		}
	}

	/**
	 * Reached for student accounts. Clearing the right button here overrides updateRoleTitle, so
	 * the role switch stays hidden even when several holders exist, as long as updateViews runs
	 * afterwards.
	 */
	private void applyDefaultLayout() {
		setRightTextButton("");
		setRightButtonVisible(false);
		showGrowRecordTitle();
		mPointCard.setVisibility(View.GONE);
		sharedView.setVisibility(View.VISIBLE);
		if ( NetworkUtils.isDisconnected(getContext()) ) {
			classVisible = false;
			joinClassVisible = false;
		}
		else if ( AccountManager.getInstance().hasClassNames() ) {
			classVisible = true;
			joinClassVisible = false;
		} else {
			classVisible = false;
			joinClassVisible = true;
		}
	}

	/**
	 * Reached for visitors, who never see the class row. The join row shows only when online. City
	 * and grade show as normal tag text when set, and a placeholder tag otherwise.
	 */
	private void applyLocationLayout() {
		classVisible = false;
		if ( NetworkUtils.isDisconnected(getContext()) ) {
			joinClassVisible = false;
		} else {
			joinClassVisible = true;
		}
		mGrowRecordCard.setVisibility(View.GONE);
		mPointCard.setVisibility(View.GONE);

		String city = AccountManager.getInstance().getCurrentUserInfo().getCity();
		if (StringUtils.isNotEmpty(city)) {
			mSetLocationView.setNormalTagText(city);
		}
		else {
			mSetLocationView.setTagText("未设置");
		}
		mSetLocationView.setVisibility(View.VISIBLE);

		String gradeLevel = AccountManager.getInstance().getCurrentUserInfo().getGradeLevel();
		if (StringUtils.isNotEmpty(gradeLevel)) {
			mSetClassView.setNormalTagText(gradeLevel);
		}
		else {
			mSetClassView.setTagText("未设置");
		}
		mSetClassView.setVisibility(View.VISIBLE);
	}

	private void showGrowRecordTitle() {
		mGrowRecordCard.setTitleRes(R.string.growup_record);
	}


	private void showGrowRecordLeaderTitle() {
		mGrowRecordCard.setTitleRes(R.string.growup_record_leader);
	}

	@Override public boolean hasEventBus() {
		return true;
	}

	@Override public void onRightClick(View v) {
		openRoleSwitch();
	}

	/**
	 * Matches when the item key contains key as a substring, so "msg" would match a key such as
	 * "sysmsg_x". With several matches the winner depends on HashMap iteration order.
	 */
	private PluginItem findPluginByName(String key) {
		for (PluginItem value : pluginViews.keySet()) {
			if (value.key.contains(key)) {
				return value;
			}
		}
		return null;
	}

	private BadgeView getBadge(View view) {
		return getOrCreateBadge(view,CountType.CountType_Text);
	}

	/**
	 * The badge is cached in the view's tag, so countType only matters on the first call for a
	 * view: later calls return the existing badge unchanged. A text badge reads "new" at size 10;
	 * a dot badge gets a 6dp text size.
	 */
	private BadgeView getOrCreateBadge(View view,CountType countType) {
		BadgeView badgeView = (BadgeView) view.getTag();
		if ( badgeView == null ) {
			badgeView = new BadgeView( getActivity(), view );
			badgeView.setBadgePosition(4);
			badgeView.setBadgeMargin(DimenUtils.dpToPx(30.0F), 0);
			view.setTag(badgeView);
			if ( CountType.CountType_Text.equals(countType) ) {
				badgeView.setText("new");
				badgeView.setTextSize(10);
			} else if ( CountType.CountType_Dot.equals(countType) ) {
				badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
			}
		}
		return badgeView;
	}

	/**
	 * Each branch ends by recomputing the profile dot and posting it. The first test succeeds when
	 * event.message is a substring of "newMyFeed" or "sysmsg", for example "sysmsg" or "Feed".
	 * Otherwise the message is looked up among plugin keys. Dot plugins refresh their badge
	 * locally, while text plugins and unknown names reload the whole profile.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent event) {
		Logger.d("EventUpdateUserProfile");
		if ("newMyFeed".contains(event.message) || "sysmsg".contains(event.message)) {
			// updateCommonBadges always runs because it is the left operand. hasPluginBadge is
			// only evaluated when no common badge is showing.
			boolean needShowProfileDot = updateCommonBadges(event.message) || hasPluginBadge();
			postProfileEvent(needShowProfileDot);
		} else {
			PluginItem pluginItem = findPluginByName(event.message);
			if ( pluginItem == null || "".equals( event.message ) ) {
				loadUserProfile();
				boolean needShowProfileDot = updateCommonBadges(event.message) || hasPluginBadge();
				postProfileEvent(needShowProfileDot);
			} else if ( CountType.CountType_Dot.getValue() == pluginItem.countType ) {
				updatePluginBadge(pluginItem);
				boolean needShowProfileDot = updateCommonBadges(event.message) || hasPluginBadge();
				postProfileEvent(needShowProfileDot);
			} else if ( CountType.CountType_Text.getValue() == pluginItem.countType ) {
				loadUserProfile();
				boolean needShowProfileDot = updateCommonBadges(event.message) || hasPluginBadge();
				postProfileEvent(needShowProfileDot);
			} else {
				boolean needShowProfileDot = updateCommonBadges(event.message) || hasPluginBadge();
				postProfileEvent(needShowProfileDot);
			}
		}
	}

	/**
	 * A non-null text is taken as the new avatar URL; a null text leaves the avatar unchanged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TextEvent textEvent) {
		if (textEvent.text != null) {
			mAvatar.setUrl(textEvent.text);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserInfoUpdatedEvent event) {
		updateViews();
	}

	/**
	 * The role title is refreshed before the views, so a student layout applied by updateViews can
	 * still hide the button again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SyncEvent event){
		updateRoleTitle();
		updateViews();
	}

	/**
	 * Every visibility change, shown or hidden, refreshes the views. The profile load runs only
	 * while visible and until a network load has succeeded.
	 */
	@Override public void onVisibilityChangedToUser(boolean isVisible, boolean isFirstVisible) {
		super.onVisibilityChangedToUser(isVisible, isFirstVisible);
		updateViews();
		if (isVisible && !profileLoaded) {
			loadUserProfile();
		}
		// Show the message tip once
		if (!PreferenceUtils.contains(mContext, "my_message_tip") && loggedIn && isVisible) {
			PreferenceUtils.put(mContext, "my_message_tip", false);
			mMessageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					int[] loc = new int[2];
					mMessageView.getLocationOnScreen(loc);
					ClassTipView guideLayout = new ClassTipView(mContext);
					guideLayout.setTipArea(loc[1] - DimenUtils.getStatusBarHeight(),
							loc[1] + getResources().getDimensionPixelSize(R.dimen.timer_heigth) - DimenUtils.getStatusBarHeight());
					guideLayout.setImageView(R.drawable.my_message_tip);
					ViewUtils.addToRootView(mRootView, guideLayout);
				}
			}, 100);

		}
	}

	/**
	 * Returns early when detached because the subscriber touches views. The cache key includes the
	 * user id, so each account keeps its own stored list. The cache and network streams are merged
	 * with mergeDelayError, so a network error does not cut off an already emitted cached value.
	 * distinct drops a response equal to one already emitted. The subscription is bound to the
	 * fragment lifecycle, and errors are swallowed.
	 */
	public void loadUserProfile() {
		if (getActivity() == null) {
			return;
		}
		final String cacheKey = "userProfile" + AccountManager.getInstance().getCurrentUserId();
		Logger.d("updateUserProfileFromDBAndNet from db and net");

		Observable<GetUserProfilePluginListRsp> cacheStatus = Observable.create(new Observable.OnSubscribe<GetUserProfilePluginListRsp>() {
			@Override
			public void call(Subscriber<? super GetUserProfilePluginListRsp> subscriber) {
				// Try the cache first
				GetUserProfilePluginListRsp rsp = PreferenceUtils.getObject(MainApplication.getContext(), cacheKey, GetUserProfilePluginListRsp.class );
				// A cache miss just completes, leaving the network stream as the only source.
				if (rsp != null) {
					Logger.d("subscriber from db");
					subscriber.onNext(rsp);
				}
				subscriber.onCompleted();
			}
		});
		Observable<GetUserProfilePluginListRsp> freshStatus = CloudRequestManager.getInstance().fetchUserProfilePluginList().doOnNext(new Action1<GetUserProfilePluginListRsp>() {
			@Override
			public void call(GetUserProfilePluginListRsp rsp) {
				Logger.d("doOnNext from net and save:" + rsp);
				if (rsp != null) {
					profileLoaded = true;
				}
				// Save to cache
				PreferenceUtils.saveObject(MainApplication.getContext(), cacheKey, rsp);
			}
		});

		Observable.mergeDelayError(cacheStatus, freshStatus).distinct().map(new Func1<GetUserProfilePluginListRsp, ArrayList<Plugin>>() {
			@Override
			public ArrayList<Plugin> call(GetUserProfilePluginListRsp rsp) {
				ArrayList<Plugin> result;
				// A response without a list maps to an empty list, which renderPlugins turns into
				// a hidden container.
				if(rsp.getPluginList() == null) {
					result = new ArrayList<>();
				} else {
					result = (ArrayList<Plugin>) rsp.getPluginList();
				}
				Logger.d("map:" + result);
				return result;
			}
		}).compose(this.<ArrayList<Plugin>> bindToLifecycle()).subscribe(new Action1<ArrayList<Plugin>>() {
			@Override
			public void call(ArrayList<Plugin> plugins) {
				Logger.d("updateUserProfileUI");
				// Re-renders only when the list differs by equals. A network list equal to the
				// cached one therefore keeps the existing rows and badges.
				if (!UserMainFragment.this.plugins.equals(plugins)) {
					UserMainFragment.this.plugins = plugins;
					renderPlugins(plugins);
				} else {
					Logger.d("same plugins");
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {

			}
		});
	}

	/**
	 * Both branches clear the old rows and the item-to-view map first, so stale click targets and
	 * badges never survive a re-render. Only the non-empty branch rebuilds rows and shows the
	 * container.
	 */
	private synchronized void renderPlugins(ArrayList<Plugin> plugins) {
		if (StringUtils.isNotEmpty(plugins)) {
			mUserProfileContainer.removeAllViews();
			pluginViews.clear();

			List<PluginItem> pluginItems = PluginItem.fromPlugins(plugins);
			for (PluginItem pluginItem : pluginItems) {
				addPluginView(pluginItem);
			}

			mUserProfileContainer.setVisibility(View.VISIBLE);
		}else {
			//plugins为空时不显示“动态标签”
			mUserProfileContainer.removeAllViews();
			pluginViews.clear();
			mUserProfileContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 我的页面（UserMainFragment），我的｜通用设置小红点处理
	 */
	private boolean updateCommonBadges(String pluginName) {
		// The settings badge is always recomputed from update and feedback state. The message dot
		// is recomputed only for names contained in "newMyFeed" or "sysmsg"; otherwise its current
		// state is left as is and does not add to the result.
		boolean needShowProfileDot = false;
		if ( AppUpdateManager.getInstance().hasUpdate() || FeedbackManager.getInstance().hasFeedback(MainApplication.getApplication()) ) {
			getBadge(commonsetLayout).show();
			needShowProfileDot = true;
		}else {
			getBadge(commonsetLayout).hide();
		}
		if ("newMyFeed".contains(pluginName) || "sysmsg".contains(pluginName)) {
			if ( CountBean.hasNewMsg("newMyFeed") || CountBean.hasNewMsg("sysmsg") ) {
				getOrCreateBadge(mMessageView,CountType.CountType_Dot).show();
				needShowProfileDot = true;
			}else {
				getOrCreateBadge(mMessageView,CountType.CountType_Dot).hide();
			}
		}
		return needShowProfileDot;
	}

	/**
	 * A count such as "3" counts as a badge, while "0" or an empty value does not. Only items
	 * currently in pluginViews are checked.
	 */
	private boolean hasPluginBadge() {
		for (PluginItem pluginItem : pluginViews.keySet()) {
			if ( StringUtils.isNotEmpty(pluginItem.countValue) && !"0".equals(pluginItem.countValue) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Posted under the "profile" tag with the computed flag, for subscribers elsewhere to show or
	 * hide a profile dot.
	 */
	public void postProfileEvent(boolean show) {
		EventBus.getDefault().post(new ProfileRefreshEvent("profile", show));
	}

	/**
	 * The item is put in pluginViews before its badge is drawn, because updatePluginBadge finds
	 * the row view through that map. A click sends an analytics event with the item title and then
	 * opens the item against the current activity.
	 */
	private void addPluginView(final PluginItem pluginItem) {
		View pluginItemView = View.inflate(BaseApplication.getContext(), R.layout.user_profile_item, null);
		if (pluginItemView == null || pluginItem == null) {
			return;
		}
		pluginViews.put(pluginItem, pluginItemView);
		View groupView = pluginItemView.findViewById(R.id.user_profile_group);
		if (groupView != null) {
			groupView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengEvent.MINE_DYNAMIC_PLUGIN_ITEM.sendComplexEvent(pluginItem.title);
					pluginItem.open(getActivity());
				}
			});
		}
		ImageView iconView = (ImageView) pluginItemView.findViewById(R.id.user_profile_icon);
		if (iconView != null) {
			ImageLoader2.displayImage(pluginItem.iconUrl, iconView, R.color.gray_background);
		}
		TextView textView = (TextView) pluginItemView.findViewById(R.id.user_profile_text);
		if (textView != null) {
			textView.setText(pluginItem.title);
		}
		mUserProfileContainer.addView(pluginItemView);
		updatePluginBadge(pluginItem);
	}

	/**
	 * If the item is not in pluginViews the view is null, and showCountBadge returns without
	 * drawing.
	 */
	private void updatePluginBadge(PluginItem pluginItem) {
		View pluginView = pluginViews.get(pluginItem);
		Count count = pluginItem.plugin.getCount();
		showCountBadge(count, pluginView);
	}

	/**
	 * Non-dot counts get 10dp badge text and dot counts 6dp; both use the same position and 30dp
	 * margin as getOrCreateBadge.
	 */
	private void showCountBadge(final Count count, View pluginView) {
		if (getActivity() == null || pluginView == null || count == null) {
			return;
		}
		BadgeHelper.showBadge(count, getActivity(), pluginView, new BadgeHelper.BadgeConfigCallback() {
			@Override public void configure(BadgeView badgeView) {
				badgeView.setBadgePosition(4);
				badgeView.setBadgeMargin(DimenUtils.dpToPx(30.0F), 0);
				if ( count != null && count.getType() != CountType.CountType_Dot ) {
					badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				} else {
					badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
				}
			}
		});
	}

	/**
	 * A logged-out tap stores a pending route back to the profile tab before opening login, so the
	 * app can return here after signing in.
	 */
	@OnClick(R.id.user_info) public void toUserDetails(View view) {
		if (loggedIn) {
			Logger.d("goto user details");
			UmengEvent.MINE_PAGE_ITEM_INFO.sendEvent();
			startActivity(new Intent(getActivity(), UserDetailsActivity.class));
		}else {
			Logger.d("goto login");
			UrlRouter.getInstance().setPendingRoute("yxy://main", "profile", true);
			ActivityNavigator.startLoginActivity(mContext);
		}

	}

	/**
	 * An empty holder list shows an error toast. A single holder does nothing, and two or more
	 * open the switch screen.
	 */
	private void openRoleSwitch() {
		List<UserInfoBean> userInfoHolders = AccountManager.getInstance().getAllUserInfoHolders();
		if (StringUtils.isEmpty(userInfoHolders)) {
			ToastUtils.show("role list error");
		} else if (userInfoHolders.size() != 1) {
			startActivity(new Intent(getActivity(), SwitchUserActivity.class));
			UmengEvent.MINE_PAGE_SWITCH_USER.sendEvent();
		}
	}

	@OnClick(R.id.rl_my_message) public void clickMessageView(View view) {
		ActivityNavigator.startMineMessageActivity(getActivity());
		UmengEvent.ALBUM_MESSAGE_BTN.sendEvent();
	}

	/**
	 * Does nothing until a logged-in updateUserInfo has filled classNames.
	 */
	@OnClick(R.id.rl_my_class) public void clickClassNameView(View view) {
		if (classNames != null) {
			ActivityNavigator.startUserClassListActivity(getActivity(), classNames);
			UmengEvent.USER_DETAIL_CLASS_INFO.sendEvent();
		}
	}

	@OnClick(R.id.rl_join_class) public void clickJoinClass() {
		ActivityNavigator.startJoinClassActivity(getActivity());
	}

	@OnClick(R.id.item_set_class) public void clickToSetGrade(View view) {
		UmengEvent.MINE_LEARNINGSTAGE.sendEvent();
		Intent intent = new Intent(getActivity(), SetGradeActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * The current city is passed as the "Selected_City" extra only when it is non-empty.
	 */
	@OnClick(R.id.item_set_location) public void clickToSetLocation(View view) {
		UmengEvent.MINE_MYAREA.sendEvent();
		Intent intent = new Intent(getActivity(), SetCityActivity.class);
		String city = AccountManager.getInstance().getCurrentUserInfo().getCity();
		if (StringUtils.isNotEmpty(city)) {
			intent.putExtra("Selected_City", city);
		}
		getActivity().startActivity(intent);
	}

	/**
	 * Needs current user info; the user id, avatar, nickname and tag are all passed to the grow
	 * record screen.
	 */
	@OnClick(R.id.rl_user_perform) public void gotoGrowRecord(View view) {
		UserInfo info = AccountManager.getInstance().getCurrentUserInfo();
		if ( StringUtils.isNotEmpty(info) ) {
			UmengEvent.MINE_PAGE_ITEM_RECORD_ALBUN.sendEvent();
			ActivityNavigator.startGrowRecordActivity(getActivity(), AccountManager.getInstance().getCurrentUserId(), info.getAvatarURL(), info.getNickName(), info.getTag());
		}
	}

	@OnClick(R.id.item_commonset) public void gotoCommonSetActivity(View view) {
		UmengEvent.MINE_PAGE_ITEM_COMMONSET.sendEvent();
		startActivity(new Intent(getActivity(), CommonSetActivity.class));
	}

	/**
	 * The analytics event fires for any non-null role. Only teachers open the point card screen,
	 * and staff or school managers open the rank list; other roles do nothing further.
	 */
	@OnClick(R.id.rl_mine_point) public void goGraden(View view) {
		if (AccountManager.getInstance().getRole() != null) {
			UmengEvent.MINE_PAGE_FLOWER_GARDEN.sendComplexEvent(AccountManager.getInstance().getRoleTag());
			switch (AccountManager.getInstance().getRole()) {
			case Teacher: {
				startActivity(new Intent(getActivity(), PointCardActivity.class));
			}
			break;
			case Staff:
			case SchoolManager: {
				startActivity(new Intent(getActivity(), GardenerRankListActivity.class));
			}
			break;
			default: {}
			}
		}
	}

	/**
	 * Title, content and target URL fall back to string resources when the config has no value,
	 * while the image URL has no fallback. Choosing a platform logs its item name to both
	 * analytics trackers.
	 */
	@OnClick(R.id.item_share) public void share(View view) {
		UmengEvent.MINE_PAGE_INVITE.sendEvent();
		String shareImageUrl = AppConfigManager.getInstance()
				.getConfigString("share_image_url");
		String shareTitle = AppConfigManager.getInstance()
				.getConfigStringOrDefault("share_title",
						getString(R.string.app_default_share_title));
		String shareContent = AppConfigManager.getInstance()
				.getConfigStringOrDefault("share_content",
						getString(R.string.app_default_share_content));
		String shareTargetUrl = AppConfigManager.getInstance()
				.getConfigStringOrDefault("share_target_url",
						getString(R.string.app_default_share_targeturl));
		final ShareHelper shareHelper = ShareHelper.newBuilder().setImageUrl(shareImageUrl).setTitle(shareTitle).setText(shareContent).setTargetUrl(shareTargetUrl).build();
		shareHelper.show(getActivity(), new ShareHelper.OnShareItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UmengEvent.INVATE_PLATFORM.sendComplexEvent(shareHelper.getItemName(position));
				Answers.getInstance().logShare(new ShareEvent().putMethod(shareHelper.getItemName(position)));
			}
		});
	}
}
