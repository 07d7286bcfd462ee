/*
 * Supplies the built-in startup, shutdown and welcome-recommendation ad lists. Each call reads and
 * parses the JSON again, taking the channel file from AdDataStore when SD-card writing is on and
 * the asset file otherwise. The three single-list getters then resolve each entry's image to a
 * downloaded file, getAllLists returns raw entries, and checkWelRe asks whether any resolved
 * welcome entry has a usable image.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.plugin.babybusad.data.AdDataStore;
import com.jalnoren.utils.IOUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 内置的默认广告：开屏、退屏和欢迎界面推荐。来自渠道下载的默认广告文件，没有时来自 assets 的
 * res/default_ads.json；图片在 assets 中，或由 AdDataStore 下载。
 */
public class DefaultSelfAdManager {
    private static final DefaultSelfAdManager INSTANCE = new DefaultSelfAdManager();
    private static final String ASSET_FILE = "res/default_ads.json";

    /**
     * Gson fills these by field name; a list absent from the JSON stays null.
     */
    private static class Lists {
        List<DefaultDataBean> startup;
        List<DefaultDataBean> shutdown;
        List<DefaultDataBean> welre;
    }

    public static DefaultSelfAdManager get() {
        return INSTANCE;
    }

    private Lists read() {
        // With writeSDCard off the channel file is never read, and the empty string sends control
        // to the asset fallback.
        String json = App.writeSDCard ? AdDataStore.getInstance().getString(AdDataStore.CHANNEL_FILE) : "";
        if (TextUtils.isEmpty(json)) {
            json = IOUtil.getJsonFromAssets(ASSET_FILE);
        }
        Lists lists = new Gson().fromJson(json, Lists.class);
        // Gson gives null for empty input, so an empty Lists with all-null lists is used and the
        // getters return empty lists.
        return lists == null ? new Lists() : lists;
    }

    /** 图片在 assets 中时为其路径，已下载时为文件路径 */
    private List<DefaultDataBean> withImages(List<DefaultDataBean> list) {
        List<DefaultDataBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (DefaultDataBean bean : list) {
            // On a vertical screen with an empty verticalImage, image is used instead.
            String image = App.get().isScreenVertical && !TextUtils.isEmpty(bean.getVerticalImage()) ? bean.getVerticalImage() : bean.getImage();
            // Images found in assets keep their name, and localImagePath is left untouched; any
            // other name is looked up among downloads.
            if (!TextUtils.isEmpty(image) && !isAsset(image)) {
                String downloaded = AdDataStore.getInstance().getImagePath(image);
                // The bean is changed in place; a missing download sets "", which makes checkWelRe
                // fall back to the image name.
                bean.setLocalImagePath(new File(downloaded).exists() ? downloaded : "");
            }
            result.add(bean);
        }
        return result;
    }

    public boolean isAsset(String path) {
        try {
            // Opening the asset is the existence test; the stream is closed at once, and any
            // IOException, including a missing asset, gives false.
            App.get().getAssets().open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public List<DefaultDataBean> getStartUpList() {
        // Each getter call rereads and reparses the source, so each returns new bean objects.
        return withImages(read().startup);
    }

    public List<DefaultDataBean> getShutdownList() {
        return withImages(read().shutdown);
    }

    public List<DefaultDataBean> getWeReList() {
        return withImages(read().welre);
    }

    public List<DefaultDataBean> getAllLists() {
        Lists lists = read();
        List<DefaultDataBean> all = new ArrayList<>();
        // Order is startup, then shutdown, then welre; null lists are skipped, duplicates kept and
        // images not resolved.
        for (List<DefaultDataBean> list : new List[]{lists.startup, lists.shutdown, lists.welre}) {
            if (list != null) {
                all.addAll(list);
            }
        }
        return all;
    }

    /** 欢迎界面推荐至少有一个有图片 */
    public boolean checkWelRe() {
        for (DefaultDataBean bean : getWeReList()) {
            // Prefers the resolved download path and otherwise uses image, the horizontal name
            // even on a vertical screen.
            String image = TextUtils.isEmpty(bean.getLocalImagePath()) ? bean.getImage() : bean.getLocalImagePath();
            // True at the first entry whose image is an asset or an existing file; an empty list
            // gives false.
            if (!TextUtils.isEmpty(image) && (isAsset(image) || new File(image).exists())) {
                return true;
            }
        }
        return false;
    }
}
