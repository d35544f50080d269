/*
 * Holds collected news as ORMLite rows keyed by newsId, each built either from a News, taking its
 * id and publish time, or from explicit values.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.News;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "NewsCollectBean")
public class NewsCollectBean {

    @DatabaseField(columnName = "newsId", id = true)
    public long newsId;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "news", dataType = DataType.SERIALIZABLE)
    public News news;

    /**
     * newsList must not be null, as it is looped over directly; the result keeps the input order.
     */
    public static List<NewsCollectBean> make(List<News> newsList) {

        List<NewsCollectBean> list = new ArrayList<>();
        for (News news : newsList) {
            NewsCollectBean newsBean = new NewsCollectBean(news);

            list.add(newsBean);
        }
        return list;
    }

    public NewsCollectBean(News news) {
        this.newsId = news.newsId;
        this.time = news.publicTime;
        this.news = news;
    }

    public NewsCollectBean() {
    }

    /**
     * Lets time differ from the news publish time, unlike the News-only constructor.
     */
    public NewsCollectBean(long newsId, long time, News news) {
        this.newsId = newsId;
        this.time = time;
        this.news = news;
    }
}
