/*
 * Serializable wrapper around a list of UserInfoBean that starts out empty rather than null.
 */
package com.qualatec.cloudcampus.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoBeans implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<UserInfoBean> userInfoBeans = new ArrayList<UserInfoBean>() ;

}
