package com.qualatec.cloudcampus.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 带标题栏的页面基类（旧版页面写法）：子类给出 getLayoutId，用 @ViewInject 标注视图字段，
 * 在 initListeners 中设置监听、在 initData 中填充数据。标题栏默认显示返回按钮。
 */
public abstract class BaseTitleActivity extends TitleActivity {

    private Bundle savedState;

    public abstract int getLayoutId();

    public abstract void initListeners();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public int getContentView() {
        return getLayoutId();
    }

    @Override
    protected void onInitTitle() {
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    @Override
    public void onInitView() {
        injectViews(this);
        initListeners();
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
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = inject.parentId() != 0
                        ? activity.findViewById(inject.parentId()).findViewById(inject.value())
                        : activity.findViewById(inject.value());
                try {
                    field.setAccessible(true);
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
                    activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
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
