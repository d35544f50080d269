/*
 * Sends the clear-unread-count request for one plugin and hands the result callback to the base
 * class, which receives the outcome.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.plugin.ClearCountReq;
import com.qualatec.thrift.plugin.ClearCountRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 清除插件未读数，args[0]为插件名
 */
public class ClearCountRequest extends BaseRequest {
    public ClearCountRequest(ResultCallback callBack, Object... args) {
        super(callBack, args);
    }

    @Override
    public String getRequestName() {
        return ClearCountReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        ClearCountReq req = new ClearCountReq();
        // args[0] must be a String or null. Any other type throws ClassCastException, and an empty
        // args array throws ArrayIndexOutOfBoundsException.
        req.setPlugin((String) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return ClearCountRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // Accepts every result, including the null returned when decoding fails.
        return true;
    }
}
