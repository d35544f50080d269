/*
 * Requests the lesson list of one school: serialize puts a school id into GetLessonReq and encodes
 * it, results are parsed as GetLessonRsp and any non-null one is valid. The request is marked
 * unencrypted, and getDefaultResponse supplies a built-in lesson list.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.openReg.GetLessonReq;
import com.qualatec.thrift.openReg.GetLessonRsp;
import com.qualatec.thrift.openReg.SchoolLesson;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class LessonListTask extends BaseRequest {

    public LessonListTask(Object... inputs) {
        super(inputs);
    }

    @Override
    public String getRequestName() {
        return GetLessonReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... data) {
        GetLessonReq req = new GetLessonReq();
        // Expects data[0] as a Long; for example 1001L works, while an int 1001 boxes to Integer
        // and throws ClassCastException here.
        req.setSchoolId((long) data[0]);

        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetLessonRsp.class;
    }

    @Override
    public boolean isValid(TBase object) {
        return object != null;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public TBase getDefaultResponse(){
        // Each call builds a new response with five lessons, ids 1 through 5 in order, so a caller
        // may change it without affecting later calls.
        GetLessonRsp defaultRsp = new GetLessonRsp();
        List<SchoolLesson> lessons = new ArrayList<>();
        lessons.add(new SchoolLesson(1, "数学"));
        lessons.add(new SchoolLesson(2, "英语"));
        lessons.add(new SchoolLesson(3, "语文"));
        lessons.add(new SchoolLesson(4, "社会服务与社会实践（少先队）"));
        lessons.add(new SchoolLesson(5, "体育"));
        defaultRsp.setSchoolLessons(lessons);
        return defaultRsp;
    }
}
