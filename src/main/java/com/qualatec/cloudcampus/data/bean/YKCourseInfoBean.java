/*
 * Stores YKCourseInfo entries as ORMLite rows, each serialized alongside the category, display
 * style and section fields shown around it, and handles a tap on a course. The makeBeanList
 * overloads wrap a fetched list, each one filling a different subset of the extra fields. click
 * then chooses between login, a join-class prompt and opening the course's detail URL.
 */
package com.qualatec.cloudcampus.data.bean;

import android.app.Activity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.thrift.cloudcampus.YKCourseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程信息
 */
@DatabaseTable(tableName = "YKCourseInfoBean")
public class YKCourseInfoBean {
	@DatabaseField(columnName = "id", generatedId = true)
	public long id;
	@DatabaseField(columnName = "categoryId")
	public long categoryId;
	@DatabaseField(columnName = "ykCourseInfo", dataType = DataType.SERIALIZABLE)
	public YKCourseInfo ykCourseInfo;
	@DatabaseField(columnName = "style")
	public int style; // 样式
	/**
	 * Field optString is stored in the column named hasMore.
	 */
	@DatabaseField(columnName = "hasMore")
	public String optString; // 是否有更多
	@DatabaseField(columnName = "sectionTitle")
	public String sectionTitle; // title
	@DatabaseField(columnName = "moreString")
	public String moreString;
	@DatabaseField(columnName = "jumpUrl")
	public String jumpUrl; // 跳转url
	@DatabaseField(columnName = "moduleId")
	public long moduleId; // 模块ID
	@DatabaseField(columnName = "isFirstTitle")
	public boolean isFirstTitle; // 是否是首个title
	
	
	/**
	 * Each overload returns an empty list when StringUtils.isNotEmpty rejects the input and skips
	 * null courses; this one sets categoryId and style.
	 */
	public static List<YKCourseInfoBean> makeBeanList(List<YKCourseInfo> data, long categoryId, int style) {
		List<YKCourseInfoBean> mList = new ArrayList<YKCourseInfoBean>();
		if (StringUtils.isNotEmpty(data)) {
			for (YKCourseInfo ykCourse : data) {
				if (ykCourse != null) {
					YKCourseInfoBean bean = new YKCourseInfoBean();
					bean.ykCourseInfo = ykCourse;
					bean.categoryId = categoryId;
					bean.style = style;
					mList.add(bean);
				}
			}
		}
		return mList;
	}
	
	/**
	 * Sets moreString and style instead of a category, leaving categoryId at 0.
	 */
	public static List<YKCourseInfoBean> makeBeanList(List<YKCourseInfo> data, String moreString, int style) {
		List<YKCourseInfoBean> mList = new ArrayList<YKCourseInfoBean>();
		if (StringUtils.isNotEmpty(data)) {
			for (YKCourseInfo ykCourse : data) {
				if (ykCourse != null) {
					YKCourseInfoBean bean = new YKCourseInfoBean();
					bean.ykCourseInfo = ykCourse;
					bean.moreString = moreString;
					bean.style = style;
					mList.add(bean);
				}
			}
		}
		return mList;
	}

	/**
	 * Sets only categoryId, leaving style at 0 and moreString null.
	 */
	public static List<YKCourseInfoBean> makeBeanList(List<YKCourseInfo> data, long categoryId) {
		List<YKCourseInfoBean> mList = new ArrayList<YKCourseInfoBean>();
		if (StringUtils.isNotEmpty(data)) {
			for (YKCourseInfo ykCourse : data) {
				if (ykCourse != null) {
					YKCourseInfoBean bean = new YKCourseInfoBean();
					bean.ykCourseInfo = ykCourse;
					bean.categoryId = categoryId;

					mList.add(bean);
				}
			}
		}
		return mList;
	}

	/**
	 * Checks run in order, so a logged-out user on a course that needs both login and a class is
	 * sent to login first; ykCourseInfo must be non-null.
	 */
	public void click(Activity activity) {
		if(ykCourseInfo.isIsNeedLogin() && !AccountManager.getInstance().isLoggedIn()) { //未登录跳转登录页
			// 设置特殊处理，登录完毕后返回首页并切换到目标Tab
			UrlRouter.getInstance().setPendingRouteDefault("yxy://main", "lesson");
			ActivityNavigator.startLoginActivity(activity);
		} else if (ykCourseInfo.isIsNeedClass() && !AccountManager.getInstance().hasClassNames()) {
			ActivityNavigator.showJoinClassPrompt(activity);
		} else { // 跳转详情页
			// An empty detail URL makes the tap do nothing.
			if (StringUtils.isNotEmpty(ykCourseInfo.getDetail_url())) {
				LinkUri link = new LinkUri(ykCourseInfo.getDetail_url());
				UrlRouter.getInstance().openRoute(activity, link);
			}
		}
	}
}
