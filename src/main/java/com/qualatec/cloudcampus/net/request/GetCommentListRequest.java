/*
 * Requests the comment list of one feed item. serialize packs param[0] as the feed id and param[1]
 * as the CommonPageContext into a GetCommentListReq, the reply decodes as GetCommentListRsp, and
 * any non-null reply is valid. getCmdId is not overridden here, so the command comes from
 * BaseRequest.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetCommentListReq;
import com.qualatec.thrift.cloudcampus.GetCommentListRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetCommentListRequest extends BaseRequest {
    public GetCommentListRequest(Object... param) {
        super(param);
    }

    @Override
    public String getRequestName() {
        return GetCommentListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetCommentListReq req = new GetCommentListReq();
        // The (Long) value is auto-unboxed for the setter, so a null param[0] throws
        // NullPointerException, whereas a null context in param[1] casts without error.
        req.setFeedId((Long)param[0]);
        req.setContext((CommonPageContext) param[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetCommentListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base != null;
    }
}
