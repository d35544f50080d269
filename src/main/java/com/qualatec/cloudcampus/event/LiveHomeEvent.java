/*
 * Carries a GetLiveHomeRsp response, stored unchanged in a public field.
 */
package com.qualatec.cloudcampus.event;

import com.qualatec.thrift.cloudcampus.GetLiveHomeRsp;

/**
 * <pre>
 *   @desc 直播广场信息通知
 * </pre>
 */
public class LiveHomeEvent {

    public GetLiveHomeRsp response;

    public LiveHomeEvent(GetLiveHomeRsp rsp){
        response = rsp;
    }
}
