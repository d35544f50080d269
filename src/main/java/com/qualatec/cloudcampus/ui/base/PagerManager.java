/*
 * Creates ViewPager pages on first request by reflection and caches them by position in a TreeMap.
 * getPagers therefore lists them in ascending position order, and repeated requests for a position
 * return the same instance.
 */
package com.qualatec.cloudcampus.ui.base;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.TreeMap;

/**
 * 按位置懒创建并缓存 ViewPager 的页。页类须有 (Context, int pagerType) 构造方法，pagerType 即位置。
 *
 * @param <P> 页的类型
 */
public class PagerManager<P extends BasePager> {

    private final Context context;
    private final Class<P> pagerClass;
    private final Map<Integer, P> pagers = new TreeMap<>();

    public PagerManager(Context context, Class<P> pagerClass) {
        this.context = context;
        this.pagerClass = pagerClass;
    }

    /**
     * 取 position 位置的页，没有时创建
     */
    public P getPager(int position) {
        P pager = pagers.get(position);
        if (pager == null) {
            try {
                // getConstructor finds only a public (Context, int) constructor. Any reflection
                // failure, or an exception from the page constructor, becomes an
                // IllegalStateException.
                Constructor<P> constructor = pagerClass.getConstructor(Context.class, int.class);
                pager = constructor.newInstance(context, position);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create pager " + pagerClass.getName(), e);
            }
            pagers.put(position, pager);
        }
        return pager;
    }

    /** 已创建的页数 */
    public int getPagerCount() {
        return pagers.size();
    }

    /** 已创建的页，键为位置 */
    public Map<Integer, P> getPagers() {
        // The live map is returned, so callers that change it change the cache.
        return pagers;
    }
}
