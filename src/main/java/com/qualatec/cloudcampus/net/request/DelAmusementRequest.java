/*
 * Deletes one entertainment activity by id. The reply type is DelAmusementRsp, and its content is
 * never checked.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.DelAmusementReq;
import com.qualatec.thrift.cloudcampus.DelAmusementRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

//删除文娱活动
public class DelAmusementRequest extends BaseRequest {
    public DelAmusementRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return DelAmusementReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        // args[0] is the activity id as a boxed Long.
        DelAmusementReq req = new DelAmusementReq();
        // The cast unboxes the argument. A null throws NullPointerException, and an Integer
        // instead of a Long throws ClassCastException.
        req.setActId((long) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return DelAmusementRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // Returns true for every result, including a null from a failed decode.
        return true;
    }
}
