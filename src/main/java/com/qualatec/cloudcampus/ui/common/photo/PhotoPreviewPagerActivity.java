/*
 * Shows a swipeable gallery of images, given as local paths or download URLs, starting at a chosen
 * page. onInitData reads the list and start index from the launching Intent and hands them to
 * UrlImagePagerAdapter, which builds one zoomable image view per page. Tapping an image closes the
 * activity, and long-pressing it offers to save the image through LongPress. onSaveInstanceState
 * also uses reflection on the framework Activity to call noteStateNotSaved on the object held in
 * its mFragments field.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.qualatec.appframework.common.ActionSheetDialog;
import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.manger.TaskExecutor;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.utils.BitmapUtil;
import com.qualatec.cloudcampus.view.gallery.adapter.GalleryPagerAdapter;
import com.qualatec.cloudcampus.view.gallery.touchview.GalleryViewPager;
import com.qualatec.cloudcampus.view.image.UrlTouchImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览，使用ViewPager<br>
 */
public class PhotoPreviewPagerActivity extends BaseActivity {

    /**
     * Filled in by the ButterKnife view binder from vPager_image, and set to null again on unbind.
     */
    @Bind(R.id.vPager_image)
    protected GalleryViewPager mViewPager;

    /**
     * Intent extra key for the ArrayList of image paths or URLs.
     */
    public static final String IMAGES = "page_images";

    /**
     * Intent extra key for the page index to open first, read as an int that defaults to 0.
     */
    public static final String INDICATOR = "page_indicator";

    public static final String INDICATOR_MODE = "indicator_mode";

    protected ArrayList<String> imageUrls;//本地路径列表或者网络图片下载地址列表

    protected int startIndex = 0;

    @Override
    public void onInitView() {

    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        startIndex = getIntent().getIntExtra(INDICATOR, 0);
        imageUrls = getIntent().getStringArrayListExtra(IMAGES);
        // A missing list becomes an empty one, so the adapter is never handed null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        mViewPager.setAdapter(new UrlImagePagerAdapter(this, imageUrls));
        // Selects the requested start page after the adapter is set, because the pager has no
        // pages before that; an index of 2 opens the third image.
        mViewPager.setCurrentItem(startIndex);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_imageview_pager;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so it acts on the state that super has just saved.
        noteFragmentsStateNotSaved();
    }

    /* 通过反射调用Activity中FragmentManager的noteStateNotSaved */
    private void noteFragmentsStateNotSaved() {
        // Only done on Honeycomb or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        try {

            // Climbs the class chain from the runtime subclass until it reaches the class whose
            // simple name is Activity, where mFragments is declared; if no such class exists,
            // getSuperclass eventually returns null and the loop fails into the catch below.
            Class superClass = this.getClass();

            do {
                superClass = superClass.getSuperclass();
            } while (!"Activity".equals(superClass.getSimpleName()));

            // Reads the private mFragments object and invokes noteStateNotSaved on it;
            // getDeclaredMethod finds only methods declared directly on that object's own class.
            Field mFragments = superClass.getDeclaredField("mFragments");
            mFragments.setAccessible(true);
            Object mFragmenttManager = mFragments.get(this);
            Method noteStateNotSaved = mFragmenttManager.getClass()
                    .getDeclaredMethod("noteStateNotSaved");
            noteStateNotSaved.invoke(mFragmenttManager);
            Log.d("DLOutState", "Successful call for noteStateNotSaved!!!");
        } catch (Exception ex) {
            // Any reflection failure is only logged, so saving state still completes.
            Log.e("DLOutState", "Exception on worka FM.noteStateNotSaved", ex);
        }
    }

    /*url图片Pager数据适配器*/
    class UrlImagePagerAdapter extends GalleryPagerAdapter {

        UrlImagePagerAdapter(Context c, List<String> imgs) {
            super(c, imgs);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new view that fills the container; the view is added to the container
            // and returned as the key ViewPager uses to track the page.
            final UrlTouchImageView imageView = new UrlTouchImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageView, 0);
            imageView.setUrl(urls.get(position));

            //点击关闭当前预览界面
            imageView.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            //长按指定图片，并且提供保存选项
            imageView.getImageView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    LongPress(imageView);
                    // Returning true consumes the long press, so the click listener above does not
                    // also close the activity.
                    return true;
                }
            });
            return imageView;
        }
    }

    /**
     * Shows a one-item action sheet. Choosing item 0 loads the bitmap for the view's current URL,
     * writes it to a new image file from DiskCacheUtil, calls refreshGallery on that file and
     * toasts the file's absolute path.
     */
    public void LongPress(final UrlTouchImageView imageView){
        ActionSheetDialog.show(this, null, new String[]{"保存图片"}, new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    // The load and the file write are handed to TaskExecutor instead of running
                    // inside the dialog callback.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = ImageLoader2.loadBitmap(imageView.getUrl());
                            File tmpFile = DiskCacheUtil.createImageFile();
                            BitmapUtil.saveToFile(bitmap, tmpFile);

                            DiskCacheUtil.refreshGallery(tmpFile);
                            ToastUtils.showToast("图片已经保存至" + tmpFile.getAbsolutePath());
                        }
                    });
                }
            }
        });
    }
}
