/*
 * Topic circle data source built on the news category list request. The combined getTopicCircles
 * merges a cached read with a network load that rewrites the cache, so subscribers may get two
 * lists. The flagged variant loads only from the network; without caching it puts the headline
 * category first.
 */
package com.qualatec.cloudcampus.module.feed.classfeed.banner.repository;

import com.qualatec.cloudcampus.data.bean.TopicCircleBean;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.cache.TopicCircleCache;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.plugin.GetNewsCategoryListRsp;
import com.qualatec.thrift.plugin.Plugin;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 话题圈数据源
 */
public class TopicCircleRepository {
    /**
     * cacheResult is also passed to the request, and decides whether the headline category is
     * added and whether the cache is overwritten.
     */
    private Observable<List<TopicCircleBean>> loadTopicCircles(final boolean cacheResult) {
        return CloudRequestManager.getInstance()
                .fetchNewsCategoryList(cacheResult)
                .observeOn(Schedulers.io())
                .map(new Func1<GetNewsCategoryListRsp, List<TopicCircleBean>>() {
                    @Override
                    public List<TopicCircleBean> call(GetNewsCategoryListRsp getNewsCategoryListRsp) {
                        List<Plugin> categoryList = getNewsCategoryListRsp.categoryList;
                        // Inserts the headline category at index 0 of the response's own list, so
                        // it comes first among the built entries.
                        if (!cacheResult){//不缓存时把头条分类放到首位
                            categoryList.add(0,getNewsCategoryListRsp.headlineCategory);
                        }
                        List<TopicCircleBean> topicCircles = TopicCircleBean.make(categoryList);

                        // Only the caching path writes, replacing all cached circles with this
                        // result.
                        if (cacheResult){//写入缓存
                            TopicCircleCache.getInstance().replaceTopicCircles(topicCircles);
                        }

                        return topicCircles;
                    }
                });
    }

    private Observable<List<TopicCircleBean>> loadCachedTopicCircles() {
        return TopicCircleCache.getInstance().loadTopicCircles().subscribeOn(Schedulers.io());
    }

    /**
     * 加载缓存 网络请求成功之后替换缓存并返回
     */
    public Observable<List<TopicCircleBean>> getTopicCircles() {
        // Emissions from the cache and the network arrive in whichever order they finish. Errors
        // are delayed until both sources end, so one failing does not cancel the other.
        Observable<List<TopicCircleBean>> concat = Observable.mergeDelayError(
                loadCachedTopicCircles().observeOn(AndroidSchedulers.mainThread()),
                loadTopicCircles(true));
        return concat.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 只加载网络，cacheResult 为 true 时网络请求成功后更新缓存。
     */
    public Observable<List<TopicCircleBean>> getTopicCircles(boolean cacheResult) {
        // Skips the cache read entirely; results are delivered on the main thread.
        return loadTopicCircles(cacheResult).observeOn(AndroidSchedulers.mainThread());
    }
}
