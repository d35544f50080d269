/*
 * Requests a banner list filtered by a type and a category id, sent as a GetBannerListReq and
 * answered with a GetBannerListRsp. Any non-null response is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetBannerListReq;
import com.qualatec.thrift.cloudcampus.GetBannerListRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取banner列表
 */
public class GetBannerListTask extends BaseRequest {

    public GetBannerListTask(Object... args) {
        super(args);
    }


    @Override
    public CmdType getCmdId() {
        // Returns Cmd_End, as several other tasks in this package do.
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetBannerListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetBannerListReq req = new GetBannerListReq();
        // Both values are longs, so callers pass Long objects such as (1L, 3L). An Integer for
        // either one throws ClassCastException.
        req.setType((long) args[0]);
        req.setCategoryId((long) args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetBannerListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base != null;
    }
}
