/*
 * Screen for writing and publishing a homework post, built on BasePublishActivity. The text box is
 * prefilled with the current date and a "• " bullet. A text watcher adds a new bullet after each
 * typed line break and keeps contentText in step with the box, and buildFeedData is built from
 * contentText. Publishing checks the network, the chosen classes and the content, removes a
 * trailing empty bullet, and then hands the post to ChoiceDialog. Leaving with edited text or
 * pictures first asks for confirmation.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.qualatec.appframework.callback.DialogCallback;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.util.DateUtil;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.ui.common.BasePublishActivity;
import com.qualatec.cloudcampus.ui.common.ChoiceDialog;
import com.qualatec.cloudcampus.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业发布界面
 */
public class HomeworkPublishActivity extends BasePublishActivity implements
        DialogCallback, ChoiceDialog.HomeworkPublishCallback {

    private static final String TAG = HomeworkPublishActivity.class.getSimpleName();

	/**
	 * Mirror of the text box, kept up to date by the text watcher; buildFeedData reads this field,
	 * not the box itself.
	 */
	String contentText;
	/**
	 * Whether the receipt option is on; it starts as true and is changed through setChecked and
	 * onCheckedChanged.
	 */
	protected Boolean checked = true;
	private static final int CODE_CONFIRM = 0;


    @Override
    public void initTitleBar() {
        setTitleText("新作业");
        setBackBtn();
        setRightText("发布");
    }

	

	@Override
	public void initView() {
		super.initView();
		// For example, the prefill is the current date, a line break and "• ", with the cursor
		// placed after the bullet.
		contentText = DateUtil.getCurrentDate()+"\n"+"• ";

		contentEdit.setText(contentText);
		contentText = contentEdit.getText().toString();
		contentEdit.setSelection(contentText.length());
		// The watcher is added after setText, so the prefill itself does not set modified.
		addTextWatcher();

	}

    /**
     * Set by any change to the text, even one that deletes everything; the leave checks use it so
     * that the untouched prefill does not trigger a confirmation.
     */
    boolean modified = false;

	private void addTextWatcher() {

		contentEdit.addTextChangedListener(new TextWatcher() {
			private boolean added;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// True only when the change made the text longer, so deleting back to a line break
				// does not add a bullet.
				added = count > before;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable text) {
				// Set before the null check, so any callback counts as an edit.
				modified = true;
				if(text == null)return;
				// Stored before the bullet is inserted; the insert fires the watcher again, and
				// that nested call stores the text with the bullet.
				contentText = text.toString();
				// 换行后自动补上项目符号
				if(added && text.length() != 0  && (text.charAt(text.length()-1) == '\n')){
					
					text.insert(text.length(), "• ");
					
				}
			}
		});
	}

	@Override
	public void onRightClick(View v) {
		// When offline, nothing happens and no message is shown.
		if (NetworkUtil.isNetworkAvailable()) {
			AppLog.debug(TAG, "send homework");
			if (checkSubmittable()) {
                // Drops a trailing "• " when the last bullet sits in that spot. For example,
                // the untouched "<date>\n• " loses its last two characters, as does text with
                // earlier bullets.
                if(contentText.trim().lastIndexOf("•")== contentText.length()-2)
                {
                    contentText = contentText.substring(0 , contentText.length()-2);
                }
				// Starts the publish confirmation; ChoiceDialog then works through this activity's
				// HomeworkPublishCallback methods.
				new ChoiceDialog().publishHomework(this); 
			}
		}
	}

	@Override
	public void onLeftClick(View v) {
		// Asks before leaving only if the text was edited and is not empty, or if pictures were
		// added; otherwise the screen closes at once.
		if ((modified && !TextUtils.isEmpty(buildFeedData().getText()))
				|| pictures.size() > 0) {
			showBackConfirm();
		} else {
			finish();
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if ((modified && !TextUtils.isEmpty(buildFeedData().getText()))
    				|| pictures.size() > 0) {
        		 showBackConfirm();
        		 // Returning true consumes the back key so the confirmation dialog stays in
        		 // charge.
        		 return true;
			}
        }
       return super.onKeyDown(keyCode, event);
    }


	private void showBackConfirm() {

		LoadingDialog.getInstance().createConfirmDialog(CODE_CONFIRM)
				.showMessage(getSupportFragmentManager(), getString(R.string.homework_back_confirm));
	}

	@Override
	public void onDialogConfirm(int flag) {
		// Only the leave confirmation, CODE_CONFIRM, closes the screen.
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
	public Boolean isTemplateEnabled() {
		return false;
	}

	@Override
	public String getDefaultContent() {
		return null;
	}


	@Override
	public Boolean isReceiptEnabled() {
		return true;
	}

	public void setChecked(boolean check) {
		this.checked = check;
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
        FeedContent feedContent = new FeedContent(contentText);
        return feedContent;
    }

    @Override
    public void showLoadingDialog() {
        LoadingDialog.getInstance().showLoading(getString(R.string.homework_publish), getSupportFragmentManager());
    }

    @Override
    public void onPublishSuccess() {
        LoadingDialog.getInstance().hideLoading();
        Intent intent = new Intent(this, HomeworkActivity.class);
        // Tells HomeworkActivity that it was opened after a publish.
        intent.putExtra("publishhomework", true);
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

    @Override
    public int getPublishType() {
        return 2;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checked =isChecked;
        
    }

}
