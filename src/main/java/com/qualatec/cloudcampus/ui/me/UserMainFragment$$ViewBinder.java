/*
 * Connects UserMainFragment's annotated view fields and click handlers to the inflated layout
 * through the ButterKnife ViewBinder contract. bind looks up each required view by id, casts it to
 * its field's type and stores it on the target. For clickable rows it also attaches a
 * DebouncingOnClickListener that forwards to the matching fragment method. unbind clears the same
 * stored fields so the fragment drops its view references once the layout is gone. A missing id or
 * a view of the wrong type makes bind throw, which is why every layout id referenced here must
 * exist in the fragment's layout.
 */
package com.qualatec.cloudcampus.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;

public class UserMainFragment$$ViewBinder<T extends UserMainFragment> implements ButterKnife.ViewBinder<T>
{

    /**
     * Runs once per inflated layout. target is final so the anonymous listeners below can capture
     * it and call back into the fragment after bind returns.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView throws when the id is absent, using the quoted description in its
        // message. castView then checks that the view fits the field's declared type, here the
        // circle image view.
        target.mAvatar = finder.castView((View) finder.findRequiredView(source, R.id.imgView_user_avatar, "field 'mAvatar'"), R.id.imgView_user_avatar, "field 'mAvatar'");
        target.mUserNameView = finder.castView((View) finder.findRequiredView(source, R.id.tv_user_name, "field 'mUserNameView'"), R.id.tv_user_name, "field 'mUserNameView'");
        target.mUserSchoolNameView = finder.castView((View) finder.findRequiredView(source, R.id.tv_school_name, "field 'mUserSchoolNameView'"), R.id.tv_school_name, "field 'mUserSchoolNameView'");
        target.mUserInfoRoleDesView = finder.castView((View) finder.findRequiredView(source, R.id.user_info_role_des, "field 'mUserInfoRoleDesView'"), R.id.user_info_role_des, "field 'mUserInfoRoleDesView'");
        target.mTextInformationView = finder.castView((View) finder.findRequiredView(source, R.id.tv_information, "field 'mTextInformationView'"), R.id.tv_information, "field 'mTextInformationView'");
        target.mTextBindingView = finder.castView((View) finder.findRequiredView(source, R.id.tv_banding_phone, "field 'mTextBindingView'"), R.id.tv_banding_phone, "field 'mTextBindingView'");
        // No castView here because the field is a plain View, so any view type with this id is
        // accepted.
        target.mArrow = (View) finder.findRequiredView(source, R.id.info_arrow, "field 'mArrow'");
        View view;
        // One lookup serves both the field and the click handler, so the description names both
        // and a missing view reports both uses.
        view = (View) finder.findRequiredView(source, R.id.rl_my_class, "field 'mClassView' and method 'clickClassNameView'");
        target.mClassView = finder.castView(view, R.id.rl_my_class, "field 'mClassView'");
        // DebouncingOnClickListener drops a second click that arrives before its re-enable runs on
        // the main thread. A fast double tap therefore opens the class list only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickClassNameView(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_join_class, "field 'mJoinClassView' and method 'clickJoinClass'");
        // Stored directly without a cast since mJoinClassView is declared as View; clickJoinClass
        // takes no argument, so the clicked view is not passed on.
        target.mJoinClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickJoinClass();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.item_set_location, "field 'mSetLocationView' and method 'clickToSetLocation'");
        target.mSetLocationView = finder.castView(view, R.id.item_set_location, "field 'mSetLocationView'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickToSetLocation(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.item_set_class, "field 'mSetClassView' and method 'clickToSetGrade'");
        target.mSetClassView = finder.castView(view, R.id.item_set_class, "field 'mSetClassView'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickToSetGrade(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_user_perform, "field 'mGrowRecordCard' and method 'gotoGrowRecord'");
        target.mGrowRecordCard = finder.castView(view, R.id.rl_user_perform, "field 'mGrowRecordCard'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.gotoGrowRecord(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_mine_point, "field 'mPointCard' and method 'goGraden'");
        target.mPointCard = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.goGraden(p0);
            }
        });
        target.mUserProfileContainer = finder.castView((View) finder.findRequiredView(source, R.id.user_profile_container, "field 'mUserProfileContainer'"), R.id.user_profile_container, "field 'mUserProfileContainer'");
        view = (View) finder.findRequiredView(source, R.id.item_commonset, "field 'commonsetLayout' and method 'gotoCommonSetActivity'");
        target.commonsetLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.gotoCommonSetActivity(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.item_share, "field 'sharedView' and method 'share'");
        target.sharedView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.share(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_my_message, "field 'mMessageView' and method 'clickMessageView'");
        target.mMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickMessageView(p0);
            }
        });
        // This row only gets a click handler and no field, so unbind has nothing to clear for it.
        // Its listener stays attached to the view.
        view = (View) finder.findRequiredView(source, R.id.user_info, "method 'toUserDetails'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.toUserDetails(p0);
            }
        });
    }

    /**
     * Nulls every field set in bind, but the click listeners stay on the views. Each listener
     * still holds target, so the views keep the fragment reachable until they are themselves
     * released.
     */
    @Override
    public void unbind(T target)
    {
        target.mAvatar = null;
        target.mUserNameView = null;
        target.mUserSchoolNameView = null;
        target.mUserInfoRoleDesView = null;
        target.mTextInformationView = null;
        target.mTextBindingView = null;
        target.mArrow = null;
        target.mClassView = null;
        target.mJoinClassView = null;
        target.mSetLocationView = null;
        target.mSetClassView = null;
        target.mGrowRecordCard = null;
        target.mPointCard = null;
        target.mUserProfileContainer = null;
        target.commonsetLayout = null;
        target.sharedView = null;
        target.mMessageView = null;
    }
}
