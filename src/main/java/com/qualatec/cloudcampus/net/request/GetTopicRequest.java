/*
 * serialize puts the topic id from args[0] into a GetTopicReq and encodes it, and any non-null
 * GetTopicRsp counts as valid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.qa.GetTopicReq;
import com.qualatec.thrift.qa.GetTopicRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取话题详情
 */

public class GetTopicRequest extends BaseRequest {
    public GetTopicRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetTopicReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetTopicReq req = new GetTopicReq();
        // args[0] must be a boxed Long. An Integer such as 5 throws ClassCastException rather than
        // widening, while 5L works.
        req.setTopicId((Long)args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetTopicRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }


}
