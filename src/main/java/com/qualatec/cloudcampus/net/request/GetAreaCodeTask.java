/*
 * Looks up area codes for a province and city pair, sent unencrypted as a GetAreaCodeReq. The
 * built-in response reads the same two args and returns a fixed two-entry list of provinces,
 * cities or districts, depending on which codes are zero.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.openReg.AreaCode;
import com.qualatec.thrift.openReg.GetAreaCodeReq;
import com.qualatec.thrift.openReg.GetAreaCodeRsp;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * 获取地区编码
 */
public class GetAreaCodeTask extends BaseRequest {

	public GetAreaCodeTask(Object... args) {
		super(args);
	}	
	
	@Override
	public CmdType getCmdId() {
		return CmdType.Cmd_End;
	}

	@Override
	public String getRequestName() {
		return GetAreaCodeReq.class.getSimpleName();
	}

	@Override
	public ByteBuffer serialize(Object... args) {
		GetAreaCodeReq req = new GetAreaCodeReq();
		// args[0] is the province code and args[1] the city code, both Integer. getDefaultResponse
		// reads them at the same positions.
		req.setProvince((int) args[0]);
		req.setCity((int) args[1]);
		return RequestEncoder.encode(req);
	}

	@Override
	public Class<? extends TBase> getResultClass() {
		return GetAreaCodeRsp.class;
	}

	@Override
	public boolean isValid(TBase base) {
		return base != null;
	}

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public TBase getDefaultResponse() {
        Object[] args = getArgs();
        int province = (int)args[0];
        int city = (int)args[1];

        GetAreaCodeRsp rsp = new GetAreaCodeRsp();
        List<AreaCode> list = new ArrayList<AreaCode>();

        // Province is tested before city, so (1, 11) yields the city entries 11 and 12, not
        // districts. Only (0, 111) reaches the district branch, with 111 and 112. Every pair
        // matches one branch, so the list is never empty.
        if (province == 0 && city == 0) {
            // 取省份
            list.add(new AreaCode(1, "广东省"));
            list.add(new AreaCode(2, "湖北省"));
        } else if (province != 0) {
            // 取城市
            list.add(new AreaCode(11, "深圳市"));
            list.add(new AreaCode(12, "广州市"));
        } else if (city != 0) {
            // 取区域
            list.add(new AreaCode(111, "南山区"));
            list.add(new AreaCode(112, "龙华新区"));
        }

        rsp.areacodes = list;
        return rsp;
    }
}
