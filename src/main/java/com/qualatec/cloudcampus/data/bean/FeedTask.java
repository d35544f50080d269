/*
 * Persists a feed post still being sent: local image paths, uploaded image urls, text and target
 * class ids, keyed by a fake id. Iteration yields the remaining upload work. It returns picPaths
 * from index urls.size() onward, then linkText as the last element. A new iterator therefore
 * resumes after the images already uploaded.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.LinkText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 发送Feed  并且封装发布的数据对象用来缓存到数据库
 *
 */
@DatabaseTable(tableName = "FeedTask")
public class FeedTask implements Iterable<Object> {

    public static final  int STATUS_FINISH  = 1;
    public static final  int STATUS_FAILED  = 2;
    public static final  int STATUS_ERROR =   3;

    /**
     * The fake id is used as the primary key, so saving the same fakeId again targets the same
     * row.
     */
    @DatabaseField(columnName = "fakeId", id = true)
    public long fakeId;             // 发布的假的FeedId 也是之后的本地数据库表主键

    @DatabaseField(columnName = "amusementId")
    public long amusementId;        // 课程圈ID

    @DatabaseField(columnName = "picPaths", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> picPaths = new ArrayList<>();       // 图片列表

    @DatabaseField(columnName = "linkText", dataType = DataType.SERIALIZABLE)
    public LinkText linkText;                                       // Feed  文本

    @DatabaseField(columnName = "urls", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> urls = new ArrayList<>();           // 图片的url

    @DatabaseField(columnName = "classIds", dataType = DataType.SERIALIZABLE)
    public ArrayList<Long> classIds = new ArrayList<>();         // 发布的班级ID

    @Override
    public Iterator<Object> iterator() {
        return new FeedTaskIterator();
    }

    // 从第urls.size()张图片开始依次返回图片路径，最后返回linkText
    private class FeedTaskIterator implements Iterator<Object>{

        /**
         * The start index is the number of urls already obtained, which relies on urls matching a
         * prefix of picPaths.
         */
        private int index = FeedTask.this.urls.size();

        @Override
        public boolean hasNext() {
            // Example: three picPaths and one url give index 1. next then returns picPaths 1,
            // picPaths 2 and linkText, after which index 4 ends the loop.
            return index < picPaths.size() + 1;
        }

        @Override
        public Object next() {
            // The post-increment compares the old index and then advances, hence get(index-1).
            if(index++ < picPaths.size()){
                return picPaths.get(index-1);
            }else{
                return linkText;
            }
        }

        @Override
        public void remove() {

        }
    }

    @Override
    public String toString() {
        // The text lists every field except classIds.
        return "[" +
                "fakeId:" + fakeId +
                " amusementId:" + amusementId +
                " picPaths:" + picPaths +
                " linkText:" + linkText +
                " urls:" + urls +
                ']';
    }
}
