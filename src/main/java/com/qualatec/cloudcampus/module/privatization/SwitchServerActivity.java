/*
 * Lets the user set the content and login server addresses in one of three ways: picking from a
 * list page, typing on a manual page, or scanning a QR code. The pager adapter records whichever
 * fragment is showing in mCurrentFragment, and the confirm button pulls the address pair from that
 * fragment; a scan result is split into the same pair. Both routes end in setPrivatizationUrl,
 * which checks both addresses, stores them through NetConfig, saves the chosen method in
 * preferences and closes the screen. The saved method decides the starting page on the next visit.
 * On Android M and later, the scan route first asks for storage and camera permissions.
 */
package com.qualatec.cloudcampus.module.privatization;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;

import com.google.zxing.activity.CaptureActivity;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;
import com.qualatec.twlogin.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;

public class SwitchServerActivity extends TitleActivity implements ViewPager.OnPageChangeListener {


    @Bind(R.id.indicator)
    TabPageIndicator mIndicator;
    @Bind(R.id.pager)
    ViewPager mViewPager;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * Preference key for the last successful switch method. It is written only in
     * setPrivatizationUrl after both addresses validate, and read by setSelectedPage.
     */
    private static final String PARAM_SWITCH_TYPE = "com.qualatec.cloudcampus.PARAM_SWITCH_TYPE";

    //当前选择服务器方式
    private int mSwitchType = -1;

    /**
     * Set by ServerPagerAdapter.setPrimaryItem to the page currently in front. It stays null until
     * the pager has chosen a primary item, which the check in onClickConfirm covers.
     */
    private  BaseFragment mCurrentFragment;

    /**
     * Switch methods. These values are stored under PARAM_SWITCH_TYPE, so renumbering them would
     * change which page a stored choice opens.
     */
    public static final int TYPE_SERVER_OPTION = 0;
    private static final int TYPE_MANUAL_INPUT = 1;
    private static final int TYPE_SCAN_QR_CODE = 2;

    /**
     * Keys into the SparseArray that each fragment's getServerAddress returns.
     */
    public static final int INDEX_LOGIN_SERVER = 0;
    public static final int INDEX_CONTENT_SERVER = 1;

    /**
     * Pager positions. They must agree with ServerPagerAdapter.getItem, where position 0 is the
     * list page and 1 is the manual page.
     */
    private static final int PAGE_SERVER_LIST = 0;
    private static final int PAGE_MANUAL_INPUT = 1;

    /**
     * Request codes that let onRequestPermissionsResult and onActivityResult tell their own
     * callbacks apart.
     */
    private static final int REQUEST_PHOTO_RELATED_PERMISSON = 2;
    private static final int REQUEST_CAPTURE_RESULT = 3;

    @Override
    public int getContentView() {
        return R.layout.activity_switch_server;
    }

    @Override
    protected void onInitTitle() {
        setBackBtn();
        setTitleText("服务器");
        setRightText("扫码");
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The adapter must be set before the indicator is attached and before setSelectedPage
        // moves to a page.
        mViewPager.setAdapter(new ServerPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        mIndicator.setViewPager(mViewPager);

        setSelectedPage();
    }

    private void setSelectedPage() {
        // The stored value is cast to int, and TYPE_SERVER_OPTION is passed as the default for the
        // lookup.
        mSwitchType = (int) PreferencesHelper.getParam(SwitchServerActivity.this, PARAM_SWITCH_TYPE, TYPE_SERVER_OPTION);
        // Only TYPE_SERVER_OPTION opens the list; a stored TYPE_MANUAL_INPUT or TYPE_SCAN_QR_CODE
        // both open the manual page.
        if (mSwitchType == TYPE_SERVER_OPTION) {
            mViewPager.setCurrentItem(PAGE_SERVER_LIST);
        } else {
            mViewPager.setCurrentItem(PAGE_MANUAL_INPUT);
        }
    }

    /**
     * 点击确定按钮设置服务器地址
     */
    public void onClickConfirm(View view) {


        // Does nothing until the pager has reported a current fragment.
        if (!StringUtils.isEmpty(mCurrentFragment)) {

            SparseArray<String> urlArray = new SparseArray<>();
            // The switch type follows the page the user confirmed from. It is set before
            // validation, but it is persisted only if setPrivatizationUrl accepts the addresses.
            if (mCurrentFragment instanceof ServerListFragment) {
                mSwitchType = TYPE_SERVER_OPTION;
                urlArray = ((ServerListFragment) mCurrentFragment).getServerAddress();
            } else if (mCurrentFragment instanceof ManualInputFragment) {
                mSwitchType = TYPE_MANUAL_INPUT;
                urlArray = ((ManualInputFragment) mCurrentFragment).getServerAddress();
            }

            if (!StringUtils.isEmpty(urlArray) && urlArray.size() > 0) {

                // Argument order matters: the content-server address goes first and the
                // login-server address second.
                setPrivatizationUrl(urlArray.get(INDEX_CONTENT_SERVER), urlArray.get(INDEX_LOGIN_SERVER));
            }

        }

    }

    /**
     * 设置服务器地址
     *
     * @param url 服务器地址
     */
    private void setPrivatizationUrl(String url, String loginUrl) {

        // Both addresses must match Patterns.WEB_URL. If either fails, nothing is stored, the
        // invalid-URL toast shows and the screen stays open.
        if (Patterns.WEB_URL.matcher(url).matches() &&
                Patterns.WEB_URL.matcher(loginUrl).matches()) {
            Logger.info("switch to server:" + url + ", loginAddress:" + loginUrl);
            // The method is saved only here, after validation, so a failed attempt never changes
            // the page chosen on the next visit.
            PreferencesHelper.setParam(SwitchServerActivity.this, PARAM_SWITCH_TYPE, mSwitchType);
            NetConfig.setPrivatizationAddress(url, loginUrl);
            ToastUtils.show(R.string.str_switch_succeed);
            finish();
        }else {
            ToastUtils.show(R.string.str_url_invalid);
        }
    }

    /**
     * Supplies one new fragment per page position and reports the shown page back to the activity
     * through setPrimaryItem.
     */
    private class ServerPagerAdapter extends FragmentStatePagerAdapter {

        private String[] titles = {"服务器列表", "手动输入"};

        public ServerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position modulo the title count picks the page: 0 gives the list, and 1 gives manual
            // input (1 % 2 = 1).
            if (position % titles.length == 0) {
                return new ServerListFragment();
            } else {
                return new ManualInputFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position % titles.length];
        }

        /**
         * The pager calls this whenever it settles on a page, keeping mCurrentFragment on the page
         * the confirm button acts on. The cast requires every page to be a BaseFragment.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentFragment = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }



    /**
     * The title's right-hand text starts the scan route.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);

        requstAllNeedPermissions();
    }

    /**
     * 请求权限
     */
    private void requstAllNeedPermissions() {

        // Below Android M, permissions are granted at install time, so the scanner opens straight
        // away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startCaptureActivity();
        } else {

            List<String> permissionList = getNeedRequestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA
            });


