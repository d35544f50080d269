/*
 * Process-wide singleton that keeps one dialog fragment on screen at a time. Each show first
 * dismisses the previous dialog, then packs the message, the mode and the current requestCode into
 * the new fragment's arguments, where they survive recreation of the fragment. A recreated
 * fragment registers itself back as current so that dismiss still reaches it.
 */
package com.qualatec.cloudcampus.util;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.callback.DialogCallback;
import com.qualatec.appframework.dialog.ConfirmDialogListener;
import com.qualatec.appframework.dialog.ConfirmListener;
import com.qualatec.appframework.listener.ActionListener;

/**
 * 加载框与确认框（同一时间只显示一个）。
 * 确认框的按键回调给显示它的页面：页面实现 DialogCallback、ConfirmListener、ActionListener
 * 或 ConfirmDialogListener 之一，回调时带上显示前用 setRequestCode 等设的请求码。
 */
public class LoadingDialog {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CONFIRM = "confirm";
    private static final String KEY_CODE = "code";
    private static final String TAG = "LoadingDialog";

    private static final LoadingDialog instance = new LoadingDialog();

    /**
     * requestCode is never reset, so a dialog shown without calling a setter reuses the last code
     * set.
     */
    private int requestCode;
    /**
     * The fragment on screen, or null; dismiss clears it.
     */
    private DialogFragment current;

    public static LoadingDialog getInstance() {
        return instance;
    }

    /**
     * Returns this so the code can be chained into a show, e.g.
     * getInstance().setRequestCode(2).show(fm, msg).
     */
    public LoadingDialog setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * This setter, the two below and createConfirmDialog all write the same requestCode, so the
     * last one called before a show wins.
     */
    public LoadingDialog setDialogId(int dialogId) {
        return setRequestCode(dialogId);
    }

    public LoadingDialog setAction(int action) {
        return setRequestCode(action);
    }

    public LoadingDialog setMode(int mode) {
        return setRequestCode(mode);
    }

    public LoadingDialog createConfirmDialog(int requestCode) {
        return setRequestCode(requestCode);
    }

    /**
     * 显示加载框，不可取消，直到 dismiss。
     */
    public void show(String message, FragmentManager fm) {
        showDialog(fm, message, false);
    }

    public void showLoading(String message, FragmentManager fm) {
        showDialog(fm, message, false);
    }

    /**
     * 显示确认框。
     */
    public void show(FragmentManager fm, String message) {
        // Only the argument order separates this from the loading overload: with FragmentManager
        // first, the call shows a confirm dialog.
        showDialog(fm, message, true);
    }

    public void showConfirm(FragmentManager fm, String message) {
        showDialog(fm, message, true);
    }

    public void showMessage(FragmentManager fm, String message) {
        showDialog(fm, message, true);
    }

    public void dismiss() {
        if (current != null) {
            // dismissAllowingStateLoss still works after the host has saved its state, where a
            // plain dismiss would throw.
            current.dismissAllowingStateLoss();
            current = null;
        }
    }

    public void hideLoading() {
        dismiss();
    }

    private void showDialog(FragmentManager fm, String message, boolean confirm) {
        // Dismissing first keeps at most one dialog up and leaves current pointing at the newest
        // one.
        dismiss();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putBoolean(KEY_CONFIRM, confirm);
        args.putInt(KEY_CODE, requestCode);
        DialogFragmentImpl fragment = new DialogFragmentImpl();
        fragment.setArguments(args);
        // A confirm dialog cancelled with the back key never calls dispatch; only its two buttons
        // do.
        fragment.setCancelable(confirm);
        fragment.show(fm, TAG);
        current = fragment;
    }

    public static class DialogFragmentImpl extends DialogFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // On restore the system rebuilds the fragment, so it re-registers itself; without
                // this, dismiss would miss it.
                instance.current = this;
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                    .content(args.getString(KEY_MESSAGE));
            if (!args.getBoolean(KEY_CONFIRM)) {
                return builder.progress(true, 0).build();
            }
            return builder.positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dispatch(true);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dispatch(false);
                        }
                    })
                    .build();
        }

        private void dispatch(boolean positive) {
            // The code is read from the arguments rather than from the singleton, so a later
            // setter call cannot change this dialog's code.
            int code = getArguments().getInt(KEY_CODE);
            Fragment parent = getParentFragment();
            // When shown through a child FragmentManager, the dialog reports to its parent
            // fragment; otherwise the activity receives the result.
            Object host = parent != null ? parent : getActivity();
            // The checks stop at the first interface the host implements, so a host with several
            // gets one call, and a host with none gets nothing.
            if (host instanceof DialogCallback) {
                if (positive) {
                    ((DialogCallback) host).onDialogConfirm(code);
                } else {
                    ((DialogCallback) host).onDialogCancel(code);
                }
            } else if (host instanceof ConfirmListener) {
                if (positive) {
                    ((ConfirmListener) host).onConfirm(code);
                } else {
                    ((ConfirmListener) host).onCancel(code);
                }
            } else if (host instanceof ActionListener) {
                if (positive) {
                    ((ActionListener) host).onConfirm(code);
                } else {
                    ((ActionListener) host).onCancel(code);
                }
            } else if (host instanceof ConfirmDialogListener) {
                if (positive) {
                    ((ConfirmDialogListener) host).onDialogButtonClick(code);
                } else {
                    ((ConfirmDialogListener) host).onDialogCancel(code);
                }
            } else if (host instanceof com.qualatec.common.dialog.DialogCallback) {
                if (positive) {
                    ((com.qualatec.common.dialog.DialogCallback) host).onPositiveClick(code);
                } else {
                    ((com.qualatec.common.dialog.DialogCallback) host).onNegativeClick(code);
                }
            }
        }
    }
}
