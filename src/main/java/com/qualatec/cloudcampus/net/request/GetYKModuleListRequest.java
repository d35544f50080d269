/*
 * Fetches the second-level YK modules of one category, reporting to the callback given at
 * construction. The Long category id in args[0] goes into a GetYKModuleListReq. Any non-null
 * GetYKModuleListRsp is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetYKModuleListReq;
import com.qualatec.thrift.cloudcampus.GetYKModuleListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

//获取悦课二级小模块列表接口
public class GetYKModuleListRequest extends BaseRequest {

    public GetYKModuleListRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    @Override
    public String getRequestName() {
        return GetYKModuleListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetYKModuleListReq req = new GetYKModuleListReq();
        // args[0] must be boxed as a Long. An int literal such as 5 autoboxes to Integer and fails
        // this cast, while 5L works.
        req.setCategoryId((Long) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetYKModuleListRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
