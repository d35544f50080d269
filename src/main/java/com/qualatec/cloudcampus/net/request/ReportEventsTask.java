/*
 * Sends a batch of ReportEvent objects in one ReportEventsReq, encoded by RequestEncoder, with
 * ReportEventsRsp as the declared reply type. Only the varargs constructor exists, and isValid
 * accepts every reply, so callers get no content check from it.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.analysis.ReportEvent;
import com.qualatec.thrift.analysis.ReportEventsReq;
import com.qualatec.thrift.analysis.ReportEventsRsp;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * @ClassName: ReportEventsTask
 * @Description: 上报事件任务
 */
public class ReportEventsTask extends BaseRequest {

    public ReportEventsTask(Object... params) {
        super(params);
    }

    @Override
    public String getRequestName() {
        return ReportEventsReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... params) {
        // params[0] is a batch of ReportEvent. The cast is unchecked, so
        // mismatched element types are not caught here.
        ReportEventsReq req = new ReportEventsReq();
        req.setEvents((List<ReportEvent>) params[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return ReportEventsRsp.class;
    }

    @Override
    public boolean isValid(TBase rsp) {
        // Returns true even for a null reply.
        return true;
    }
}
