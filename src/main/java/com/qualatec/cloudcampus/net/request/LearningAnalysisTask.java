/*
 * Describes the request that fetches one learning analysis: serialize packs an analysis id into a
 * GetLearningAnalysisReq, which RequestEncoder turns into bytes, and responses are read as
 * GetLearningAnalysisRsp and accepted whenever they are non-null. The two constructors differ only
 * in whether a result callback is handed to BaseRequest.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisReq;
import com.qualatec.thrift.homeworkcheck.GetLearningAnalysisRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class LearningAnalysisTask extends BaseRequest {

    public LearningAnalysisTask(CloudRequestManager.ResultCallback<TBase> callback, Object... inputs) {
        super(callback, inputs);
    }

    public LearningAnalysisTask(Object... inputs) {
        super(inputs);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        // Returns the request type's simple class name, here GetLearningAnalysisReq.
        return GetLearningAnalysisReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... data) {
        GetLearningAnalysisReq req = new GetLearningAnalysisReq();
        // data[0] must be a boxed Long; an Integer makes this cast throw ClassCastException and
        // null makes the unboxing throw NullPointerException.
        req.setAnalysisId((long) data[0]);

        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetLearningAnalysisRsp.class;
    }

    @Override
    public boolean isValid(TBase object) {
        return object != null;
    }
}
