/*
 * Looks up schools in an area or by keyword. serialize sends an area code and a search key in
 * GetSchoolListReq, the request is marked unencrypted, and any non-null GetSchoolListRsp counts as
 * valid. getDefaultResponse builds a local sample list from the same two arguments, read back
 * through getArgs. Both methods index the arguments the same way, so the order must stay area
 * code, then key.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.SchoolType;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.openReg.GetSchoolListReq;
import com.qualatec.thrift.openReg.GetSchoolListRsp;
import com.qualatec.thrift.openReg.SchoolInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * 获取某地（省、市、区）下的学校列表
 */
public class GetSchoolListRequest extends BaseRequest
{
    public GetSchoolListRequest(Object... args)
    {
        super(args);
    }

    @Override
    public CmdType getCmdId()
    {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName()
    {
        return GetSchoolListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args)
    {
        GetSchoolListReq req = new GetSchoolListReq();
        // args[0] must be a boxed Integer, and args[1] must be a String or null.
        req.setAreacode((int) args[0]);

        String key = (String) args[1];
        req.setKey(key);

        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass()
    {
        return GetSchoolListRsp.class;
    }

    @Override
    public boolean isValid(TBase response)
    {
        return null == response ? false : true;
    }

    @Override
    public boolean isEncrypted()
    {
        return false;
    }

    @Override
    public TBase getDefaultResponse()
    {
        // The sample depends on both inputs. A non-zero area code adds schools 1111 to 1114, and a
        // key that StringUtils.isNotEmpty accepts adds 1115 to 1118. So area 0 with such a key
        // yields four schools, and a non-zero area with a key yields eight. Each school records
        // the requested area code.
        Object[] reqParams = getArgs();
        int areaCode = (int) reqParams[0];
        String key = (String) reqParams[1];

        GetSchoolListRsp rsp = new GetSchoolListRsp();
        List<SchoolInfo> list = new ArrayList<SchoolInfo>();
        if (areaCode != 0)
        {
            list.add(new SchoolInfo(1111, "测试学校1", SchoolType.PriAndMid, areaCode));
            list.add(new SchoolInfo(1112, "测试学校2", SchoolType.JuniorHigh, areaCode));
            list.add(new SchoolInfo(1113, "测试学校3", SchoolType.All, areaCode));
            list.add(new SchoolInfo(1114, "测试学校4", SchoolType.Primary,areaCode));
        }
        if(StringUtils.isNotEmpty(key)){
            list.add(new SchoolInfo(1115, "测试学校5", SchoolType.PriAndMid, areaCode));
            list.add(new SchoolInfo(1116, "测试学校6", SchoolType.JuniorHigh, areaCode));
            list.add(new SchoolInfo(1117, "测试学校7", SchoolType.All, areaCode));
            list.add(new SchoolInfo(1118, "测试学校8", SchoolType.Primary,areaCode));
        }
        rsp.setSchoolInfos(list);

        return rsp;
    }
}
