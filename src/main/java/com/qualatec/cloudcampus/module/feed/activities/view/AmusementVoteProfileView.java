/*
 * Fills the header of a vote-type activity page from the activityInfo held by the base class:
 * banner, topic, optional audio clip, countdown, participant and voter counts, and expandable
 * content. refreshView picks one of three time states from the start time, the end time and the
 * server timestamp. In the running states, updateInviteButton switches between the join button and
 * the vote-buttons row. Clicks go to the VoteActionListener given to setOnClicksListener, and
 * markJoined switches to the vote-buttons row right after a local join.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.media.PlayProgressBar;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.view.text.ExpandableTextView;
import com.qualatec.thrift.cloudcampus.Audio;

public class AmusementVoteProfileView extends BaseAmusementProfileView{

    private PlayProgressBar audioProgressBar;
    private ImageView bannerImage;
    private TextView topicText;
    private TextView retainTimeText;
    private TextView joinPeopleNumText;
    private TextView votedPeopleNumText;
    private ExpandableTextView contentText;
    private TextView joinButton;
    private LinearLayout voteButtonsLayout;
    private TextView votedInfoText;
    private TextView inviteButton;
    private VoteActionListener listener;

    public AmusementVoteProfileView(Context context){
        super(context);
        initViews(context);
    }

    public AmusementVoteProfileView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public AmusementVoteProfileView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Looks up children of the head layout, so it relies on that layout already being attached
     * when the constructors call it.
     */
    private void initViews(Context context){
        bannerImage = (ImageView)findViewById(R.id.vote_banner_img);
        topicText = (TextView)findViewById(R.id.vote_topic);
        retainTimeText = (TextView)findViewById(R.id.vote_retain_time);
        joinPeopleNumText = (TextView)findViewById(R.id.vote_join_people_num);
        votedPeopleNumText = (TextView)findViewById(R.id.voted_people_num);
        contentText = (ExpandableTextView)findViewById(R.id.expand_text_view);
        joinButton = (TextView)findViewById(R.id.vote_join);
        joinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    UmengEvent.VOTEACTIVITYDETAIL_JOIN_BTN.sendEvent();
                    listener.onJoinClicked();
                }
            }
        });
        voteButtonsLayout = (LinearLayout)findViewById(R.id.vote_btns_layout);
        votedInfoText = (TextView)findViewById(R.id.voted_info);
        votedInfoText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler and the invite handler both ignore clicks while myFeedId is 0, even
                // after markJoined, because markJoined only sets hasJoined.
                if (activityInfo.myFeedId != 0 && listener != null){
                    UmengEvent.VOTEACTIVITYDETAIL_MYDETAIL_BTN.sendEvent();
                    listener.onMyDetailClicked();
                }
            }
        });
        inviteButton = (TextView)findViewById(R.id.vote_invite);
        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityInfo.myFeedId != 0 && listener != null){
                    listener.onInviteClicked();
                }
            }
        });
        audioProgressBar = (PlayProgressBar)findViewById(R.id.vote_topic_audio);
    }

    @Override
    protected void inflateHeadView(Context context){
        LayoutInflater.from(context).inflate(R.layout.amusement_detail_head_view_v3,this,true);
    }

    @Override
    protected void refreshView(){
        // While activityInfo is null nothing is touched, so every view keeps its previous content.
        if (activityInfo != null){
            // Not started yet: the countdown is startTime minus the server timestamp. For example,
            // a start of 5000 and a server time of 3200 pass 1800 to formatRemainTime. The button
            // visibility isn't changed in this branch.
            if ((activityInfo.startTime - activityInfo.curSeverTimeStamp) > 0) {
                retainTimeText.setVisibility(VISIBLE);
                retainTimeText.setText(getResources().getString(R.string.start_time, DateUtils.formatRemainTime(activityInfo.startTime - activityInfo.curSeverTimeStamp)));
            } else if ((activityInfo.endTime > 0)) {
                retainTimeText.setVisibility(VISIBLE);
                long time = activityInfo.endTime - activityInfo.curSeverTimeStamp;
                // Still running: the buttons are refreshed and the remaining time is shown. At 0
                // or below, the fixed literal is shown instead. In that case only a user with a
                // feed of their own gets the vote-buttons row, with the invite button relabelled
                // for sharing their ranking.
                if (time > 0){
                    updateInviteButton();
                    retainTimeText.setText(String.format(getResources().getString(R.string.amusement_retain_time),DateUtils.formatRemainTime(time)));
                }else{
                    retainTimeText.setText("已结束");
                    // for 我的投票排名
                    if (activityInfo.myFeedId != 0) {
                        joinButton.setVisibility(View.GONE);
                        voteButtonsLayout.setVisibility(View.VISIBLE);
                        inviteButton.setText(R.string.share_my_ranking);
                    }
                }
            }else {
                updateInviteButton();
                retainTimeText.setVisibility(View.GONE);
                // With the countdown hidden, the participant count's margins are reset to zero so
                // it doesn't keep spacing meant for the countdown text.
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                parms.setMargins(0,0,0,0);
                joinPeopleNumText.setLayoutParams(parms);
            }
            joinPeopleNumText.setText(getResources().getString(R.string.vote_join_people_num,"" + activityInfo.candidateCount));
            votedPeopleNumText.setText(getResources().getString(R.string.voted_people_num,"" + activityInfo.voteUserCount));
            // Without a photo URL, a local placeholder drawable is set instead of starting a load.
            if (StringUtils.isNotEmpty(activityInfo.getPhotoURL())){
                ImageLoader2.displayImage(activityInfo.getPhotoURL(),bannerImage);
            }else {
                bannerImage.setImageDrawable(getResources().getDrawable(R.drawable.amusement_banner_loading));
            }
            String actName = activityInfo.actName;
            topicText.setText(actName);
            contentText.setText(activityInfo.content,collapsedStatus,0);

            Audio audio = activityInfo.getAudio();
            // The player is shown only when both the audio object and its URL are non-null.
            // Otherwise it is hidden, so a previous clip isn't left visible.
            if (audio != null && audio.getAudioURL() != null){
                audioProgressBar.setVisibility(View.VISIBLE);
                audioProgressBar.setAudio(audio.getAudioURL(),false);
                audioProgressBar.setDuring(audio.getDuration());
            }else {
                audioProgressBar.setVisibility(View.GONE);
            }
        }
    }

    private void updateInviteButton(){
        // Only candidates have these buttons toggled here; for other users neither view changes. A
        // candidate who has a feed or has joined locally sees the vote-buttons row with the
        // invite-friends label, and otherwise sees only the join button.
        if (activityInfo.isCandidate){
            if (activityInfo.myFeedId != 0 || hasJoined){
                joinButton.setVisibility(View.GONE);
                voteButtonsLayout.setVisibility(View.VISIBLE);
                inviteButton.setText(R.string.invite_friends_to_vote);
            }else {
                voteButtonsLayout.setVisibility(View.GONE);
                joinButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void markJoined() {
        hasJoined = true;
        joinButton.setVisibility(View.GONE);
        voteButtonsLayout.setVisibility(View.VISIBLE);
    }


    public interface VoteActionListener{
        void onJoinClicked();
        void onMyDetailClicked();
        void onInviteClicked();
    }

    public void setOnClicksListener(VoteActionListener l){
        listener = l;
    }

}
