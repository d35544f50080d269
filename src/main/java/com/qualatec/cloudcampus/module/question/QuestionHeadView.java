/*
 * Builds the header for a topic's question list by inflating question_list_head into itself. It
 * looks up the banner, title, four counters, expandable summary and tab bar, and sets up the tab
 * bar once at construction. setTopicDetail fills these views from a TopicDetail and keeps it.
 * removeQuestion adjusts the kept totals after a question is deleted and renders them again, so
 * setTopicDetail must first have been called with a non-null value.
 */
package com.qualatec.cloudcampus.module.question;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.NumberFormatUtil;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.module.feed.activities.view.NewsTabView;
import com.qualatec.cloudcampus.view.text.ExpandableTextView;
import com.qualatec.thrift.qa.Question;
import com.qualatec.thrift.qa.TopicDetail;

public class QuestionHeadView extends FrameLayout {
    private ImageView topicBannerImg;
    private TextView topicTitleView;
    private TextView attendCountView;
    private TextView questionCountView;
    private TextView answerCountView;
    private TextView agreeCountView;
    private ExpandableTextView summaryView;
    private Context context;
    // 展开状态
    protected SparseBooleanArray expandedStates = new SparseBooleanArray();
    private TopicDetail topicDetail;
    private NewsTabView tabView;

    public QuestionHeadView(Context context) {
        super(context);
        init(context);
    }

    public QuestionHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this. The tab view must exist in the inflated layout, since setup is
     * called on it without a check.
     */
    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.question_list_head, null);
        addView(view);
        topicBannerImg = (ImageView) findViewById(R.id.topic_banner_img);
        topicTitleView = (TextView) findViewById(R.id.title_topic);
        attendCountView = (TextView) findViewById(R.id.attend_count);
        questionCountView = (TextView) findViewById(R.id.question_count);
        answerCountView = (TextView) findViewById(R.id.answer_count);
        agreeCountView = (TextView) findViewById(R.id.agree_count);
        summaryView = (ExpandableTextView) findViewById(R.id.expand_text_view);
        tabView = (NewsTabView) findViewById(R.id.tab_view_question);
        tabView.setup();
    }

    public void setTopicDetail(TopicDetail topicDetail) {
        this.topicDetail = topicDetail;
        if (topicDetail != null) {
            // Shows the first photo as the banner, or an empty URL when there are no photos.
            ImageLoader2.displayImage(StringUtils.isEmpty(topicDetail.getPhotoList()) ? "" : topicDetail.getPhotoList().get(0),
                    topicBannerImg);
            topicTitleView.setText(topicDetail.title);
            // Each counter is formatted by NumberFormatUtil and inserted into its own string
            // resource.
            attendCountView.setText(context.getString(R.string.attention_count,
                    NumberFormatUtil.format(topicDetail.attentionCount)));
            questionCountView.setText(context.getString(R.string.question_count,
                    NumberFormatUtil.format(topicDetail.questionCount)));
            answerCountView.setText(context.getString(R.string.answer_count,
                    NumberFormatUtil.format(topicDetail.answerCount)));
            agreeCountView.setText(context.getString(R.string.agree_count, NumberFormatUtil.format(topicDetail.likeCount)));
            summaryView.setText(topicDetail.summary, expandedStates, 0);
        }
    }

    /**
     * 获取导航栏
     */
    public NewsTabView getTabView() {
        return tabView;
    }

    /**
     * 删除问题后更新话题统计
     */
    public void removeQuestion(Question question) {
        // Subtracts the deleted question's answers, its likes and one question, then re-renders.
        // For example, 10 questions and 50 answers minus a question with 5 answers gives 9 and 45.
        // topicDetail must be non-null here.
        topicDetail.answerCount -= question.answerCount;
        topicDetail.questionCount -= 1;
        topicDetail.likeCount -= question.likeCount;
        setTopicDetail(topicDetail);
    }
}
