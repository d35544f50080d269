/*
 * Lazily builds pages by reflection and caches them by position. getPage returns the cached page
 * or calls createPage, which invokes the (Context, int) constructor of the class at that index in
 * pageClasses. getCount reports how many pages have been created so far, not how many classes were
 * supplied.
 */
package com.qualatec.cloudcampus.module.behavior.page;

import android.content.Context;
import android.util.SparseArray;

import com.crashlytics.android.Crashlytics;
import com.qualatec.appframework.util.StringUtils;

import java.util.List;

public class PageFactory<T extends BasePage> {
    private SparseArray<T> pages;
    private Context context;
    private List<Class> pageClasses;

    public PageFactory(Context context, List<Class> pageClasses) {
        this.context = context;
        pages = new SparseArray();
        this.pageClasses = pageClasses;
    }

    public T getPage(int position) {
        T page = pages.get(position);
        // A page missing from the cache, as judged by StringUtils.isEmpty, is built and stored, so
        // each position is constructed once.
        if (StringUtils.isEmpty(page)) {
            page = createPage(position);
            pages.put(position, page);
        }
        return page;
    }

    public T createPage(int position) {
        T page = null;
        // Any failure, such as a position outside pageClasses or a class without a public
        // (Context, int) constructor, is logged and yields null.
        try {
            page = (T) pageClasses.get(position).getConstructor(Context.class, int.class).newInstance(context, position);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return page;
    }

    public int getCount() {
        return pages.size();
    }

}
