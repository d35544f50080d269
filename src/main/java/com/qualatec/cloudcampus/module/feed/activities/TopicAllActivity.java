/*
 * Lists topic circles in a RecyclerView. onInitData builds an adapter over the topics list and
 * attaches it with a linear layout manager. It then subscribes to the repository's
 * getTopicCircles(false) stream, and each emitted list replaces the shown topics. Tapping a row
 * reports the topic title and opens its jump URL through UrlRouter.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.data.bean.TopicCircleBean;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.repository.TopicCircleRepository;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 话题页
 */
public class TopicAllActivity extends TitleActivity {
    @Bind(R.id.list_topic)
    RecyclerView mList_topic;

    private TopicCircleRepository topicRepository = new TopicCircleRepository();
    /**
     * The adapter holds this list by reference, so loaded topics are copied into it rather than
     * assigned as a new list.
     */
    private List<TopicCircleBean> topics = new ArrayList<>();
    private BaseRecyclerAdapter adapter=null;

    @Override
    public void onInitTitle() {
        setTitleText(getString(R.string.topic_all));
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_topic;
    }

    @Override
    public void onInitView() {
        super.onInitView();
    }

    @Override
    public void onInitData(Bundle bundle) {
        super.onInitData(bundle);
        adapter=new BaseRecyclerAdapter<TopicCircleBean>(this, R.layout.fragment_message_item, topics) {
            @Override
            protected void convert(CommonViewHolder holder, TopicCircleBean t) {
                bindItem(holder,t);
            }
            // Rows without a topicPlugin keep whatever text and icon the recycled view had. Time
            // and notice text are set only when getCount is non-null.
            protected void bindItem(CommonViewHolder viewHolder, final TopicCircleBean item) {
                if(item.topicPlugin !=null){
                    if(item.topicPlugin.getCount() != null){
                        viewHolder.setText(com.qualatec.cloudcampus.R.id.homepage_righttextview_time, DateUtils.formatTime(item.topicPlugin.getCount().time));
                        viewHolder.setText(com.qualatec.cloudcampus.R.id.homepage_bottomtextview_notice, item.topicPlugin.getCount().content);
                    }

                    // An empty icon URL leaves the image view untouched instead of loading a
                    // placeholder.
                    if (StringUtils.isNotEmpty(item.topicPlugin.iconUrl)) {
                        ImageLoader2.displayImage(item.topicPlugin.iconUrl, (CircleUrlImageView) viewHolder.getView(com.qualatec.cloudcampus.R.id.homepage_lvitem_icon), com.qualatec.cloudcampus.R.drawable.plugin_loading);
                    }
                    viewHolder.setText(com.qualatec.cloudcampus.R.id.homepage_topleft_textview, item.topicPlugin.title);
                }
                // Both red-dot views are hidden on every bind, whether or not the item has a
                // plugin.
                viewHolder.setVisible(com.qualatec.cloudcampus.R.id.homepage_redot, false);
                viewHolder.setVisible(com.qualatec.cloudcampus.R.id.image_redot, false);

                viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the topic title together with this screen as the source, then
                        // routes the topic's jump URL with this activity as the context.
                        UmengEvent.TOPICS_ITEM_CLICKED.setAttribute("type", item.topicPlugin.getTitle()).setAttribute("from", "TopicAllActivity").sendComplexEvent();
                        UrlRouter.getInstance().openUrl(TopicAllActivity.this, item.topicPlugin.jumpUrl);
                    }
                });
            }
        };
        mList_topic.setLayoutManager(new XLinearLayoutManager(this));
        mList_topic.setAdapter(adapter);

        // Every list the observable emits replaces the current topics entirely; for example, with
        // five rows shown, an emission of three leaves three rows.
        topicRepository.getTopicCircles(false).subscribe(new Action1<List<TopicCircleBean>>() {
            @Override
            public void call(List<TopicCircleBean> topicCircleBeans) {
                onTopicsLoaded(topicCircleBeans);
            }

            public void onTopicsLoaded(List<TopicCircleBean> topicCircles) {
                // Clearing and refilling in place keeps the adapter's reference valid, and
                // notifyDataSetChanged then redraws all rows.
                topics.clear();
                topics.addAll(topicCircles);
                adapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable throwable) {
            }
        });
    }
}
