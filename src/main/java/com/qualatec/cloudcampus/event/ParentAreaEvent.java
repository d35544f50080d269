/*
 * Carries a parent id and tag together with either an AreaCode or a SchoolInfo. The constructor
 * that is used decides which one is set, and the other stays null.
 */
package com.qualatec.cloudcampus.event;

import com.qualatec.thrift.openReg.AreaCode;
import com.qualatec.thrift.openReg.SchoolInfo;

public class ParentAreaEvent {

  public int parentId;
  public int parentTag;

  public AreaCode areaCode;
  public SchoolInfo schoolInfo;

  public ParentAreaEvent(int parentId, int parentTag, AreaCode areaCode) {
    this.parentId = parentId;
    this.parentTag = parentTag;
    this.areaCode = areaCode;
  }

  public ParentAreaEvent(int parentId, int parentTag, SchoolInfo schoolInfo) {
    this.parentId = parentId;
    this.parentTag = parentTag;
    this.schoolInfo = schoolInfo;
  }

  /**
   * Prints all four fields, including the unset one as null. For example, parentId 3 and parentTag
   * 1 with an area code give [parentId:3,parentTag:1,AreaCode:…,SchoolInfo:null].
   */
  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append("[")
        .append("parentId:")
        .append(parentId)
        .append(",")
        .append("parentTag:")
        .append(parentTag)
        .append(",")
        .append("AreaCode:")
        .append(areaCode)
        .append(",")
        .append("SchoolInfo:")
        .append(schoolInfo)
        .append("]");
    return str.toString();
  }
}
