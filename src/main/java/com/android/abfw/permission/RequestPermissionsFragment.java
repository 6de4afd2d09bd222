/*
 * Non-cancelable dialog that explains the needed permissions. Its single button closes the dialog
 * and then calls the OpenPermissionListener, if one was set, so the host can start the permission
 * requests.
 */
package com.android.abfw.permission;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.abfw.ui.R;

/**
 * 首次启动时说明需要哪些权限，点“去授权”后回调 open() 开始申请。
 */
public class RequestPermissionsFragment extends DialogFragment {

    private OpenPermissionListener listener;

    public interface OpenPermissionListener {
        void open();
    }

    public static RequestPermissionsFragment newInstance() {
        return new RequestPermissionsFragment();
    }

    /**
     * Must be set before the button is pressed. Without a listener, the button only closes the
     * dialog.
     */
    public void setOnOpenPermissionListener(OpenPermissionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded in a layout instead of shown as a
        // dialog. The title bar can only be removed in the dialog case.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Back and outside taps are blocked, so the button is the only way out.
        setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_request_permissions, container, false);
        view.findViewById(R.id.permission_open_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the permission prompts opened by open() are
                // not shown behind it.
                dismiss();
                if (listener != null) {
                    listener.open();
                }
            }
        });
        return view;
    }
}
