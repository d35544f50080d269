/*
 * Creates subject pages by reflection and remembers each page that getPage hands out in a
 * position-ordered map. getPages therefore iterates in position order, and getPageCount counts the
 * pages created so far, not the subjects.
 */
package com.qualatec.cloudcampus.module.behavior.page;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 行为评价的科目页面管理：每个科目一页，页面类来自pageClasses。
 * 页面类少于科目数时，后面的科目都用最后一个页面类。
 */
public class BehaviorPageManager<T extends BasePage> extends PageFactory<T> {
    private Context context;
    private List<Class> pageClasses;
    /** 已创建的页面，按位置排序 */
    private Map<Integer, T> createdPages = new TreeMap<Integer, T>();

    public BehaviorPageManager(Context context, List<Class> pageClasses) {
        super(context, pageClasses);
        this.context = context;
        this.pageClasses = pageClasses;
    }

    @Override
    public T getPage(int position) {
        T page = super.getPage(position);
        if (page != null) {
            // A null page from a failed creation is not recorded.
            createdPages.put(position, page);
        }
        return page;
    }

    @Override
    public T createPage(int position) {
        // A missing or empty class list, or a negative position, yields no page.
        if (pageClasses == null || pageClasses.isEmpty() || position < 0) {
            return null;
        }
        // For example, with two classes, position 5 uses index min(5, 1) = 1.
        Class pageClass = pageClasses.get(Math.min(position, pageClasses.size() - 1));
        try {
            // getConstructor only finds a public (Context, int) constructor; a page class without
            // one fails here and null is returned.
            return (T) pageClass.getConstructor(Context.class, int.class).newInstance(context, position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Map<Integer, T> getPages() {
        return createdPages;
    }

    public int getPageCount() {
        return createdPages.size();
    }
}
