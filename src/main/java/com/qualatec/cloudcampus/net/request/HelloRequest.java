/*
 * Pairs the Hello command with the fixed request name "Hello" and reports to the callback given at
 * construction.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 探测请求，无请求体，无结果类型
 */
public class HelloRequest extends BaseRequest {

    public HelloRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Hello;
    }

    @Override
    public String getRequestName() {
        return "Hello";
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        // Returns null for the body whatever args holds, so no RequestEncoder call is made.
        return null;
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return null;
    }

    @Override
    public boolean isValid(TBase result) {
        // Returns false for every input, so no reply ever passes this check.
        return false;
    }
}
