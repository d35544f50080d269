/*
 * Caches the lesson list response per user in a table keyed by user id, with the response object
 * stored as a serialized column. Beans are created from a network response or as a five-entry
 * built-in default, stored with createOrUpdate, and read back for the current user. fetchFromNet
 * maps the API call through LessonFlatMap, and loadLessons wraps a LessonObservable. TITLES,
 * CONTENTS and ICONS are parallel arrays indexed by lesson id, so the same index gives one
 * lesson's title, text and icon.
 */
package com.qualatec.cloudcampus.ui.lesson;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.net.ApiClient;
import com.qualatec.cloudcampus.utils.ResourceUtils;
import com.qualatec.thrift.cloudcampus.GetLessonInfoListRsp;
import com.qualatec.thrift.cloudcampus.LessonInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 微课缓存数据保存
 */
@DatabaseTable(tableName = "LessonBean")
public class LessonBean {


    /**
     * The current account's id is the primary key, so each user has at most one cached row and a
     * save replaces it.
     */
    @DatabaseField(id = true,columnName = "userId")
    public long userId;

    /**
     * Saved as serialized bytes, so the response class must stay Serializable and compatible with
     * stored rows.
     */
    @DatabaseField(columnName = "rsp",dataType = DataType.SERIALIZABLE)
    public GetLessonInfoListRsp rsp;

    public static final String LESSON_TAG = "Lesson";



    //加载本地默认数据的时候用
    private static String[] TITLES = new String[]{"精品微课", "名师答疑", "学霸讲题", "趣味数学","理化生实验库"};
    /**
     * Same length and order as TITLES; index i belongs to lesson id i.
     */
    private static String[] CONTENTS = new String[]{"3000小时的名师微课堂等你学","5000位老师在线答疑","600位名校学霸精讲真题","5分钟趣味学习1个知识点","1500分钟物理化学生物实验技能"};
    /**
     * Icons for the default lessons, read through getIconRes with the same index as TITLES.
     */
    private static int[] ICONS = new int[] { R.drawable.lesson_excellent, R.drawable.lesson_teacher, R.drawable.lesson_best_students,R.drawable.lesson_math,R.drawable.lesson_experiment};


    @Override
    public String toString()
    {
        return "[userId:"+ userId + 	"rsp:"+ rsp+ "]";
    }
    /**
     * 生成一个lesson的bean
     */
    static public LessonBean createFrom(GetLessonInfoListRsp rsp)
    {

        LessonBean bean = new LessonBean();
        // The bean is tied to whichever account is current when it is built, not to any id carried
        // in rsp.
        bean.userId = AccountManager.getInstance().getCurrentUserId();
        bean.rsp = rsp;

        return bean;
    }

    /**
     * 保存微课数据
     */
    static public void save(LessonBean bean)
    {
        // A null bean is ignored and nothing is written.
        if(bean != null) {
            new BaseDao<LessonBean, Long>(LessonBean.class).createOrUpdate(bean);
        }
    }

    /**
     * 读取微课数据
     */
    public static LessonBean loadCurrent()
    {
        // Looks up the row keyed by the current user id, so switching accounts reads a different
        // cache row.
        return new BaseDao<LessonBean, Long>(LessonBean.class).queryById(AccountManager.getInstance().getCurrentUserId());
    }

    /**
     * 向服务器获取数据
     */
    public static Observable<LessonBean> fetchFromNet()
    {
        // Each response from the API call is turned into a bean by LessonFlatMap.
        return ApiClient.getInstance().getLessonInfoList().flatMap(new LessonFlatMap());
    }

    /**
     * 创建读取微课数据的Observable
     */
    public static Observable<LessonBean> loadLessons()
    {
        return Observable.create(new LessonObservable());
    }
    
    /**
     * Builds placeholder data from the local arrays: ids 0 to 4 map one-to-one onto the five
     * titles, texts and icons.
     */
    static LessonBean createDefault()
    {

        LessonBean bean = new LessonBean();
        bean.userId = AccountManager.getInstance().getCurrentUserId();

        GetLessonInfoListRsp rsp = new GetLessonInfoListRsp();
        // The intro text comes from a string resource, while the lesson entries come from the
        // arrays above.
        rsp.introduce = ResourceUtils.getString(R.string.lesson_title);

        List<LessonInfo> list = new ArrayList<>();
        list.add(createLessonInfo(0));
        list.add(createLessonInfo(1));
        list.add(createLessonInfo(2));
        list.add(createLessonInfo(3));
        list.add(createLessonInfo(4));
        rsp.lessonList = list;

        bean.rsp = rsp;
        return bean;
    }
    /**
     * id must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException when TITLES is
     * indexed.
     */
    public static LessonInfo createLessonInfo(int id)
    {
        LessonInfo info = new LessonInfo();
        info.id = id;
        info.title = TITLES[id];
        info.content = CONTENTS[id];
        info.jumpUrl = "http://www.baidu.com";
        return info;
    }

    /**
     * The long id is cast to int and used directly as an index, e.g. id 2 returns
     * R.drawable.lesson_best_students; ids outside 0 to 4 throw.
     */
    public static int getIconRes(long id)
    {
        return ICONS[(int)id];
    }

}
