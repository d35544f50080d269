/*
 * Helps add a camera by turning the entered Wi-Fi SSID and password into a sound wave. onSendWav
 * shows a progress dialog and calls createWav, whose worker thread writes sound_wav.wav under a
 * CloudCampus folder on external storage through the Qihoo360Camera SDK and posts a
 * WavCreateEvent. onEventMainThread receives that event on the main thread, plays the file on
 * success, dismisses the dialog and toasts the result. wavDir is set on the worker thread and read
 * afterwards by playWav.
 */
package com.qualatec.cloudcampus.module.camera;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import logging.core.Logger;

import com.qihoo.jiasdk.Qihoo360Camera;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.event.WavCreateEvent;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraSettingsActivity extends TitleActivity {

	private File wavDir;
	private String wavPath;

	@Bind(R.id.editWifiPassword)
	EditText mEditPwd;
	@Bind(R.id.imageSee)
	ImageView mImageSee;
	/**
	 * Flipped on each eye tap; false matches the masked input the field starts with.
	 */
	private boolean passwordVisible = false;


	@Override
	public int getContentView() {
		return R.layout.activity_camera_settings;
	}

	@Override
	protected void onInitTitle() {
		setBackBtn();
		setTitleText("摄像机添加助手");
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	@OnClick(R.id.btnSendWav)
	public void onSendWav(View view) {
		Logger.debug("发送声波");
		showProgressDialog("正在发送声波...");
		createWav();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WavCreateEvent event) {
		if (event != null) {
            Logger.debug("EventCreateWav:" + event);
			// created is false when either field is empty or the SDK returned no path.
			if (event.created) {
				playWav();
			}
			// The dialog is dismissed whether or not generation succeeded.
			dismissProgressDialog();
			Toast.makeText(this, event.created ? "生成声波成功！" : "生成声波失败！", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * 显示或隐藏密码
	 *
	 * @param view
	 */
	@OnClick(R.id.imageSee)
	public void showPassword(View view) {
		passwordVisible = !passwordVisible;
		if (passwordVisible) {
			mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mImageSee.setImageResource(R.drawable.login_eye_press);
		} else {
			mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mImageSee.setImageResource(R.drawable.login_eye_nor);
		}
		// Keeps the cursor at the end of the text after the input type changes.
		mEditPwd.setSelection(mEditPwd.getText().length());
	}

	private void createWav() {

		new Thread() {

			@Override
			public void run() {
				wavDir = new File(Environment.getExternalStorageDirectory(), "CloudCampus");
				if (wavDir != null) {
					if (!wavDir.exists())
						wavDir.mkdirs();

					final EditText ssid = (EditText) findViewById(R.id.editWifiSSID);
					final EditText pwd = (EditText) findViewById(R.id.editWifiPassword);

					String _ssid = ssid.getText().toString();
					String _pwd =  pwd.getText().toString();
					// If either field is empty, the thread posts a failure without calling the
					// SDK.
					if (StringUtils.isEmpty(_ssid) || StringUtils.isEmpty(_pwd)) {
						EventBus.getDefault().post(new WavCreateEvent(false));
					} else {
						wavPath = Qihoo360Camera.createWav(wavDir.getAbsolutePath(), "sound_wav.wav", ssid.getText().toString(), pwd.getText().toString());
                        Logger.debug("createWav " + wavPath);
						// Success means the SDK returned a non-null path.
						EventBus.getDefault().post(new WavCreateEvent((wavPath != null)));
					}
				}
			}
		}.start();
	}

	private void playWav() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		File f = new File(wavDir, "sound_wav.wav");
		// Plays the file only when no wired headset is reported, or no AudioManager is available;
		// otherwise it asks the user to unplug the headset.
		if (am == null || !am.isWiredHeadsetOn()) {
			MediaPlayer mediaPlayer = null;
			try {
				mediaPlayer = new MediaPlayer();
				// The player releases itself after its single non-looping play.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mediaPlayer.setDataSource(f.getAbsolutePath());
				mediaPlayer.setLooping(false);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				// On a setup or playback error, the player is released here instead, since
				// completion will never fire.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				e.printStackTrace();
				Toast.makeText(this, "加载声波文件失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请拔掉耳机重试", Toast.LENGTH_SHORT).show();
		}
	}

}
