/*
 * Sends a parent's feedback to the school built from six positional arguments and passes the
 * result callback to the base class. The reply is accepted without inspection.
 */
package com.qualatec.cloudcampus.net.request.impl;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.AccountSetting;
import com.qualatec.thrift.cloudcampus.PostSchoolFeedbackReq;
import com.qualatec.thrift.cloudcampus.PostSchoolFeedbackRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 家长给学校的反馈，参数依次为 accountSetting, title, contactInfo, stdId, stdName, content
 */
public class PostSchoolFeedbackRequest extends BaseRequest {
    public PostSchoolFeedbackRequest(ResultCallback callBack, Object... args) {
        super(callBack, args);
    }

    @Override
    public String getRequestName() {
        return PostSchoolFeedbackReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostSchoolFeedbackReq req = new PostSchoolFeedbackReq();
        // Positions are fixed: 0 is the AccountSetting, 1 the title, 2 the contact info, 3 the
        // student id, 4 the student name and 5 the content. All six must be present, or indexing
        // throws.
        req.setAccountSetting((AccountSetting) args[0]);
        req.setTitle((String) args[1]);
        req.setContactInfo((String) args[2]);
        // stdId is a boxed Long and may be null when no student is chosen.
        if (args[3] != null) {
            req.setStdId((Long) args[3]);
        }
        req.setStdName((String) args[4]);
        req.setContent((String) args[5]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostSchoolFeedbackRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // Any result, including null, is accepted.
        return true;
    }
}
