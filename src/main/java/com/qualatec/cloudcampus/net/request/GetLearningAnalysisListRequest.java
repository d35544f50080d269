/*
 * Requests a page of learning analysis entries with command id Cmd_End, paged by homeworkcheck
 * PageData as in GetHomeworkReviewListRequest. serialize puts param[0] into a
 * GetLearningAnalysisListReq. Replies decode as GetLearningAnalysisListRsp and any non-null one is
 * valid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisListReq;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisListRsp;
import com.qualatec.thrift.homeworkcheck.PageData;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetLearningAnalysisListRequest extends BaseRequest {
    /**
     * This constructor is varargs, unlike the one in GetHomeWorkFeedBackByClassRequest. A call
     * such as (callback, page) therefore binds the callback here and the page to param[0].
     */
    public GetLearningAnalysisListRequest(CloudRequestManager.ResultCallback<TBase> callback, Object... param) {
        super(callback, param);
    }

    public GetLearningAnalysisListRequest(Object... param) {
        super(param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetLearningAnalysisListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetLearningAnalysisListReq req = new GetLearningAnalysisListReq();
        // A null param[0] passes the PageData cast and reaches setPage as null; any other type
        // throws ClassCastException.
        req.setPage((PageData) param[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetLearningAnalysisListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        // Only null is rejected; an empty page of entries is still a valid reply.
        return base!=null;
    }
}
