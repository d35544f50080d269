package com.qualatec.cloudcampus.model;

import com.qualatec.thrift.cloudcampus.ClassInfo;

import java.util.List;

/**
 * Reply of a class info update: the classes now cached.
 */
public class UpdateClassReply {
    public List<ClassInfo> classes;

    public UpdateClassReply(List<ClassInfo> classes) {
        this.classes = classes;
    }
}
