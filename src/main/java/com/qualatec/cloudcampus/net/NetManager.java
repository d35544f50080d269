package com.qualatec.cloudcampus.net;

import com.qualatec.cloudcampus.net.request.GetNoticeFeedRequest;
import com.qualatec.cloudcampus.net.request.PostOAActionRequest;
import com.qualatec.thrift.cloudcampus.NoticeStatus;
import com.qualatec.thrift.common.CommonPageContext;

import org.apache.thrift.TBase;

/**
 * 班级通知的请求入口，请求经CloudRequestManager发出
 */
public class NetManager {

    private static final NetManager instance = new NetManager();

    public static NetManager getInstance() {
        return instance;
    }

    /**
     * 与CloudRequestManager.ResultCallback相同
     */
    public interface ResponseCallback<T extends TBase> extends CloudRequestManager.ResultCallback<T> {
    }

    /**
     * 分页获取通知，isMyUnchecked为true时只取我未确认的
     */
    public void getNoticeList(ResponseCallback cb, CommonPageContext context, boolean isMyUnchecked) {
        CloudRequestManager.dispatchRequest(new GetNoticeFeedRequest(cb, context, isMyUnchecked));
    }

    public void postOAAction(ResponseCallback cb, NoticeStatus actionType, long actionId) {
        CloudRequestManager.dispatchRequest(new PostOAActionRequest(cb, actionType, actionId));
    }
}
