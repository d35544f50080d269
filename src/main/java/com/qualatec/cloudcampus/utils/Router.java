/*
 * Singleton that hands a context and LinkUri to UrlRouter.getInstance().openRoute and holds no
 * state.
 */
package com.qualatec.cloudcampus.utils;

import android.content.Context;

import com.qualatec.cloudcampus.ui.LinkUri;

/**
 * 打开链接，交给 UrlRouter。
 */
public class Router {

    private static final Router instance = new Router();

    public static Router getInstance() {
        return instance;
    }

    public void open(Context context, LinkUri linkUri) {
        UrlRouter.getInstance().openRoute(context, linkUri);
    }
}
