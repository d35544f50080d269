/*
 * Sends a GetYKCoursePluginListReq with no fields set and accepts any non-null
 * GetYKCoursePluginListRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.plugin.GetYKCoursePluginListReq;
import com.qualatec.thrift.plugin.GetYKCoursePluginListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

//获取悦课首页插件列表接口
public class GetYKCoursePluginListRequest extends BaseRequest {
    public GetYKCoursePluginListRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetYKCoursePluginListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetYKCoursePluginListReq req = new GetYKCoursePluginListReq();
        // serialize never reads its arguments, so the encoded body is identical on every call.
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetYKCoursePluginListRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
