/*
 * Emits exactly one LessonBean and then completes. The bean is the current cached one, or
 * LessonBean.createDefault() when nothing is cached.
 */
package com.qualatec.cloudcampus.ui.lesson;

import rx.Observable;
import rx.Subscriber;

/**
 * 读取当前用户缓存的微课数据，没有缓存时发出内置的默认微课
 */
class LessonObservable implements Observable.OnSubscribe<LessonBean> {

    @Override
    public void call(Subscriber<? super LessonBean> subscriber) {
        LessonBean bean = LessonBean.loadCurrent();
        // A cached bean without an rsp counts as missing.
        if (bean == null || bean.rsp == null) {
            bean = LessonBean.createDefault();
        }
        subscriber.onNext(bean);
        subscriber.onCompleted();
    }
}
