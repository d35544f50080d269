/*
 * Read-only entry with three string fields and no setters, so values are set by reflection while
 * the list is parsed and stay null for keys missing from the data.
 */
package com.qualatec.cloudcampus.module.privatization.entity;

/**
 * 私有化服务器列表中的一项，由Gson从服务器列表的JSON解析：名称、服务器地址和登录地址。
 */
public class ServerItemEntity {
    private String serverName;
    private String serverAddress;
    private String loginAddress;

    public String getServerName() {
        return serverName;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getLoginAddress() {
        return loginAddress;
    }
}
