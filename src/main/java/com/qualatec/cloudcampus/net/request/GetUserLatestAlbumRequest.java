/*
 * Fetches a given user's latest album under command GetUserLatestAlbum, reporting to the callback
 * passed at construction. The user id in args[0] is encoded into a GetUserLatestAlbumReq. A reply
 * counts as valid only if it is non-null and its photo URL list is set.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetUserLatestAlbumReq;
import com.qualatec.thrift.cloudcampus.GetUserLatestAlbumRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 *获取用户最新的相册
 */
public class GetUserLatestAlbumRequest extends BaseRequest {

    public GetUserLatestAlbumRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.GetUserLatestAlbum;
    }

    @Override
    public String getRequestName() {
        return GetUserLatestAlbumReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetUserLatestAlbumReq req = new GetUserLatestAlbumReq();
        // args[0] must be a boxed Long user id. An int literal such as 7 autoboxes to Integer and
        // fails this cast.
        req.setUserId((Long)args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetUserLatestAlbumRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        GetUserLatestAlbumRsp rsp = (GetUserLatestAlbumRsp)result;
        // An empty but non-null photo list still passes; only a missing list is rejected.
        return (rsp != null && rsp.getPhotoUrls() != null);
    }
}
