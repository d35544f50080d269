/*
 * Lets the user pick up to maxPicNum photos for a publish screen and shows them in a four-column
 * grid. While there is room, the grid's last tile opens a picker. bitmapUrls holds the chosen file
 * paths, and gridItems mirrors them for the adapter, followed by an optional add tile; after
 * initView, updateBitmaps rebuilds gridItems from a path list and refreshes the grid. Picker and
 * preview screens are started through the host activity, and BasePublishActivity routes their
 * results back to handleResult by the codes getRequestCode returns. With drafts enabled, the path
 * list is read from the cache on attach and written on detach, unless setValues or clearDraft ran
 * first.
 */
package com.qualatec.cloudcampus.module.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.framework.common.CacheUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.ui.common.photo.PhotoPreviewWithDeleteActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedGridActivity;
import com.qualatec.cloudcampus.utils.DisplayUtils;
import com.qualatec.cloudcampus.view.adapter.CommonAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.LineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片View
 */
public class AddImageView extends LinearLayout implements PublishView {
    //NOTES ------------------- 选择图片界面的处理 -------------------
    private BaseAdapter adapter;
    /**
     * Paths of the chosen photos in display order. handleResult, onRestoreInstanceState and
     * updateBitmaps can replace the whole list, so a reference taken from getBitmapUrls stays
     * current only until the next replacement.
     */
    private ArrayList<String> bitmapUrls;
    /**
     * Adapter data: one String path per photo, then the Integer drawable id of the add tile while
     * fewer than maxPicNum photos are held. Positions 0 to n-1 line up with bitmapUrls, which the
     * delete handler relies on.
     */
    private List<Object> gridItems;
    private Activity activity;
    private final String activityName = getContext().getClass().getSimpleName();
    /**
     * Draft cache key built from the hosting activity's class name, the current user id and a
     * fixed suffix, so each screen type and user keeps a separate draft. Field initializers run
     * after the LinearLayout constructor, so getContext is already set here.
     */
    private final String cacheKey = activityName + AccountManager.getInstance().getCurrentUserId() + "addIamgeView";


    /**
     * 最大图片限制
     */
    private int maxPicNum = 9;
    /**
     * 最少图片限制
     */
    private int minPicNum;

    /**
     * Takes effect at the next updateBitmaps call and also changes the count sent to the picker.
     * Example: with maxPicNum 6, updateBitmaps keeps the add tile until 6 photos are held.
     */
    public void setMaxPicNum(int maxPicNum) {
        this.maxPicNum = maxPicNum;
    }

    /**
     * True while the last grid position is the add tile. updateBitmaps sets it, and it starts true
     * to match the tile that initView adds.
     */
    private boolean showAddButton = true;
    @Bind(R.id.gridView_publish_photo)
    LineGridView mGridView;

    private boolean draftFeature;
    /**
     * Becomes 1 once setValues or clearDraft runs; after that, attach and detach no longer touch
     * the draft cache.
     */
    private int draftRestored;

    public AddImageView(Context context) {
        super(context);
        initView();
    }

    public AddImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Throws unless the host is a BasePublishActivity, which is the class that routes activity
     * results here. The grid starts with only the add tile, is built in code, and gets an adapter
     * over gridItems.
     */
    private void initView() {
        if (!(getContext() instanceof BasePublishActivity)) {
            throw new RuntimeException("\u8bf7\u4ee5BasePublishActivity\u4f5c\u4e3aActivity\u7684\u57fa\u7c7b");
        }
        activity = (Activity) getContext();
        gridItems = new ArrayList<Object>();
        bitmapUrls = new ArrayList<String>();
        gridItems.add(R.drawable.add_photo);
        mGridView = createGridView();
        adapter = new GridPhotoAdapter(BaseApplication.getContext(), R.layout.item_grid_photo, gridItems);
        mGridView.setDrawLines(false);
        mGridView.setAdapter(adapter);
    }

    private class GridPhotoAdapter extends CommonAdapter<Object> {

