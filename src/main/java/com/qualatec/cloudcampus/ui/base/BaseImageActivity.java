/*
 * Base for screens without a title bar, whose subclasses supply a layout id and fill their views.
 * The state bundle from onInitData is kept until onInitView. onInitView injects the @ViewInject
 * fields and @OnClick handlers, then calls initView, initViews and initData in that order.
 */
package com.qualatec.cloudcampus.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片页面基类（闪屏、大图浏览、预览，旧版页面写法）：无标题栏，提供 imageLoader。
 * 子类给出 getLayoutId，用 @ViewInject 标注视图字段，在 initView / initViews 中初始化视图，
 * 在 initData 中填充数据。
 */
public abstract class BaseImageActivity extends BaseActivity {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private Bundle savedState;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public void initView() {
    }

    public void initViews() {
    }

    @Override
    public int getContentView() {
        return getLayoutId();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Kept because initData runs later, from onInitView, after the views are injected.
        savedState = savedInstanceState;
    }

    @Override
    public void onInitView() {
        BaseTitleActivity.injectViews(this);
        initView();
        initViews();
        initData(savedState);
    }

    public FragmentManager getDialogManager() {
        return getSupportFragmentManager();
    }

    public FragmentManager getSupportFragmentManagerOrActivity() {
        return getSupportFragmentManager();
    }
}
