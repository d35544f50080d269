/*
 * Carries a News item and, optionally, a NewsCommentDetail. The one-argument constructor leaves
 * comment null.
 */
package com.qualatec.cloudcampus.event;

import com.qualatec.thrift.cloudcampus.News;
import com.qualatec.thrift.cloudcampus.NewsCommentDetail;

public class NewsEvent {

  public News news;
  public NewsCommentDetail comment;

  public NewsEvent(News news) {
    this.news = news;
  }

  public NewsEvent(News news, NewsCommentDetail comment) {
    this.news = news;
    this.comment = comment;
  }
}
