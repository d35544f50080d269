/*
 * Persists paging cursors for list screens, one row per screen key and user. The row id is
 * "<pageKey>_<userId>", so each account resumes its own position. savePageContext wraps a Thrift
 * context in a bean and upserts it, and restorePageContext reads it back under the same composed
 * key. getPageContext then picks which of the two stored fields to return. A NoticePageContext
 * goes into noticePageContext and anything else into context. Only CONTEXT_UNIFIED_NOTICE returns
 * noticePageContext, so notice paging must use that key. Database errors are printed and
 * swallowed: a read yields null and a save writes nothing.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.thrift.cloudcampus.NoticePageContext;
import com.qualatec.thrift.common.CommonPageContext;

import java.sql.SQLException;

import org.apache.thrift.TBase;

/**
 * 存放分页拉取的上下文信息
 */

@DatabaseTable(tableName = "CommonPageContextBean")
public class CommonPageContextBean {

    private static final String TAG = CommonPageContextBean.class.getSimpleName();

    /**
     * These constants are the page keys passed as pagekey. The stored id appends "_" and a user
     * id, for example "feed_42".
     */
    public static final String CONTEXT_NEWS_LIST = "newsList";

    public static final String CONTEXT_NEWS_COLLECTION_LIST = "newsCollectList";

    public static final String CONTEXT_TOP_NEWS = "contextTopNews";

    public static final String CONTEXT_FEED = "feed";

    public static final String CONTEXT_MY_FEED = "myFeed";

    public static final String CONTEXT_SCHOOL_FEED = "schoolFeed";

    public static final String CONTEXT_AMUSEMENT = "amusement";

    public static final String CONTEXT_AMUSEMENT_FEED = "amusementFeed";

    public static final String CONTEXT_HOMEWORK = "homework";

    public static final String CONTEXT_REPORT = "report";

    public static final String CONTEXT_GROW_RECORD = "growRecord";

    public static final String CONTEXT_POINT_CARD = "pointCard";

    public static final String CONTEXT_EXAM = "exam";

    public static final String CONTEXT_PRE_NOTICE = "preNotice";

    public static final String CONTEXT_UNIFIED_NOTICE = "unifiedNotice";

    public static final String CONTEXT_UNCHECK_HOMEWORK = "unCheckHomework";

    public static final String CONTEXT_CLOUD_FRAGMENT = "context_cloud_fragment";

    public static final String CONTEXT_CLOUD_COURSE_MORE = "contextCloudCourseMore";

    public static final String CONTEXT_STUDY_CENTER = "contextStudyCenter";

    public static final String COLLECT_QUESTION = "collect_question";

    public static final String CONTEXT_ALL_QUESTION = "context_all_question";

    /**
     * Primary key holding the composed page key and user id. createOrUpdate replaces any row with
     * the same id.
     */
    @DatabaseField(columnName = "id", id = true)
    public String id;

    @DatabaseField(columnName = "context", dataType = DataType.SERIALIZABLE)
    public CommonPageContext context;

    @DatabaseField(columnName = "noticePageContext", dataType = DataType.SERIALIZABLE)
    public NoticePageContext noticePageContext;





    public CommonPageContextBean(){

    }

    /**
     * Any TBase other than NoticePageContext is cast to CommonPageContext, so other Thrift types
     * throw ClassCastException here.
     */
    public CommonPageContextBean(String id, TBase pageContext){
        this.id = id;
        if(pageContext instanceof NoticePageContext){
            this.noticePageContext = (NoticePageContext)pageContext;
        }else{
            this.context = (CommonPageContext) pageContext;
        }
    }

    /**
     * Returns null when no row exists for the key or when the lookup throws.
     */
    public static CommonPageContextBean restorePageContext(String pagekey, long userId){
        CommonPageContextBean res = null;
        try{
            String key = pagekey + "_"+ userId;
            Dao<CommonPageContextBean, String> dao = DatabaseHelper.getInstance().getDao(CommonPageContextBean.class);
            res = dao.queryForId(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public static CommonPageContextBean restorePageContext(String pagekey){
        CommonPageContextBean res = null;
        try {
            // Same lookup, but the user id comes from the currently signed-in account.
            String key =  pagekey + "_"+ AccountManager.getInstance().getCurrentUserId();
            Dao<CommonPageContextBean, String> dao = DatabaseHelper.getInstance().getDao(CommonPageContextBean.class);
            res = dao.queryForId(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void savePageContext(String pagekey, long userId, TBase pageContext){
        String key = pagekey + "_"+ userId;
        // A null pageContext is ignored, which leaves any earlier row for the key unchanged.
        if(pageContext != null){
            try{
                Dao<CommonPageContextBean, String> dao = DatabaseHelper.getInstance().getDao(CommonPageContextBean.class);
                dao.createOrUpdate(new CommonPageContextBean(key, pageContext));
            }catch (SQLException e){
                e.printStackTrace();
            }
        }
    }

    public  static void savePageContext(String pageKey, TBase pageContext){
        if(pageContext != null){
            // Resolves the current account's user id and delegates to the keyed overload.
            savePageContext(pageKey, AccountManager.getInstance().getCurrentUserId(), pageContext);
        }
    }

    public TBase getPageContext(String key){
        // Any key other than CONTEXT_UNIFIED_NOTICE returns context, which is null on a bean saved
        // from a NoticePageContext. A null key throws NullPointerException.
        if(key.equals(CommonPageContextBean.CONTEXT_UNIFIED_NOTICE)){
            return noticePageContext;
        }else{
            return context;
        }
    }

}
