/*
 * Composes and publishes a feed post with text, photos and an optional class range. Intent extras
 * read in onInitData choose the mode: an amusement election needs both photo and text, enterType 3
 * changes the title and hint to a question, and a non-zero activityId ties the post to an
 * activity. publish validates the input, and sendPublish hands this activity to PostSender as its
 * PostFeedTask. When OnSendEnd runs, saveFeed writes a local copy to the database and posts an
 * event, and the screen closes.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.data.bean.GrowRecordBean;
import com.qualatec.cloudcampus.event.AmusementEvent;
import com.qualatec.cloudcampus.event.ClearCacheEvent;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.manger.PostSender;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.module.publish.AddImageView;
import com.qualatec.cloudcampus.module.publish.BasePublishActivity;
import com.qualatec.cloudcampus.module.publish.EditContentView;
import com.qualatec.cloudcampus.module.publish.SelectRangeView;
import com.qualatec.cloudcampus.utils.ResourceUtils;
import com.qualatec.thrift.cloudcampus.LinkText;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 发布动态
 */
public class FeedPublishActivity extends BasePublishActivity implements PostSender.PostFeedTask {
	/**
	 * Character limit passed to the content view.
	 */
	public static final int MAX_FEED_TEXT_COUNT = 2000;
	private static final String TAG = FeedPublishActivity.class.getSimpleName();
	@Bind(R.id.range_publish)
	SelectRangeView mSelectRangeView;
	@Bind(R.id.gridView_publish_photo)
	AddImageView mPhotoView;
	@Bind(R.id.edit_publish_content)
	EditContentView contentView;
	@Bind(R.id.tv_publish_tip)
	TextView mTipView;
	/**
	 * Captured when the activity is constructed, and used both as getFakeId and as the local
	 * copy's time, so the two match.
	 */
	private long createTime = System.currentTimeMillis();
	
	/**
	 * Zero means a normal feed. A non-zero id picks the amusement branch in saveFeed, keeps the
	 * range picker hidden and leaves drafts off.
	 */
	private long activityId = 0;
	private int enterType = 0;//0默认， 3是发提问
	private boolean amusementElection;
	
	@Override
	public void onInitData(Bundle savedInstanceState)
	{
		super.onInitData(savedInstanceState);
		activityId = getIntent().getLongExtra("activityId", 0);
		enterType = getIntent().getIntExtra("enter_type", 0);
		amusementElection = getIntent().getBooleanExtra("amusement_election" , false);
	}
	
	@Override
	public void onInitTitle() {
    	// An amusement election takes priority over enterType when choosing the title.
    	if (amusementElection){
			setTitleID(R.string.activity_record_publish_title);
		}else if (enterType == 3){//提问
			setTitleText("提问");
		}else {
			setTitleText("发动态");
		}
		setRightText("发布");
		setBackBtn();
	}

	@Override
	public void onInitView() {
		super.onInitView();
		updateRangeVisibility();
		contentView.setHint(getInitText());
		contentView.setMaxLength(MAX_FEED_TEXT_COUNT);
		//动态内容支持添加表情
		contentView.setSupportFace(true);
		// the older publish screen's face button and panel; this one's are in the bar below
		findViewById(R.id.rl_publish_root).setVisibility(View.GONE);
		if (amusementElection){
			// Election posts need at least one picture.
			mPhotoView.setMinPicNum(1);
			mTipView.setVisibility(View.VISIBLE);
			mTipView.setText(getString(R.string.vote_feed_publish_tip));
		}else {
			mTipView.setVisibility(View.GONE);
			contentView.setIsValidate(false);
			//草稿后，添加草稿文件夹功能
			if(activityId == 0){
				contentView.setDraftFeature(true);
				mPhotoView.setDraftFeature(true);
			}
		}
	}

	@Override
	public long getAmusementId() {
		return activityId;
	}

	@Override
	public ArrayList<Long> getClassIdList() {
		return mSelectRangeView.getSelectedClassIds();
	}

	@Override
	public boolean validateContent() {
		// True when the trimmed text is non-empty or at least one picture is attached. Example: "
		// " with no photos trims to "" and returns false.
		return !TextUtils.isEmpty(getContent().getText()) || getPicPaths().size() != 0;
	}

	@Override
	public LinkText getContent() {
		// Builds a new LinkText from the trimmed text on each call.
		return new LinkText(contentView.getText().toString().trim());
	}
	
	@Override
	public void OnSendStart()
	{
		showProgressDialog(R.string.upload);
	}

