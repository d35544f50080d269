/*
 * Fills each row of the class amusement list with the activity name and picture. Tapping anywhere
 * on a row opens ClassAmusementDetailActivity for result with request code 10. It passes an
 * AmusementInfo built from the row's bean under the extra key amusementDetail.
 */
package com.qualatec.cloudcampus.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.protocol.AmusementInfo;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.thrift.cloudcampus.Amusement;

import java.util.List;

/**
 * 班级活动列表：图片和名称，点击进入活动详情（请求 10，返回后刷新）
 */
class AmusementListAdapter extends BaseListAdapter<AmusementBean> {

    /**
     * Request code for the detail screen. JoinClickListener also uses 10, but for results
     * delivered to the detail activity rather than to this owner.
     */
    private static final int REQUEST_REFRESH = 10;

    private final ClassAmusementActivity owner;

    AmusementListAdapter(ClassAmusementActivity owner, Activity activity, int layoutId, List<AmusementBean> amusements) {
        super(activity, layoutId, amusements);
        this.owner = owner;
    }

    @Override
    public void setViewContent(ViewHolder holder, int position, final AmusementBean bean) {
        final Amusement amusement = bean.amusement;
        TextView titleView = holder.getView(R.id.amusement_title);
        // A row whose bean has no amusement keeps whatever title and image the reused row view
        // already showed.
        if (titleView != null && amusement != null) {
            titleView.setText(amusement.getActName());
        }
        ImageView imageView = holder.getView(R.id.class_amusement_img);
        if (imageView != null && amusement != null && amusement.getPhotoURL() != null) {
            ImageLoader.getInstance().displayImage(amusement.getPhotoURL(), imageView);
        }
        // The listener is set again on every bind so a reused row opens the bean it now shows.
        // Without an amusement, only the id is sent.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmusementInfo info = new AmusementInfo();
                info.setAmusementId(bean.amusementId);
                if (amusement != null) {
                    info.setTitle(amusement.getActName());
                    info.setImageUrl(amusement.getPhotoURL());
                }
                Intent intent = new Intent(owner, ClassAmusementDetailActivity.class);
                intent.putExtra("amusementDetail", info);
                owner.startActivityForResult(intent, REQUEST_REFRESH);
            }
        });
    }
}
