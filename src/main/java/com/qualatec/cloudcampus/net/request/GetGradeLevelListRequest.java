/*
 * Requests the list of grade levels. The GetGradeLevelListReq it encodes carries no fields, so the
 * call parameters are ignored. Replies decode as GetGradeLevelListRsp and any non-null reply is
 * valid. The request reports itself unencrypted, and getDefaultResponse supplies a locally built
 * list of five grade levels.
 */
package com.qualatec.cloudcampus.net.request;

import com.google.common.collect.Lists;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetGradeLevelListReq;
import com.qualatec.thrift.cloudcampus.GetGradeLevelListRsp;
import com.qualatec.thrift.cloudcampus.GradeLevel;
import com.qualatec.thrift.cloudcampus.GradeLevelInfo;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetGradeLevelListRequest extends BaseRequest {

    public GetGradeLevelListRequest(Object... param) {
        super(param);
    }

    @Override
    public String getRequestName() {
        return GetGradeLevelListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        // No fields are set, so every call encodes the same empty request regardless of param.
        final GetGradeLevelListReq req = new GetGradeLevelListReq();
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetGradeLevelListRsp.class;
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
        GetGradeLevelListRsp rsp = new GetGradeLevelListRsp();
        // Five label and level pairs, T_PrimaryOne through T_PrimaryFive, kept in that order. The
        // resulting list keeps array order, so index 0 holds T_PrimaryOne and index 4 holds
        // T_PrimaryFive.
        GradeLevelInfo[] gradeLevellArr = new GradeLevelInfo[]{
                new GradeLevelInfo("一年级",GradeLevel.T_PrimaryOne),
                new GradeLevelInfo("二年级",GradeLevel.T_PrimaryTwo),
                new GradeLevelInfo("三年级",GradeLevel.T_PrimaryThree),
                new GradeLevelInfo("四年级",GradeLevel.T_PrimaryFour),
                new GradeLevelInfo("五年级",GradeLevel.T_PrimaryFive)
        };
        // Guava's Lists.newArrayList copies the array into a new mutable ArrayList, so each call
        // returns a list callers can change without affecting later calls.
        rsp.setGradeLevels(Lists.newArrayList(gradeLevellArr));
        return rsp;
    }
}
