/*
 * Base for the launch, login and main-menu screens. onCreate runs the hooks in a fixed order: it
 * makes the status bar translucent, sets the layout from intiLayout(), then calls initView() and
 * initData(). Subclasses can therefore look up views in initView() and rely on them in initData().
 */
package com.android.abfw.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 启动、登录、主菜单页面的基类：布局、初始化视图、初始化数据依次调用。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is added before the layout is set. It only takes effect on API 19 and
        // above.
        transToolbar(true);
        setContentView(intiLayout());
        initView();
        initData();
    }

    /**
     * 状态栏是否透明
     */
    protected void transToolbar(boolean trans) {
        if (trans && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();

    /**
     * The cast is unchecked. If the caller asks for the wrong view type, the ClassCastException is
     * thrown where the result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T bindViewId(int id) {
        return (T) findViewById(id);
    }

    /**
     * Must be called on the UI thread, unlike CommonActivity.showToast.
     */
    protected void toastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
