/*
 * Shows one news item in an embedded web view, with share, collect and comment actions. initData
 * takes the news id from the intent and uses the copy cached in the local NewsBean table, or
 * fetches it from CampusApi when there is none. Either way, refreshNews copies the title, summary,
 * banner and page URL into fields and loads the page. Collect and comment results are broadcast as
 * NewsEvent on the EventBus, which this screen also handles so its collect icon follows changes
 * made elsewhere. The page can ask to open the full comment list, and comments are reloaded after
 * a post or when that list returns result code 1.
 */
package com.qualatec.cloudcampus.module.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import logging.core.Logger;
import com.qualatec.framework.common.CacheUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.event.NewsEvent;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.jsbridge.JsCallback;
import com.qualatec.cloudcampus.jsbridge.JsHandler;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.data.bean.NewsBean;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.volley.ApiException;
import com.qualatec.cloudcampus.net.CampusApi;
import com.qualatec.cloudcampus.view.InputBarLayout;
import com.qualatec.thrift.cloudcampus.GetNewsDetailRsp;
import com.qualatec.thrift.cloudcampus.News;
import com.qualatec.thrift.cloudcampus.NewsCommentDetail;
import com.qualatec.thrift.cloudcampus.PostNewsActionRsp;
import com.qualatec.thrift.cloudcampus.PostWriteCommentRsp;
import com.qualatec.thrift.common.RetCode;

import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;
import rx.functions.Func1;

public class NewsDetailsActivity extends WebActivity implements InputBarLayout.OnInputListener {
    public static final String EXTRA_NEWS_ID = "newsIdKey";
    private static final String TAG = NewsDetailsActivity.class.getSimpleName();

    /**
     * Holds -1 when the intent carries no id.
     */
    private long newsId;
    /**
     * Stays null until the cache or the network supplies the item, so the collect, comment and
     * event paths all check it first.
     */
    private News news;
    /** 标题 */
    private String title;
    private String summary;

    private InputBarLayout inputBar;
    /**
     * Set in onDestroy so that a late request from the web page does not start the comment list
     * after this screen is gone.
     */
    private boolean destroyed = false;

    /**
     * Stays null until refreshNews runs, which keeps the share button inert until then.
     */
    private String h5Url;
    //分享消息中的图片地址
    private String bannerUrl;

    private BaseDao<NewsBean, Long> newsDao = new BaseDao<>(NewsBean.class);

