/*
 * Base activity for the app's screens. onCreate builds the per-activity injection component and
 * inflates a shell layout, with or without a title. It puts the subclass's content layout inside
 * the shell's stateful frame, then binds views and calls the subclass hooks in a fixed order:
 * onInitData, initEmptyView, onInitView. Lifecycle callbacks drive swipe-back, analytics page
 * tracking, optional EventBus registration and a static pointer to the resumed activity. For
 * logged-in non-visitors, a config check fetches any missing UpdateType configs behind a progress
 * dialog and reports through onConfigFinished or onConfigFailed. Tracked dialogs are closed on
 * destroy, and after each state save reflection marks the fragment manager's state as not saved
 * again.
 */
package com.qualatec.cloudcampus.ui.base;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import logging.core.Logger;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.AppConfig;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.config.ConfigUpdateListener;
import com.qualatec.cloudcampus.config.ConfigUpdateManager;
import com.qualatec.cloudcampus.inject.component.ComponentBuilder;
import com.qualatec.cloudcampus.inject.component.ActivityComponent;
import com.qualatec.cloudcampus.inject.module.ActivityModule;
import com.qualatec.cloudcampus.view.StatefulFrameLayout;
import com.qualatec.cloudcampus.view.swipeback.SwipeBackHelper;
import com.qualatec.thrift.cloudcampus.UpdateType;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 1、添加滑动关闭 2、添加事件总线 3、友盟统计集成
 */
public abstract class BaseActivity extends RxAppCompatActivity {

	/**
	 * Set in onResume and reset to null in onPause, so it is null whenever no BaseActivity is
	 * resumed; being static, it is shared by every subclass.
	 */
	private static BaseActivity mForegroundActivity = null;

	public static BaseActivity getForegroundActivity() {
		return mForegroundActivity;
	}

	private com.afollestad.materialdialogs.MaterialDialog progressDialog;
	private com.afollestad.materialdialogs.MaterialDialog iconDialog;

	/**
	 * Holds every dialog passed to appendDialog; onDestroy dismisses the ones still showing and
	 * then empties the list.
	 */
	private List<Dialog> appendDialogs = com.google.common.collect.Lists.newArrayList(new Dialog[0]);// 附加的弹窗，用于退出时销毁

	protected View mRootView;
	private StatefulFrameLayout mContentLayout;

	public boolean hasLoginExpireDialog = false;


	/**
	 * Built at the start of onCreate, so subclasses can use it from initInjector onward.
	 */
	protected ActivityComponent mActivityComponent;

	// =================================================
	// ///// 生命周期 ///////
	// =================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		SwipeBackHelper.onCreate(this);
		MainApplication.getApplication().init();
		// Joins an ActivityModule bound to this activity with the application-wide component; it
		// must exist before initInjector runs below.
		mActivityComponent = ComponentBuilder.builder().activityModule(new ActivityModule(this)).appComponent(((MainApplication)getApplication()).getAppComponent()).build();
		if (hasTitle()) {
			// 存在标题
			mRootView = getLayoutInflater().inflate(R.layout.activity_base_title, null);
		} else {
			// 不存在标题
			mRootView = getLayoutInflater().inflate(R.layout.activity_base_notitle, null);
		}
		// If the shell layout has no R.id.content view this stays null, the subclass layout is not
		// inflated, and the showLoading/showEmpty/showError/showContent methods need it non-null.
		mContentLayout = (StatefulFrameLayout) mRootView.findViewById(R.id.content);
		if (mContentLayout != null) {
			// Passing mContentLayout as the parent attaches the inflated content directly to it.
			getLayoutInflater().inflate(getContentView(), mContentLayout);
		}
		setContentView(mRootView);
		setSwipeBackHelper();
		initInjector();

		// Binding must follow setContentView so that @Bind fields in subclasses are looked up in
		// the inflated views.
		ButterKnife.bind(this);

