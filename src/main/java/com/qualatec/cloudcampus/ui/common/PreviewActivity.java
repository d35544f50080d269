/*
 * The adapter works on its own copy of the caller's paths, while files is the list handed back as
 * the result. Deleting therefore removes the current index from both lists, so positions in the
 * two stay the same. A delete tap only opens a confirmation dialog. The removal runs in
 * deleteCurrentFile, reached from the dialog callback with button ID 0. Removing the last image
 * ends the activity through finish, which also writes the result.
 */
package com.qualatec.cloudcampus.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualatec.appframework.dialog.ConfirmDialogListener;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.view.annotation.event.OnClick;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseImageActivity;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.view.gallery.adapter.LocalPagerAdapter;
import com.qualatec.cloudcampus.view.gallery.touchview.GalleryViewPager;
import com.qualatec.cloudcampus.view.gallery.touchview.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：从 EXTRA_FILES 读取图片列表，从 EXTRA_INDEX 位置开始显示，可删除图片，
 * 关闭时通过 EXTRA_FILES 回传剩余的图片列表。
 */
public class PreviewActivity extends BaseImageActivity implements ViewPager.OnPageChangeListener, ConfirmDialogListener {

    /**
     * The same key is used to read the incoming list and to return the edited one.
     */
    public static final String EXTRA_FILES = "orign_files";
    public static final String EXTRA_INDEX = "file_index";

    private static final int DEFAULT_INDEX = 0;

    @ViewInject(R.id.vPager_selected_image)
    private GalleryViewPager viewPager;

    @ViewInject(R.id.tv_counter)
    private TextView counterText;

    @ViewInject(R.id.imgBtn_back)
    private ImageButton backButton;

    @ViewInject(R.id.tv_delete)
    private TextView deleteText;

    private Intent intent;

    private ArrayList<String> files;

    private int startIndex;

    private PreviewPagerAdapter adapter;

    @Override
    public void initViews() {

    }

    @Override
    public void initData(Bundle parms) {
        intent = getIntent();// 获取外部传入的图片信息
        files = intent.getStringArrayListExtra(EXTRA_FILES);// 图片地址列表
        // Without an index extra the pager opens at the first image.
        startIndex = intent.getIntExtra(EXTRA_INDEX, DEFAULT_INDEX);// 图片预览默认位置
        // A separate list for the adapter; files is kept apart because it becomes the result.
        ArrayList<String> result = new ArrayList<String>();
        result.addAll(files);
        adapter = new PreviewPagerAdapter(this, result);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // The position is set before updateCounter, so the counter is right from the start; for
        // example, index 2 of five images shows 3/5.
        viewPager.setCurrentItem(startIndex);
        updateCounter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @OnClick(R.id.tv_delete)
    public void delete(View v) {
        showDeleteConfirm();
    }

    private void showDeleteConfirm() {
        // Nothing is removed here; deletion waits for the dialog's button callback.
        LoadingDialog.getInstance().setMode(0).show(getDialogManager(), "确定删除这张照片吗?");
    }

    @OnClick(R.id.imgBtn_back)
    public void back(View v) {
        finish();
    }

    @Override
    public void finish() {
        // The launching intent is reused as the result data, so the caller reads the list back
        // under EXTRA_FILES.
        intent.putStringArrayListExtra(EXTRA_FILES, files);// 返回图片列表
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateCounter();
    }

    private void deleteCurrentFile() {
        // Both removals use the same current index, taken before the pager is notified, so files
        // and the adapter's list lose the same entry. Removal is by index, so equal paths at other
        // positions stay.
        files.remove(viewPager.getCurrentItem());
        adapter.removeItem(viewPager.getCurrentItem());

        // Deleting the only remaining image closes the preview at once and returns an empty list.
        if (files.size() == 0) {
            finish();// 如果删除后，图片0个，自动关闭
        } else {
            updateCounter();
            // The pager then asks getItemPosition for each live page, and a page whose path is
            // gone is dropped.
            adapter.notifyDataSetChanged();
        }
    }

    private void updateCounter() {
        if (files != null && files.size() > 0) {
            // Positions are zero-based, hence the +1. With no files the counter text is left
            // unchanged.
            counterText.setText(String.format("%d/%d", viewPager.getCurrentItem() + 1, files.size()));
        }
    }

    class PreviewPagerAdapter extends LocalPagerAdapter {

        public PreviewPagerAdapter(Context mContext, List<String> items) {
            super(mContext, items);
        }

        public void removeItem(int position) {
            // A null or empty list makes this a no-op.
            if (items == null || items.size() == 0) {
            } else {
                items.remove(position);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's path is also stored as its tag so getItemPosition can find the page after
            // deletions.
            TouchImageView touchView = new TouchImageView(context);
            touchView.setUrl(items.get(position));
            touchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            touchView.setTag(items.get(position));
            container.addView(touchView, 0);
            return touchView;
        }

        @Override
        public int getItemPosition(Object object) {
            Object tag = ((View) object).getTag();
            // Returns the page's current index, so pages after a deleted one shift down. For
            // example, deleting index 1 of [a, b, c] moves c's page from 2 to 1. A path no longer
            // present gives POSITION_NONE, which makes the pager destroy that page.
            for (int i = 0; i < items.size(); i++) {
                if (tag.equals(items.get(i))) {
                    return i;
                }
            }
            return POSITION_NONE;
        }
    }

    @Override
    public void onDialogButtonClick(int resId) {
        // Only button ID 0 deletes; any other button and a cancel leave the list unchanged.
        if (resId == 0) {
            deleteCurrentFile();
        }
    }

    @Override
    public void onDialogCancel(int resId) {

    }

}
