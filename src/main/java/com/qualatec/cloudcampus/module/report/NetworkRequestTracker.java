/*
 * Records one network request and reports its timing to EventReporter as a "network" event. Each
 * setter restamps timestamp, so the measured span runs from the last setter call to reportResult.
 * For example, setRequestName at 1000 ms and reportResult at 1250 ms report during=250. Nothing is
 * sent while EventReporter is disabled, but retCode and endTime are still stored.
 */
package com.qualatec.cloudcampus.module.report;

import com.qualatec.cloudcampus.DeviceInfo;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.module.report2.EventBuilder;

public class NetworkRequestTracker {
	public int cmdId;
    public String requestName;
	public long timestamp;
	public long endTime;
	public int retCode;
	
	public void setCmdId(int cmdId){
		this.timestamp=System.currentTimeMillis();
		this.cmdId=cmdId;
	}

    public void setRequestName(String name){
        this.timestamp=System.currentTimeMillis();
        this.requestName=name;
    }
	
	public void reportResult(int retCode){
		this.retCode=retCode;
		this.endTime=System.currentTimeMillis();
		if(EventReporter.getInstance().enabled)
			EventReporter.getInstance().onEvent(new EventBuilder("network")
				.put("cmdID", cmdId)
                .put("requestName", requestName)
				.put("timestamp", timestamp)
				.put("during", endTime-timestamp)
				.put("retCode", retCode)
				.put("netType", DeviceInfo.netType)
				.put("userId", AccountManager.getInstance().getCurrentUserId()));
	}
}
