package com.qualatec.cloudcampus.net;

import com.qualatec.cloudcampus.data.bean.NoticeFeedBean;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.List;

/**
 * 通知列表请求回调，成功时带回本页通知和下一页的分页上下文
 */
public interface NoticeRequestCallBack {

    void onSuccess(String message, List<NoticeFeedBean> objectList, CommonPageContext newPageContext);

    void onError(int code, String error);
}
