/*
 * Splash screen that opens the LitePal database and, after 500 ms, reads a stored flag to decide
 * between going straight to Loading and asking for permissions first. If the flag is not set, a
 * RequestPermissionsFragment dialog is shown, and its open action requests seven permissions
 * through PermissionUtils. On success the flag is saved and Loading starts. A denial only shows a
 * toast and leaves the splash open.
 */
package com.android.abfw.ui.activity;

import android.content.Intent;
import android.os.Handler;

import com.android.abfw.base.BaseActivity;
import com.android.abfw.permission.PermissionCallBack;
import com.android.abfw.permission.PermissionUtils;
import com.android.abfw.permission.RequestPermissionsFragment;
import com.android.abfw.permission.SPUtils;
import com.android.abfw.ui.Loading;
import com.android.abfw.ui.R;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import org.litepal.tablemanager.Connector;

public class SplashActivity extends BaseActivity {

    public static final String PERMISSIONS_INFO = "permission_need";
    public static final String HAS_PERMISSIONS = "permission";
    private SPUtils spUtils;
    /**
     * Value read from preferences in checkPermission. It is true only when an earlier grant saved
     * true.
     */
    private boolean hasPermissions;

    @Override
    public int intiLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Connector.getDatabase();
        // Posts on the main thread, so the check and the dialog run after a 500 ms pause.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermission();
            }
        }, 500);
    }

    private void checkPermission(){
        spUtils = SPUtils.getInstance(PERMISSIONS_INFO,this);
        hasPermissions= spUtils.getBoolean(HAS_PERMISSIONS);
        showPermissionsInfo(hasPermissions);
    }

    private void showPermissionsInfo(boolean isFirstRequestPermission) {

        // When the saved flag is false, the user must confirm the dialog before the system
        // permission request runs.
        if(!isFirstRequestPermission) {
            RequestPermissionsFragment dialog = RequestPermissionsFragment.newInstance();
            dialog.setOnOpenPermissionListener(new RequestPermissionsFragment.OpenPermissionListener() {
                @Override
                public void open() {
                    requestPermission();
                }
            });
            dialog.show(getSupportFragmentManager(),"requestPermissions");
        } else {
            // Finishing the splash stops back from returning to it from Loading.
            startActivity(new Intent(SplashActivity.this,Loading.class));
            finish();
        }

    }

    private void requestPermission() {

        PermissionUtils.getInstance().init(this)
                .Permission(new PermissionCallBack() {
                    @Override
                    public void OnPermissionSuccess(List<String> grantedPermissions) {
                        if(!hasPermissions){
                            List<String> permissionNames = Permission.transformText(SplashActivity.this, grantedPermissions);
                            // Compares the number of names returned by transformText with 5, not
                            // the seven permissions requested.
                            if(permissionNames.size() == 5){
                                toastShort("权限获取成功");
                            }
                            // A count other than 5 saves false, so the dialog appears again on the
                            // next launch, even though Loading still starts now.
                            spUtils.put(HAS_PERMISSIONS,permissionNames.size() == 5);
                            startActivity(new Intent(SplashActivity.this,Loading.class));
                            finish();
                        }
                    }

                    @Override
                    public void OnPermissionFail(List<String> deniedPermissions) {
                        // Saves nothing and does not navigate, so the splash stays on screen.
                        toastShort("您取消了授权");
                    }
                }, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION,
                        Permission.READ_PHONE_STATE, Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA, Permission.RECORD_AUDIO);
    }




}
