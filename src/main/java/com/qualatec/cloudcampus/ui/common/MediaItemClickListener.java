package com.qualatec.cloudcampus.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册格子点击：第一格"Camera"拍照（请求 202），切图模式进入裁剪（请求 102），否则大图浏览（请求 100）
 */
class MediaItemClickListener implements AdapterView.OnItemClickListener {

    private final AlbumActivity activity;

    MediaItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = activity.imagePaths.get(position);
        if ("Camera".equals(path)) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            activity.captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.captureFile));
            activity.startActivityForResult(intent, 202);
        } else if (activity.clipMode) {
            Intent clip = new Intent(activity, ClipActivity.class);
            clip.putExtra("original_path", path);
            activity.startActivityForResult(clip, 102);
        } else {
            ArrayList<String> images = new ArrayList<String>(activity.imagePaths);
            int index = position;
            if (!images.isEmpty() && "Camera".equals(images.get(0))) {
                images.remove(0);
                index--;
            }
            Intent intent = new Intent(activity, AlbumImageViewPagerActivity.class);
            intent.putStringArrayListExtra(AlbumImageViewPagerActivity.EXTRA_PAGE_IMAGES, images);
            intent.putStringArrayListExtra(AlbumImageViewPagerActivity.EXTRA_SELECTED_IMAGES, activity.selectedPaths);
            intent.putExtra(AlbumImageViewPagerActivity.EXTRA_PAGE_INDICATOR, index);
            intent.putExtra(AlbumImageViewPagerActivity.EXTRA_SELECTED_PIC_COUNT, activity.selectedCount);
            activity.startActivityForResult(intent, 100);
        }
    }
}
