/*
 * serialize puts the search key and page context into a GetYKCourseSearchReq and encodes it. Any
 * non-null GetYKCourseSearchRsp is accepted. The callback constructor sends results to a typed
 * callback; the other passes only the arguments.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetYKCourseSearchReq;
import com.qualatec.thrift.cloudcampus.GetYKCourseSearchRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

//悦课搜索接口
public class GetYKCourseSearchRequest extends BaseRequest {
    public GetYKCourseSearchRequest(CloudRequestManager.ResultCallback<TBase> callback, Object... args) {
        super(callback, args);
    }

    public GetYKCourseSearchRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetYKCourseSearchReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetYKCourseSearchReq req = new GetYKCourseSearchReq();
        // Expects args as {String key, CommonPageContext context}. A null key casts without error
        // and is passed to setKey as it is.
        req.setKey((String) args[0]);//搜索字段
        req.setContext((CommonPageContext) args[1]);//分页
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetYKCourseSearchRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
