package com.qualatec.cloudcampus.ui.me;

import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import timber.log.Timber;

import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.event.PortalUpdateEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.cloudcampus.PostSchoolPortalRsp;
import com.qualatec.thrift.cloudcampus.SchoolPortal;

import org.greenrobot.eventbus.EventBus;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class SettingPortalActivity extends TitleActivity {
    private EditText websiteInput;
    /**
     * Address loaded at start, used to skip an unchanged upload and to decide whether leaving
     * needs confirmation.
     */
    private String originalWebsite;

    @Override
    public void onInitTitle() {
        setTitleID(R.string.setting_portal_website);
        setRightText(R.string.save);
        clickableRightText(true);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting_portal;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        websiteInput = (EditText) findViewById(R.id.edit_text_website);
        // The stored value defaults to an empty string when nothing was saved yet.
        originalWebsite = (String) PreferenceUtils.get(SettingPortalActivity.this, "school_portal_website", "");
        if (StringUtils.isNotEmpty(originalWebsite)) {
            websiteInput.setText(originalWebsite);
        } else {
            websiteInput.setHint(R.string.set_portal_address_hint);
        }
    }

    @Override
    public void onRightClick(final View v) {
        super.onRightClick(v);
        // 检查合法性
        String website = websiteInput.getText().toString().trim();
        Pattern appPattern = Pattern.compile("yxy://\\S*");

        // Empty input is accepted, so the portal can be cleared; anything else must be a web URL
        // or an app link.
        if (!StringUtils.isNotEmpty(website)
                || Patterns.WEB_URL.matcher(website).matches()
                || appPattern.matcher(website).matches()) {
            try {
                URI uri = URI.create(website);
                if (StringUtils.isNotEmpty(website)
                        && (StringUtils.isEmpty(uri.getScheme()) || uri.isOpaque())) {
                    website = "http://" + website;
                }
            } catch (IllegalArgumentException e) {
                // A host given as an IP address with a port, e.g. 192.168.1.10:8080, reads as a
                // scheme that can't start with a digit; it has no scheme, so it takes the prefix.
                try {
                    URI.create("http://" + website);
                    website = "http://" + website;
                } catch (IllegalArgumentException notAUri) {
                    ToastUtils.show(R.string.website_invalid);
                    return;
                }
            }
        } else {
            ToastUtils.show(R.string.website_invalid);
            return;
        }
        // Empty input compared to an empty stored address counts as unchanged.
        if (!website.equals(originalWebsite)) {
            // Save is disabled while the upload runs and is enabled again only in the error
            // handler; on success the screen closes.
            v.setClickable(false);
            final List<SchoolPortal> portals = new ArrayList<>();
            SchoolPortal portal = new SchoolPortal();
            portal.setJumpUrl(website);
            portals.add(portal);

            // 上传门户网站
            final String finalWebsite = website;
            CloudRequestManager.getInstance()
                    .postSchoolPortal(portals)
                    .subscribe(new Action1<PostSchoolPortalRsp>() {
                        @Override
                        public void call(PostSchoolPortalRsp postSchoolPortalRsp) {
                            Timber.d("set school portal success");
                            // PortalUpdateEvent is posted before the address is stored and the screen
                            // closes.
                            EventBus.getDefault().post(new PortalUpdateEvent());
                            PreferenceUtils.put(SettingPortalActivity.this, "school_portal_website", finalWebsite);
                            ToastUtils.show(R.string.setting_done);
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            Timber.d(Log.getStackTraceString(e));
                            v.setClickable(true);

                            // The exception's own message is shown when it has one, otherwise a
                            // generic setting error.
                            if (StringUtils.isNotEmpty(e.getMessage())) {
                                ToastUtils.show(e.getMessage());
                            } else {
                                ToastUtils.show(R.string.setting_error);
                            }
                        }
                    });
        } else {
            ToastUtils.show(R.string.setting_done);
            finish();
        }
    }

    @Override
    public void onLeftClick(View v) {
        String website = websiteInput.getText().toString().trim();
        // Clearing the field skips the prompt, since only non-empty changed text asks for
        // confirmation.
        if (StringUtils.isNotEmpty(website) && !website.equals(originalWebsite)) {
            confirmExit();
        } else {
            super.onLeftClick(v);
        }
    }

    private void confirmExit() {
        // Confirming closes without saving; cancelling leaves the screen as it is.
        DialogUtils.showConfirmDialog(this, "确认不保存就退出?", new DialogUtils.ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String website = websiteInput.getText().toString().trim();
        // Same rule as onLeftClick for the hardware back key; returning true stops the default
        // back handling while the dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && StringUtils.isNotEmpty(website) && !website.equals(originalWebsite)) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
