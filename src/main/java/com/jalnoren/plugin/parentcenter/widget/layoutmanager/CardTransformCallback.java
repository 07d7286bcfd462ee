/*
 * A listener for a card's swipe progress at a position and for its selection.
 */
package com.jalnoren.plugin.parentcenter.widget.layoutmanager;

/**
 * 卡片随滑动变化：fraction 为离中心的比例，selected 时到达中心
 */
public interface CardTransformCallback {
    void onTransform(float fraction, int position);

    void onSelected();
}
