/*
 * Carries one final SchoolInfo, set by the constructor.
 */
package com.qualatec.cloudcampus.event;

import com.qualatec.thrift.openReg.SchoolInfo;

public class SchoolEvent {

  public final SchoolInfo school;

  public SchoolEvent(SchoolInfo school) {
    this.school = school;
  }
}
