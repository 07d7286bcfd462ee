// Stand-in for the Umeng share SDK (com.umeng.socialize), a social service that no registry serves:
// the share board's title, cancel text and what happens when it closes.
package com.umeng.socialize.shareboard;

import android.widget.PopupWindow;

public class ShareBoardConfig {
    public String titleText = "";
    public String cancelButtonText = "";
    public boolean indicatorVisible;
    public PopupWindow.OnDismissListener dismissListener;

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
