/*
 * Base for fragments that wraps the subclass content view in a StatefulFrameLayout, so loading,
 * empty, error and content states can be switched. It also forwards lifecycle and visibility-hint
 * events to a UserVisibleController. onCreateView builds the root, binds ButterKnife views and
 * then calls initEmptyView. onStart and onStop register and unregister with the default EventBus
 * when hasEventBus returns true. Visibility changes reported back by the controller start and end
 * page tracking under the class's simple name, and onDestroy passes the fragment to the
 * application's ref watcher.
 */
package com.qualatec.cloudcampus.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import logging.core.Logger;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.view.StatefulFrameLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * base Fragment
 *
 */
public abstract class BaseFragment extends com.trello.rxlifecycle.components.support.RxFragment implements UserVisibleController
		.UserVisibleCallback {

	// 根视图，在onCreateView中创建
	protected ViewGroup mRootView;

	protected Activity mContext;//方便子类使用

	/**
	 * Built with this fragment as both the watched fragment and the callback, so the controller
	 * reads this fragment's hint and resume state and reports back through the callback methods
	 * below.
	 */
	private UserVisibleController userVisibleController = new UserVisibleController(this, this);

	/**抽象创建内容视图方法**/
	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// onCreateView builds its root views with mContext, so it depends on onAttach having run
		// first.
		mContext = context;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After creation, checks whether a visible hint must be held back because the parent
		// fragment is not visible yet.
		userVisibleController.dispatchActivityCreated();
	}

	/**
	 * 创建根视图
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = new StatefulFrameLayout(mContext);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The result of createContentView becomes the only child of the stateful root; subclasses
		// that return no view here, such as BaseToolbarFragment, override onCreateView entirely.
		mRootView.addView(createContentView(inflater, container));
		ButterKnife.bind(this, mRootView);
        // Runs after binding so overrides can use bound views when setting up the empty state.
        initEmptyView(getStatefulFrameLayout());
		return mRootView;
	}

    protected void initEmptyView(StatefulFrameLayout emptyLayout) {
        // used to override
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The isRegistered check keeps a repeated onStart from registering the same subscriber
		// twice, which EventBus rejects.
		if (hasEventBus())
            if(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                Logger.log("registerEventBus:" + this);
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
	}

	@Override
	public void onResume() {
		super.onResume();
		userVisibleController.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		userVisibleController.dispatchPause();
	}

	@Override
	public void onStop()
	{
		// Mirrors onStart; the isRegistered check keeps a stop without a prior registration from
		// calling unregister.
		if (hasEventBus() && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
			Logger.log("unregisterEventBus:" + this);
			org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MainApplication.getRefWatcher(getActivity()).watch(this);
	}

	/**是否从加EventBus事件**/
	public boolean hasEventBus() {
		// The default opts out; subclasses with @Subscribe methods override this to return true.
		return false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        // The controller reports the change only while the fragment is resumed, and passes it on
        // to child fragments that are waiting or visible.
        userVisibleController.dispatchUserVisibleHint(isVisibleToUser);
	}

	//用户可见控制回调实现

	@Override
	public void setWaitingShowToUser(boolean waiting) {
		userVisibleController.setWaiting(waiting);
	}

	@Override
	public boolean isWaitingShowToUser() {
		return userVisibleController.isWaiting();
	}

	@Override
	public boolean isVisibleToUser() {
		return userVisibleController.isCurrentlyVisible();
	}

	@Override
	public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
		// Goes straight to the framework setter, so the controller can clear the hint without
		// dispatching again through setUserVisibleHint.
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onVisibilityChangedToUser(boolean isVisible, boolean isInvokeInResumeOrPause) {
		if(isVisible){
			// Start and end calls pair up under the same name, which getSimpleName gives for every
			// instance of one class.
			MobclickAgent.onPageStart(getClass().getSimpleName());
		}else{
			MobclickAgent.onPageEnd(getClass().getSimpleName());
		}
	}

	public StatefulFrameLayout getStatefulFrameLayout() {
		// The cast holds only while mRootView is the StatefulFrameLayout built in onCreateView;
		// subclasses with another root override this.
		return (StatefulFrameLayout) mRootView;
	}

	public void showLoading() {
		getStatefulFrameLayout().showLoading();
	}

	public void showEmpty() {
		getStatefulFrameLayout().showEmpty();
	}

	public void showError() {
		getStatefulFrameLayout().showError();
	}

	public void showContent() {
		getStatefulFrameLayout().showContent();
	}

}
