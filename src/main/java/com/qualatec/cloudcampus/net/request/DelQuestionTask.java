/*
 * Builds a request that deletes one question by id. serialize puts args[0] into a DelQuestionReq
 * and encodes it, and the reply is read as DelQuestionRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.qa.DelQuestionReq;
import com.qualatec.thrift.qa.DelQuestionRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 删除问题
 */
public class DelQuestionTask extends BaseRequest {


    public DelQuestionTask(Object... args) {
        super(args);
    }


    @Override
    public String getRequestName() {
        return DelQuestionReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        DelQuestionReq req = new DelQuestionReq();
        // args[0] must be a boxed Long. An Integer id fails the cast with ClassCastException.
        req.setQuestionId((long) args[0]);
        return RequestEncoder.encode(req);
    }


    @Override
    public Class<? extends TBase> getResultClass() {
        return DelQuestionRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        // Accepts every response without inspecting it, null included.
        return true;
    }
    


}
