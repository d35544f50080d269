/*
 * Shows one person's card. The user ID string from the launching intent is looked up in the local
 * DataManager, and the avatar, name with gender icon, note and phone are filled from that record.
 * Then RequestManager is asked for that person's images, and the image strip is replaced with them
 * when the reply arrives. An ID of zero, or a person not found locally, hides the feed preview
 * entry and leaves the fields unfilled. The click handlers open the growth record, dial the phone
 * or start a private chat, and the first two read personBean.
 */
package com.qualatec.cloudcampus.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.view.annotation.event.OnClick;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.bean.PersonBean;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.thrift.common.Gender;
import com.qualatec.cloudcampus.model.ImageBean;
import com.qualatec.cloudcampus.model.ImageListResp;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.net.RequestListener;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.net.Response;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.chat.PrivateChatActivity;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.module.profile.CardImageView;
import com.qualatec.cloudcampus.view.CircleUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalCardActivity extends BaseTitleActivity {

    /**
     * Intent extra key. The value must be a string holding a decimal user ID, because initData and
     * sendMessage both pass it to Long.parseLong.
     */
    public static final String EXTRA_USER_ID = "personal_user_id";
    private static final String TAG = PersonalCardActivity.class.getSimpleName();

    /**
     * Assigned only when the ID is non-zero and DataManager knows the person; otherwise it stays
     * null, yet enterFeed and call dereference it.
     */
    PersonBean personBean;

    @ViewInject(R.id.personal_card_ivs)
    CardImageView cardImageView;

    @ViewInject(R.id.personal_card_avatar)
    private CircleUrlImageView avatarView;

    @ViewInject(R.id.personal_card_name)
    private TextView nameText;

    @ViewInject(R.id.personal_card_campus)
    private TextView campusText;

    @ViewInject(R.id.personal_card_phone)
    private TextView phoneText;

    @ViewInject(R.id.personal_card_btn_call)
    private Button callButton;

    @ViewInject(R.id.layout_contact_info)
    private RelativeLayout contactInfoLayout;

    @ViewInject(R.id.layout_feed_preview)
    private RelativeLayout feedPreviewLayout;

    private String userId;
    /**
     * Paths taken from the image reply. The list is reused for each request, which is why initData
     * clears it before loading.
     */
    List<String> loadedItems = new ArrayList<String>();

    // 当前用户所在学校
    private long campusId;

    private void setCampusId(long campusId) {
        this.campusId = campusId;
    }

    @Override
    public void initTitle() {
        setTitle(R.string.personal_card);
        initTitleBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_card;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Stores the school of the signed-in user, not of the person shown on the card.
        setCampusId(AppSession.getInstance().getCurrentUser().schoolId);

        userId = getIntent().getStringExtra(EXTRA_USER_ID);

        // Zero means no specific person: nothing is looked up, and only the feed preview entry is
        // hidden.
        if (Long.parseLong(userId) == 0) {
            feedPreviewLayout.setVisibility(View.GONE);
        } else {
            personBean = DataManager.getInstance().getPerson(Long.parseLong(userId));

            if (personBean == null) {
                feedPreviewLayout.setVisibility(View.GONE);
            } else {
                avatarView.setUrl(personBean.avatarUrl);
                nameText.setText(personBean.name);
                setGenderIcon(personBean.gender);
                campusText.setText(personBean.note);
                phoneText.setText(personBean.tel);
                // Shows the locally known images at once; a non-empty network reply below replaces
                // them.
                if (personBean.imageList != null) {
                    cardImageView.setImageUrls(personBean.imageList);
                }

                loadedItems.clear();
                // The request is keyed by the stored person's userId. When the reply's list is
                // null, the local images set above stay on screen.
                RequestManager.getInstance().loadPersonImages(new RequestListener<ImageListResp>(this) {

                    @Override
                    public void onResponseOK(ImageListResp data, Response rawResponse) {
                        if (null != data.list) {
                            for (ImageBean info : data.list) {
                                loadedItems.add(info.path);
                            }
                            cardImageView.setImageUrls(loadedItems);
                        }
                    }
                }, personBean.userId);
            }
        }
    }

    private void setRoleViews(UserRole role) {
        switch (role) {
            case Teacher:
                contactInfoLayout.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
                break;
            default:
                contactInfoLayout.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only Male and Female put an icon at the right end of the name; any other value leaves the
     * name without one.
     */
    private void setGenderIcon(Gender gender) {
        switch (gender) {
            case Male:
                nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.personal_male),
                        null);
                break;
            case Female:
                nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                        .getDrawable(R.drawable.personal_female), null);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.layout_feed_preview)
    public void enterFeed(View v) {
        // The last argument is passed as null; the person's ID, avatar URL and name identify whose
        // record opens.
        ActivityNavigator.startGrowRecordActivity(this, personBean.userId, personBean.avatarUrl, personBean.name, null);
    }

    @OnClick(R.id.personal_card_btn_call)
    public void call(View v) {
        // Any exception, such as a null tel or a refused call intent, ends in a toast instead of a
        // crash.
        try {
            UmengEvent.DETAIL_PAGE_CALL_PHONE.sendEvent();
            // Trimmed so spaces around the stored number are kept out of the URI; for example "
            // 12345 " becomes tel:12345.
            String phoneStr = personBean.tel.trim();
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneStr));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("无法拨打电话！");
        }
    }

    @OnClick(R.id.personal_card_btn_chat)
    public void sendMessage(View v) {
        // Zero means no specific person, so no chat opens. Otherwise the raw ID string itself
        // becomes the conversation ID.
        if (Long.parseLong(userId) != 0) {
            UmengEvent.DETAIL_PAGE_SEND_MESSAGE.sendEvent();
            Intent intent = new Intent(this, PrivateChatActivity.class);
            intent.putExtra("conversationId", userId);
            startActivity(intent);
        }
    }
}
