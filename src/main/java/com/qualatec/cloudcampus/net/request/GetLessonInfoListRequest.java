/*
 * Requests the micro-lesson list with an empty body and decodes the reply into
 * GetLessonInfoListRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetLessonInfoListReq;
import com.qualatec.thrift.cloudcampus.GetLessonInfoListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取微课列表，请求体为空
 */
public class GetLessonInfoListRequest extends BaseRequest {
    public GetLessonInfoListRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetLessonInfoListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        // The request has no fields, so the constructor arguments are never used.
        return RequestEncoder.encode(new GetLessonInfoListReq());
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetLessonInfoListRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // Rejects null, which the decoder returns on any failure, whether reflection or bytes
        // caused it.
        return result != null;
    }
}
