/*
 * Shows a paged list of the user's homework-check records. Each row shows photos, state, correct
 * and wrong counts, teacher comment, optional audio and the reviewing teacher. loadPage fetches a
 * page through CloudRequestManager, stores the returned page cursor and load-more flag, then
 * passes the response to showReviewList. showReviewList either switches mViewFlipper to an empty
 * or unpaid screen based on serviceStatus.state, or fills homeworkList and notifies the adapter
 * built in onInitData. A successful return from the detail screen or a DismissEvent triggers a
 * pull refresh, which replaces the list instead of appending to it.
 */
package com.qualatec.cloudcampus.module.homeworkCheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.event.DismissEvent;
import com.qualatec.cloudcampus.module.homeworkCheck.homeworkDetail.HomeworkCheckDetailActivity;
import com.qualatec.cloudcampus.module.homeworkCheck.view.GridImageView;
import com.qualatec.cloudcampus.module.homeworkCheck.view.VoiceButton;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.manger.AudioPlayer;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.thrift.homeworkcheck.GetHomeworkReviewListRsp;
import com.qualatec.thrift.homeworkcheck.Homework;
import com.qualatec.thrift.homeworkcheck.PageData;
import com.qualatec.thrift.homeworkcheck.ServiceStatus;
import com.qualatec.thrift.homeworkcheck.SubjectInfo;
import com.qualatec.thrift.homeworkcheck.TeacherInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 检查记录
 */

public class HomeworkCheckRecordActivity extends BaseHomeworkPaidStatesActivity {

    /**
     * Request code for the detail screen; onActivityResult does not compare it and refreshes on
     * any RESULT_OK.
     */
    private static final int REQUEST_CODE_DETAIL = 100;
    /**
     * Read from the "enter_type" extra and sent as the "from" attribute on every resume; null when
     * the extra is absent.
     */
    private String enterType;

    /**
     * Rows shown by the adapter. It is handed to the adapter in onInitData, and showReviewList
     * clears or appends to it before calling notifyDataSetChanged.
     */
    private List<Homework> homeworkList = new ArrayList<>();

