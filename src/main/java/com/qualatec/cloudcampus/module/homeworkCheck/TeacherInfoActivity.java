/*
 * Shows one teacher's avatar, name and introduction. onInitData reads the id from the intent.
 * onInitView finds the three views and immediately requests the teacher info, then fills them on
 * the main thread when it arrives. The request uses teacherId, so onInitData has to run before
 * onInitView.
 */
package com.qualatec.cloudcampus.module.homeworkCheck;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.homeworkcheck.GetTeacherInfoRsp;
import com.qualatec.thrift.homeworkcheck.TeacherInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 批改老师的信息：头像、姓名和简介。老师id来自"teacherId"。
 */
public class TeacherInfoActivity extends TitleActivity {
    private long teacherId;
    private ImageView avatarView;
    private TextView nameView;
    private TextView introView;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.homework_check_teacher_info);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_teacher_info;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // The id is 0 when the intent has no teacherId extra, and the request is still sent with
        // 0.
        teacherId = getIntent().getLongExtra("teacherId", 0);
    }

    @Override
    public void onInitView() {
        avatarView = (ImageView) findViewById(R.id.teacher_info_avatar);
        nameView = (TextView) findViewById(R.id.teacher_info_name);
        introView = (TextView) findViewById(R.id.teacher_info_intro);
        CloudRequestManager.getInstance().fetchTeacherInfo(teacherId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetTeacherInfoRsp>() {
                    @Override
                    public void call(GetTeacherInfoRsp rsp) {
                        TeacherInfo teacher = rsp.teacher;
                        // A response without a teacher leaves the views at their layout defaults
                        // and shows no error.
                        if (teacher != null) {
                            nameView.setText(teacher.name);
                            introView.setText(teacher.introduction);
                            ImageLoader.getInstance().displayImage(teacher.avatarURL, avatarView, DisplayOptions.getCircleOptions());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure only shows a toast. The views stay empty and no retry is
                        // offered.
                        ToastUtils.showError(throwable.getMessage());
                    }
                });
    }
}
