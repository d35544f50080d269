/*
 * Shows an exam score report as a web page in a WebView, for the exam ID from the intent. The
 * report is for the signed-in user or, when that user is a parent, for the child, and the title
 * follows the same choice. A loading dialog appears in onCreate and is closed by a handler message
 * on a fixed two-second timer, not by page-load progress.
 */
package com.qualatec.cloudcampus.ui.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.util.LoadingDialog;

public class ScoreDetailActivity extends BaseTitleActivity {

    private long examId;

    private WebView reportView;

    private long userId;

    /**
     * Message code that tells the handler to close the loading dialog.
     */
    private static final int REFRESH_WHAT = 0x10;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing ExamId gives 0, which is still sent in the report query.
        examId = getIntent().getLongExtra("ExamId", 0);
        // A parent sees the child's report; every other role sees their own.
        if (AppSession.getInstance().getRole().equals(UserRole.Parent)) {
            userId = AppSession.getInstance().getCurrentUser().getChildId();
        } else {
            userId = AppSession.getInstance().getUserId();
        }
        reportView = (WebView) findViewById(R.id.score_detail);
        LoadingDialog.getInstance().show("正在初始化界面...", getSupportFragmentManager());
        WebSettings webSettings = reportView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lays the page out at its own width and zooms out to fit
        // the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // These are Android's low, medium and high density values. Any other density, such as 320,
        // keeps the WebView's default zoom.
        if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        reportView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        reportView.setScrollbarFadingEnabled(false);
        reportView.requestFocus();

        // Both IDs go in as decimal query parameters; for example, exam 12 and user 34 give
        // examId=12&userId=34.
        String url = String.format("http://www.school-portal.example/project/report.php?examId=%d&userId=%d", examId, userId);
        reportView.loadUrl(url);
        // The dialog closes after 2000 ms whatever state the page is in.
        handler.sendEmptyMessageDelayed(REFRESH_WHAT, 2000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_WHAT:
                    LoadingDialog.getInstance().dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_detail;
    }

    @Override
    public void initTitle() {
        // Same parent-or-self rule as onCreate, so the named person matches the report shown.
        if (AppSession.getInstance().getRole().equals(UserRole.Parent)) {
            setTitle(AppSession.getInstance().getCurrentUser().getChildName() + "的成绩报告");
        } else {
            setTitle(AppSession.getInstance().getCurrentUser().getName() + "的成绩报告");
        }
        initTitleBar();
    }

}
