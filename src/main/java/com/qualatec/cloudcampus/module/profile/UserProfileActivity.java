/*
 * Shows one person's profile card for the numeric id passed in the intent. A valid id triggers a
 * CloudRequestManager lookup. On success the response is wrapped in a UserProfileBean, and
 * bindProfile fills the avatar, name, contact block, call and chat buttons, role text and photo
 * strip; on failure the card is swapped for an error message. The bound Person is kept for the
 * avatar, feed and call handlers. Starting a chat first logs into chat if needed and continues in
 * onIMReLoginSuccess once the EventBus delivers the login StatusEvent; ChatActivity opens only if
 * the chat permission check succeeds.
 */
package com.qualatec.cloudcampus.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.store.AddressBookStore;
import com.qualatec.cloudcampus.data.bean.UserProfileBean;
import com.qualatec.cloudcampus.event.StatusEvent;
import com.qualatec.cloudcampus.module.chat.ChatManager;
import com.qualatec.cloudcampus.module.chat.ChatPermissionManager;
import com.qualatec.cloudcampus.module.chat.ui.ChatActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.address.cache.ContactsCache;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoPreviewPagerActivity;
import com.qualatec.cloudcampus.utils.PhoneUtils;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.thrift.cloudcampus.GetUserProfileInfoRsp;
import com.qualatec.thrift.cloudcampus.Person;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.Gender;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/** 用户详细信息页 */
public class UserProfileActivity extends TitleActivity {

    /**
     * Intent extra key; its value is the user id as a string of decimal digits.
     */
    public static final String PERSONAL_USER_ID = "personal_user_id";

    @Bind(R.id.personal_card_avatar) CircleUrlImageView mUserAvatar;
    @Bind(R.id.personal_card_name) TextView mUserName;
    @Bind(R.id.personal_card_btn_call) Button mBtnCall;
    @Bind(R.id.personal_card_btn_chat) Button mBtnChat;
    //反馈模块
    @Bind(R.id.personal_card_grow_up_tv) TextView mGrowRecordView;
    @Bind(R.id.personal_card_ivs) CardImageView mCardImageView;
    //联系信息块
    //联系方式布局
    @Bind(R.id.layout_contact_info) RelativeLayout mLayoutContactInfo;
    @Bind(R.id.personal_card_campus) TextView mUserCampus;
    @Bind(R.id.personal_card_phone) TextView mUserPhone;
    @Bind(R.id.layout_feed_preview)
    RelativeLayout mFeedPreviewLayout;
    @Bind(R.id.ll_person_info)
    LinearLayout person_info;
    @Bind(R.id.tv_error_info)
    TextView tvErrorInfo;


    /**
     * Null until bindProfile runs. The avatar and feed handlers check it, and in call a null value
     * ends in the failure toast through the catch.
     */
    private Person person;
    /**
     * Zero stands for no usable id; onInitData and startChat both skip their work for it.
     */
    private long userId;//个人档案中心id

    @Override public void onInitTitle() {
        setTitleID(R.string.personal_card);
        setBackBtn();
    }

    @Override public int getContentView() {
        return R.layout.activity_personal_card;
    }

    @Override public void onInitView() {

    }