        // Both flags are read before onInitData, so subclasses can branch on them during their own
        // setup.
        isLogin = AccountManager.getInstance().isLoggedIn();
		hasClassInfo = AccountManager.getInstance().hasClassNames();
		// BaseRecyclerActivity depends on this order: it creates its adapter in onInitData and
		// attaches it in onInitView.
		onInitData(savedInstanceState);
		initEmptyView(mContentLayout);
		onInitView();

		// Visitors and logged-out users skip the check entirely, so neither onConfigFinished nor
		// onConfigFailed is called for them.
		if (!AccountManager.getInstance().isVisitor() && isLogin){
			checkConfig();
		}
	}

	public boolean isLogin = false;

	public boolean hasClassInfo = false;

	/**
	 * Changes swipe-back at runtime; the initial value comes from canSwipeBack in
	 * setSwipeBackHelper.
	 */
	public void setSwipeBackEnable(Boolean enable){
		SwipeBackHelper.getCurrentPage(this).setSwipeEnable(enable);
	}

	/****
	 * 处理需要的配置信息
	 */
	private void checkConfig(){

		// needConfig() is read once, here; the stream is bound to the activity lifecycle, and only
		// a non-null emission leads to onConfigFinished.
		Observable.just(needConfig()).flatMap(
				new Func1<List<UpdateType>, Observable<?>>() {
					@Override
					public Observable<?> call(
							final List<UpdateType> configs) {
						return Observable.create(new Observable.OnSubscribe<Object>() {
							@Override
							public void call(final Subscriber<? super Object> subscriber) {
								if (StringUtils.isNotEmpty(configs)) { // 需要配置
									Logger.debug("need config:" + String.valueOf(configs));
									final List<UpdateType> needRefreshList = new ArrayList<UpdateType>(); // 需要从网络上更新的配置
									// Keeps only the types not yet updated locally; e.g.
									// needConfig returns [A, B] and A is already local, so only
									// [B] is requested.
									for (UpdateType uType : configs) { // 过滤一下，本地是否存在
										if (!ConfigUpdateManager.getInstance().isUpdatedLocally(uType)) {
											needRefreshList.add(uType);
										}
									} // end for
									if (StringUtils.isNotEmpty(needRefreshList)) { // 过滤后的需要从网络获取配置
										Logger.debug("filter config:" + needRefreshList);
										// showProgressDialog first dismisses any current progress
										// dialog, so only one is shown.
										showProgressDialog("正在加载配置......");
										// 拉取配置
										ConfigUpdateManager.getInstance().refreshConfigs(needRefreshList,
												new ConfigUpdateListener() {
													@Override
													public void onRefresh() {
														// 配置更新成功
														dismissProgressDialog();
														// A non-null item is what tells the success handler
														// that configs were actually fetched.
														subscriber.onNext(new Object());
														subscriber.onCompleted();
													}

													@Override
													public void onCancel() {
														// 失败
														dismissProgressDialog();
														// The handler below matches this exact message to
														// choose the retry toast.
														subscriber.onError(new Throwable("no config"));
													}
												}, false);
									} else { // 都存在
										Logger.debug("but all config is exist");
										// Null means nothing was fetched, so the success handler
										// skips onConfigFinished.
										subscriber.onNext(null);
										subscriber.onCompleted();
									}
								} else {
									subscriber.onNext(null);
									subscriber.onCompleted();
								}

							}});
					}
				}
		).compose(this.<Object>bindToLifecycle())
				.subscribe(new Action1<Object>() {
					           @Override
					           public void call(Object tLong) {
								   if(tLong!=null) onConfigFinished();
					           }
				           },
						new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								// Errors other than "no config" show their message only in debug
								// builds and a generic toast otherwise; onConfigFailed runs in
								// every error case.
								if ("no config".equals(throwable.getMessage())) {
									ToastUtils.show("拉取不到配置信息，请重试");
								} else if (AppConfig.isDebug()) {
									ToastUtils.showLong("max告诉你，crash了，" + throwable.getMessage());
								} else {
									ToastUtils.show("系统错误，请重试");
								}
								onConfigFailed();

							}
						});
	}


	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SwipeBackHelper.onPostCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mForegroundActivity = this;
		MobclickAgent.onResume(this);

		// Activities that host fragments return true from hasFragment and leave page start/end
		// tracking to their fragments; the activity-level resume and pause calls still run.
		if (!hasFragment()) {
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (hasEventBus()) {
			// The guard prevents a second registration when onStart repeats after onStop;
			// unregistration happens only in onDestroy.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		}
	}

	//有Fragment为true，没有为false
	public boolean hasFragment(){
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mForegroundActivity = null;
		MobclickAgent.onPause(this);

		if (!hasFragment()) {
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SwipeBackHelper.onDestroy(this);
		// This also removes the progress dialog from appendDialogs before the loop below.
		dismissProgressDialog();
		if (hasEventBus()) {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		}

		for (Dialog dialog : appendDialogs) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		appendDialogs.clear();
		if (iconDialog != null && iconDialog.isShowing()) {
			iconDialog.dismiss();
		}
	}


	// =================================================
	// ///// view 操作 ///////
	// =================================================

	public void showProgressDialog(String content) {
		// dismissProgressDialog leaves the field null, so the null check always passes and each
		// call replaces the old dialog with a new, tracked one.
		dismissProgressDialog();
		if (progressDialog == null) {
			progressDialog = DialogUtils.showProgress(this, content);
			appendDialog(progressDialog);
		}
	}

	public void showProgressDialog(int contentId) {
		dismissProgressDialog();
		if (progressDialog == null) {
			progressDialog = DialogUtils.showProgressRes(this, contentId);
			appendDialog(progressDialog);
		}
	}

	/**
	 * Does nothing unless the dialog exists; otherwise dismisses it, removes it from
	 * appendDialogs and clears the field.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			appendDialogs.remove(progressDialog);
			progressDialog = null;
		}
	}

	/**
	 * 显示带图标的提示框，1s后自动消失
	 */
	public void showIconDialogAutoDismiss(int stringResId, int iconResId) { // as every caller passes them
		// No dialog is shown once the activity is finishing.
		if(isFinishing()){
			return;
		}
		if (iconDialog != null && iconDialog.isShowing()) {
			iconDialog.dismiss();
		}
		iconDialog = DialogUtils.showIcon(this, iconResId, stringResId);
		if (getRootView() != null) {
			// Dismissal is posted on the root view 1000 ms later; without a root view the dialog
			// is never dismissed automatically.
			getRootView().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (iconDialog != null && iconDialog.isShowing() && !isFinishing()) {
						iconDialog.dismiss();
					}
				}
			}, 1000);
		}
	}

	public void appendDialog(Dialog dialog) {
		appendDialogs.add(dialog);
	}

	/**
	 * 初始化空页面，空错报三种状态
	 *
	 * @param layout
	 */
	protected void initEmptyView(StatefulFrameLayout layout) {
	}

	public View getRootView() {
		return mRootView;
	}

	/**
	 * Subclasses return the config types they need; the default null makes the config check emit
	 * null and finish at once.
	 */
	public List<UpdateType> needConfig() {
		return null;
	}

	public void onConfigFinished() {
	}

	public void onConfigFailed() {
	}

	/**
	 * Read once in onCreate to choose between the title and no-title shell layouts.
	 */
	public boolean hasTitle() {
		return false;
	}

	public boolean hasEventBus() {
		return false;
	}

	public boolean canSwipeBack(){
		return true;
	}

	public boolean isEnableBarTint() {
		return false;
	}

	public int getStatusTintResource(){
		return R.color.title_background;
	}


	/**
	 * 初始化依赖注入器
	 *
	 */
	public void initInjector() {
	}

	// =================================================
	// ///// 抽取方法 ///////
	// =================================================

	public abstract int getContentView();

	public abstract void onInitData(Bundle savedInstanceState);

	public abstract void onInitView();

	// ===== fix FragmentManager ===== //

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存状态后，通过反射调用FragmentManager的noteStateNotSaved，将其重新标记为未保存
		super.onSaveInstanceState(outState);
		invokeFragmentManagerNoteStateNotSaved();
	}

	/**
	 * Both values are cached after the first successful lookup, so later saves call the method
	 * directly without walking the class tree again.
	 */
	private Object fragmentMgr;
	private Method noteStateNotSavedMethod;
	private String[] activityClassName = {"Activity", "FragmentActivity"};

	/**
	 * Does nothing below Honeycomb; any reflection failure is swallowed, leaving the fragment
	 * manager's state unchanged.
	 */
	private void invokeFragmentManagerNoteStateNotSaved() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		try {

			if (noteStateNotSavedMethod != null && fragmentMgr != null) {
				noteStateNotSavedMethod.invoke(fragmentMgr);
				return;
			}

			Class cls = this.getClass();

			// The walk starts at the direct superclass and stops at the first class named Activity
			// or FragmentActivity; if none matches, cls becomes null and the exception ends in the
			// catch below.
			do {
				cls = cls.getSuperclass();
			} while (!activityClassName[0].equals(cls.getSimpleName()) && !activityClassName[1].equals(cls.getSimpleName()));

			// prepareField throws NoSuchFieldException when the field is absent, which the catch
			// below absorbs.
			Field field = prepareField(cls, "mFragments");
			if (field == null) {
				return;
			}
			fragmentMgr = field.get(this);
			noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
			if (noteStateNotSavedMethod != null) {
				noteStateNotSavedMethod.invoke(fragmentMgr);
			}

		} catch (Exception ex) {

		}
	}

	/**
	 * Returns the named field declared on cls itself, made accessible; a null class throws
	 * NoSuchFieldException.
	 */
	private Field prepareField(Class<?> cls, String filedName) throws NoSuchFieldException {
		if (cls == null) {
			throw new NoSuchFieldException();
		}
		try {
			Field e = cls.getDeclaredField(filedName);
			e.setAccessible(true);
			return e;
		} finally {
			cls.getSuperclass();
		}
	}

	/**
	 * 循环向上转型, 获取对象的 DeclaredMethod
	 *
	 * @param object         : 子类对象
	 * @param methodName     : 父类中的方法名
	 * @param parameterTypes : 父类中的方法参数类型
	 * @return 父类中的方法对象
	 */

	private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
		Method method = null;
		// Checks each class from the object's own class up to, but not including, Object; the
		// first class that declares the method wins, and null means none was found.
		for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
			try {
				method = clazz.getDeclaredMethod(methodName, parameterTypes);
				return method;
			} catch (Exception e) {
				//这里甚么都不能抛出去。
				//如果这里的异常打印或者往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了
			}
		}

		return null;
	}

	// ===== end ===== //

	protected void setSwipeBackHelper() {
		// The initial swipe state comes from canSwipeBack; setSwipeBackEnable can change it later.
		SwipeBackHelper.getCurrentPage(this)
				// 支持滑动返回
				.setSwipeEnable(this.canSwipeBack())
						// 设置滑动覆盖率
				.setSwipeEdgePercent(0.15f)
				.setRelateEnable(true)
				.setRelateOffset(500);
	}



	//=======页面状态设置========
	public StatefulFrameLayout getStatefulFrameLayout(){
		// Null when the shell layout has no R.id.content view.
		return mContentLayout;
	}
	public void showLoading(){
		mContentLayout.showLoading();
	}
	public void showEmpty(){
		mContentLayout.showEmpty();
	}
	public void showError(){
		mContentLayout.showError();
	}
	public void showContent(){
		mContentLayout.showContent();
	}
}
