/*
 * Sends a batch of performance records as a RecordPerformanceReportReq under the
 * Record_PerformanceReport command, built with a result callback, and accepts every response, null
 * included, as valid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.RecordPerformanceReportReq;
import com.qualatec.thrift.cloudcampus.RecordPerformanceReportRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class RecordPerformanceReportRequest extends BaseRequest {
	public RecordPerformanceReportRequest(CloudRequestManager.ResultCallback callback, Object... args){
		super(callback, args);
	}

	@Override
	public CmdType getCmdId() {
		return CmdType.Record_PerformanceReport;
	}

	@Override
	public String getRequestName() {
		return RecordPerformanceReportReq.class.getSimpleName();
	}

	@Override
	public ByteBuffer serialize(Object... args){
		RecordPerformanceReportReq req = new RecordPerformanceReportReq();
		// The whole batch is the single first argument, cast to a raw List, so its element type is
		// not checked here.
		req.setRecords((List)args[0]);
		return RequestEncoder.encode(req);
	}

	@Override
	public Class<? extends TBase> getResultClass() {
		return RecordPerformanceReportRsp.class;
	}

	@Override
	public boolean isValid(TBase tBase) {
		return true;
	}
}
