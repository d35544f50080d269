/*
 * Requests a news ranking: serialize encodes a GetNewsTop10Req from a page context and a rank
 * type, results parse as GetNewsTop10Rsp, and any non-null response is valid. One constructor
 * takes a typed result callback, the other only the inputs.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetNewsTop10Req;
import com.qualatec.thrift.cloudcampus.GetNewsTop10Rsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class NewsTop10Task extends BaseRequest {

    public NewsTop10Task(CloudRequestManager.ResultCallback<TBase> callback, Object... inputs) {
        super(callback, inputs);
    }


    public NewsTop10Task(Object... inputs) {
        super(inputs);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetNewsTop10Req.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... data) {
        GetNewsTop10Req req = new GetNewsTop10Req();
        // data[0] is cast to CommonPageContext as given, and data[1] must be an Integer; a Long
        // rank type such as 1L throws ClassCastException.
        req.setContext((CommonPageContext) data[0]);
        req.setRankType((int) data[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetNewsTop10Rsp.class;
    }

    @Override
    public boolean isValid(TBase object) {
        return object != null;
    }
}
