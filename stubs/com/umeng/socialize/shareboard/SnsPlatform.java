// Stand-in for the Umeng share SDK (com.umeng.socialize), a social service that no registry serves:
// one button of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final String mShowWord;
    public final SHARE_MEDIA mPlatform;

    public SnsPlatform(String showWord, SHARE_MEDIA platform) {
        mShowWord = showWord;
        mPlatform = platform;
    }
}
