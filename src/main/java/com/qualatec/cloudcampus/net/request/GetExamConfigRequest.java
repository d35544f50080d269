/*
 * Fetches the subject configuration for score reports. Unlike the sibling requests, the reply is
 * decoded into ExamConfigList rather than a matching Rsp type.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.cloudcampus.protocol.ExamConfigList;
import com.qualatec.thrift.cloudcampus.GetExamConfigReq;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取成绩报告的科目配置，请求体为空
 */
public class GetExamConfigRequest extends BaseRequest {
    public GetExamConfigRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetExamConfigReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        return RequestEncoder.encode(new GetExamConfigReq());
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        // The decoder creates this class reflectively and fills it from the reply bytes, so its
        // fields must line up with what the server sends.
        return ExamConfigList.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
