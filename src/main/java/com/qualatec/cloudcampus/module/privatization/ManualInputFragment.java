/*
 * Lets the user type a server address and a login address by hand while hosted in
 * SwitchServerActivity. When the activity's switch type is nonzero, the fields start filled from
 * two sources: the stored privatization address preference, which falls back to NetConfig's
 * current URL, and TWLoginManager's privatization URL. Two text watchers keep the activity's
 * button enabled only while both fields hold text. getServerAddress hands the pair back to the
 * caller.
 */
package com.qualatec.cloudcampus.module.privatization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.twlogin.TWLoginManager;
import com.qualatec.twlogin.utils.PreferencesHelper;

public class ManualInputFragment extends BaseFragment{

    @Bind(R.id.server_address_edit_text)
    EditText mEtServerAddress;
    @Bind(R.id.login_adddress_edit_text)
    EditText mEtLoginAddress;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_manual_input,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be SwitchServerActivity, and both watchers below capture
        // this same reference.
        final SwitchServerActivity activity = (SwitchServerActivity) getActivity();
        int switchType = activity.getSwitchType();
        // Prefilling happens before the watchers are attached, so setting the text here does not
        // change the button state.
        isMineType(switchType);
        mEtServerAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field in either box disables the button; the other field is read
                // directly because this watcher only receives its own text.
                if(!StringUtils.isNotEmpty(s.toString())||!StringUtils.isNotEmpty(mEtLoginAddress.getText().toString())){
                    activity.setButtonEnable(false);
                }else {
                    activity.setButtonEnable(true);
                }
            }
        });

        mEtLoginAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!StringUtils.isNotEmpty(s.toString())||!StringUtils.isNotEmpty(mEtServerAddress.getText().toString())){
                    activity.setButtonEnable(false);
                }else {
                    activity.setButtonEnable(true);
                }
            }
        });
    }

    private boolean isMineType(int switchType) {
        boolean isMine = false;
        // Only a nonzero switch type prefills; with type 0 both fields are left untouched.
        if (switchType != 0) {
            setAddress((String) PreferencesHelper.getParam(getActivity(), "com.qualatec.cloudcampus.PARAM_PRIVATIZATION_ADDRESS", NetConfig.getCurrentUrl()), TWLoginManager.getPrivatizationUrl());
            isMine = true;
        }
        return isMine;
    }

    private void setAddress(String serverAddress,String loginAddress){
        mEtServerAddress.setText(serverAddress);
        mEtLoginAddress.setText(loginAddress);
    }

    // key 0: login address, key 1: server address
    public SparseArray<String> getServerAddress(){
        SparseArray<String> serverAddress = null;
        String loginAddress = mEtLoginAddress.getText().toString();
        String url = mEtServerAddress.getText().toString();
        // Both values must be non-empty, otherwise null is returned, so callers must check for
        // null before reading keys 0 and 1.
        if(!StringUtils.isEmpty(loginAddress)&&!StringUtils.isEmpty(url)){
            serverAddress = new SparseArray<>();
            serverAddress.put(0,loginAddress);
            serverAddress.put(1,url);
        }
        return serverAddress;
    }

}