    @Override
    public void onInitTitle() {
        setTitleText("检查记录");
        setBackBtn();
        // The right-hand text opens the "homeworkReviewPoster" route in onRightClick.
        setRightText(R.string.homework_commit);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        enterType = getIntent().getStringExtra("enter_type");
        // Assigns the inherited mAdapter here, so later binds can use the spans built by the
        // activity's helper methods.
        mAdapter = new BaseRecyclerAdapter<Homework>(this, R.layout.item_homework_check_record, homeworkList) {
            @Override
            protected void convert(CommonViewHolder holder, Homework o) {
                bindHomework(holder, o);
            }

            protected void bindHomework(final CommonViewHolder holder, final Homework homework) {
                TextView titleText = (TextView) holder.getView(R.id.homework_check_title);
                TextView stateText = (TextView) holder.getView(R.id.homework_check_state);
                GridImageView gridImageView = (GridImageView) holder.getView(R.id.homework_check_question_pic);
                VoiceButton playButton = (VoiceButton) holder.getView(R.id.homework_check_comment_audio);
                CircleUrlImageView teacherAvatar = (CircleUrlImageView) holder.getView(R.id.homework_check_teacher_avatar);
                TextView feedbackText = (TextView) holder.getView(R.id.homework_check_feedback_result);
                TextView feedbackLevel = (TextView) holder.getView(R.id.homework_check_feedback_level);
                TextView comment = (TextView) holder.getView(R.id.homework_check_feedback_comment);
                TextView progress = (TextView) holder.getView(R.id.homework_check_progress_consume);
                TextView memo = (TextView) holder.getView(R.id.homework_check_memo);
                LinearLayout teacherInfoLayout = (LinearLayout) holder.getView(R.id.homework_check_teacher_info);
                LinearLayout feedbackResultLayout = (LinearLayout) holder.getView(R.id.homework_check_result_layout);
                LinearLayout feedbackLayout = (LinearLayout) holder.getView(R.id.homework_check_feedback);

                SubjectInfo subject = homework.subject;
                final TeacherInfo teacher = homework.teacher;
                long createTime = homework.createTime;
                int state = homework.state;
                List<String> photoList = homework.photoList;
                String memoString = homework.memo;
                int rightCount = homework.rightCount;
                int wrongCount = homework.wrongCount;
                String rightRatio = homework.rightRatio;
                String level = homework.level;
                String commentString = homework.comment;
                String audioURL = homework.audioURL;
                String progressString = homework.progress;

                // Empty defaults let the title and teacher line still be built when the record has
                // no subject or no teacher.
                String subjectName = "";
                String teacherName = "";
                String teacherAvatarUrl = "";

                if (StringUtils.isNotEmpty(subject)) {
                    subjectName = subject.name;
                }
                if (StringUtils.isNotEmpty(teacher)) {
                    teacherAvatarUrl = teacher.avatarURL;
                    teacherName = teacher.name;
                }
                // Title reads date, then the date hint in full-width parentheses, then the
                // subject, e.g. date D, hint H, subject S gives "D（H）S".
                String dateStr = DateUtils.formatShortDate(createTime);
                StringBuilder shortMonthDayBuilder = new StringBuilder(dateStr);
                shortMonthDayBuilder.append("（").append(DateUtils.formatDateHint(createTime)).append("）");
                String title = shortMonthDayBuilder.append(subjectName).toString();

                String stateString = getState(state);

                // Correct count in green and wrong count in red. The three pieces are joined with
                // no separator, so any spacing must come from the string resources.
                SpannableStringBuilder rightCountSpannable = formatColor(String.format(getString(R.string.homework_check_feedback_item_result_right_count), rightCount), R.color.green);

                SpannableStringBuilder wrongCountSpannable = formatColor(String.format(getString(R.string.homework_check_feedback_item_result_wrong_count), wrongCount), R.color.red);
                String scaleString = String.format(getString(R.string.homework_check_feedback_item_result_right_ratio), rightRatio);
                // Stays null when rightRatio is empty, and feedbackText is then given null.
                SpannableStringBuilder feedbackSpannable = null;
                if (StringUtils.isNotEmpty(rightRatio)) {
                    feedbackSpannable = new SpannableStringBuilder();
                    feedbackSpannable.append(rightCountSpannable).append(wrongCountSpannable).append(scaleString);
                }
                SpannableStringBuilder progressSpannable = buildProgressText(progressString, teacherName);

                titleText.setText(title);
                stateText.setText(stateString);
                gridImageView.setImagesURL(photoList);
                gridImageView.setVisibility(View.VISIBLE);
                // Result and comment area is shown only when a level or a comment exists; counts
                // alone do not make it visible.
                if (hasFeedback(feedbackSpannable, level, commentString)) {
                    feedbackResultLayout.setVisibility(View.VISIBLE);
                    feedbackLayout.setVisibility(View.VISIBLE);
                    feedbackText.setText(feedbackSpannable);
                    feedbackLevel.setText(level);
                    comment.setText(commentString);
                } else {
                    feedbackResultLayout.setVisibility(View.GONE);
                    feedbackLayout.setVisibility(View.GONE);
                }


                // A memo forces the outer feedback layout visible. Otherwise it copies the result
                // layout's visibility, which was set just above, so this must run after the
                // hasFeedback branch.
                if (StringUtils.isNotEmpty(memoString)) {
                    memo.setVisibility(View.VISIBLE);
                    feedbackLayout.setVisibility(View.VISIBLE);
                    memo.setText(memoString);
                } else {
                    memo.setVisibility(View.GONE);
                    feedbackLayout.setVisibility(feedbackResultLayout.getVisibility());
                }
                if (StringUtils.isNotEmpty(audioURL)) {
                    playButton.setVisibility(View.VISIBLE);
                    // Passes the row position along with the URL so the button is tied to its list
                    // item.
                    playButton.setAudio(audioURL, holder.getItemPosition());
                } else {
                    playButton.setVisibility(View.GONE);
                }


                // Teacher row is hidden for state 0 or when buildProgressText produced nothing,
                // i.e. both teacher name and progress were empty.
                if (homework.state == 0 || progressSpannable == null || progressSpannable.length() <= 0) {
                    teacherInfoLayout.setVisibility(View.GONE);
                } else {
                    teacherInfoLayout.setVisibility(View.VISIBLE);
                    teacherAvatar.setUrl(teacherAvatarUrl);
                    progress.setText(progressSpannable);
                    // Listener is set again on each bind because row views are reused for other
                    // records.
                    teacherInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A missing teacher makes the tap do nothing; teacher is captured from
                            // this bind.
                            if (teacher == null) {
                                return;
                            }
                            Intent intent = new Intent(HomeworkCheckRecordActivity.this, TeacherInfoActivity.class);
                            intent.putExtra("teacherId", teacher.teacherId);
                            startActivity(intent);
                        }
                    });
                }

