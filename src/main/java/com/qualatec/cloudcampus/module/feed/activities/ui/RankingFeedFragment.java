/*
 * Renders each row of a ranked feed list for BaseAmusementFragment, which calls getItemLayout for
 * the row layout, bindItemView per row and showEmptyView when nothing ranks. A row shows the rank
 * label, avatar, nickname, an optional tag, scope text, vote count, expandable text, up to three
 * photos, and an audio bar when the feed has audio. Long-pressing the text opens a copy/report
 * menu, and tapping the row opens VoteDetailActivity for that feed. One checkedStates map is
 * shared by all rows and handed to each content view together with the row position.
 */
package com.qualatec.cloudcampus.module.feed.activities.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.qualatec.appframework.util.ClipboardUtil;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.manger.MusicPlayer;
import com.qualatec.cloudcampus.media.PlayProgressBar;
import com.qualatec.cloudcampus.module.feed.ReportActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.cloudcampus.view.image.ImageSameSizeGridView;
import com.qualatec.cloudcampus.view.recycler.RecyclerViewHolder;
import com.qualatec.cloudcampus.view.text.ExpandableTextView;
import com.qualatec.thrift.cloudcampus.Audio;
import com.qualatec.thrift.cloudcampus.LinkText;

import java.util.ArrayList;
import java.util.List;

public class RankingFeedFragment extends BaseAmusementFragment {

    /**
     * Lives in the fragment, not in the recycled row views, so the state passed in for a position
     * is still there when that row is rebound.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * The page number goes in the arguments bundle under "key_fragment_page", which the framework
     * restores if the fragment is recreated.
     */
    public static RankingFeedFragment newInstance(int page){
        RankingFeedFragment fragment = new RankingFeedFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("key_fragment_page", page);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.amusement_detail_vote_feed_ranking_item;
    }

    @Override
    protected void bindItemView(RecyclerViewHolder holder, final AmusementFeedBean bean) {

        // Builds the Chinese rank label around the number, e.g. a ranking of 3 gives "第3名".
        holder.setText(R.id.ranking_feed_rank, "第" + bean.feed.getRanking() + "名");

        CircleUrlImageView ranking_feed_icon = (CircleUrlImageView) holder.getView(R.id.ranking_feed_icon);
        ranking_feed_icon.setUrl(bean.feed.getUser().getAvatarURL());

        holder.setText(R.id.ranking_feed_name, bean.feed.getUser().getNickName());

        String tag = bean.feed.getUser().getTag();
        TextView ranking_feed_tag_view = (TextView) holder.getView(R.id.ranking_feed_tag_view);
        // Rows are recycled, so both branches set visibility; an empty or missing tag hides the
        // view with GONE so it takes no space.
        if(StringUtils.isNotEmpty(tag)){
            ranking_feed_tag_view.setVisibility(View.VISIBLE);
            ranking_feed_tag_view.setText(tag);
            ranking_feed_tag_view.setTextSize(DimenUtils.getTextSize(28.0F));
        }else{
            ranking_feed_tag_view.setVisibility(View.GONE);
        }

        // A feed with no scope gets an empty string, so a recycled row does not keep the previous
        // row's school text.
        holder.setText(R.id.ranking_feed_school, bean.feed.getScope() != null ? bean.feed.getScope().getText() : "");

        // Concatenating with an empty string turns the vote count into text before it is set.
        holder.setText(R.id.ranking_feed_votes, "" + bean.feed.getVotes());

        // 文本内容
        LinkText content = bean.feed.content != null && !TextUtils.isEmpty(bean.feed.content.getText()) ? bean.feed.content : null;
        final ExpandableTextView contentView = (ExpandableTextView) holder.getView(R.id.expand_text_view);
        // content is null both when the feed has no content and when its text is empty, so either
        // case hides the view.
        if (content != null) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content, checkedStates, holder.getItemPosition());
            contentView.setContentOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showListDialog(mContext, R.array.class_feed_dialog_copy, new DialogUtils.DialogItemListener() {
                        @Override
                        public void onItemClick(CharSequence text, int position) {
                            // Menu positions follow the class_feed_dialog_copy array: 0 copies the
                            // displayed text, 1 opens the report screen for this feed.
                            switch (position) {
                                case 0: {
                                    timber.log.Timber.d("copy: " + contentView.getText());
                                    ClipboardUtil.copy(contentView.getText());
                                }
                                break;
                                case 1: {
                                    ReportActivity.startReportAct(mContext,bean.feed.getFeedId(), "feed");
                                }
                                break;

                            }
                        }
                    });
                    // Returning true consumes the long press, so the row's click listener is not
                    // also fired.
                    return true;
                }
            });
        } else {
            contentView.setVisibility(View.GONE);
        }

        // 图片列表
        List<String> photoList = bean.feed.getPhotoList();
        if (!StringUtils.isEmpty(photoList)) {
            holder.getView(R.id.ranking_feed_photos_layout).setVisibility(View.VISIBLE);
            ImageSameSizeGridView gridView = (ImageSameSizeGridView) holder.getView(R.id.ranking_feed_photos);

            // Copying into a new list keeps the grid from holding a subList view that is backed by
            // the feed's own photo list.
            ArrayList<String> photoUrls = new ArrayList<>();
            // With three or more photos only the first three are shown and the "more" marker
            // appears, e.g. 5 photos show 3 plus the marker; with fewer photos the marker is
            // INVISIBLE, so it keeps its space and the layout does not shift.
            if(photoList.size() >= 3) {
                holder.getView(R.id.ranking_feed_more).setVisibility(View.VISIBLE);
                photoUrls.addAll(photoList.subList(0, 3));
            }else{
                holder.getView(R.id.ranking_feed_more).setVisibility(View.INVISIBLE);
                photoUrls.addAll(photoList);
            }
            gridView.setImageUrls(photoUrls);

        } else {
            holder.getView(R.id.ranking_feed_photos_layout).setVisibility(View.GONE);
        }

        // 音频
        Audio audio = bean.feed.getAudio();
        final PlayProgressBar audioView = (PlayProgressBar) holder.getView(R.id.ranking_feed_audio);
        if (audio != null) {
            audioView.setVisibility(View.VISIBLE);
            audioView.setDuring(audio.getDuration());
            // Binds the audio's duration and URL; a feed with no audio hides the bar with GONE.
            audioView.setAudio(audio.getAudioURL(), false);
        } else {
            audioView.setVisibility(View.GONE);
        }

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEvent.VOTEACTIVITYDETAIL_FEED_CLICKED.setAttribute("title", "Rank").sendComplexEvent();
                // Releases the shared player before leaving the list, so nothing started from a
                // row keeps playing on the detail screen.
                MusicPlayer.getInstance().release();

                Intent activityDetailIntent = new Intent();
                activityDetailIntent.setClass(mContext, VoteDetailActivity.class);
                // The detail screen gets both the feed id and the activity id as extras.
                activityDetailIntent.putExtra("feedId", bean.feedId);
                activityDetailIntent.putExtra("activityId", bean.amusementId);
                startActivity(activityDetailIntent);
            }
        });

    }

    @Override
    protected void showEmptyView() {
        // Replaces the base empty message with the text for an empty ranking.
        noneFeedTv.setText(R.string.none_amusement_feed_rank);
    }

}
