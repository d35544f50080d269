/*
 * Requests a page of homework reviews with command id Cmd_End. Paging uses the homeworkcheck
 * PageData type rather than CommonPageContext. serialize casts param[0] to PageData and encodes it
 * in a GetHomeworkReviewListReq. Replies decode as GetHomeworkReviewListRsp, any non-null one is
 * valid, and the request can be built with or without a ResultCallback.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.GetHomeworkReviewListReq;
import com.qualatec.thrift.homeworkcheck.GetHomeworkReviewListRsp;
import com.qualatec.thrift.homeworkcheck.PageData;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetHomeworkReviewListRequest extends BaseRequest {
    public GetHomeworkReviewListRequest(CloudRequestManager.ResultCallback<TBase> callback, Object... param) {
        super(callback, param);
    }

    public GetHomeworkReviewListRequest(Object... param) {
        super(param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetHomeworkReviewListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetHomeworkReviewListReq req = new GetHomeworkReviewListReq();
        // A null param[0] casts to null without error and is passed to setPage; a
        // CommonPageContext here throws ClassCastException.
        req.setPage((PageData) param[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetHomeworkReviewListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base!=null;
    }
}
