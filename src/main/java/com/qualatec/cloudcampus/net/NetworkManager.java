package com.qualatec.cloudcampus.net;

import com.qualatec.cloudcampus.net.request.GetExamListRequest;
import com.qualatec.thrift.common.CommonPageContext;

/**
 * 成绩页的请求入口，请求经CloudRequestManager发出
 */
public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * 分页获取考试列表，context为null时取第一页
     */
    public void getExamList(CloudRequestManager.ResultCallback cb, CommonPageContext context) {
        CloudRequestManager.dispatchRequest(new GetExamListRequest(cb, context));
    }
}
