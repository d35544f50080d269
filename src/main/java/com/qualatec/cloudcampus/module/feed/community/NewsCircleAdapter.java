/*
 * Binds each item to a news card in item_news_circle_layout. Subclasses decide how an item yields
 * its News and which enter type a tap reports. For each row it greys titles already read, fills
 * the view, comment and like counts, shows either the summary or the banner image, and builds the
 * title from tag spans, text and type icons. A tap opens the news route, logs the click and marks
 * the news read, so the grey colour also holds when the row is bound again.
 */
package com.qualatec.cloudcampus.module.feed.community;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.appframework.utils.ClickUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.utils.NewsReadUtils;
import com.qualatec.cloudcampus.utils.ResourceUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.thrift.cloudcampus.News;

import java.util.List;

import logging.core.Logger;

public abstract class NewsCircleAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * Kept for string formatting and for opening routes from row taps.
     */
    private Context context;

    public abstract String getEnterType();

    public abstract News getNews(T beans);

    public NewsCircleAdapter(Context context, List<T> mDatas) {
        super(context, R.layout.item_news_circle_layout, mDatas);
        this.context = context;
    }

    @Override
    protected void convert(CommonViewHolder holder, T beans) {
        final News news = getNews(beans);
        final TextView titleView = (TextView) holder.getView(R.id.news_title_tv);

        // Read state sets the title colour on every bind, so a recycled row never keeps the
        // previous item's colour.
        if (NewsReadUtils.isRead(news.newsId)) {
            titleView.setTextColor(ResourceUtils.getResources().getColor(R.color.grey));
        } else {
            titleView.setTextColor(ResourceUtils.getResources().getColor(R.color.black));
        }

        // Separators are appended to the first two counts only, giving views • comments • likes.
        holder.setText(R.id.news_browser_count_tv,
                String.format(context.getString(R.string.news_browser_count), news.browseCount) + "  •  ");

        holder.setText(R.id.news_comment_count_tv,
                String.format(context.getString(R.string.news_comment_count), news.commentCount) + "  •  ");

        holder.setText(R.id.news_like_count_tv,
                String.format(context.getString(R.string.news_like_count), news.praiseCount));

        // 有摘要且没有横幅图时才显示摘要
        if (StringUtils.isNotEmpty(news.summary) && StringUtils.isEmpty(news.bannerUrl)) {
            holder.getView(R.id.news_summery_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.news_summery_tv, news.summary);
        } else {
            holder.getView(R.id.news_summery_tv).setVisibility(View.GONE);
        }

        String title = news.title;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (StringUtils.isNotEmpty(news.tags)) {
            for (String tag : news.tags) {
                // Row position minus the header count gives the item's index in the data list.
                // Example: with one header, the row at position 3 is item 2.
                ResourceUtils.appendTag(ssb, tag, holder.getItemPosition() - getHeaderViewsCount());
            }
        }
        ssb.append(title);

        // type 的低两位：1 表示投票，2 表示附件
        if ((news.type & 3) == 3) {
            ResourceUtils.appendIcon(ssb, R.drawable.icon_vote);
            ResourceUtils.appendIcon(ssb, R.drawable.ic_attach);
        } else if ((news.type & 3) == 1) {
            ResourceUtils.appendIcon(ssb, R.drawable.icon_vote);
        } else if ((news.type & 3) == 2) {
            ResourceUtils.appendIcon(ssb, R.drawable.ic_attach);
        }
        titleView.setText(ssb);

        if (StringUtils.isNotEmpty(news.bannerUrl)) {
            holder.getView(R.id.image_layout).setVisibility(View.VISIBLE);
            ImageView bannerView = (ImageView) holder.getView(R.id.news_banner_img);
            // The image is requested at the view's layout size.
            ViewGroup.LayoutParams params = bannerView.getLayoutParams();
            ImageLoader2.displayImage(news.bannerUrl, params.width, params.height, bannerView);
        } else {
            holder.getView(R.id.image_layout).setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so it always refers to this row's news and title
        // view.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that ClickUtils does not allow are dropped before routing.
                if (ClickUtils.isClickAllowed()) {
                    LinkUri mUri = new LinkUri("news");
                    mUri.appendParam("newsId", "" + news.newsId);
                    mUri.appendParam("enter_type", getEnterType());
                    Logger.debug("getEnterType: %s", getEnterType());
                    UrlRouter.getInstance().openRoute(context, mUri);
                    UmengEvent.NEWS_PAGE_ARTICLE_CLICKED.sendComplexEvent(news.title);

                    // Greys the title at once instead of waiting for a rebind, and stores the read
                    // mark that convert checks.
                    titleView.setTextColor(ResourceUtils.getResources().getColor(R.color.grey));
                    NewsReadUtils.markRead(news.newsId);
                }
            }
        });

    }
}
