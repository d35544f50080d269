/*
 * Requests the app's display configuration with a fingerprint string, sent unencrypted, and reads
 * a GetAppConfigRsp. It also supplies a built-in response: one AppConfig with fixed tab keys and
 * four tab names, stored under four user roles, with needUpdate set to true.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.AppConfig;
import com.qualatec.thrift.cloudcampus.GetAppConfigReq;
import com.qualatec.thrift.cloudcampus.GetAppConfigRsp;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

/**
 * 获取APP展示配置
 */
public class GetAppConfigTask extends BaseRequest {

    public GetAppConfigTask(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetAppConfigReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetAppConfigReq req = new GetAppConfigReq();
        // The fingerprint must be a String or null. Any other type throws ClassCastException.
        req.setFingerprint((String) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetAppConfigRsp.class;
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
        GetAppConfigRsp rsp = new GetAppConfigRsp();
        // one shared config for every role
        AppConfig config = new AppConfig();
        config.setKeyOfTab("lesson");
        config.setKeyOfSNS("sns");
        // Guava's Lists.newArrayList returns a mutable ArrayList that holds the four names in
        // their given order.
        config.setTabNames(com.google.common.collect.Lists.newArrayList(new String[]{"A", "B", "C", "D"}));

        Map<Integer, AppConfig> map = new HashMap<Integer, AppConfig>();
        // All four role keys point to the same AppConfig instance, so changing the config under
        // one role changes it for every role.
        map.put(UserRole.Parent.getValue(), config);
        map.put(UserRole.Teacher.getValue(), config);
        map.put(UserRole.Student.getValue(), config);
        map.put(UserRole.Staff.getValue(), config);

        rsp.setConfigs(map);
        rsp.setNeedUpdate(true);
        return rsp;
    }
}
