/*
 * Requests one page of the news list: serialize maps five positional inputs onto
 * GetNewsListPageReq and encodes it, and any non-null GetNewsListPageRsp counts as valid. Callers
 * may pass a result callback or not.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetNewsListPageReq;
import com.qualatec.thrift.cloudcampus.GetNewsListPageRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class NewsListPageTask extends BaseRequest {

    public NewsListPageTask(CloudRequestManager.ResultCallback callback, Object... inputs) {
        super(callback, inputs);
    }

    public NewsListPageTask(Object... inputs) {
        super(inputs);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetNewsListPageReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... data) {
        GetNewsListPageReq req = new GetNewsListPageReq();
        // Each input must already have the boxed type its cast names: data[0] CommonPageContext,
        // data[1] Short, data[2] Integer, data[3] and data[4] Long. Passing 20 for the page size
        // works, but 20 for the category id throws ClassCastException because it boxes to Integer.
        req.setContext((CommonPageContext) data[0]);
        req.setActionType((short) data[1]);
        req.setPageSize((int)data[2]);
        req.setCategoryId((long) data[3]);
        req.setLabelId((long) data[4]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetNewsListPageRsp.class;
    }

    @Override
    public boolean isValid(TBase object) {
        return object != null;
    }
}
