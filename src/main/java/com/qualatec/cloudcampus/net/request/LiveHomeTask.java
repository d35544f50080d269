/*
 * Requests the live-course home page. The request carries no fields, so serialize ignores its
 * inputs and encodes an empty GetLiveHomeReq; results parse as GetLiveHomeRsp and are valid
 * whenever non-null, and the request is marked unencrypted. getDefaultResponse assembles a
 * complete sample page in memory: a banner list, a row of plugins and three course modules.
 */
package com.qualatec.cloudcampus.net.request;

import com.google.common.collect.Lists;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.GetLiveHomeReq;
import com.qualatec.thrift.cloudcampus.GetLiveHomeRsp;
import com.qualatec.thrift.cloudcampus.IDName;
import com.qualatec.thrift.cloudcampus.YKCourseInfo;
import com.qualatec.thrift.cloudcampus.YKCourseModule;
import com.qualatec.thrift.plugin.Plugin;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class LiveHomeTask extends BaseRequest {

    public LiveHomeTask(Object... inputs) {
        super(inputs);
    }

    @Override
    public String getRequestName() {
        return GetLiveHomeReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... data) {
        // Any arguments passed in are ignored, so every call produces the same encoded request.
        GetLiveHomeReq req = new GetLiveHomeReq();
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetLiveHomeRsp.class;
    }

    @Override
    public boolean isValid(TBase object) {
        return object != null;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public TBase getDefaultResponse(){
        // Each call builds fresh objects; the response holds two banners with the same image
        // address, four plugins and three course modules.
        GetLiveHomeRsp rsp = new GetLiveHomeRsp();
        rsp.setBannerList(Lists.newArrayList(
                new Banner("http://images.example/image_92aed1f2-038c-44e3-b2b6-d75c5cae980a.jpg"),
                new Banner("http://images.example/image_92aed1f2-038c-44e3-b2b6-d75c5cae980a.jpg")
        ));
        // The four plugins share one icon and one jump address and differ only in key and title;
        // keys use a live. prefix, e.g. live.lesson for the first.
        Plugin p1 = new Plugin("live.lesson", "找课程");
        p1.setIconUrl("https://icons.example/splash/6bb6e4f662c7dd784408f1cbc401348e.png");
        p1.setJumpUrl("http://www.baidu.com");

        Plugin p2 = new Plugin("live.teacher", "找名师");
        p2.setIconUrl("https://icons.example/splash/6bb6e4f662c7dd784408f1cbc401348e.png");
        p2.setJumpUrl("http://www.baidu.com");

        Plugin p3 = new Plugin("live.livelesson", "直播课");
        p3.setIconUrl("https://icons.example/splash/6bb6e4f662c7dd784408f1cbc401348e.png");
        p3.setJumpUrl("http://www.baidu.com");

        Plugin p4 = new Plugin("live.videolesson", "录播课");
        p4.setIconUrl("https://icons.example/splash/6bb6e4f662c7dd784408f1cbc401348e.png");
        p4.setJumpUrl("http://www.baidu.com");

        rsp.setPluginList(Lists.newArrayList(p1, p2, p3, p4));

        // Module 1 uses style 4 and lists two courses that carry a user count instead of a
        // category, subject and teacher, e.g. 2342 users for the first course.
        YKCourseModule fruModule = new YKCourseModule(1);
        fruModule.setTitle("免费试听课");
        fruModule.setStyle(4);
        // Course ids restart at 1 in every module, so an id is only unique within its own module's
        // list.
        YKCourseInfo fru1 = new YKCourseInfo(1, "2016秋季奥数思维训练");
        fru1.setCover_url("https://covers.example/4,05750c9c6be29a");
        fru1.setUserTotal(2342);
        fru1.setDetail_url("http://www.baidu.com");

        YKCourseInfo fru2 = new YKCourseInfo(2, "初二物理押题集训");
        fru2.setCover_url("https://covers.example/4,05750c9c6be29a");
        fru2.setUserTotal(1751);
        fru2.setDetail_url("http://www.baidu.com");
        fruModule.setYxCourseList(Lists.newArrayList(fru1, fru2));

        // live
        YKCourseModule liveModule = new YKCourseModule(2);
        // Module 2 uses style 5; each of its three courses gets a category, a subject IDName and a
        // teacher instead of a user count. All three share category id 1 and use subject ids 11,
        // 12 and 13.
        liveModule.setTitle("名师直播课");
        liveModule.setStyle(5);
        YKCourseInfo live1 = new YKCourseInfo(1, "初二英语寒假班");
        live1.setCover_url("https://covers.example/4,05750c9c6be29a");
        live1.setCategory(new IDName(1, "初二"));
        live1.setSubject(new IDName(11, "英语"));
        live1.setTeacher("赵文");
        live1.setDetail_url("http://www.baidu.com");

        YKCourseInfo live2 = new YKCourseInfo(2, "初二数学期中复习");
        live2.setCover_url("https://covers.example/4,05750c9c6be29a");
        live2.setCategory(new IDName(1, "初二"));
        live2.setSubject(new IDName(12, "数学"));
        live2.setTeacher("钱华");
        live2.setDetail_url("http://www.baidu.com");

        YKCourseInfo live3 = new YKCourseInfo(3, "初二语文期中考题分析");
        live3.setCover_url("https://covers.example/4,05750c9c6be29a");
        live3.setCategory(new IDName(1, "初二"));
        live3.setSubject(new IDName(13, "语文"));
        live3.setTeacher("孙强");
        live3.setDetail_url("http://www.baidu.com");
        liveModule.setYxCourseList(Lists.newArrayList(live1, live2, live3));
        rsp.setModuleList(Lists.newArrayList(liveModule));


        // Module 3 repeats the style-5 layout; only its third course differs in category, with
        // category id 2, while its subject ids run 11, 12, 13 like module 2.
        YKCourseModule fastModule = new YKCourseModule(3);
        fastModule.setTitle("热门直播课");
        fastModule.setStyle(5);
        YKCourseInfo fast1 = new YKCourseInfo(1, "2016中考英语押题班");
        fast1.setCover_url("https://covers.example/4,05750c9c6be29a");
        fast1.setCategory(new IDName(1, "初二"));
        fast1.setSubject(new IDName(11, "英语"));
        fast1.setTeacher("周丽");
        fast1.setDetail_url("http://www.baidu.com");

        YKCourseInfo fast2 = new YKCourseInfo(2, "2016中考数学押题班");
        fast2.setCover_url("https://covers.example/4,05750c9c6be29a");
        fast2.setCategory(new IDName(1, "初二"));
        fast2.setSubject(new IDName(12, "数学"));
        fast2.setTeacher("郑英");
        fast2.setDetail_url("http://www.baidu.com");

        YKCourseInfo fast3 = new YKCourseInfo(3, "初一秋季同步培优精品班");
        fast3.setCover_url("https://covers.example/4,05750c9c6be29a");
        fast3.setCategory(new IDName(2, "初一"));
        fast3.setSubject(new IDName(13, "语文"));
        fast3.setTeacher("冯涛");
        fast3.setDetail_url("http://www.baidu.com");
        fastModule.setYxCourseList(Lists.newArrayList(fast1, fast2, fast3));


        // This is the module list the returned response carries: module ids 1, 2 and 3 in that
        // order.
        rsp.setModuleList(Lists.newArrayList(fruModule, liveModule, fastModule));

        return rsp;
    }
}
