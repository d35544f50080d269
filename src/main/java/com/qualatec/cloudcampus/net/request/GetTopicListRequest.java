/*
 * Requests the topic list for one page, given by a CommonPageContext. The request is marked as not
 * encrypted, and any non-null GetTopicListRsp is accepted. getDefaultResponse also builds a fixed
 * GetTopicListRsp locally, with no network call: an expert group of three users, one banner and
 * one topic.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.qa.ExpertGroup;
import com.qualatec.thrift.qa.GetTopicListReq;
import com.qualatec.thrift.qa.GetTopicListRsp;
import com.qualatec.thrift.qa.TopicDetail;
import com.qualatec.thrift.qa.UserInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class GetTopicListRequest extends BaseRequest {
    public GetTopicListRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetTopicListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetTopicListReq req = new GetTopicListReq();
        // Only the page context is sent, so args[0] must be a CommonPageContext and any further
        // arguments are ignored.
        req.setContext((CommonPageContext)args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetTopicListRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public TBase getDefaultResponse() {
        GetTopicListRsp rsp = new GetTopicListRsp();
        ExpertGroup expertGroup = new ExpertGroup();
        expertGroup.setTitle("测试");
        List<UserInfo> list = new ArrayList();
        list.add(new UserInfo(22, "demo", ""));
        list.add(new UserInfo(33, "demo11", ""));
        list.add(new UserInfo(44, "demo22", ""));
        expertGroup.setExpertList(list);
        expertGroup.setTitle("测试标题");
        rsp.setExpertGroup(expertGroup);
        List<Banner> list1 = new ArrayList();
        list1.add(new Banner("https://img.campus.example/attachment/f76629f769e49e5d37788b4128700f77.jpg"));
        rsp.setBannerList(list1);
        List<TopicDetail> list2 = new ArrayList();
        // The single topic carries id 1234, a title, and a summary wrapped in a LinkText.
        TopicDetail detail = new TopicDetail();
        detail.setTopicId(1234);
        detail.setTitle("测试1");
        detail.setSummary(new LinkText("jjj"));
        list2.add(detail);
        rsp.setTopicList(list2);
        return rsp;
    }
}
