/*
 * Requests the current user's address book with an empty body and accepts only a successfully
 * decoded GetAddressBookRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetAddressBookReq;
import com.qualatec.thrift.cloudcampus.GetAddressBookRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取当前用户的通讯录，请求体为空
 */
public class GetAddressBookRequest extends BaseRequest {
    public GetAddressBookRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetAddressBookReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        // No fields are set, so the encoded body is just the empty struct, and the constructor
        // arguments are ignored.
        return RequestEncoder.encode(new GetAddressBookReq());
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetAddressBookRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // A null here means the response could not be decoded.
        return result != null;
    }
}
