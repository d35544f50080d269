/*
 * Banner data source that combines the local banner cache with the network. getBanners merges a
 * cached load and a network load, so a subscriber can receive two lists. The network path converts
 * the response into BannerBeans, replaces the cache for the same type and id, and for school
 * banners saves the first banner's jump URL in preferences. The other public methods pick a type
 * constant and pass an id of 0, except getBannersById.
 */
package com.qualatec.cloudcampus.module.feed.classfeed.banner.repository;

import timber.log.Timber;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.cache.BannerCache;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.GetBannerListRsp;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BannerRepository {
    /**
     * Banner type codes passed as the scope to both the cache and the network request.
     */
    public static final int TYPE_DEFAULT = 0;// 默认类型
    public static final int TYPE_SCHOOL = 1;// 学校官网
    public static final int TYPE_CLASS = 2;
    public static final int TYPE_MY = 3;
    public static final int TYPE_TEACHER = 4;
    public static final int TYPE_PARENT = 5;


    public Observable<List<BannerBean>> getBanners() {
        return getDefaultBanners();
    }

    public Observable<List<BannerBean>> getSchoolBanners() {
        return getBanners(TYPE_SCHOOL);
    }

    public Observable<List<BannerBean>> getDefaultBanners() {
        return getBanners(TYPE_DEFAULT);
    }

    public Observable<List<BannerBean>> getClassBanners() {
        return getBanners(TYPE_CLASS);
    }

    /**
     * Despite taking a school id, this uses the TYPE_MY scope with that id.
     */
    public Observable<List<BannerBean>> getBannersById(long schoolId) {
        return getBanners(TYPE_MY, schoolId);
    }

    /**
     * Scopes loaded this way use id 0 for both cache and network.
     */
    public Observable<List<BannerBean>> getBanners(int scope) {
        return getBanners(scope, 0);
    }

    public Observable<List<BannerBean>> getBanners(int scope, long schoolId) {
        // mergeDelayError passes on each list as its source emits, cached or network, in whichever
        // order they arrive. An error from one source is held until the other finishes, so a cache
        // failure does not hide network data.
        Observable<List<BannerBean>> concat = Observable.mergeDelayError(
                loadCachedBanners(scope, schoolId).observeOn(AndroidSchedulers.mainThread()),
                loadNetBanners(scope, schoolId));
        // Delivers every emission on the main thread, including the network list, whose doOnNext
        // runs on the io thread.
        return concat.observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<BannerBean>> getCachedBanners(int scope) {
        return loadCachedBanners(scope, 0);
    }

    public Observable<List<BannerBean>> loadCachedBanners(int scope, long schoolId) {
        // The cache read is started on the io scheduler so it does not block the caller.
        return BannerCache.getInstance().loadBanners(scope, schoolId).subscribeOn(Schedulers.io());
    }

    public Observable<List<BannerBean>> getNetBanners(int scope) {
        return loadNetBanners(scope, 0);
    }

    public Observable<List<BannerBean>> loadNetBanners(final int type, final long id) {
        return CloudRequestManager.getInstance().fetchBannerList(type, id)
                .map(new Func1<GetBannerListRsp, List<BannerBean>>() {
                    @Override
                    public List<BannerBean> call(GetBannerListRsp getBannerListRsp) {
                        Timber.d("get banner from net success");
                        // The type and id are passed along so the beans carry the same key the
                        // cache is replaced under.
                        return BannerBean.make(getBannerListRsp.bannerList, type, id);
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<List<BannerBean>>() {
                    @Override
                    public void call(List<BannerBean> banners) {
                        // The cached list for this type and id is replaced by the fresh one, so
                        // the next cached load returns the network result.
                        BannerCache.getInstance().replaceBanners(banners, type, id);
                        // Only a non-empty school banner list updates the saved portal URL. An
                        // empty list leaves the old value in place.
                        if (type == TYPE_SCHOOL && StringUtils.isNotEmpty(banners)) {
                            // A missing jump URL on the first banner is saved as an empty string
                            // rather than null.
                            String schoolUrl = banners.get(0).banner.getJumpUrl() == null ? "" : banners.get(0).banner.getJumpUrl();
                            PreferenceUtils.put(MainApplication.getContext(), "school_portal_website", schoolUrl);
                        }
                    }
                });
    }


    private Observable<GetBannerListRsp> mockBanners(int scope) {
        List<Banner> banners = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Banner banner = new Banner();
            banner.setJumpUrl("http://www.shareportal.example/share/activity/156376?appid=YOUR_APP_ID");
            banner.setPicUrl("http://img.shareportal.example/feed/20160217170919.jpg");
            banners.add(banner);
        }
        return Observable.just(new GetBannerListRsp(banners));
    }

}
