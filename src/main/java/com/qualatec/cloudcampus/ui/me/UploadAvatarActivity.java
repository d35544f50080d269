/*
 * Lets a user pick and crop a photo, previews it, uploads it and records its URL as the account
 * avatar, then moves on to the main screen. The choose button starts the photo picker for a
 * result, passing gallery and crop options. onActivityResult extracts the image path, shows it
 * locally and calls upload. upload chains two asynchronous steps, the file upload and then the
 * profile update with the returned URL, under one progress dialog. Both a completed update and the
 * skip button end in goMain.
 */
package com.qualatec.cloudcampus.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.manger.UploadManager;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.ui.common.CropActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedGridActivity;
import com.qualatec.thrift.cloudcampus.AccountSetting;
import com.qualatec.thrift.cloudcampus.ModifyUserInfoRsp;

/**
 * 上传头像：选图裁剪后上传，再把头像地址保存到用户资料；完成或跳过后进入主界面
 */
public class UploadAvatarActivity extends TitleActivity {

    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    private static final int REQUEST_PHOTO = 19;

    private ImageView avatarView;

    @Override
    public int getContentView() {
        return R.layout.activity_upload_avatar;
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.upload_avatar_title);
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        avatarView = (ImageView) findViewById(R.id.img_upload_avatar);
        findViewById(R.id.btn_input_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadAvatarActivity.this, PhotoSelectedGridActivity.class);
                intent.putExtra("gallery_options", new PhotoSelectedGridActivity.GalleryOptions(null, 0, true));
                intent.putExtra("crop_options", new CropActivity.CropOptions(true, true, false));
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO || data == null) {
            return;
        }
        // The picker reports a camera shot with result code 1 and a gallery pick with RESULT_OK,
        // each under its own extra. Any other code, such as a cancel, yields null, and nothing
        // happens.
        String path = resultCode == 1 ? data.getStringExtra("selected_camera_pic_path")
                : resultCode == RESULT_OK ? data.getStringExtra("selected_pic") : null;
        if (path != null) {
            // The local file is shown at once, before the upload finishes, so the preview stays
            // even if the upload fails.
            ImageLoader2.display(ImageDownloader.Scheme.FILE.wrap(path), avatarView);
            upload(path);
        }
    }

    private void upload(String path) {
        showProgressDialog(R.string.upload_avatar_progress);
        UploadManager.getInstance().uploadAvatar(new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(final String url) {
                // Runs only after the file upload succeeds, and passes the returned URL as the
                // avatar field of the profile change for the current user.
                CloudRequestManager.getInstance().modifyUserInfo(new CloudRequestManager.ResultCallback<ModifyUserInfoRsp>() {
                    @Override
                    public void onSuccess(ModifyUserInfoRsp object) {
                        dismissProgressDialog();
                        // The local avatar URL is updated only after the server accepts the
                        // change, which keeps it in step with the server.
                        AccountManager.getInstance().setAvatarUrl(url);
                        goMain();
                    }

                    @Override
                    public void onFailure(String reason, int errCode) {
                        // On either failure the dialog closes and the user stays on this screen to
                        // retry or skip.
                        dismissProgressDialog();
                        ToastUtils.show(reason != null ? reason : getString(R.string.request_failed));
                    }
                }, AccountSetting.Avatar.getValue(), AccountManager.getInstance().getCurrentUserId(), null, null, null,
                        url, null, null, false, null);
            }

            @Override
            public void onFailure(ClientException clientException, ServiceException serviceException) {
                dismissProgressDialog();
                ToastUtils.show(R.string.request_failed);
            }
        }, path);
    }

    /**
     * Finishing after starting the main screen removes this screen from the back stack.
     */
    private void goMain() {
        ActivityNavigator.startMainActivity(this, "main");
        finish();
    }
}
