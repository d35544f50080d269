/*
 * Requests a homework count list with command id Cmd_End. serialize puts the String in param[0]
 * into the request's reserve field and encodes it, and replies decode as GetHomeworkCountListRsp.
 * Validity is whatever StringUtils.isNotNull reports for the reply, with no check of its contents.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetHomeworkCountListReq;
import com.qualatec.thrift.cloudcampus.GetHomeworkCountListRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetHomeworkCountListRequest extends BaseRequest {
    /**
     * Like GetHomeWorkFeedBackByClassRequest, this takes a plain Object[]. A varargs-style call
     * with a callback resolves to the Object... constructor and puts the callback into param[0].
     */
    public GetHomeworkCountListRequest(CloudRequestManager.ResultCallback<TBase> callback, Object[] param) {
        super(callback, param);
    }

    public GetHomeworkCountListRequest(Object... param) {
        super(param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetHomeworkCountListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetHomeworkCountListReq req = new GetHomeworkCountListReq();
        // The (String) cast accepts null, so a null reserve value reaches the setter unchanged;
        // any non-String in param[0] throws ClassCastException.
        req.setReserve((String) param[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetHomeworkCountListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        GetHomeworkCountListRsp rsp = (GetHomeworkCountListRsp) base;
        // A null base casts to null without error and is judged by StringUtils.isNotNull alone.
        return StringUtils.isNotNull(rsp);
    }
}
