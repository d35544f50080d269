/*
 * Carries a list of ServerItemEntity objects; the list reference is kept as passed in.
 */
package com.qualatec.cloudcampus.event;

import com.qualatec.cloudcampus.module.privatization.entity.ServerItemEntity;

import java.util.List;

/**
 * 服务器列表这里的服务器指独立部署接口服务器
 *
 */
public class ServerListEvent {

  public List<ServerItemEntity> servers;

  public ServerListEvent(List<ServerItemEntity> listServer) {
    this.servers = listServer;
  }

  /**
   * Uses the label EventServerList and key listServer, giving for example
   * EventServerList{listServer=[…]}.
   */
  @Override
  public String toString() {
    return "EventServerList{" +
        "listServer=" + servers +
        '}';
  }
}
