/*
 * Requests per-class feedback for one homework. serialize encodes the class id from param[0] and
 * the homework id from param[1] into a GetHomeWorkFeedBackByClassReq, and the command id is
 * Cmd_End. A reply is valid only when both StringUtils checks pass: one on the response itself and
 * one on its homework list.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetHomeWorkFeedBackByClassReq;
import com.qualatec.thrift.cloudcampus.GetHomeWorkFeedBackByClassRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * description : 某作业班级的家长点赞和评论情况
 */

public class GetHomeWorkFeedBackByClassRequest extends BaseRequest {
    /**
     * This constructor takes a plain Object[] rather than varargs, so pairing a callback with
     * values needs an explicit array. A call such as (callback, 1L, 2L) resolves to the Object...
     * constructor instead, and the callback becomes param[0].
     */
    public GetHomeWorkFeedBackByClassRequest(CloudRequestManager.ResultCallback<TBase> callback, Object[] param) {
        super(callback, param);
    }

    public GetHomeWorkFeedBackByClassRequest(Object... param) {
        super(param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetHomeWorkFeedBackByClassReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetHomeWorkFeedBackByClassReq req = new GetHomeWorkFeedBackByClassReq();
        // The class id comes first here, while GetHomeworkCheckFeedbackRequest takes the homework
        // id first. Both values must be boxed Longs.
        req.setClassId((long) param[0]);
        req.setHomeWorkId((long) param[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetHomeWorkFeedBackByClassRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        // Casting a null base yields null, so the null case reaches StringUtils.isNotNull instead
        // of throwing here.
        GetHomeWorkFeedBackByClassRsp rsp = (GetHomeWorkFeedBackByClassRsp) base;
        return StringUtils.isNotNull(rsp) && StringUtils.isNotEmpty(rsp.getHomeWorkList());
    }
}
