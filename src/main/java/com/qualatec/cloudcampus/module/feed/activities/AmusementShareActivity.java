/*
 * Reads a Share from the launching intent's "share" extra, shows its title and summary, and opens
 * a ShareHelper panel built from that same Share when the share button is tapped. onInitView
 * relies on onInitData having already stored the Share. When the extra is missing, the screen
 * finishes before any view is touched.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.cloudcampus.Share;

/**
 * 邀请参加活动：显示"share"中的分享标题和摘要，点"分享"打开分享面板。
 */
public class AmusementShareActivity extends TitleActivity {
    /**
     * Read from the intent; null when the "share" extra is absent, which onInitView handles by
     * closing.
     */
    private Share share;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.amusement_share_title);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_amusement_share;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        share = (Share) getIntent().getSerializableExtra("share");
    }

    @Override
    public void onInitView() {
        // Without this early exit, the setText calls and the later share panel would dereference a
        // null Share.
        if (share == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.amusement_share_title)).setText(share.getTitle());
        ((TextView) findViewById(R.id.amusement_share_summary)).setText(share.getSummary());
        findViewById(R.id.amusement_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePanel();
            }
        });
    }

    private void showSharePanel() {
        // Maps Share fields onto the panel: shareURL becomes the target URL, coverURL the image,
        // and jumpUrl the plain URL. The whole Share is also handed over.
        ShareHelper.newBuilder()
                .setTitle(share.getTitle())
                .setText(share.getSummary())
                .setTargetUrl(share.getShareURL())
                .setImageUrl(share.getCoverURL())
                .setUrl(share.getJumpUrl())
                .setShare(share)
                .build()
                .show(this, new ShareHelper.OnShareItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
    }
}
