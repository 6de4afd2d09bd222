/*
 * Receives the granted or denied permission lists from PermissionUtils requests.
 */
package com.android.abfw.permission;

import java.util.List;

public interface PermissionCallBack {
    void OnPermissionSuccess(List<String> permissions);
    void OnPermissionFail(List<String> permissions);
}
