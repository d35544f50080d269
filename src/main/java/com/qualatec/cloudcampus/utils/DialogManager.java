/*
 * A singleton facade that forwards loading and confirm dialogs to the LoadingDialog singleton.
 * withDialogId, setType and createConfirmDialog all store a request code on that shared
 * LoadingDialog and return this, so a chain such as withDialogId(id).showConfirm(fm, msg) sets the
 * code before the dialog opens. Because the code sits on one shared instance, set it right before
 * the show call it belongs to.
 */
package com.qualatec.cloudcampus.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.qualatec.cloudcampus.util.LoadingDialog;

/**
 * 加载框与确认框，交给 LoadingDialog 显示；确认框的按键回调给页面，带上 withDialogId 等设的 id。
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    public static DialogManager getInstance() {
        return instance;
    }

    public DialogManager withDialogId(int dialogId) {
        LoadingDialog.getInstance().setRequestCode(dialogId);
        return this;
    }

    /**
     * Stores type as the request code, exactly like withDialogId.
     */
    public DialogManager setType(int type) {
        return withDialogId(type);
    }

    /**
     * Shows nothing; it only sets the request code, so a showConfirm or show call must follow.
     */
    public DialogManager createConfirmDialog(int requestCode) {
        return withDialogId(requestCode);
    }

    public void showLoading(String message, FragmentManager fm) {
        LoadingDialog.getInstance().showLoading(message, fm);
    }

    public void showLoading(String message, Context context) {
        showLoading(message, fragmentManager(context));
    }

    /**
     * Shows the same loading dialog as showLoading; there is no separate progress display.
     */
    public void showProgress(String message, FragmentManager fm) {
        showLoading(message, fm);
    }

    public void showConfirm(FragmentManager fm, String message) {
        LoadingDialog.getInstance().showConfirm(fm, message);
    }

    public void show(FragmentManager fm, String message) {
        showConfirm(fm, message);
    }

    public void show(Context context, String message) {
        showConfirm(fragmentManager(context), message);
    }

    public void dismiss() {
        LoadingDialog.getInstance().dismiss();
    }

    private static FragmentManager fragmentManager(Context context) {
        // The context must be a support FragmentActivity; an application context or a plain
        // Activity throws ClassCastException.
        return ((FragmentActivity) context).getSupportFragmentManager();
    }
}
