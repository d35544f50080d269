/*
 * Encodes a school-notice delete that carries a notice id and an isPre flag, and reads the answer
 * as DelSchoolNoticeRsp. The result callback given to the constructor goes to the base class
 * together with the args.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.DelSchoolNoticeReq;
import com.qualatec.thrift.cloudcampus.DelSchoolNoticeRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class DelSchoolNoticeTask extends BaseRequest {

    public DelSchoolNoticeTask(CloudRequestManager.ResultCallback resultCallback, Object... args) {
        super(resultCallback, args);
    }

    @Override
    public CmdType getCmdId() {
        return null;
    }

    @Override
    public String getRequestName() {
        return DelSchoolNoticeReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        DelSchoolNoticeReq req = new DelSchoolNoticeReq();
        // args[0] must be a Long and args[1] a Boolean, in that order. Swapping them, or passing
        // an int id, throws ClassCastException when serialize runs.
        req.setNoticeId((long) args[0]);
        req.setIsPre((boolean) args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return DelSchoolNoticeRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return true;
    }
}
