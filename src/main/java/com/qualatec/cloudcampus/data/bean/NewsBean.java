/*
 * Caches news items per category as ORMLite rows keyed by newsId, with each item's publish time
 * copied into the time column.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.News;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "NewsBean")
public class NewsBean {

    /**
     * Primary key, so one news id has at most one row, whatever its categoryId.
     */
    @DatabaseField(columnName = "newsId", id = true)
    public long newsId;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "news", dataType = DataType.SERIALIZABLE)
    public News news;

    @DatabaseField(columnName = "categoryId")
    public long categoryId;

    /**
     * newsList is iterated directly, so it must not be null; every bean gets the same categoryId,
     * and input order is kept.
     */
    public static List<NewsBean> make(List<News> newsList, long categoryId) {

        List<NewsBean> list = new ArrayList<>();
        for (News news : newsList) {
            NewsBean newsBean = new NewsBean(news, categoryId);

            list.add(newsBean);
        }
        return list;
    }

    public NewsBean(News news, long categoryId) {
        this.newsId = news.newsId;
        this.time = news.publicTime;
        this.news = news;
        this.categoryId = categoryId;
    }

    public NewsBean() {
    }
}
