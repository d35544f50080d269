/*
 * Carries a UserRole source and a list of name strings. The list reference is stored as given.
 */
package com.qualatec.cloudcampus.event;

import com.qualatec.thrift.cloudcampus.UserRole;

import java.util.ArrayList;

public class ItemListEvent {

  public UserRole source;
  public ArrayList<String> names;

  public ItemListEvent(UserRole source, ArrayList<String> names) {
    this.source = source;
    this.names = names;
  }
}
