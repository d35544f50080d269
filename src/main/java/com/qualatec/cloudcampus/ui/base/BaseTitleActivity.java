/*
 * Base for title-bar screens written the older way. onInitData keeps the state bundle, and
 * onInitView injects annotated views and click handlers, sets listeners, and runs onRestoreState
 * and initData. onInitTitle then runs the title and view setup only when ensureDataLoaded allows
 * it. injectViews is shared with BaseImageActivity.
 */
package com.qualatec.cloudcampus.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 带标题栏的页面基类（旧版页面写法）：子类给出 getLayoutId，用 @ViewInject 标注视图字段，
 * 在 initListeners 中设置监听、在 initData 中填充数据。标题栏默认显示返回按钮。
 * 顺序：onRestoreState、initData（视图已注入），标题栏就绪后 ensureDataLoaded 通过时依次
 * initTitle、initView、initViews、afterInit；未通过时页面等配置加载，由其回调继续。
 */
public abstract class BaseTitleActivity extends TitleActivity {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private Bundle savedState;

    /**
     * 页面在等待配置加载时置为 true
     */
    protected boolean waitingForConfig;

    public abstract int getLayoutId();

    public void initListeners() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void afterInit() {
    }

    /**
     * 页面所需的配置已在本地时返回 true；否则子类发起加载、置 waitingForConfig 并返回 false
     */
    public boolean ensureDataLoaded() {
        return true;
    }

    public void initTitle() {
        initTitleBar();
    }

    public void initTitleBar() {
        setBackBtn();
    }

    /**
     * 页面标题显示在标题栏中
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // String.valueOf turns a null title into the text null rather than failing.
        setTitleText(String.valueOf(title));
    }

    @Override
    public int getContentView() {
        return getLayoutId();
    }

    @Override
    protected void onInitTitle() {
        // When configuration is still missing, the title and view setup is skipped here entirely;
        // nothing in this class runs it again, so the subclass must continue once its load
        // finishes.
        if (!ensureDataLoaded()) {
            return;
        }
        initTitle();
        initView();
        initViews();
        afterInit();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    @Override
    public void onInitView() {
        // Views are injected first because initListeners, onRestoreState and initData may touch
        // the annotated fields.
        injectViews(this);
        initListeners();
        onRestoreState(savedState);
        initData(savedState);
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    /**
     * 给 activity 及其父类中标注 @ViewInject 的字段赋上对应 id 的视图，
     * 并让标注 @OnClick 的方法在对应视图点击时被调用
     */
    static void injectViews(final Activity activity) {
        // Walks from the concrete class up to, but not including, Activity, so fields and handlers
        // declared in intermediate base classes are injected too.
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                // With a nonzero parentId the view is searched only inside that parent, which lets
                // the same id appear under several parents. A parent that is not found causes a
                // NullPointerException.
                View view = inject.parentId() != 0
                        ? activity.findViewById(inject.parentId()).findViewById(inject.value())
                        : activity.findViewById(inject.value());
                try {
                    field.setAccessible(true);
                    // An id not in the layout stores null in the field without any error.
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    // Unlike fields, a click id that is not in the layout throws a
                    // NullPointerException here.
                    activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The method is invoked with the clicked view, so an @OnClick
                                // method must take a single parameter that accepts a View. Any
                                // failure is rethrown as IllegalStateException.
                                method.invoke(activity, v);
                            } catch (Exception e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                }
            }
        }
    }
}
