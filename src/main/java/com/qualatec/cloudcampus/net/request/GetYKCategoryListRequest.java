/*
 * Sends an empty GetYKCategoryListReq and accepts any non-null GetYKCategoryListRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.plugin.GetYKCategoryListReq;
import com.qualatec.thrift.plugin.GetYKCategoryListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

//获取悦课一级分类列表
public class GetYKCategoryListRequest extends BaseRequest {
    public GetYKCategoryListRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetYKCategoryListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetYKCategoryListReq req = new GetYKCategoryListReq();
        // serialize ignores its args, so every call encodes an identical request with no fields
        // set.
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetYKCategoryListRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
