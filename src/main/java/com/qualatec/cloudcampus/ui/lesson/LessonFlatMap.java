/*
 * RxJava step that turns a lesson-list response into a LessonBean, stores it through
 * LessonBean.save, and emits that one bean.
 */
package com.qualatec.cloudcampus.ui.lesson;

import com.qualatec.thrift.cloudcampus.GetLessonInfoListRsp;

import rx.Observable;
import rx.functions.Func1;

/**
 * 服务端返回的微课列表存为当前用户的缓存后发出
 */
class LessonFlatMap implements Func1<GetLessonInfoListRsp, Observable<LessonBean>> {

    @Override
    public Observable<LessonBean> call(GetLessonInfoListRsp rsp) {
        LessonBean bean = LessonBean.createFrom(rsp);
        // Saved before it is emitted, so a later cache read sees this response.
        LessonBean.save(bean);
        return Observable.just(bean);
    }
}
