/*
 * Requests camera information for a user id, sending a FetchCameraInfoReq and reading a
 * FetchCameraInfoRsp. The constructor takes only args, with no callback.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.FetchCameraInfoReq;
import com.qualatec.thrift.cloudcampus.FetchCameraInfoRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取设备信息
 */
public class FetchCameraInfoTask extends BaseRequest{
	
	public FetchCameraInfoTask(Object... args){
		super(args);
	}
	
	@Override
	public CmdType getCmdId() {
		// Reports Cmd_End, the same command type that several other tasks in this package return.
		return CmdType.Cmd_End;
	}	
	
	@Override
	public String getRequestName(){
		return FetchCameraInfoReq.class.getSimpleName();
	}
	
	@Override
	public ByteBuffer serialize(Object...args){
		FetchCameraInfoReq req = new FetchCameraInfoReq();
		// args[0] is the user id and must be a Long.
		req.setUid((long)args[0]);
		return RequestEncoder.encode(req);
	}
	
	
	@Override
	public Class<? extends TBase> getResultClass() {
		return FetchCameraInfoRsp.class;
	}

	
	@Override
	public boolean isValid(TBase base) {
		return base != null;
	}


	
	
}
