/*
 * Requests a page of comments for one news item: serialize fills GetNewsCommentListReq from three
 * positional inputs and encodes it, and any non-null GetNewsCommentListRsp is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetNewsCommentListReq;
import com.qualatec.thrift.cloudcampus.GetNewsCommentListRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class NewsCommentListTask extends BaseRequest {

    public NewsCommentListTask(Object... inputs) {
        super(inputs);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetNewsCommentListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... data) {
        GetNewsCommentListReq req = new GetNewsCommentListReq();
        // Inputs are read by position: data[0] a CommonPageContext, data[1] a Long news id,
        // data[2] a Short action type; for example passing the int literal 1 as data[2] throws
        // ClassCastException, since it boxes to Integer.
        req.setContext((CommonPageContext) data[0]);
        req.setNewsId((long) data[1]);
        req.setActType((short) data[2]);

        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetNewsCommentListRsp.class;
    }

    @Override
    public boolean isValid(TBase object) {
        return object != null;
    }
}
