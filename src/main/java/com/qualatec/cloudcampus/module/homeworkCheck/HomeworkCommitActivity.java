/*
 * Lets the user submit homework photos with a chosen subject and a text note. The subject name and
 * id are kept as a per-user draft in DraftManager: restoreDraft reads them in onInitView, and
 * finish either saves them or, after a successful publish, removes them and sets RESULT_OK. The
 * submit text becomes clickable only when a subject name is set and the text is not blank; the
 * text watcher and the subject picker both recompute this. publish uploads the images first, then
 * posts the returned URLs with the subject id and text. chooseSubject fetches the subject list
 * once, caches it in subjectListRsp, and shows the names in an action sheet.
 */
package com.qualatec.cloudcampus.module.homeworkCheck;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.common.ActionSheetDialog;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.manger.DraftManager;
import com.qualatec.cloudcampus.manger.UploadManager;
import com.qualatec.cloudcampus.module.publish.AddImageView;
import com.qualatec.cloudcampus.module.publish.BasePublishActivity;
import com.qualatec.cloudcampus.module.publish.EditContentView;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.homeworkcheck.GetReviewSubjectListRsp;
import com.qualatec.thrift.homeworkcheck.PostHomeworkRsp;
import com.qualatec.thrift.homeworkcheck.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class HomeworkCommitActivity extends BasePublishActivity {

    @Bind(R.id.edit_publish_content)
    EditContentView mContentView;
    @Bind(R.id.gridView_publish_photo)
    AddImageView mPhotoView;
    @Bind(R.id.tv_homework_commit_choose)
    TextView mTextView;
    public static final String SUBJECTNAME = "subjectName";
    public static final String SUBJECTID = "subjectid";
    /**
     * Built when the instance is created: current user id followed by the class's simple name, so
     * each user has a separate draft.
     */
    private String draftKey = AccountManager.getInstance().getCurrentUserId() + getClass().getSimpleName();
    private String subjectName;
    /**
     * 0 means no subject chosen; publish refuses to submit in that case.
     */
    private long subjectId;
    /**
     * Cached subject list. The picker also resolves a tapped position against it, so its order
     * must match the names shown.
     */
    private GetReviewSubjectListRsp subjectListRsp;
    /**
     * Tells finish whether to drop the draft and report RESULT_OK or to save the draft.
     */
    private boolean published = false;
    /**
     * Maintained by the text watcher; whitespace-only text counts as empty.
     */
    private boolean hasContent;

    @Override
    public void onInitTitle() {
        setBackBtn();
        setRightText(R.string.submit);
        // Uses non-short-circuit & on two booleans, which gives the same result as &&.
        clickableRightText(StringUtils.isNotEmpty(subjectName) & hasContent);
        setTitleID(R.string.homework_commit);
    }

    @Override
    public void onInitView() {

        super.onInitView();
        mContentView.setDraftFeature(true);
        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hasContent = s.toString().trim().length() != 0;
                clickableRightText(StringUtils.isNotEmpty(subjectName) & hasContent);
            }
        });
        // Restores only the subject name and id; it runs after the watcher is attached.
        restoreDraft();
    }

    private void restoreDraft() {
        // A missing draft gives "" and 0. The casts expect the String and Long types that finish
        // stores.
        subjectName = DraftManager.getInstance().get(draftKey, SUBJECTNAME) == null ? "" : (String) DraftManager.getInstance().get(draftKey, SUBJECTNAME);
        subjectId = DraftManager.getInstance().get(draftKey, SUBJECTID) == null ? 0 : ((Long) DraftManager.getInstance().get(draftKey, SUBJECTID)).longValue();
        mTextView.setText(StringUtils.isEmpty(subjectName) ? "选择科目" : subjectName);
    }

    @Override
    public void publish() {
        // Needs a subject id and at least one photo; the text is not checked here, although the
        // submit text is only clickable with text present.
        if (subjectId == 0 || !StringUtils.isNotEmpty(mPhotoView.getBitmapUrls())) {
            ToastUtils.show("请选择图片和科目");
            return;
        }
        // Images are uploaded first. flatMap then posts the uploaded URLs with the subject id and
        // the text as they are at that moment.
        UploadManager.getInstance().uploadImageList(mPhotoView.getBitmapUrls())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog("作业提交中");
                    }
                })
                .flatMap(new Func1<List<String>, Observable<PostHomeworkRsp>>() {
                    @Override
                    public Observable<PostHomeworkRsp> call(List<String> strings) {
                        return CloudRequestManager.getInstance().postHomeworkResult(
                                strings, subjectId,
                                mContentView.getText().toString());
                    }
                })
                .compose(this.<PostHomeworkRsp>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PostHomeworkRsp>() {
                               @Override
                               public void call(PostHomeworkRsp postHomeworkRsp) {
                                   dismissProgressDialog();
                                   // Must be set before finish so finish removes the draft and
                                   // sets RESULT_OK instead of saving.
                                   published = true;
                                   finish();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgressDialog();
                                // On failure the screen stays open with the photos and text still
                                // entered.
                                showIconDialogAutoDismiss(R.string.feed_refresh_error, R.drawable.dialog_fail);
                            }
                        });
    }

    @Override
    public int getPublishLayoutId() {
        return R.layout.activity_publish_commit_homework;
    }

    @OnClick(R.id.tv_homework_commit_choose)
    public void chooseSubject(View v) {
        // A cached response passes the filter; a null one is filtered out, and switchIfEmpty then
        // fetches the list from the server.
        Observable.just(subjectListRsp)
                .filter(new Func1<GetReviewSubjectListRsp, Boolean>() {
                    @Override
                    public Boolean call(GetReviewSubjectListRsp getReviewSubjectListRsp) {
                        return null != getReviewSubjectListRsp;
                    }
                })
                .switchIfEmpty(CloudRequestManager.getInstance().fetchReviewSubjectList())
                .map(new Func1<GetReviewSubjectListRsp, List<SubjectInfo>>() {
                    @Override
                    public List<SubjectInfo> call(GetReviewSubjectListRsp getReviewSubjectListRsp) {
                        // Caches whichever response arrived, so later taps skip the network call.
                        subjectListRsp = getReviewSubjectListRsp;
                        return getReviewSubjectListRsp.getSubjectList();
                    }
                })
                .first(new Func1<List<SubjectInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<SubjectInfo> subjectInfos) {
                        return StringUtils.isNotEmpty(subjectInfos);
                    }
                })
                .map(new Func1<List<SubjectInfo>, List<String>>() {
                    @Override
                    public List<String> call(List<SubjectInfo> subjectInfos) {
                        ArrayList<String> names = new ArrayList<String>(subjectInfos.size());
                        for (int i = 0; i < subjectInfos.size(); i++) {
                            names.add(subjectInfos.get(i).getName());
                        }
                        return names;
                    }
                })
                .subscribe(new Action1<List<String>>() {
                               @Override
                               public void call(List<String> strings) {
                                   final String[] items = new String[strings.size()];

                                   for (int i = 0; i < strings.size(); i++) {
                                       items[i] = strings.get(i);
                                   }
                                   ActionSheetDialog.show(HomeworkCommitActivity.this,
                                           null, items,
                                           new ActionSheetDialog.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(int position) {
                                                   // Position indexes the cached list that produced the
                                                   // names, so the id and the label refer to the same
                                                   // subject.
                                                   subjectId = subjectListRsp.getSubjectList().get(position).getSubjectId();
                                                   subjectName = items[position];
                                                   mTextView.setText(subjectName);
                                                   // Choosing a subject can enable submit if text is
                                                   // already present.
                                                   clickableRightText(StringUtils.isNotEmpty(subjectName) & hasContent);
                                               }
                                           }
                                   );
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showIconDialogAutoDismiss(R.string.feed_refresh_error, R.drawable.dialog_fail);
                            }
                        });
    }

    @Override
    public void finish() {
        // After a successful publish the draft is dropped. Otherwise the current subject is saved,
        // even when it is still 0 and "".
        if (published) {
            setResult(RESULT_OK);
            DraftManager.getInstance().remove(draftKey);
        } else {
            DraftManager.getInstance().put(draftKey, SUBJECTID, Long.valueOf(subjectId));
            DraftManager.getInstance().put(draftKey, SUBJECTNAME, subjectName);
        }
        super.finish();
    }
}
