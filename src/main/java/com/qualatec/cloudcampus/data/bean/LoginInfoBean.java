/*
 * Stores one login record per account name, holding the tokens, the avatar URL and the save time,
 * built from the current AccountInfoBean by make.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.UserInfo;

@DatabaseTable(tableName = "LoginInfoBean")
public class LoginInfoBean {

    @DatabaseField(columnName = "accountName",id = true)
    public String accountName;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "token")
    public String token;

    @DatabaseField(columnName = "refreshToken")
    public String refreshToken;

    @DatabaseField(columnName = "avatorUrl")
    public String avatorUrl;

    /**
     * infoBean.userInfoMap must hold an entry for currentUserId, because .userInfo is read from
     * that entry directly; a null userInfo only leaves avatorUrl unset. time is stamped with the
     * current wall-clock millis.
     */
    static public LoginInfoBean make(AccountInfoBean infoBean){
        LoginInfoBean loginInfoBean=new LoginInfoBean();
        loginInfoBean.accountName=infoBean.accountName;
        UserInfo userInfo = infoBean.userInfoMap.get(infoBean.currentUserId).userInfo;
        if(userInfo!=null){
            loginInfoBean.avatorUrl=userInfo.getAvatarURL();
        }
        loginInfoBean.token=infoBean.token;
        loginInfoBean.refreshToken=infoBean.refreshToken;
        loginInfoBean.time=System.currentTimeMillis();
        return loginInfoBean;
    }

    @Override
    public String toString() {
        return "["+"accountName"+accountName+",time"+time+",token"+token+",refreshToken"+refreshToken+"]";
    }
}