	@Override
	public void OnSendEnd() {
		// The local save runs before finish, so its database writes and event happen while the
		// activity is still alive.
		dismissProgressDialog();
		saveFeed();
		setResult(20);
		finish();
	}
	
	private void saveFeed() {
		FeedContent feedData = new FeedContent(AccountManager.getInstance().getCurrentUserInfo(),getContent(),
				getPicPaths(), createTime);
		//数据插到本地缓存表中
		try {
			// A normal feed is stored as two FeedBeans, built with true and false, plus a
			// GrowRecordBean, and then ClearCacheEvent is posted.
			if (getAmusementId() == 0){
				FeedBean feedBean = new FeedBean(feedData, true);
				FeedBean alt_feedBean = new FeedBean(feedData , false);
				DatabaseHelper.getInstance().getDao(FeedBean.class).createOrUpdate(feedBean);
				DatabaseHelper.getInstance().getDao(FeedBean.class).createOrUpdate(alt_feedBean);
				GrowRecordBean growRecordBean = new GrowRecordBean(feedData, AccountManager.getInstance().getCurrentUserId());
				DatabaseHelper.getInstance().getDao(GrowRecordBean.class).createOrUpdate(growRecordBean);
				EventBus.getDefault().post(new ClearCacheEvent());
			}else {
				//兴趣活动照片发票选
				feedData.duration = getAmusementId();
				AmusementFeedBean amusementFeedBean = new AmusementFeedBean(feedData);
				DatabaseHelper.getInstance().getDao(AmusementFeedBean.class).createOrUpdate(amusementFeedBean);
				//兴趣活动照片投票选
				EventBus.getDefault().post(new AmusementEvent(amusementFeedBean));
			}
		} catch (SQLException e) {
			// A database error is only printed; OnSendEnd still sets the result and finishes.
			e.printStackTrace();
		}
	}

	@Override
	public void OnSendFailed(String errMsg) {
		// Failure only closes the dialog, so the screen stays open with what was entered.
		dismissProgressDialog();
	}

	@Override
	public long getFakeId() {
		return createTime;
	}

	@Override
	public List<String> getPicPaths() {
		return mPhotoView.getBitmapUrls();
	}

	/**
	 * 对于 家长和学生如果在配置黑名单里不显示范围选择控件
	 */
	private void updateRangeVisibility() {
		// The range picker is shown only when the user has class names and the post is not tied to
		// an activity. A parent or student whose school id is in the blacklist returns early,
		// leaving the picker not made visible. Teachers skip that check.
		if(AccountManager.getInstance().hasClassNames() && activityId == 0){
			if (AccountManager.getInstance().isParent() || AccountManager.getInstance().isStudent()){
				List<Long> blackList = AppConfigManager.getInstance().getParentSendFeedBlacklist();
				if(StringUtils.isNotEmpty(blackList) && blackList.contains(AccountManager.getInstance().getCurrentUserInfo().getSchoolId()))
					return;
			}
			if(AccountManager.getInstance().isTeacher() || AccountManager.getInstance().isParent() || AccountManager.getInstance().isStudent()) {
				mSelectRangeView.setVisibility(View.VISIBLE);
			}
		}
	}

	public String getInitText() {
		// The hint follows the same priority as the title: election, then question, then the
		// default.
		if (amusementElection){
			return getString(R.string.vote_photo_feed_publish_input_hint);
		}else if(enterType == 3){
			return ResourceUtils.getString(R.string.question_hint);
		}else {
			return ResourceUtils.getString(R.string.activity_publish_feed_hint);
		}
	}

	@Override
	public void publish() {
		// An election needs both the photo view and the content view to validate; otherwise either
		// one is enough. This check uses the views' validate, not validateContent.
		if (amusementElection){
			if (mPhotoView.validate() && contentView.validate()){
				sendPublish();
			}else {
				//兴趣活动要求必须填写照片
				ToastUtils.show(getString(R.string.confirm_no_content_and_image));
			}
		}else {
			if ((mPhotoView.validate() || contentView.validate())){
				sendPublish();
			}else {
				//动态内容和照片至少一个不为空
				ToastUtils.show(getString(R.string.confirm_no_content_and_image));
			}
		}
	}

	private void sendPublish() {
		//成功就返回
		setResult(9437186);
		new PostSender().sendFeed(FeedPublishActivity.this);
	}

	@Override
	public int getPublishLayoutId() {
		return R.layout.activity_publish_feed;
	}
}
