/*
 * Shows the full-size avatar from a URL passed in the intent, in a touch-enabled image view.
 * initListeners attaches click and long-click listeners that are given this activity.
 * showSaveDialog opens an action sheet with one save choice and a cancel button, and routes the
 * choice to a SaveDialogListener holding the image view.
 */
package com.qualatec.cloudcampus.ui.common;

import android.os.Bundle;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.AppContext;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.view.ActionSheet;
import com.qualatec.cloudcampus.view.image.UrlTouchImageView;

/**
 * @Description: 查看原始头像界面
 */
public class OriginalAvatarActivity extends BaseTitleActivity{
    /**
     * Intent extra key for the avatar image URL read in initData.
     */
    public static final String ORIGINAL_AVATAR_URL = "original_avatar_url";



    @ViewInject(R.id.utiv_avatar)
    UrlTouchImageView avatarView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_original_avatar;
    }

    @Override
    public void initListeners() {
        avatarView.getImageView().setOnClickListener(new AvatarClickListener(this));
        avatarView.getImageView().setOnLongClickListener(new AvatarLongClickListener(this));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra(ORIGINAL_AVATAR_URL);
        avatarView.setUrl(url);


    }



    /**
     * The sheet can be dismissed with its cancel button or by touching outside it. The chosen
     * option is handled by SaveDialogListener, which receives both this activity and the image
     * view.
     */
    void showSaveDialog(final UrlTouchImageView imageView) {
        String[] choice = new String[] {"\u4fdd\u5b58" };
        ActionSheet.createBuilder(AppContext.getContext(), getFragmentManagerCompat()).setCancelable(true)
                .setCancelButtonTitle("\u53d6\u6d88").setOtherButtonTitles(choice)
                .setOtherButtonTextColor(getResources().getColor(R.color.pagerTab_Indicator))
                .setCancelableOnTouchOutside(true).setListener(new SaveDialogListener(this,imageView)).show();
    }
}
