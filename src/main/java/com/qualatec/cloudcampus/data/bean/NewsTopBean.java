/*
 * Keeps top news items as ORMLite rows keyed by newsId, built from server News objects with their
 * publish time as the time column.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.thrift.cloudcampus.News;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "NewsTopBean")
public class NewsTopBean {

    @DatabaseField(columnName = "newsId", id = true)
    public long newsId;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "news", dataType = DataType.SERIALIZABLE)
    public News news;

    /**
     * None of the constructors or make in this class set this field, so beans built here keep its
     * default of 0.
     */
    @DatabaseField(columnName = "categoryId")
    public long categoryId;

    public static List<NewsTopBean> make(List<News> newsList) {

        List<NewsTopBean> list = new ArrayList<>();
        // An input rejected by StringUtils.isNotEmpty yields an empty list rather than null.
        if (StringUtils.isNotEmpty(newsList)) {
            for (News news : newsList) {
                NewsTopBean newsBean = new NewsTopBean(news);

                list.add(newsBean);
            }
        }

        return list;
    }

    public NewsTopBean(News news) {
        this.newsId = news.newsId;
        this.time = news.publicTime;
        this.news = news;
    }

    public NewsTopBean() {
    }
}
