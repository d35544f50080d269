/*
 * Marks a homework answer as adopted, copying four positional arguments into the request fields.
 */
package com.qualatec.cloudcampus.net.request.impl;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.homeworkcheck.AdoptAnswerReq;
import com.qualatec.thrift.homeworkcheck.AdoptAnswerRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 采纳作业，参数依次为 Long pid, Integer fid, String credit, Boolean isShare
 */
public class AdoptAnswerRequest extends BaseRequest {
    public AdoptAnswerRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return AdoptAnswerReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        AdoptAnswerReq req = new AdoptAnswerReq();
        // The order is fixed as Long pid, Integer fid, String credit, Boolean isShare. A value of
        // the wrong type at any position throws ClassCastException before encoding.
        req.setPid((Long) args[0]);
        req.setFid((Integer) args[1]);
        req.setCredit((String) args[2]);
        req.setIsShare((Boolean) args[3]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return AdoptAnswerRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // Every result is treated as valid.
        return true;
    }
}
