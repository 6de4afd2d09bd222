/*
 * Abstract base for the app's fragments, with the setup order fixed by the lifecycle: onCreateView
 * inflates getLayoutId() into rootView, creates the loading dialog and then calls initView;
 * onViewCreated sets up the ImmersionBar; onActivityCreated calls initData. Subclasses share the
 * dialog through showLoading and dissmissLoading, and share one Toast through showToast. onDestroy
 * releases the bar and dismisses the dialog.
 */
package com.android.abfw.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.abfw.widget.CustomProgressDialog;
import com.gyf.barlibrary.ImmersionBar;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected ImmersionBar mImmersionBar;

    private CustomProgressDialog loadingBar;
    private Toast toast;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);

        // Created before initView so that a subclass may call showLoading from initView or later.
        loadingBar = CustomProgressDialog.createDialog(getContext());

        initView();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initImmersionBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide transactions keep the existing view, so the bar settings are applied again
        // whenever the fragment becomes visible. The null check skips this if initImmersionBar has
        // not run yet.
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }

        if (loadingBar != null) {
            loadingBar.dismiss();
        }
    }

    /**
     * Subclasses override this, call super and then chain more options plus a second init() so
     * that their settings take effect.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected void showLoading() {
        if (loadingBar != null) {
            loadingBar.show();
        }
    }

    /**
     * hide() keeps the dialog reusable for later showLoading calls; only onDestroy dismisses it.
     */
    protected void dissmissLoading() {
        if (loadingBar != null && loadingBar.isShowing()) {
            loadingBar.hide();
        }
    }

    protected void showToast(String msg) {
        // One Toast is reused, so a new message replaces the visible text instead of queueing
        // another toast.
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

}
