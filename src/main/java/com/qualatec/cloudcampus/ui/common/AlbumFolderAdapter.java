package com.qualatec.cloudcampus.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.List;

/**
 * 相册文件夹弹窗列表：封面、名字和照片数，点击后记下位置并发出 "hide" 事件切换文件夹
 */
class AlbumFolderAdapter extends BaseListAdapter<AlbumActivity.AlbumFolder> {

    private final AlbumActivity activity;

    AlbumFolderAdapter(AlbumActivity activity, Context context, int layoutId, List<AlbumActivity.AlbumFolder> folders) {
        super(context, layoutId, folders);
        this.activity = activity;
    }

    @Override
    public void setViewContent(ViewHolder holder, final int position, AlbumActivity.AlbumFolder folder) {
        TextView nameView = holder.getView(R.id.title);
        if (nameView != null) {
            nameView.setText(folder.name);
        }
        TextView countView = holder.getView(R.id.text);
        if (countView != null) {
            countView.setText(String.valueOf(folder.imageCount));
        }
        ImageView coverView = holder.getView(R.id.cover);
        if (coverView != null) {
            ImageLoader.getInstance().displayImage(folder.coverPath, coverView);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.folderIndex = position;
                de.greenrobot.event.EventBus.getDefault().post("hide");
            }
        });
    }
}