        public GridPhotoAdapter(Context context, int layoutId, List<Object> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void bindView(final ViewHolder holder, Object item) {
            ImageView imgView = (ImageView) holder.getView(R.id.imgView_publish_photo);
            ImageButton imgBtnDelete = (ImageButton) holder.getView(R.id.imgBtn_delete);

            // The last position is the add tile only while showAddButton is true; at the limit,
            // every position is a photo. The tile hides the delete button and shows the camera
            // drawable instead of a loaded image.
            if (showAddButton && holder.getPosition() == gridItems.size() - 1) {
                imgBtnDelete.setVisibility(View.GONE);
                ImageLoader2.cancelDisplay(imgView);
                imgView.setImageResource(R.drawable.selector_addphoto_camera);
                imgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, PhotoSelectedGridActivity.class);
                        PhotoSelectedGridActivity.GalleryOptions galleryOptions = new PhotoSelectedGridActivity.GalleryOptions();
                        // count is bitmapUrls.size() under the default limit of 9; otherwise it is
                        // size plus the 9 - maxPicNum slots above the limit. Example: maxPicNum 6
                        // with 2 photos gives count 5, the same as 5 photos under a limit of 9.
                        if (maxPicNum == 9) {
                            galleryOptions.count = bitmapUrls.size();
                        } else {
                            galleryOptions.count = bitmapUrls.size() + 9 - maxPicNum;
                        }

                        intent.putExtra("gallery_options", galleryOptions);
                        activity.startActivityForResult(intent, AppConstants.REQUEST_CODE_SELECT);
                    }
                });
            } else {
                // Items here are local file paths, so each is wrapped in the loader's file scheme
                // before display.
                ImageLoader2.displayImage(ImageDownloader.Scheme.FILE.wrap((String) item),
                        imgView);
                imgView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openPhotoPreview(v);
                    }
                });
                imgBtnDelete.setVisibility(View.VISIBLE);
                imgBtnDelete.setImageResource(R.drawable.ic_delete);
                holder.getView(R.id.imgBtn_delete).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the same index from both lists, which works because photos hold
                        // the same leading positions in each. updateBitmaps then rebuilds
                        // gridItems and may bring back the add tile.
                        gridItems.remove(holder.getPosition());
                        bitmapUrls.remove(holder.getPosition());
                        updateBitmaps(bitmapUrls);
                    }
                });

                // Stores the position as a string; openPhotoPreview parses it back into the
                // preview's start index.
                imgView.setTag(R.id.photo_index, "" + holder.getPosition());
            }
        }
    }

    @Override
    public int[] getRequestCode() {
        // Codes this view answers in handleResult: the picker's REQUEST_CODE_SELECT, and 4 for the
        // preview that openPhotoPreview starts.
        return new int[]{AppConstants.REQUEST_CODE_SELECT, 4};
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case AppConstants.REQUEST_CODE_SELECT:
                // 相机拍照返回
                if (resultCode == 1) {
                    addBitmap(data.getStringExtra("selected_camera_pic_path"));
                } else if (resultCode == Activity.RESULT_OK) {

                    addBitmaps(data.getStringArrayListExtra("selected_pic"));
                }
                break;
            case 4:
                // The preview returns the remaining path list under orign_files, and that list
                // replaces bitmapUrls; when it is missing, the photos stay unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> imgUrlList = data
                            .getStringArrayListExtra("orign_files");

                    if (imgUrlList != null) {
                        bitmapUrls = imgUrlList;
                        updateBitmaps(bitmapUrls);
                    }
                }
                break;
        }
    }

    @Override
    public boolean validate() {
        // A null or empty list fails; otherwise at least minPicNum photos are needed.
        // BasePublishActivity checks this only when getIsValidate is true, which means minPicNum
        // is above 0.
        return CollectionUtils.isEmpty(bitmapUrls) ? false : bitmapUrls.size() >= minPicNum;
    }

    @Override
    public void setIsValidate(boolean isValidate) {

    }

    @Override
    public boolean getIsValidate() {
        return minPicNum > 0;
    }

    @Override
    public String getValidateErrorText() {
        // Error text with the current minPicNum inserted.
        return "\u8bf7\u9009\u62e9\u81f3\u5c11" + minPicNum + "\u5f20\u56fe\u7247";
    }

    @Override
    public void setValues(Object... values) {
        // Ignores its arguments and only marks the view as restored, which turns off draft reading
        // on attach and draft writing on detach.
        draftRestored = 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The draft is written only when drafts are enabled and neither setValues nor clearDraft was called.
        if (draftFeature && draftRestored == 0) {
            CacheUtils.saveObject(getContext(), cacheKey, bitmapUrls);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (draftFeature && draftRestored == 0) {
            // A missing cache entry gives null, which updateBitmaps ignores, so the grid keeps its
            // current items.
            ArrayList<String> bitmaps = CacheUtils.readObject(getContext(), cacheKey, ArrayList.class);
            updateBitmaps(bitmaps);
        }
    }

    private static final String BITMAPS_KEY = "bitmaps";

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Parent state and the path list travel together in one Bundle; onRestoreInstanceState
        // unpacks the same two keys and casts the state back to Bundle.
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putStringArrayList(BITMAPS_KEY, bitmapUrls);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state != null) {
            Bundle data = (Bundle) state;
            Parcelable superState = data.getParcelable("super_data");
            bitmapUrls = data.getStringArrayList(BITMAPS_KEY);
            // A saved state without the list still restores to an empty grid with the add tile.
            if (bitmapUrls == null) {
                bitmapUrls = new ArrayList<String>();
            }
            updateBitmaps(bitmapUrls);
            super.onRestoreInstanceState(superState);
        }
    }

    @Override
    public void setDraftFeature(boolean draftFeature) {
        this.draftFeature = draftFeature;
    }

    @Override
    public void clearDraft() {
        CacheUtils.remove(getContext(), cacheKey);
        // Also marks the view restored, so the next detach does not write the draft back.
        draftRestored = 1;
    }

    public ArrayList<String> getBitmapUrls() {
        return bitmapUrls;
    }

    public void setMinPicNum(int minPicNum) {
        this.minPicNum = minPicNum;
    }

    /**
     * Rebuilds gridItems from the given list, which becomes bitmapUrls by reference; null is
     * ignored. Example with maxPicNum 9: 8 paths give 9 items ending in the add tile, while 9
     * paths give 9 items with no tile and set showAddButton to false.
     */
    public void updateBitmaps(ArrayList<String> bitmaps) {
        if (bitmaps != null) {
            bitmapUrls = bitmaps;
            gridItems.clear();
            for (String bitmapUrl : bitmaps) {
                gridItems.add(bitmapUrl);
            }
            if (gridItems.size() < maxPicNum) {
                gridItems.add(R.drawable.add_photo);
                showAddButton = true;
            } else {
                showAddButton = false;
            }
            adapter.notifyDataSetInvalidated();
        }
    }

    public void openPhotoPreview(View view) {
        Intent OpenPhotoLookIntent = new Intent(activity,
                PhotoPreviewWithDeleteActivity.class);
        // Reads back the position tag that bindView set on photo cells.
        int index = Integer.parseInt(view.getTag(R.id.photo_index)
                .toString());
        OpenPhotoLookIntent.putExtra("file_index", index);
        OpenPhotoLookIntent.putExtra("orign_files", bitmapUrls);
        // Uses request code 4, which handleResult answers by taking the preview's returned list.
        activity.startActivityForResult(OpenPhotoLookIntent, 4);
    }

    private void addBitmap(String bitmap) {
        if (bitmap != null) {
            bitmapUrls.add(bitmap);
            updateBitmaps(bitmapUrls);
        }
    }

    /**
     * Appends to the existing list instead of replacing it.
     */
    private void addBitmaps(ArrayList<String> bitmaps) {
        bitmapUrls.addAll(bitmaps);
        updateBitmaps(bitmapUrls);
    }

    private LineGridView createGridView() {
        LineGridView gridView = new LineGridView(getContext());
        LayoutParams layoutParams = new LayoutParams(DisplayUtils
                .dp2px(300), LayoutParams.WRAP_CONTENT);
        // Four columns with 10dp spacing inside a fixed 300dp width; the grid is added as this
        // layout's child before it is returned.
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(DisplayUtils.dp2px(10));
        gridView.setHorizontalSpacing(DisplayUtils.dp2px(10));
        addView(gridView, layoutParams);
        return gridView;
    }

}
