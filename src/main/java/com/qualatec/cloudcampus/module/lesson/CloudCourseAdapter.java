/*
 * Binds YKCourseInfoBean items to a recycler list with two row types. Beans without ykCourseInfo
 * become module title rows inflated from item_cloud_course_title; the rest become course rows from
 * the layout passed to the constructor. getItemType picks the type and createDefaultViewHolder
 * swaps the layout for titles, so convert has to branch on the same null check.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.YKCourseInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;

import java.util.List;

/**
 * 云课堂课程列表：封面、标题、分类、学科、老师和报名人数，点击打开课程。
 * 没有课程的条目是模块标题（style 4），显示模块名和"更多"入口。
 */
public class CloudCourseAdapter extends BaseRecyclerAdapter<YKCourseInfoBean> {
    private static final int TYPE_TITLE = 1;
    /**
     * Also cast to Activity when a course is clicked, so the adapter must be created with an
     * Activity context.
     */
    private Context context;

    public CloudCourseAdapter(Context context, int layoutResId, List<YKCourseInfoBean> data) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    protected int getItemType(int position) {
        // Type 0 is a course row. Only beans with a null ykCourseInfo get TYPE_TITLE.
        return mData.get(position).ykCourseInfo == null ? TYPE_TITLE : 0;
    }

    @Override
    public CommonViewHolder createDefaultViewHolder(int layoutId, ViewGroup parent, int viewType) {
        return super.createDefaultViewHolder(viewType == TYPE_TITLE ? R.layout.item_cloud_course_title : layoutId, parent, viewType);
    }

    @Override
    protected void convert(CommonViewHolder holder, final YKCourseInfoBean bean) {
        if (bean.ykCourseInfo == null) {
            holder.setText(R.id.course_module_title, bean.sectionTitle);
            // The more link shows only when both its text and its jump URL are non-empty. Its text
            // and listener are still set while it is hidden.
            holder.setVisible(R.id.yk_more, StringUtils.isNotEmpty(bean.optString) && StringUtils.isNotEmpty(bean.jumpUrl));
            holder.setText(R.id.yk_more, bean.optString);
            holder.setOnClickListener(R.id.yk_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.getInstance().openRoute(context, new LinkUri(bean.jumpUrl));
                }
            });
            return;
        }
        holder.setText(R.id.course_title, bean.ykCourseInfo.title);
        // A missing category or subject shows an empty string instead of throwing.
        holder.setText(R.id.course_class, bean.ykCourseInfo.category != null ? bean.ykCourseInfo.category.getName() : "");
        holder.setText(R.id.course_subject, bean.ykCourseInfo.subject != null ? bean.ykCourseInfo.subject.getName() : "");
        holder.setText(R.id.course_teacher, bean.ykCourseInfo.teacher);
        // userTotal fills the sign_count format string; for example, 12 yields that string with 12
        // in place.
        holder.setText(R.id.sign_count, context.getString(R.string.sign_count, bean.ykCourseInfo.userTotal));
        ImageLoader.getInstance().displayImage(bean.ykCourseInfo.cover_url, (ImageView) holder.getView(R.id.cloud_course_image));
        // The whole course layout is the click target, and the bean itself handles opening the
        // course.
        holder.setOnClickListener(R.id.layout_course, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.click((Activity) context);
            }
        });
    }
}