    @Override public void onInitData(Bundle savedInstanceState) {
        String idStr = getIntent().getStringExtra(PERSONAL_USER_ID);
        // An empty or non-digit extra falls back to 0: "123" gives 123, while "12a" gives 0.
        if (!TextUtils.isEmpty(idStr) && TextUtils.isDigitsOnly(idStr)) {
            userId = Long.parseLong(idStr);
        }else{
            userId = 0;
        }
        // With no id, no request is made and only the feed preview is hidden.
        if(userId==0){
            mFeedPreviewLayout.setVisibility(View.GONE);
        }else{
            showProgressDialog("加载中...");
            CloudRequestManager.getInstance().getUserProfileInfo(new CloudRequestManager.ResultCallback<GetUserProfileInfoRsp>() {
                @Override public void onSuccess(GetUserProfileInfoRsp rsp) {
                    // The progress dialog is dismissed on both the success and failure paths.
                    dismissProgressDialog();
                    UserProfileBean userProfile = UserProfileBean.makeUserProfileBean(userId,rsp);
                    bindProfile(userProfile);
                    person_info.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the error view's space in the layout, unlike GONE.
                    tvErrorInfo.setVisibility(View.INVISIBLE);
                }

                @Override public void onFailure(String errorMsg, int errorCode) {
                    // Falls back to the generic load-error text when the server gives none.
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.load_error);
                    }

                    tvErrorInfo.setText(errorMsg);
                    person_info.setVisibility(View.INVISIBLE);
                    tvErrorInfo.setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                }
            },userId);
        }
    }

    /**
     * 用户信息
     *
     */
    private void bindProfile(UserProfileBean data) {
        this.person = data.rsp.getPerson();
        //设置用户头像
        mUserAvatar.setUrl(person.getAvatarUrl());
        //设置用户name
        mUserName.setText(person.getName());
        //联系信息
        if (data.rsp.showTel) {
            if (StringUtils.isNotEmpty(person.tel)) {
                mLayoutContactInfo.setVisibility(View.VISIBLE);
                mBtnCall.setVisibility(View.VISIBLE);
            } else {
                mLayoutContactInfo.setVisibility(View.GONE);
                mBtnCall.setVisibility(View.GONE);
            }
        } else {
            mLayoutContactInfo.setVisibility(View.GONE);
            mBtnCall.setVisibility(View.GONE);
        }

        if (data.rsp.showSendMessage) {
            mBtnChat.setVisibility(View.VISIBLE);
        }else{
            mBtnChat.setVisibility(View.GONE);
        }

        // Students and parents get one label and the staff roles the other; a null or any other
        // role leaves the text as it was.
        setGrowRecordText(person.getRole());
        //设置用户学校
        mUserCampus.setText(person.getNote());
        mUserPhone.setText(person.getTel());
        List<String> photoUrls = data.rsp.getPhotoUrls();
        // A null list hides the whole preview block. An empty list only makes CardImageView hide
        // itself and leaves the block showing.
        if (photoUrls != null) {
            mCardImageView.setImageUrls(photoUrls);
        } else {
            mFeedPreviewLayout.setVisibility(View.GONE);
        }
    }


    private void setGrowRecordText(UserRole role) {
        if (role != null) {
            switch (role) {
                case Student:
                case Parent:
                    mGrowRecordView.setText(R.string.growup_record);
                    break;
                case Teacher:
                case SchoolManager:
                case Staff:
                    mGrowRecordView.setText(R.string.growup_record_leader);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null gender hides the whole name view. Male and Female put an icon at the right of the
     * name, and any other value clears it.
     */
    private void setGenderIcon(Gender gender) {
        if(gender ==null){
            mUserName.setVisibility(View.GONE);
        }else {
            switch (gender) {
                case Male:
                    mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.personal_male), null);
                    break;
                case Female:
                    mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.personal_female), null);
                    break;
                default:
                    mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        }
    }

    /** 预览个人头像 */
    @OnClick(R.id.personal_card_avatar) public void magnifyAvatar(View v){
        if (this.person != null) {
            Intent intent = new Intent(this, PhotoPreviewPagerActivity.class);
            // The previewer receives a one-element list holding the avatar URL under page_images.
            intent.putExtra("page_images", Lists.newArrayList(new String[]{this.person.getAvatarUrl()}));
            startActivity(intent);
        }
    }

    @OnClick(R.id.layout_feed_preview) public void enterFeed(View view) {
        if (this.person != null) {
            UmengEvent.DETAIL_PAGE_ALBUM.sendEvent();

            // Long.parseLong requires the person's user id to be a numeric string.
            ActivityNavigator.startGrowRecordActivity(this, Long.parseLong(this.person.getUserId()), this.person.getAvatarUrl(), this.person.getName(), "");
        }
    }

    @OnClick(R.id.personal_card_btn_call) public void call(View view) {
        // The whole sequence is guarded, so any exception, such as a missing person or number,
        // shows the cannot-call toast instead. The contact is added to ContactsCache before
        // dialing.
        try {
            UmengEvent.DETAIL_PAGE_CALL_PHONE.sendEvent();
            //如果输入结果出现空格移去空格;
            String number = person.getTel().trim();
            ContactsCache.getInstance().addContact(AddressBookStore.getInstance().getPersonBean(person.getUserId()));
            PhoneUtils.callPhone(UserProfileActivity.this, number);
        } catch (Exception e) {
            ToastUtils.show("无法拨打电话！");
        }
    }

    @OnClick(R.id.personal_card_btn_chat) public void sendMessage(View v) {
        //未登录则登录
        if (!ChatManager.getInstance().isLoggedIn()) {
            showProgressDialog("聊天登录中...");
            ChatManager.getInstance().login();
        } else {
            startChat();
        }
    }

    private void startChat() {
        // Uses the id from the intent, not the loaded person's id, and does nothing when it is 0.
        if (userId != 0) {
            ChatPermissionManager.getInstance().checkChatPermission(userId + "").subscribe(new Action1<Boolean>() {
                @Override public void call(Boolean isSendchatMessage) {
                    // The permission check answers asynchronously. Only a true result opens the
                    // chat, keyed by the id as a string.
                    if (isSendchatMessage) {
                        UmengEvent.DETAIL_PAGE_SEND_MESSAGE.sendEvent();
                        Intent chatIntent = new Intent(UserProfileActivity.this, ChatActivity.class);
                        chatIntent.putExtra("conversations_identify", userId + "");
                        startActivity(chatIntent);
                    } else {
                        ToastUtils.show("该用户没有开通聊天功能");
                    }
                }
            });
        }
    }


    @Override
    public boolean hasEventBus() {
        // Returning true subscribes this screen to the EventBus so it receives StatusEvent.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMReLoginSuccess(StatusEvent event) {
        // The login progress dialog is dismissed for either outcome; the chat starts only on
        // success.
        dismissProgressDialog();
        if (event.status) { //登录成功
            startChat();
        }
    }



}
