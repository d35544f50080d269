/*
 * Requests the city list with an empty, unencrypted GetCityListReq and accepts any non-null
 * response. The built-in response lists four fixed cities with ids 1 to 4.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.CityInfo;
import com.qualatec.thrift.cloudcampus.GetCityListReq;
import com.qualatec.thrift.cloudcampus.GetCityListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetCityListTask extends BaseRequest {

	public GetCityListTask(Object... args) {
		super(args);
	}	


	@Override
	public String getRequestName() {
		return GetCityListReq.class.getSimpleName();
	}

	@Override
	public ByteBuffer serialize(Object... args) {
		// Takes no parameters, and args is not read.
		return RequestEncoder.encode(new GetCityListReq());
	}

	@Override
	public Class<? extends TBase> getResultClass() {
		return GetCityListRsp.class;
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
        GetCityListRsp rsp = new GetCityListRsp();
        // Guava builds a mutable ArrayList from the array. The four entries keep their order, with
        // ids 1L, 2L, 3L and 4L, and callers may add to or remove from the list.
        rsp.setCityList(
                com.google.common.collect.Lists.newArrayList(new CityInfo[]{
                        new CityInfo("深圳", 1L),
                        new CityInfo("广州", 2L),
                        new CityInfo("东莞", 3L),
                        new CityInfo("惠州", 4L)
                }));
        return rsp;
    }
}
