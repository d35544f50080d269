/*
 * Shows the detail of a single feed. initView reads the feed id from the launching intent,
 * switches off every pull, auto-load and refresh gesture on the list, and requests that one feed
 * from RequestManager through a FeedDetailCallback bound to this activity. Confirming the delete
 * dialog calls the presenter's delete. Result codes from onResult go to the presenter together
 * with the currently held feed holder. The title-bar back button and the back key both end the
 * activity through closeActivity.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.qualatec.appframework.listener.ActionListener;
import com.qualatec.appframework.listener.ResultListener;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.base.BaseImageActivity;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.util.List;

/**
 * 动态详情
 */
public class FeedDetailActivity extends BaseTitleActivity implements ActionListener , ResultListener {
    static final String TAG = BaseImageActivity.class.getSimpleName();


    /**
     * Feed to show, taken from the "feedId" intent extra; 0 is the value used when no id was
     * passed.
     */
    private long feedId = 0;


    XListView listView;

    FeedViewBinder.Holder selectedFeed;


    List<FeedBean> feeds;

    /**
     * Built during field initialisation with this activity, so it exists before any ActionListener
     * or ResultListener callback can reach it.
     */
    FeedDetailPresenter presenter = new FeedDetailPresenterImpl(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleBar() {
        setBackBtn();
        setTitleText(getResources().getString(R.string.feed_detail_title));
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        // getLongExtra returns the default 0 when the extra is absent, so a 0 here means the
        // caller supplied no feed id.
        Long fid = intent.getLongExtra("feedId", 0);
        if (fid == 0) {
            closeActivity();
        }
        feedId = fid;
        AppLog.debug("FeedDetailActivity", "feedId  " + feedId);

        listView = (XListView) findViewById(R.id.list);
        // Turning off pull-to-load, auto-load and pull-to-refresh means the list only shows what
        // the single detail request delivers.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // The request is sent only after listView is bound, because the callback is given this
        // activity.
        RequestManager.getInstance().requestFeedDetail(new FeedDetailCallback(this), feedId);

    }


    final void closeActivity() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_detail_list;
    }

    @Override
    protected void onDestroy() {
        closeActivity();
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View target) {
        closeActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        return super.onKeyDown(keyCode, event);
    }


    // delete feed
    @Override
    public void onConfirm(int which) {
        AppLog.debug(TAG, "delete feed action");
        // The which index is ignored, so any confirm from a dialog wired to this listener starts a
        // delete.
        presenter.deleteFeed();

    }

    @Override
    public void onCancel(int which) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(String text, int code) {
        // The text argument is dropped; only the code and the current selectedFeed are passed on
        // to the presenter.
        presenter.handleResult(selectedFeed, code);
    }
}