            // Only missing permissions are requested; when none are missing, the scanner opens
            // directly.
            if (permissionList != null && permissionList.size() > 0) {
                ActivityCompat.requestPermissions(SwitchServerActivity.this,
                        permissionList.toArray(new String[permissionList.size()]),
                        REQUEST_PHOTO_RELATED_PERMISSON);
            } else if (permissionList.size() == 0) {

                startCaptureActivity();
            }

        }

    }

    /**
     * 判断权限集合
     *
     */
    private List<String> getNeedRequestPermissions(String[] permissions) {
        List<String> permissionList = new ArrayList<>();

        for (String permission : permissions) {

            // A permission counts as missing when it is not granted, or when the system says a
            // rationale should be shown.
            if (ContextCompat.checkSelfPermission(SwitchServerActivity.this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                permissionList.add(permission);
            }

        }

        return permissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PHOTO_RELATED_PERMISSON) {

            // Any denied entry shows the settings dialog. An empty result array passes
            // verifyPermissions and opens the scanner.
            if (!verifyPermissions(grantResults)) {
                showTipsDialog();
            } else {
                startCaptureActivity();
            }
        }

    }

    /**
     * Returns true only when every result is PERMISSION_GRANTED, so an empty array returns true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result comes back in onActivityResult under REQUEST_CAPTURE_RESULT.
     */
    private void startCaptureActivity() {
        Intent captureIntent = new Intent(SwitchServerActivity.this, CaptureActivity.class);
        startActivityForResult(captureIntent, REQUEST_CAPTURE_RESULT);
    }

    /**
     * Cancel closes this whole screen; OK opens this app's page in the system settings.
     */
    private void showTipsDialog() {

        new AlertDialog.Builder(this).setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SwitchServerActivity.this.finish();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                startAppSettings();
            }
        }).show();
    }

    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAPTURE_RESULT) {
            // 扫码成功的返回码
            if (resultCode == 161) {

                Bundle bundle = data.getExtras();
                String result = bundle.getString("qr_scan_result");
                String serverUrl = null;
                String loginUrl = null;
                // The scan text must carry the content address on its first line and the login
                // address on its second, with spaces removed. Lines "A B" and "C" give the pair
                // "AB" and "C", and any lines after the second are ignored. A one-line text leaves
                // both values null and shows the error toast.
                String[] str = result.split("\n");
                if (str.length >= 2) {
                    serverUrl = str[0].replace(" ", "");
                    loginUrl = str[1].replace(" ", "");
                }

                if (StringUtils.isEmpty(serverUrl) || StringUtils.isEmpty(loginUrl)) {
                    ToastUtils.show(R.string.str_error_content);
                } else {
                    // Recorded as its own method, so after a successful scan the next visit opens
                    // the manual page.
                    mSwitchType = TYPE_SCAN_QR_CODE;
                    setPrivatizationUrl(serverUrl, loginUrl);
                }
            }

        }

    }

    /**
     * 手动服务器输入设置是否置灰手动设置
     *
     * @param enable
     */
    public void setButtonEnable(boolean enable) {
        mBtnConfirm.setEnabled(enable);
    }

    public int getSwitchType() {
        return mSwitchType;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * ServerListFragment 和 ManualInputFragment 允许滑动切换
     * 手动服务器输入设置是否置灰确定按钮
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {

        // The confirm button is greyed out on the manual page only while the current method is the
        // list. With mSwitchType 0, swiping to page 1 disables it; with 1 or 2 it stays enabled.
        if (position == PAGE_MANUAL_INPUT && mSwitchType == TYPE_SERVER_OPTION) {

            setButtonEnable(false);
        } else {

            setButtonEnable(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
