/*
 * Previews a list of local image files passed in the launching Intent and lets the user delete the
 * page being shown after confirming. The activity keeps its own files list, while FilePagerAdapter
 * works on a copy, so deleteCurrent removes the same index from both before refreshing the pager.
 * In finish, whatever remains is written back into the launching Intent and returned with
 * RESULT_OK. This also happens as soon as the last file is deleted.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.view.gallery.adapter.FileImagePagerAdapter;
import com.qualatec.cloudcampus.view.gallery.touchview.GalleryViewPager;
import com.qualatec.cloudcampus.view.image.FileTouchImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewWithDeleteActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra key used both to receive the file paths and to return the list left after
     * deletions.
     */
    public static final String FILES = "orign_files";

    /**
     * Intent extra key for the page to open first; it defaults to DEFAULT_INDEX.
     */
    public static final String INDEX = "file_index";

    private static final int DEFAULT_INDEX = 0;

    @Bind(R.id.vPager_selected_image)
    GalleryViewPager mViewPager;

    @Bind(R.id.imgBtn_back)
    ImageButton mBackBtn;

    @Bind(R.id.tv_counter)
    TextView mCounter;

    @Bind(R.id.tv_delete)
    TextView mDeleteBtn;

    /**
     * The list returned in finish; this is the list read from the Intent, not the adapter's copy.
     */
    private ArrayList<String> files;

    private FilePagerAdapter adapter;

    private int currentIndex;

    /**
     * Kept so that finish can put the result into the same Intent that launched the activity.
     */
    private Intent intent;


    @Override
    public int getContentView() {
        return R.layout.activity_preview;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        intent = getIntent();
        files = intent.getStringArrayListExtra(FILES);
        // When StringUtils.isEmpty reports the list empty, the pager is left without an adapter
        // and the counter is not updated.
        if (!StringUtils.isEmpty((Object) files)) {
            currentIndex = intent.getIntExtra(INDEX, DEFAULT_INDEX);
            // The adapter gets a separate copy, so removing an entry from files alone would not
            // change the pages.
            final List<String> tempList = new ArrayList<>();
            tempList.addAll(files);
            adapter = new FilePagerAdapter(this, tempList);
            mViewPager.setAdapter(adapter);
            mViewPager.setOnPageChangeListener(this);
            mViewPager.setCurrentItem(currentIndex);
            updateCounter();
        }
    }

    @Override
    public void onInitView() {

    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @OnClick(R.id.tv_delete)
    public void delete(View v) {
        confirmDelete();
    }

    private void confirmDelete() {
        DialogUtils.showConfirmDialog(this, "", new DialogUtils.ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                deleteCurrent();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @OnClick(R.id.imgBtn_back)
    public void back(View v) {
        finish();
    }

    @Override
    public void finish() {
        // Runs on every call to finish, including the back button and the automatic close in
        // deleteCurrent, so the caller receives the current list with RESULT_OK.
        intent.putStringArrayListExtra(FILES, files);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int i) {
        updateCounter();
    }

    private void deleteCurrent() {
        // Both removals use the same current page index, since the pager position does not change
        // between the two calls; for pages a, b, c with b shown, both lists lose b.
        files.remove(mViewPager.getCurrentItem());
        adapter.removeItem(mViewPager.getCurrentItem());
        // Deleting the last file closes the activity and returns an empty list.
        if (files.size() == 0) {
            finish();
        } else {
            updateCounter();
            // notifyDataSetChanged makes the pager ask getItemPosition about each live page, which
            // is how the deleted page is dropped.
            adapter.notifyDataSetChanged();
        }

    }

    private void updateCounter() {
        if (files != null && files.size() > 0) {
            mCounter.setText(String.format("", mViewPager.getCurrentItem() + 1, files.size()));
        }
    }

    class FilePagerAdapter extends FileImagePagerAdapter {

        public FilePagerAdapter(Context c, List<String> files) {
            super(c, files);
        }

        /**
         * Removes by index from the adapter's own list and leaves a null or empty list alone.
         */
        public void removeItem(int index) {
            if (paths != null && paths.size() > 0) {
                paths.remove(index);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int idx) {
            final FileTouchImageView imageView = new FileTouchImageView(context);
            imageView.setUrl(paths.get(idx));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The path is stored as the tag so that getItemPosition can find where this page sits
            // after a deletion.
            imageView.setTag(paths.get(idx));
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public int getItemPosition(Object item) {
            // Matches the page's tag against the current paths and returns the first equal index,
            // so remaining pages move to their new positions; a page whose path is gone gets
            // POSITION_NONE, which makes ViewPager destroy it.
            Object tag = ((View) item).getTag();
            for (int i = 0; i < paths.size(); i++) {
                if (tag.equals(paths.get(i))) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

    }

}
