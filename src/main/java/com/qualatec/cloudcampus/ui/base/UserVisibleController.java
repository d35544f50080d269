/*
 * Tracks whether a fragment is really visible to the user by combining its user-visible hint, its
 * resumed state and its parent fragment's hint. The owning fragment forwards onActivityCreated,
 * onResume, onPause and setUserVisibleHint to the dispatch methods, and the controller reports
 * changes through UserVisibleCallback. A fragment whose hint is true while its parent's is false
 * is marked waiting and has its hint cleared. When the parent later becomes visible, waiting
 * children get their hint back; when the parent becomes hidden, visible children are hidden and
 * marked waiting.
 */
package com.qualatec.cloudcampus.ui.base;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Fragment 可见性生命周期控制器
 *
 */
public class UserVisibleController {

    @SuppressWarnings("unused")
	private static final String TAG = "FragmentUserVisible";

    private static final boolean DEBUG = false;

    private Fragment fragment;
    /**
     * Only stored here; it is read and written through the callback's waiting methods, including
     * by a parent fragment's controller.
     */
    private boolean waiting;   //当前是否在等待用户可见;

    private UserVisibleCallback callback;

    /**
     * Updated by dispatchUserVisibleHint, and cleared when dispatchActivityCreated clears the hint.
     */
    private boolean hintFlag;//最近一次setUserVisibleHint传入的值；

    private String fragmentTag;//fragment标签

    public UserVisibleController(Fragment fragment, UserVisibleCallback callback)
    {
        this.fragment = fragment;
        this.callback = callback;
        fragmentTag = null;
    }

    public void dispatchActivityCreated() {
        if (fragment.getUserVisibleHint()) {
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment != null && !parentFragment.getUserVisibleHint()) {//父fragment尚不可见，本fragment还不能响应
                callback.setWaitingShowToUser(true);
                // Calls the framework setter directly, so clearing the hint does not enter
                // dispatchUserVisibleHint again.
                callback.callSuperSetUserVisibleHint(false);
                // hintFlag is cleared too; otherwise dispatchResume would still report the
                // fragment visible.
                hintFlag = false;
            }
        }
    }

    public void dispatchResume() {
        // Either the current hint or the last dispatched value counts; for example, a hint set
        // true before resume is reported as visible here.
        if (fragment.getUserVisibleHint() || hintFlag) {
            callback.onVisibilityChangedToUser(true, true);
        }
    }

    public void dispatchPause() {
        // Uses the same test as dispatchResume, so every visible report on resume is matched by a
        // hidden report on pause.
        if (fragment.getUserVisibleHint() || hintFlag) {
            callback.onVisibilityChangedToUser(false, true);
        }
    }

    public void dispatchUserVisibleHint(boolean isVisibleToUser) {

        hintFlag = isVisibleToUser;

        // Before resume the change is only kept in hintFlag and reported later by dispatchResume.
        if (fragment.isResumed()) { //只有resume之后才能响应用户是否可见
            callback.onVisibilityChangedToUser(isVisibleToUser, false);
        }

        if (fragment.getActivity() == null) //fragment没有attach activity不处理嵌套fragment状态
            return;

        //处理子fragment
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();

        //处理可见
        if(isVisibleToUser)
        {
            if (childFragments != null && childFragments.size() > 0) {
                for (Fragment f : childFragments) {
                    if (f instanceof UserVisibleCallback) {               //只处理实现了toUser的fragment
                        UserVisibleCallback fch = (UserVisibleCallback) f;
                        if(fch.isWaitingShowToUser()) {                   //只处理等待可见的fragment
                            fch.setWaitingShowToUser(false);
                            // Setting the child's hint enters the child's own controller, which
                            // passes the change on to its children in turn.
                            f.setUserVisibleHint(true);
                        }
                    }
                }
            }
        }
        else //处理不可见
        {
            if(childFragments != null && childFragments.size()>0)
            {
                for (Fragment f : childFragments) {
                    if(f instanceof UserVisibleCallback){               //只处理实现了toUser的fragment
                        UserVisibleCallback fch = (UserVisibleCallback) f;
                        // Only children that are currently visible are marked waiting, so hidden
                        // siblings stay hidden when the parent becomes visible again.
                        if(f.getUserVisibleHint()) {
                            fch.setWaitingShowToUser(true);             //需要记录当前是等待对用户可见
                            f.setUserVisibleHint(false);
                        }
                    }
                }
            }
        }
    }

    public boolean isCurrentlyVisible() {
        // Requires both resumed and hinted; hintFlag is not consulted.
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public interface UserVisibleCallback {

        /**fragment对用户是否可见回调，注意只有在resume时有效**/
        void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isInvokeInResumeOrPause);

        void setWaitingShowToUser(boolean waiting);

        boolean isWaitingShowToUser();

        boolean isVisibleToUser();

        /**调用原生的setUserVisibleHint方法**/
        void callSuperSetUserVisibleHint(boolean isVisibleToUser);
    }
}
