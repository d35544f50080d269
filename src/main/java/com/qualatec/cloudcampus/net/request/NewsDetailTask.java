/*
 * Requests the detail of one news item by id: serialize encodes a GetNewsDetailReq with the id
 * from data[0], results parse as GetNewsDetailRsp, and isValid checks the nested detail as well as
 * the response.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.appframework.util.Check;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetNewsDetailReq;
import com.qualatec.thrift.cloudcampus.GetNewsDetailRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class NewsDetailTask extends BaseRequest {

    public NewsDetailTask(Object... inputs) {
        super(inputs);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetNewsDetailReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... data) {
        GetNewsDetailReq req = new GetNewsDetailReq();
        // data[0] must be a Long; an Integer id throws ClassCastException here.
        req.setNewsId((long) data[0]);

        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetNewsDetailRsp.class;
    }

    @Override
    public boolean isValid(TBase object) {
        GetNewsDetailRsp rsp = (GetNewsDetailRsp) object;
        // Valid only when the response and its newsDetail are non-null and Check.isNotEmpty
        // accepts the detail's H5 url; the checks short-circuit, so getH5Url is never called on a
        // null detail.
        return rsp != null && rsp.newsDetail != null && Check.isNotEmpty(rsp.newsDetail.getH5Url());
    }
}
