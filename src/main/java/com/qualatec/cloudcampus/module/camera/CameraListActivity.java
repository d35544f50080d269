/*
 * Shows the signed-in user's cameras in a pull-to-refresh list. onInitView caches the user id and
 * calls loadCameraList, which fetches camera info on a new thread. Back on the main thread it logs
 * into the Qihoo360Camera SDK with the returned usid and push key if needed, then fills the
 * adapter and toggles the empty view. A tap opens a camera only when the SDK is logged in and the
 * camera's state is nonzero; staff also get a title button that opens the settings screen.
 * mCameraSubscription holds the one pending request, cancelled before each reload and on destroy.
 */
package com.qualatec.cloudcampus.module.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import logging.core.Logger;

import com.qihoo.jiasdk.Qihoo360Camera;
import com.qihoo.jiasdk.entity.UserToken;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.module.camera.divider.DividerDecoration;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.BaseDataRecyclerActivity;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.thrift.cloudcampus.CameraInfo;
import com.qualatec.thrift.cloudcampus.FetchCameraInfoRsp;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.util.List;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CameraListActivity extends BaseDataRecyclerActivity<CameraInfo> {
	public static final String EXTRA_CAMERA_INFO = "com.qualatec.cloudcampus.module.camera.EXTRA_CAMERA_INFO";
	/**
	 * Shown only when the fetched list is empty, hidden otherwise.
	 */
	@Bind(R.id.empty_view_fl) ViewGroup mEmptyView;

	/**
	 * Cached so that onPullRefresh reloads the same user.
	 */
	private long userId;
	private Subscription mCameraSubscription;

	@Override
	public int getContentView() {
		return R.layout.activity_camera_list;
	}

	@Override
	protected void onInitTitle() {
		setBackBtn();
		setTitleText("摄像机列表");
		// Only Staff get the add button, which onRightClick turns into the settings screen.
		if (AccountManager.getInstance().getRole() == UserRole.Staff) {
			setRightBtn(R.drawable.ic_titlebar_add);
		}
	}

	@Override
	public void onInitView() {
        Logger.debug("onInitView");
		super.onInitView();
		recyclerView.setLoadDoneTip(true, R.string.str_camera_load_done_tip);
		userId = AccountManager.getInstance().getCurrentUserId();
        loadCameraList(userId);
	}

	private void loadCameraList(final long userId) {
		// A zero user id sends no request at all.
		if (userId != 0){
			// Cancelling the earlier request means that with repeated pull-refreshes only the
			// latest response reaches the list.
			if (mCameraSubscription != null) {
				mCameraSubscription.unsubscribe();
			}
			// The request runs on a new thread, and results come back on the main thread because
			// both callbacks touch the adapter and views.
			mCameraSubscription = CloudRequestManager.getInstance().fetchCameraInfo(userId)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<FetchCameraInfoRsp>() {
						@Override
						public void call(FetchCameraInfoRsp rsp) {
							String usid = rsp.getUsid();
							String pushKey = rsp.getPushKey();
							Logger.info("Qihoo360Camera login: " + Qihoo360Camera.isLogined());
							if (!Qihoo360Camera.isLogined()) {
								// The SDK uid is the numeric user id as a string.
								CameraListActivity.loginSDK(String.valueOf(userId), usid, pushKey);
							}
							// onItemClick indexes into dataList, so it must hold the same list, in
							// the same order, as the adapter.
							dataList = rsp.getCameraInfoList();
							// An empty or missing list clears the adapter and shows the empty
							// view.
							if (StringUtils.isNotEmpty(dataList)){
								adapter.replaceAll(dataList);
								mEmptyView.setVisibility(View.GONE);
							}else{
								adapter.replaceAll(new ArrayList<CameraInfo>());
								mEmptyView.setVisibility(View.VISIBLE);
							}
							// Both the success and error paths end the pull-refresh indicator.
							recyclerView.refreshComplete();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
                            Logger.debug(throwable.getMessage());
							recyclerView.refreshComplete();
						}
					});
		}
	}

	/**
	 * Builds a UserToken from the three values and returns whether the SDK login succeeded.
	 */
	public static boolean loginSDK(String uid, String usid, String pushKey) {
		UserToken userInfo = new UserToken();
		userInfo.setUid(uid);
		userInfo.setUsid(usid);
		userInfo.setPushKey(pushKey);
		boolean isLoginSuccess = Qihoo360Camera.loginSDK(userInfo);
		return isLoginSuccess;
	}

	@Override
	protected int getRecyclerItemLayoutResId() {
		return R.layout.item_camera_layout;
	}

	@Override
	protected void onItemClick(View itemView, int position) {
		super.onItemClick(itemView, position);
		if (!Qihoo360Camera.isLogined()) {
			ToastUtils.show("摄像机初始化失败, 请退出重试");
		} else {
			// State 0 is treated as offline here and in convertItem's label.
			if (dataList.get(position).getState() == 0L) {
				ToastUtils.show("摄像机已离线，请确认摄像机是否联网");
			} else {
				ActivityNavigator.startCameraActivity(this, dataList.get(position));
				// The list closes once the camera screen starts, so Back does not return to it.
				finish();
			}
		}
	}

	@Override
	public RecyclerView.ItemDecoration getItemDecoration() {
		return new DividerDecoration(this);
	}

	@Override
    protected void convertItem(CommonViewHolder holder, CameraInfo cameraInfo) {
		holder.setText(R.id.textCameraName, cameraInfo.getTitle());
		holder.setText(R.id.textState, cameraInfo.getState() == 0 ? getString(R.string.str_state_off) : getString(R.string.str_state_on));
	}

	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);
		ActivityNavigator.startCameraSettingsActivity(this);
	}

	@Override
	protected void onPause() {
        Logger.info("onPause");
		super.onPause();
		// Pausing ends any refresh indicator still running.
		recyclerView.refreshComplete();
	}

	@Override
	protected void onStop() {
        Logger.info("onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
        Logger.info("onDestroy");
		// Cancelling here keeps a late response from touching views after the activity is gone.
		if (mCameraSubscription != null) {
			mCameraSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	public java.lang.String getPageContextType() {
		return null;
	}

	@Override
    public Observable<List<CameraInfo>> getNetObservable(boolean forceRefresh) {
		// Returns null, because this class loads its data through loadCameraList from onInitView
		// and onPullRefresh.
		return null;
	}

	@Override
	public void onPullRefresh() {
        loadCameraList(userId);
	}

	/**
	 * fetchCameraInfo takes only the user id, so there is no further page to load.
	 */
	@Override
	public void onLoadMore() {

	}
}
