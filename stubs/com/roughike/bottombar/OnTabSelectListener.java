// Stand-in for BottomBar (com.roughike:bottom-bar): not served by the registry (see README).
package com.roughike.bottombar;

public interface OnTabSelectListener {

    void onTabSelected(int tabId);
}