                // Opens the detail for result; a RESULT_OK coming back triggers a refresh in
                // onActivityResult.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeworkCheckRecordActivity.this, HomeworkCheckDetailActivity.class);
                        intent.putExtra("homeworkId", homework.homeworkId);
                        startActivityForResult(intent, REQUEST_CODE_DETAIL);
                    }
                });
            }
        };
    }

    @Override
    public void onInitView() {
        super.onInitView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including when coming back from the detail or teacher screen.
        UmengEvent.ENTER_HOMEWORK_CHECK_RECORD.setAttribute("from", enterType).sendComplexEvent();
    }

    /**
     * The first clause also needs a non-empty comment, so the result equals "level or comment is
     * non-empty". For example, rightRatio "80%" with empty level and comment gives false.
     */
    private boolean hasFeedback(SpannableStringBuilder feedbackSpannable, String level, String comment) {
        return (feedbackSpannable != null && comment != null && 0 != comment.length()) || StringUtils.isNotEmpty(level) || StringUtils.isNotEmpty(comment);
    }

    /**
     * 前景色的span
     */
    public SpannableStringBuilder formatColor(String text, @ColorRes int colorId) {
        // Null text yields an empty builder with no span, so callers can append it without a
        // check.
        SpannableStringBuilder spannableStringBuilder;
        if (text == null) {
            spannableStringBuilder = new SpannableStringBuilder();
        } else {
            spannableStringBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(colorId));
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 字号大小的span
     */
    public SpannableStringBuilder formatSize(String str, int size) {
        // str must not be null; size is in dp and converted to pixels before the span is built.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        AbsoluteSizeSpan absoluteSizesSpan = new AbsoluteSizeSpan(DimenUtils.dpToPx((float) size));
        ssb.setSpan(absoluteSizesSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @NonNull
    private SpannableStringBuilder buildProgressText(String progress, String teacherName) {
        // Teacher name at 14dp, two spaces, then the progress text: name T and progress P give "T
        // P". Both empty give an empty builder, which hides the teacher row.
        SpannableStringBuilder progressSpannable;
        progressSpannable = new SpannableStringBuilder();
        if (StringUtils.isNotEmpty(teacherName)) {
            progressSpannable.append(formatSize(teacherName, 14));
            progressSpannable.append("  ");
        }
        if (StringUtils.isNotEmpty(progress)) {
            progressSpannable.append(progress);
        }
        return progressSpannable;
    }

    public String getState(int state) {
        // Maps state to an entry of the resource array; a negative or out-of-range state gives "".
        String[] states = getResources().getStringArray(R.array.homework_check_work_state);
        return null == states || state < 0 || state >= states.length ? "" : states[state];
    }

    @Override
    protected void loadPage(PageData currentPager) {
        // Success path stores the page cursor and load-more flag before showReviewList, so the
        // next loadPage continues from this page.
        CloudRequestManager.getInstance().
                fetchHomeworkReviewList(currentPager).
                subscribe(new Action1<GetHomeworkReviewListRsp>() {
                    @Override
                    public void call(GetHomeworkReviewListRsp rsp) {
                        setPageData(rsp.page);
                        setLoadMoreEnable(rsp.hasMore);
                        showReviewList(rsp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stopRefreshAndEnable();
                        // On a refresh or with nothing yet listed, the failure replaces the
                        // content with flipper child 3. Otherwise the loaded rows stay and only a
                        // toast is shown.
                        if (isRefresh() || homeworkList.isEmpty()) {
                            mViewFlipper.setDisplayedChild(3);
                        } else {
                            ToastUtils.showError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mPullRecycler.setLoadMoreEnabled(loadMoreEnable);
    }

    @Override
    public void stopRefreshAndEnable() {
        // Stops both indicators because the caller does not track whether a refresh or a load-more
        // was running.
        mPullRecycler.stopRefresh();
        mPullRecycler.stopLoadMore();
    }

    protected void showReviewList(GetHomeworkReviewListRsp data) {
        // Indicators are stopped first so they end even when the method returns early below.
        stopRefreshAndEnable();
        ServiceStatus serviceStatus = data.serviceStatus;
        // Without a service status the displayed screen is left as it was.
        if (StringUtils.isEmpty(serviceStatus)) {
            return;
        }

        final List<Homework> homeworks = data.homeworkList;
        // No records: states 0, 1 and 3 show child 1 configured by mUnpaidLayout, states 2 and 4
        // show child 2, and any other state leaves the screen unchanged.
        if (StringUtils.isEmpty(homeworks)) {
            switch (serviceStatus.state) {
                case 0:
                case 1:
                case 3:
                    mViewFlipper.setDisplayedChild(1);
                    mUnpaidLayout.setUI(serviceStatus);
                    break;
                case 2:
                case 4:
                    mViewFlipper.setDisplayedChild(2);
                    break;
                default:
                    break;
            }
        } else {
            // Records present: show the list (child 0) and the service status above it.
            mViewFlipper.setDisplayedChild(0);
            showServiceStatus(data.serviceStatus);

            // A refresh replaces the rows; a load-more appends the new page after the existing
            // ones.
            if (isRefresh()) {
                homeworkList.clear();
            }
            homeworkList.addAll(homeworks);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared audio player so audio started from rows stops with this screen.
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            mPullRecycler.refresh();
        }
    }

    @Override
    public void onRightClick(View v) {
        LinkUri uri = new LinkUri("homeworkReviewPoster");
        UrlRouter.getInstance().openRoute(this, uri);
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissEvent event) {
        // Delivered on the main thread, so the refresh can touch the recycler directly.
        if (event != null) mPullRecycler.refresh();
    }
}
