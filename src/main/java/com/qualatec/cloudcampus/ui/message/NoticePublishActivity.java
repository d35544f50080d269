/*
 * Screen for writing and publishing a notice, built on BasePublishActivity with the receipt and
 * sync options turned off. The content comes straight from the base class's getContentText.
 * Publishing checks the network, the chosen classes and the content before handing over to
 * ChoiceDialog. Leaving with any text or pictures asks for confirmation first, and a successful
 * publish opens the notice list.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.qualatec.appframework.callback.DialogCallback;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.ResourceUtil;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.ui.common.BasePublishActivity;
import com.qualatec.cloudcampus.ui.common.ChoiceDialog;
import com.qualatec.cloudcampus.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知发布
 */
public class NoticePublishActivity extends BasePublishActivity implements
		DialogCallback, ChoiceDialog.NoticePublishCallback {
	private static final String TAG = NoticePublishActivity.class.getSimpleName();

    private static final int CODE_CONFIRM = 0;


    @Override
    public void initTitleBar() {
        setTitleText("新通知");
        setBackBtn();
        setRightText("发布");
    }

	@Override
	public void onRightClick(View v) {
		// When offline, nothing happens and no message is shown.
		if (NetworkUtil.isNetworkAvailable()) {
			AppLog.debug(TAG, "send feed");
			if (checkSubmittable()) {
				// Starts the publish confirmation; ChoiceDialog then works through this activity's
				// NoticePublishCallback methods.
				new ChoiceDialog().publishNotice(this);
			}
		}
	}

	@Override
	public void onLeftClick(View v) {
		// There is no modified flag here, so any text or picture, even one left over from earlier,
		// makes the screen ask before leaving.
		if (TextUtils.isEmpty(buildFeedData().getText())
				&& pictures.size() <= 0) {
			finish();
		} else {
			showBackConfirm();
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (!TextUtils.isEmpty(buildFeedData().getText())
    				|| pictures.size() > 0) {
        		 showBackConfirm();
        		 // Returning true consumes the back key while the confirmation is shown.
        		 return true;
			}
        }
       return super.onKeyDown(keyCode, event);
    }

	@Override
	public void initView() {
		super.initView();
		setContentHint(getResources().getString(R.string.notice_hint));
		// Relabels the base screen's confirm checkbox for notices.
		confirmCheckBox.setText("确认已阅");
	}

	private void showBackConfirm() {

		LoadingDialog.getInstance().createConfirmDialog(CODE_CONFIRM)
				.showMessage(getSupportFragmentManager(), getString(R.string.notice_back_confirm));
	}

	@Override
	public void onDialogConfirm(int flag) {
		if (flag == CODE_CONFIRM) {
			finish();
		}

	}

    @Override
    public void onDialogCancel(int flag) {

    }

	/**
	 * Needs at least one class, and then either text or at least one picture; each failure shows
	 * its own message.
	 */
	private boolean checkSubmittable() {
		if (getClassIds() == null || getClassIds().size() == 0) {
			ToastUtil.show(getResources().getString(
					R.string.confirm_no_class));
			return false;
		} else if (TextUtils.isEmpty(buildFeedData().getText())
				&& getPictures().size() == 0) {
			ToastUtil
					.show(getResources().getString(
							R.string.confirm_no_content));
			return false;
		} else
			return true;
	}

	@Override
	public int getPublishType() {
		return 2;
	}


	@Override
	public String getDefaultContent() {
		return null;
	}

	@Override
	public Boolean isReceiptEnabled() {
		return false;
	}

	@Override
    public boolean isSyncEnabled() {
        return false;
    }

    @Override
    public String getPublishTip() {
        return ResourceUtil.getString(R.string.publish_text_notice);
    }

    @Override
	public void loadTemplate() {


	}

	@Override
    public boolean hasContent() {
        return !TextUtils.isEmpty(buildFeedData().getText()) || getPictures().size() != 0;
    }

    @Override
    public List<String> getPictures() {
        // Returns a new list built from pictures, so callers cannot change the activity's own
        // list.
        return new ArrayList<String>(pictures);
    }

    @Override
    public FeedContent buildFeedData() {
        FeedContent feedContent = new FeedContent(getContentText());
        return feedContent;
    }

    @Override
    public void showLoadingDialog() {
        LoadingDialog.getInstance().showLoading(getString(R.string.notice_publish), getSupportFragmentManager());
    }

    @Override
    public void onPublishSuccess() {
        LoadingDialog.getInstance().hideLoading();
        // After a publish the user is taken to the notice list and this screen is closed.
        Intent intent = new Intent(this, NoticeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestError(String error) {
        ToastUtil.show(error);
        LoadingDialog.getInstance().hideLoading();
    }

    @Override
    public List<Long> getClassIds() {
        return classIds;
    }
}
