/*
 * Shows an update notice in a dialog 80% of the screen width, with the release text, a confirm
 * button and a close icon. Both controls share one click listener that reports to the
 * UpdateDialogListener from setListener, so setListener has to be called before the user can tap
 * anything. The cancelable flag decides whether the close icon and the back and search keys are
 * available.
 */
package com.qualatec.cloudcampus.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;

/**
 * 用来检查更新的dialog
 */
public class UpdateDialog extends Dialog {

        /**
         * Used to inflate the layout and read display metrics in initView.
         */
        private Context context;
        private UpdateDialogListener listener;
        private String message;//显示信息
        /**
         * When true, the close icon is hidden and the back and search keys are swallowed, so only
         * confirm leaves the dialog. When false, both controls dismiss it.
         */
        private boolean cancelable;//是否强制更新

        public UpdateDialog(Context context,String msg,boolean cancelable) {
                super(context, R.style.dialog);
                this.context = context;
                this.message = msg;
                this.cancelable = cancelable;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The layout is built here from values fixed by the constructor, which is the only
                // place message and cancelable are set.
                initView();

        }

        public void initView(){
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
                setContentView(dialogView);
                // Taps outside never close the dialog, in either mode.
                setCanceledOnTouchOutside(false);
                
                TextView tvLog = (TextView) dialogView.findViewById(R.id.dialog_update_log);
                TextView tvConfirm = (TextView) dialogView.findViewById(R.id.dialog_update_confirm);
                ImageView ivCancel = (ImageView) dialogView.findViewById(R.id.dialog_update_cancel);
                
                tvLog.setText(this.message);
                tvConfirm.setOnClickListener(new ButtonClickListener());
                ivCancel.setOnClickListener(new ButtonClickListener());
                
                if(cancelable){
                    ivCancel.setVisibility(View.GONE);
                    //屏蔽手机的系统键
                    setOnKeyListener(new DialogInterface.OnKeyListener() {  
                        @Override  
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
                            // Returning true consumes the key, so back and search do nothing; all
                            // other keys pass on.
                            if (keyCode == KeyEvent.KEYCODE_SEARCH
                                    || keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽掉搜索键和返回键
                                return true;  
                            } else {  
                                return false;
                            }  
                        }  
                    });  
                    
                }
                
                Window dialogWindow = getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸

                // For example, a 1080-pixel-wide screen gives an 864-pixel dialog; only the width
                // is changed.
                lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕的0.8
                dialogWindow.setAttributes(lp);
        }
        
        public void setListener(UpdateDialogListener listener) {
                this.listener = listener;
        }

        private class ButtonClickListener implements View.OnClickListener{

                @Override
                public void onClick(View v) {
                        switch (v.getId()) {
                        case R.id.dialog_update_confirm:
                                // Confirm notifies the listener before dismissing, in both modes.
                                listener.onConfirm();
                                UpdateDialog.this.dismiss();
                                break;
                        case R.id.dialog_update_cancel:
                                // The close icon is visible only when cancelable is false, so a
                                // tap that reaches here is also dismissed.
                                listener.onCancel();
                                if(!cancelable){
                                    UpdateDialog.this.dismiss();
                                }
                                
                                break;
                        default:
                                break;
                        }
                        
                }
                
        }
        
        /**
         * onConfirm fires from the confirm button and onCancel from the close icon.
         */
        public interface UpdateDialogListener {
                void onConfirm();
                void onCancel();
        }

}
