/*
 * Carries one boolean, fixed at construction and read through isRefresh, telling receivers whether
 * to refresh.
 */
package com.android.abfw.entity;

public class RuleRefreshEvent {
    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public RuleRefreshEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
