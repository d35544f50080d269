/*
 * Fetches a page of course video cards for one YK category and module. serialize reads three
 * positional arguments into a GetYKCourseListReq and encodes it. Any non-null GetYKCourseListRsp
 * is accepted. Two constructors let callers choose whether results go to a typed callback.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetYKCourseListReq;
import com.qualatec.thrift.cloudcampus.GetYKCourseListRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取悦课小模块-视频卡片列表接口
 */
public class GetYKCourseListRequest extends BaseRequest {
    public GetYKCourseListRequest(Object... args) {
        super(args);
    }

    public GetYKCourseListRequest(CloudRequestManager.ResultCallback<TBase> callback, Object... args) {
        super(callback, args);
    }

    @Override
    public String getRequestName() {
        return GetYKCourseListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetYKCourseListReq req = new GetYKCourseListReq();
        // Order matters: args must be {Long categoryId, Long moduleId, CommonPageContext context},
        // for example (3L, 7L, ctx). Passing 3 instead of 3L throws ClassCastException.
        req.setCategoryId((Long) args[0]);//分类编号
        req.setModuleId((Long) args[1]);//小模块编号
        req.setContext((CommonPageContext) args[2]);//分页
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetYKCourseListRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
