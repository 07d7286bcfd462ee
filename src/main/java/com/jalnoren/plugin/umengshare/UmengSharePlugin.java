/*
 * Checks that a share platform's metadata value is non-empty and forwards share JSON to
 * ShareHelper.getInstance() unchanged.
 */
package com.jalnoren.plugin.umengshare;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugin.umengshare.share.ShareHelper;
import com.jalnoren.plugins.interfaces.IUmengShare;

/**
 * 分享插件（"UmengShare"）：各平台的分享参数来自 manifest（SHARE_WEIBO_KEY、SHARE_QQ_KEY、SHARE_WECHAT_KEY）
 */
public class UmengSharePlugin implements IUmengShare {
    /**
     * Index 0 is a placeholder so that platform numbers 1 to 3 index this array directly.
     */
    private static final String[] KEYS = {"", "SHARE_WEIBO_KEY", "SHARE_QQ_KEY", "SHARE_WECHAT_KEY"};

    @Override
    public boolean dataComplete(int platform) {
        // Out-of-range platforms return false before any array access happens.
        return platform > 0 && platform < KEYS.length && !TextUtils.isEmpty(App.get().METADATA.getString(KEYS[platform]));
    }

    @Override
    public void share(String json) {
        ShareHelper.getInstance().shareFromJson(json);
    }
}
