/*
 * Builds the notice-list request. serialize packs a page context and an unchecked flag into a
 * GetNoticeListByAPPReq and encodes it with RequestEncoder. Any non-null reply is accepted as a
 * GetNoticeListByAPPRsp. The command id reported is CmdType.Cmd_End.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetNoticeListByAPPReq;
import com.qualatec.thrift.cloudcampus.GetNoticeListByAPPRsp;
import com.qualatec.thrift.cloudcampus.NoticePageContext;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetNoticeListByAppRequest extends BaseRequest {
    public GetNoticeListByAppRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetNoticeListByAPPReq.class.getSimpleName();
    }
    @Override
    public ByteBuffer serialize(Object... args) {
        GetNoticeListByAPPReq req = new GetNoticeListByAPPReq();
        // Arguments are positional: args[0] must be a NoticePageContext and args[1] a Boolean. A
        // wrong type throws ClassCastException, and fewer than two arguments throw
        // ArrayIndexOutOfBoundsException.
        req.setContext((NoticePageContext)args[0]);
        req.setIsMyUnchecked((Boolean)args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetNoticeListByAPPRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
