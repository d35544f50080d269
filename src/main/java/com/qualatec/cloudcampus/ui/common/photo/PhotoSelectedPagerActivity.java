/*
 * Lets the user page through a list of image paths and tick or untick each one. The number that
 * may be ticked is 9 minus selected_pic_count from the Intent. onInitData reads allPaths,
 * selectedPaths, position and selectedCount from the launching Intent. onPageSelected keeps the
 * check box and page indicator in step with the path shown, and the two click handlers change
 * selectedPaths and refresh the finish button. The back key, the back button and the finish button
 * all go through finishWithResult, which returns the selection under selected_pic; only the finish
 * button returns RESULT_OK.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.view.gallery.adapter.FileImagePagerAdapter;
import com.qualatec.cloudcampus.view.gallery.touchview.GalleryViewPager;

import java.util.ArrayList;

/**
 * 图片预览，可勾选或取消选中当前图片
 */
public class PhotoSelectedPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.vPager_album_image)
    GalleryViewPager mViewPager;

    @Bind(R.id.chk_album_preview_photos_select)
    CheckBox mCheckBox;

    @Bind(R.id.imgBtn_back)
    ImageButton mBackImgBtn;

    @Bind(R.id.btn_media_preview_finish)
    Button mFinishBtn;

    @Bind(R.id.tv_indicator_info)
    TextView mIndicatorInfo;

    /**
     * Index into allPaths of the page shown; the check box handlers add or remove the path at this
     * index.
     */
    private int position;

    /**
     * Count passed in by the caller; the number of paths that may be ticked here is 9 minus this
     * value.
     */
    private int selectedCount;

    /**
     * Paths ticked so far; this may be null from the Intent until a check box handler creates an
     * empty list.
     */
    private ArrayList<String> selectedPaths;

    /**
     * Starts as an empty list, so updateIndicator has a list to size even if it runs before
     * onInitData replaces it.
     */
    private ArrayList<String> allPaths = new ArrayList<>();


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        String currentPath = allPaths.get(position);
        // The check box follows whether the shown path is in selectedPaths, so returning to a
        // ticked page shows it ticked.
        if (selectedPaths != null && selectedPaths.contains(currentPath)) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
        this.position = position;
        updateIndicator();
    }

    @Override
    public void onInitView() {
        updateIndicator();
    }

    private void updateIndicator() {
        // Shows the one-based page number and the total; page index 0 with 12 paths gives 1 and
        // 12.
        mIndicatorInfo.setText(String.format(getResources().getString(R.string.album_indicator_format),
                position + 1, allPaths.size()));
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        position = getIntent().getIntExtra("selected_pic_index", 0);
        allPaths = getIntent().getStringArrayListExtra("all_pic_path");
        selectedPaths = getIntent().getStringArrayListExtra("selected_pic");
        selectedCount = getIntent().getIntExtra("selected_pic_count", 0);
        mViewPager.setAdapter(new FileImagePagerAdapter(this, allPaths));
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(position);
        // Sets the check box for the start page here, in the same way onPageSelected does for
        // later pages.
        if (selectedPaths != null && selectedPaths.contains(allPaths.get(position))) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
        updateFinishButton();
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_album_imageview_pager;
    }

    private void updateFinishButton() {
        if (selectedPaths != null && selectedPaths.size() > 0) {
            // The button is enabled only when at least one path is ticked; the text gets the
            // ticked count and the limit, so selectedCount 3 with 2 ticked passes 2 and 6.
            mFinishBtn.setText(String.format(getResources().getString(R.string.album_sure_format), selectedPaths.size(), 9 - selectedCount));
            mFinishBtn.setEnabled(true);
        } else {
            mFinishBtn.setText(getResources().getString(R.string.album_sure));
            mFinishBtn.setEnabled(false);
        }
    }

    @OnClick(R.id.chk_album_preview_photos_select)
    public void checkboxClick(View v) {
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }
        if (mCheckBox.isChecked()) {
            // The check box has already toggled itself when this runs, so isChecked is the new
            // state. Once the limit is reached, for example selectedCount 7 with 2 ticked, the
            // tick is undone and a prompt shows the limit instead.
            if (selectedPaths.size() >= (9 - selectedCount)) {
                ToastUtils.showFormatted(getResources().getString(R.string.album_select_pic_prompt), 0, new Object[]{9 - selectedCount});
                mCheckBox.setChecked(false);
                return;
            }
            selectedPaths.add(allPaths.get(position));
        } else {
            // Unticking removes the first equal path from the list.
            selectedPaths.remove(allPaths.get(position));
        }
        updateFinishButton();
    }

    /**
     * Click on the area around the check box; toggles the check box by hand.
     */
    @OnClick(R.id.chk_album_preview_photos_select_wrap)
    public void checkboxWrapClick(View v) {
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }

        // A click on the surrounding area does not toggle the check box, so isChecked here is the
        // state before the click; at the limit, the box is simply left unticked.
        if (!mCheckBox.isChecked()) {
            if (selectedPaths.size() >= (9 - selectedCount)) {
                ToastUtils.showFormatted(getResources().getString(R.string.album_select_pic_prompt), 0, new Object[]{9 - selectedCount});
                return;
            }
            mCheckBox.setChecked(true);
            selectedPaths.add(allPaths.get(position));
        } else {
            mCheckBox.setChecked(false);
            selectedPaths.remove(allPaths.get(position));
        }

        updateFinishButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btn_media_preview_finish)
    public void selectFinish(View v) {
        finishWithResult(RESULT_OK);
    }

    @OnClick(R.id.imgBtn_back)
    public void back(View v) {
        finishWithResult(RESULT_CANCELED);
    }

    private void finishWithResult(int resultCode) {
        Bundle b = new Bundle();
        // The selection is written into the launching Intent, so that Intent's other extras, such
        // as all_pic_path, go back to the caller as well.
        b.putStringArrayList("selected_pic", selectedPaths);
        Intent it = getIntent();
        it.putExtras(b);
        setResult(resultCode, it);
        finish();
    }
}
