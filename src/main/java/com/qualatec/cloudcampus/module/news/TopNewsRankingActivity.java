/*
 * Lists the overall news ranking through the shared news-list base class, loading pages from the
 * top-news request. Each response updates the paging context and hasLoadedItems, which decides
 * whether the list or an empty tip is shown. A failure shows the error message as the tip only
 * when nothing has loaded. The screen title comes from the "title" extra, with a default used when
 * it is empty.
 */
package com.qualatec.cloudcampus.module.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.thrift.cloudcampus.GetNewsTop10Rsp;
import com.qualatec.thrift.cloudcampus.News;
import com.qualatec.thrift.common.CommonPageContext;

import rx.functions.Action1;

/**
 * 新闻总排行榜列表，标题由 "title" 传入
 */
public class TopNewsRankingActivity extends NewsBaseListActivity<News> {

    /**
     * Paging cursor for the ranking request. Each response replaces it, and a refresh sends null
     * instead.
     */
    private CommonPageContext pageContext2;

    /**
     * True once any page since the last refresh has returned news; a refresh resets it to reflect
     * that response alone.
     */
    private boolean hasLoadedItems;

    @Override
    public void onInitTitle() {
        setBackBtn();
        if (StringUtils.isEmpty(enterType)) {
            enterType = "总排行榜";
        }
        setTitleText(enterType);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Read after super.onInitData. onInitTitle substitutes the default title when this extra
        // is missing or empty.
        enterType = getIntent().getStringExtra("title");
    }

    @Override
    public News getNews(News element) {
        return element;
    }

    @Override
    public String getEnterType() {
        return enterType;
    }

    @Override
    protected Class<News> getItemClass() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_news_list;
    }

    //..........................................数据来自网络或数据库处理...........................................
    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<News> callback, final boolean clear) {
        CloudRequestManager.getInstance().fetchNewsTop10ByCount(clear ? null : pageContext2, 1)
                .subscribe(new Action1<GetNewsTop10Rsp>() {
                    @Override
                    public void call(GetNewsTop10Rsp response) {
                        pageContext2 = response.getContext();
                        // Worked cases: a refresh that returns no news gives false and the empty
                        // tip. A load-more that returns no news after earlier pages keeps true, so
                        // the list stays visible. Any response with news gives true.
                        hasLoadedItems = !StringUtils.isEmptyList(response.getNewsList()) || (!clear && hasLoadedItems);
                        callback.onSuccess(response.getNewsList(), response.isHasMore());
                        if (!hasLoadedItems) {
                            showEmptyTip("暂无资讯");
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            pullRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError();
                        // When nothing is loaded, the error message becomes the tip. A null message
                        // leaves the tip text empty.
                        if (!hasLoadedItems) {
                            showEmptyTip(throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Hides the list and shows the empty layout. A later load that returns items makes the list
     * visible again.
     */
    public void showEmptyTip(String tip) {
        emptyLayout.setVisibility(View.VISIBLE);
        pullRecyclerView.setVisibility(View.GONE);
        ((TextView) emptyLayout.findViewById(R.id.empty_tip)).setText(tip);
    }

}
