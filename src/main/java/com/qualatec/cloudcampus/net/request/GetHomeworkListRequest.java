/*
 * Requests a page of homework for a class under command Get_HomeworkList. It is the only request
 * in these files that overrides isLoginRequired, returning true. serialize expects the page
 * context, the my-unchecked flag and the class id in slots 0 to 2. Replies decode as
 * GetHomeworkListRsp and are valid only when the homework list is non-null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetHomeworkListReq;
import com.qualatec.thrift.cloudcampus.GetHomeworkListRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetHomeworkListRequest extends BaseRequest {
    public GetHomeworkListRequest(CloudRequestManager.ResultCallback callback, Object... param) {
        super(callback, param);
    }

    public GetHomeworkListRequest(Object... param) {
        super(param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_HomeworkList;
    }

    @Override
    public String getRequestName() {
        return GetHomeworkListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetHomeworkListReq req = new GetHomeworkListReq();
        req.setContext((CommonPageContext) param[0]);
        // The Boolean is unboxed for the setter, so a null in slot 1 throws NullPointerException.
        req.setIsMyUnchecked((Boolean) param[1]);
        // The class id must be a boxed Long in slot 2, so the array needs at least three entries.
        req.setClassId((long)param[2]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetHomeworkListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        GetHomeworkListRsp rsp = (GetHomeworkListRsp) base;
        // A non-null but empty homework list still passes; only a null reply or a null list fails.
        return rsp != null && rsp.getHomeworkList() != null;
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }
}
