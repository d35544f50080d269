/*
 * Fetches a user's favorite list page under command Get_FavoriteList. It can only be built with a
 * ResultCallback, which is handed to BaseRequest along with the parameters. serialize reads
 * param[0] as the CommonPageContext and param[1] as the user id, encodes a GetFavoriteListReq, and
 * replies decode as GetFavoriteListRsp, valid whenever non-null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetFavoriteListReq;
import com.qualatec.thrift.cloudcampus.GetFavoriteListRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetFavoriteListRequest extends BaseRequest {
    public GetFavoriteListRequest(CloudRequestManager.ResultCallback callback, Object... param) {
        super(callback, param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_FavoriteList;
    }

    @Override
    public String getRequestName() {
        return GetFavoriteListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetFavoriteListReq req = new GetFavoriteListReq();
        req.setContext((CommonPageContext) param[0]);
        // The page context comes first here, unlike GetCommentListRequest where the id leads. The
        // user id must be a boxed Long in slot 1; an Integer throws ClassCastException.
        req.setUserId((long)param[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetFavoriteListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base!=null;
    }
}
