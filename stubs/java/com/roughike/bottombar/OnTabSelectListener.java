// Stand-in for BottomBar 2.x (not served): called with the selected tab's id.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