    public static void start(Context context, long newsId) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, long newsId, int reuqestResultNewsDetail) {
        Intent intent = new Intent(activity, NewsDetailsActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        activity.startActivityForResult(intent, reuqestResultNewsDetail);
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        setRightBtnIcon(R.drawable.amusement_share);
        // Before the news has loaded this shows the unmarked icon, because updateCollectIcon
        // treats a null news as not collected.
        updateCollectIcon();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        newsId = getIntent().getLongExtra(EXTRA_NEWS_ID, -1L);
        // The local table is checked first. Only when it holds no row, or a row without news, does
        // the screen go to the network.
        NewsBean newsBean = newsDao.queryById(newsId);
        if (CacheUtils.isNotEmpty(newsBean) && CacheUtils.isNotEmpty(newsBean.news)) {
            news = newsBean.news;
            // Unlike the network branch, this branch does not refresh the collect icon itself.
            refreshNews();
        } else {
            CampusApi.getInstance().getNewsDetail(newsId).map(new Func1<GetNewsDetailRsp, News>() {
                @Override
                public News call(GetNewsDetailRsp rsp) {
                    return rsp.newsDetail;
                }
            }).subscribe(new Action1<News>() {
                @Override
                public void call(News news) {
                    // An empty detail in an otherwise successful response is ignored, leaving the
                    // page unloaded.
                    if (CacheUtils.isNotEmpty(news)) {
                        NewsDetailsActivity.this.news = news;
                        refreshNews();
                        updateCollectIcon();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.log(TAG, "get newsdetail error~");
                    // Only the server's not-found code switches to the deleted notice. Any other
                    // failure is just logged.
                    if (throwable instanceof ApiException) {
                        if (((ApiException) throwable).getCode() == RetCode.RetCode_News_Not_Found.getValue()) {
                            showNewsDeleted();
                        }
                    }
                }
            });
        }
    }

    private void refreshNews() {
        if (CacheUtils.isNotEmpty(news)) {
            title = news.title;
            summary = news.summary;
            bannerUrl = news.bannerUrl;

            h5Url = news.h5Url;
            mWebView.loadUrl(news.h5Url);
        }
    }

    /**
     * Hides the comment bar and both title-bar buttons so no action can be taken on the deleted
     * item, then shows the error view with its wifi icon and retry button hidden.
     */
    private void showNewsDeleted() {
        inputBar.setVisibility(View.GONE);
        setRightBtnVisible(false);
        setRightBtnTwoVisible(false);
        mErrorView.setVisibility(View.VISIBLE);
        errorNoticeText.setText("本文章已被删除");
        errorWifiIcon.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedTitle(String receivedTitle) {
        // The web page's own title is ignored in favour of the news title. Before the news loads,
        // that title is still null.
        setTitleText(title);
    }

    @Override
    public void initView() {
        super.initView();
        inputBar = (InputBarLayout) findViewById(R.id.input_bar_comment_in_web_page);
        // For visitors the bar keeps its layout state and gets no listener, so onSend is not wired
        // for them.
        if (!AccountManager.getInstance().isVisitor()) {
            inputBar.setVisibility(View.VISIBLE);
            inputBar.setHint(getString(R.string.news_comment_hint));
            inputBar.setCheckBtn(Gravity.CENTER);
            inputBar.setOnInputListener(this);
        }
    }

    private void updateCollectIcon() {
        setRightBtnTwoIcon((news != null && news.isCollected) ? R.drawable.navi_marked : R.drawable.navi_mark);
    }

    @Override
    public void onRightClick(View v) {
        UmengEvent.NEWS_DETAIL_PAGE_SHAREBTN_CLICKED.sendEvent();
        // Sharing does nothing until h5Url has been set.
        if (!CacheUtils.isEmpty(h5Url)) {
            ShareHelper.Builder builder = ShareHelper.newBuilder().setTitle(title).setText(summary).setUrl(buildShareUrl(h5Url)).setImageUrl(bannerUrl);
            if (!AccountManager.getInstance().isVisitor()) {
                // The extra item is only offered to signed-in users.
                builder.addItem(R.drawable.share_class, "班级圈");
            }
            final ShareHelper shareHelper = builder.build();
            shareHelper.show(this, new ShareHelper.OnShareItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UmengEvent.NEWS_DETAIL_PAGE_SHARE_ITEM_CLICKED.sendComplexEvent(shareHelper.getItemName(position));
                    // Only the item at position 4 is reported to the server, as action 6. Other
                    // items only send the analytics event.
                    if (position == 4) {
                        CampusApi.getInstance().postNewsAction(newsId, (short) 6, -1L).subscribe(new Action1<PostNewsActionRsp>() {
                            @Override
                            public void call(PostNewsActionRsp postNewsActionRsp) {
                                ToastUtils.show("分享成功");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtils.show("分享失败");
                            }
                        });
                    }
                }
            });
        }
    }

    // 生成分享用的URL，在query前加入type=share
    private String buildShareUrl(String url) {
        try {
            URL requestUrl = new URL(url);
            String protocol = requestUrl.getProtocol();
            String host = requestUrl.getHost();
            String path = requestUrl.getPath();
            int portI = requestUrl.getPort();

            // getPort gives -1 when the URL names no port, so only an explicit port is kept.
            String portS = portI > 0 ? String.valueOf(":" + requestUrl.getPort()) : "";
            String requestUrl1 = protocol + "://" + host + portS + path;
            // 封装query的参数集合
            String query = requestUrl.getQuery() == null ? "" : requestUrl.getQuery();
            String type = "type=share";
            // The ampersand is added only when an existing query follows.
            type = CacheUtils.isNotEmpty(query) ? type + "&" : type;
            String queryTemp = type + query;
            url = requestUrl1 + "?" + queryTemp;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns the action code sent by the collect button: 5 when the news is already collected, 4
     * when it is not, and -1 before the news has loaded.
     */
    public short getCollectAction() {
        return news != null ? (news.isCollected ? (short) 5 : (short) 4) : -1;
    }

    @Override
    public void onInputOpen() {
        // nothing.
    }

    @Override
    public void onSend(String content) {
        // Only blank input is rejected, and the content is sent untrimmed.
        if (CacheUtils.isEmpty(content.trim())) {
            ToastUtils.show("评论过内容不能为空");
        } else {
            CampusApi.getInstance().postWriteComment(newsId, content, inputBar.isChecked()).subscribe(new Action1<PostWriteCommentRsp>() {
                @Override
                public void call(PostWriteCommentRsp postWriteCommentRsp) {
                    NewsCommentDetail comment = postWriteCommentRsp.commentDetail;
                    Logger.log(TAG, "comment news success ~ ");
                    //更新本地News保存的评论个数
                    if (news != null) {
                        // Increments the field in place, then passes the new value through the
                        // setter as well.
                        news.setCommentCount(news.commentCount += 1 );
                    }
                    // The event is posted even when news is still null, carrying the new comment.
                    EventBus.getDefault().post(new NewsEvent(news, comment));
                    ToastUtils.show("发表成功");

                    reloadComments();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.log(TAG, "comment news faile ~ && msg is ~" + throwable.getMessage());
                    ToastUtils.show("发表失败");
                }
            });
            // This runs right after subscribing, not inside a callback, so the input is cleared
            // whether or not the post succeeds.
            inputBar.reset();
        }
    }

    @Override
    public void onInputClose() {
        // nothing.
    }

    @Subscribe
    public void onEventMainThread(NewsEvent event) {
        // Only the collect flag is copied from the event; the rest of the local news is kept. Until
        // this screen's news has loaded there is nothing to copy it to.
        if (event != null && CacheUtils.isNotEmpty(event.news) && news != null) {
            news.setIsCollected(event.news.isIsCollected());
            updateCollectIcon();
        }
    }

    @Override
    public boolean hasRightBtnTwo() {
        // Enables the second title-bar button, which serves as the collect toggle.
        return true;
    }

    @Override
    protected void registerHandlers() {
        super.registerHandlers();
        mWebView.registerHandler("showNewsComment", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                UmengEvent.NEWS_DETAIL_PAGE_ALLCOMMENTBTN_CLICKED.sendEvent();
                openCommentList();
                // Echoes the page's data straight back as the reply.
                callback.onCallback(data);
                // 接收到H5中响应的点击事件，展示所有评论的列表页面
            }
        });
    }

    private void openCommentList() {
        if (!destroyed) {
            Intent intent = new Intent(this, NewsCommentListActivity.class);
            // The id is passed as a string. Request code 1 is used, but onActivityResult checks
            // only the result code.
            intent.putExtra("newsId", String.valueOf(newsId));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the comment list triggers a reload of the comments shown in the page.
        if (resultCode == 1) {
            reloadComments();
        }
    }

    private void reloadComments() {
        Logger.log(TAG, "reloadComment is call");
        // The page's reply to the reload request is ignored.
        mWebView.callHandler("reloadComment", "", new JsCallback() {
            @Override
            public void onCallback(String s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Set before super so openCommentList sees the flag during teardown.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onRightBtnTwoClick(View v) {
        UmengEvent.NEWS_DETAIL_PAGE_COLLECTIONBTN_CLICKED.sendEvent();
        // Before the news has loaded, getCollectAction makes this send -1.
        CampusApi.getInstance().postNewsAction(newsId, getCollectAction(), -1L).subscribe(new Action1<PostNewsActionRsp>() {
            @Override
            public void call(PostNewsActionRsp postNewsActionRsp) {
                //本地更新消息状态，通知列表更新
                if (news != null) {
                    // The toast reflects the state before the toggle. The local flag is flipped
                    // only after the server accepts the action, so a failure leaves it unchanged.
                    if(news.isCollected) {
                        ToastUtils.showMessage("已取消");
                    }
                    else {
                        ToastUtils.showMessage("已收藏");
                    }
                    news.setIsCollected(!news.isCollected);
                }
                // Posted so other screens, and this screen's own handler, pick up the new collect
                // state.
                EventBus.getDefault().post(new NewsEvent(news));
                // 刷新收藏图标
                updateCollectIcon();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.showMessage("收藏失败");
            }
        });
    }
}
