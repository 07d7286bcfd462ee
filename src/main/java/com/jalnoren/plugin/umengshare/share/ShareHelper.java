/*
 * Turns a JSON share request into a Umeng share board, sends the user's platform choice to the
 * share SDK, and reports board and share events as ShareActionBean posts on the RxBus topic
 * "SHARE_ACTION". shareFromJson parses the request, picks platforms through getShareMedias, builds
 * the board config and web media, then opens the board. boardListener routes each click to a
 * per-platform method that checks the client is installed before sharing, and ShareListenerImpl
 * handles the outcome. All state lives in one singleton and is overwritten by each request;
 * shareFromJson must have created shareActionBean before postShareClick or postBoardAction runs,
 * since neither checks it for null.
 */
package com.jalnoren.plugin.umengshare.share;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.jalnoren.app.App;
import com.jalnoren.bean.ShareActionBean;
import com.jalnoren.bean.ShareDataBean;
import com.jalnoren.plugin.umengshare.R;
import com.jalnoren.plugins.pao.UmengSharePao;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.ShellCmdBuilder;
import com.jalnoren.utils.ToastUtil;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分享帮助类
 */
public class ShareHelper {

    /**
     * Created on the first request and then kept; each report overwrites its platform and action
     * and posts this same instance, so its fields only ever hold the latest report.
     */
    private ShareActionBean shareActionBean; // 分享的统计数据
    /**
     * Set on every request, even an empty one, and read later by openInBrowser.
     */
    private String shareUrl;
    /**
     * Null until the first board opens; click handlers share through it and closeShareBoard closes
     * it.
     */
    private ShareAction shareAction;
    /**
     * Written by getShareMedias, which must run before shareFromJson reads it at the addButton
     * check.
     */
    private boolean showBrowser;


    private ShareHelper() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class SingletonHolder {
        private static final ShareHelper INSTANCE = new ShareHelper();
    }

    public static ShareHelper getInstance() {
        return ShareHelper.SingletonHolder.INSTANCE;
    }

    /**
     * 解析 js 调用的分享数据
     */
    public void shareFromJson(String json) {
        // A null or empty request returns before any state is touched.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ShareDataBean shareDataBean = new Gson().fromJson(json, ShareDataBean.class);

        if (shareActionBean == null) {
            shareActionBean = new ShareActionBean();
        }
        // The flag is copied before the URL check, so it is updated even when no board opens.
        shareActionBean.setShareFromJs(shareDataBean.isShareFromJs());
        shareUrl = shareDataBean.getUrl();

        // Returns without a board, but shareUrl already holds the empty value.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        //分享方面自定义UI配置
        ShareBoardConfig config = buildBoardConfig(shareDataBean);

        //最终分享的对象
        UMWeb web = buildWebMedia(shareDataBean);

        //分享的平台
        final SHARE_MEDIA[] displayList = getShareMedias(shareDataBean);
        // displayList was built above, which also set showBrowser for the check below; the board
        // is bound to whichever activity is current at this moment.
        shareAction = new ShareAction(App.get().curActivity)
                .setDisplayList(displayList)
                .setShareboardclickCallback(boardListener).withMedia(web);
        if (showBrowser) {
            // boardListener recognises this button only by its show word, so the label here and
            // the string it compares against must stay identical.
            shareAction.addButton("浏览器打开", "浏览器打开", "iv_umeng_sharebutton_browser", "iv_umeng_sharebutton_browser");
        }

        shareAction.open(config);
        postBoardAction("3");// 分享面板展示

    }

    /**
     * 需要设置的平台
     */
    private SHARE_MEDIA[] getShareMedias(ShareDataBean shareDataBean) {
        // 每个面板开始时不带浏览器按钮，只有代码 100 或默认平台列表打开它
        showBrowser = false;
        // A missing list or "0" selects the defaults, which also turn the browser button on.
        if (TextUtils.isEmpty(shareDataBean.getShareTagList())) {
            return getDefaultMedias();
        }
        String shareTagList = shareDataBean.getShareTagList();

        if (TextUtils.equals("0", shareDataBean.getShareTagList())) {
            return getDefaultMedias();
        }
        return parseMediaList(shareTagList);
    }

    private SHARE_MEDIA[] parseMediaList(String shareTagList) {
        SHARE_MEDIA[] displayList;
        try {
            // Codes are not trimmed, so "1, 2" yields " 2", which maps to null and is dropped.
            // Example "1,3,100,9" gives [WEIXIN, QQ] with the browser button on. Duplicates are
            // kept, and a list of only unknown codes gives an empty array without falling back to
            // defaults.
            String[] split = shareTagList.split(",");
            List<SHARE_MEDIA> mediaList = new ArrayList<>();

            for (String s : split) {
                if (TextUtils.equals("100", s)) {
                    showBrowser = true;
                } else if (toShareMedia(s) != null) {
                    mediaList.add(toShareMedia(s));
                }
            }
            displayList = toArray(mediaList);
        } catch (Exception e) {
            // The fallback also sets showBrowser to true, overriding any value set in the loop.
            displayList = getDefaultMedias();
        }
        return displayList;
    }

    /**
     * Maps the request codes "1" to "5" onto platforms, the inverse of toPlatformCode; any other
     * code gives null.
     */
    private SHARE_MEDIA toShareMedia(String s) {
        SHARE_MEDIA media = null;
        switch (s) {
            case "1":
                media = SHARE_MEDIA.WEIXIN;
                break;
            case "2":
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "3":
                media = SHARE_MEDIA.QQ;
                break;
            case "4":
                media = SHARE_MEDIA.QZONE;
                break;
            case "5":
                media = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        return media;
    }

    /**
     * 默认的分享渠道列表
     */
    private SHARE_MEDIA[] getDefaultMedias() {
        //默认展示浏览器打开
        showBrowser = true;
        // Each group is added only when UmengSharePao.dataComplete returns true for its argument;
        // if none pass, the board shows only the browser button.
        List<SHARE_MEDIA> mediaList = new ArrayList<>();

        //展示微信
        if (UmengSharePao.dataComplete(3)) {
            mediaList.add(SHARE_MEDIA.WEIXIN);
            mediaList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }

        //展示QQ和QQ空间
        if (UmengSharePao.dataComplete(2)) {
            mediaList.add(SHARE_MEDIA.QQ);
            mediaList.add(SHARE_MEDIA.QZONE);
        }
        //展示微博
        if (UmengSharePao.dataComplete(1)) {
            mediaList.add(SHARE_MEDIA.SINA);
        }
        return toArray(mediaList);

    }

    @NonNull
    private SHARE_MEDIA[] toArray(List<SHARE_MEDIA> mediaList) {
        // Copies in list order; an empty list gives a zero-length array, never null.
        SHARE_MEDIA[] displayList;
        final int length = mediaList.size();
        displayList = new SHARE_MEDIA[length];
        for (int i = 0; i < length; i++) {
            displayList[i] = mediaList.get(i);
        }
        return displayList;
    }

    /**
     * 创建一个 分享的UI 配置
     */
    private ShareBoardConfig buildBoardConfig(ShareDataBean shareDataBean) {
        ShareBoardConfig config = new ShareBoardConfig();
        if (TextUtils.isEmpty(shareDataBean.getTitle())) {
            config.setTitleText("懂得分享的人最美");
        } else {
            config.setTitleText(shareDataBean.getTitle());
        }
        config.setIndicatorVisibility(true);
        config.setCancelButtonText("取消");
        // 设置PopupWindow关闭事件
        config.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal both closes the board, posting CLOSE_SHARE_BOARD, and reports board
                // action "0".
                closeShareBoard();
                postBoardAction("0");// 关闭分享面板
            }
        });
        return config;
    }

    /**
     * 构造分享的最终数据
     */
    private static UMWeb buildWebMedia(ShareDataBean shareDataBean) {
        // Missing image URL falls back to the bundled thumbnail; a missing title becomes the empty
        // string and a missing description a fixed default.
        UMWeb web = new UMWeb(shareDataBean.getUrl());
        web.setThumb(!TextUtils.isEmpty(shareDataBean.getImageUrl()) ? new UMImage(App.get(), shareDataBean.getImageUrl()) : new UMImage(App.get(), R.drawable.iv_default_thumb));
        String title = "";
        if (!TextUtils.isEmpty(shareDataBean.getWebViewTitle())) {
            title = shareDataBean.getWebViewTitle();
        }
        web.setTitle(title);
        String description = "";
        if (!TextUtils.isEmpty(shareDataBean.getDescription())) {
            description = shareDataBean.getDescription();
        } else {
            description = "分享来自宝宝巴士，3.5亿家庭用户的选择";
        }
        web.setDescription(description);
        return web;
    }

    /**
     * 分享面板的点击监听
     */
    private ShareBoardlistener boardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMShareAPI mShareAPI = UMShareAPI.get(App.get());

            // The custom browser button is checked first and returns before the platform switch.
            if (snsPlatform.mShowWord.equals("浏览器打开")) {
                openInBrowser();
                return;
            }
            // Any platform outside the five listed shares directly, with no install check and no
            // click report.
            switch (share_media.name()) {
                case "WEIXIN":
                case "WEIXIN_CIRCLE":
                    shareToWeixin(share_media, mShareAPI);
                    break;
                case "QQ":
                case "QZONE":
                    shareToQQ(share_media, mShareAPI);
                    break;
                case "SINA":
                    shareToSina(share_media, mShareAPI);
                    break;
                default:
                    shareAction.setPlatform(share_media).setCallback(shareListener).share();
                    break;
            }
        }
    };

    /**
     * 分享到新浪微博
     */
    private void shareToSina(SHARE_MEDIA share_media, UMShareAPI mShareAPI) {
        // The click is reported before the install check, so it is counted even when the client is
        // missing; the QQ and Weixin paths do the same.
        postShareClick("5"); //分享到新浪
        if (mShareAPI.isInstall(App.get().curActivity, SHARE_MEDIA.SINA)) {
            shareAction.setPlatform(share_media).setCallback(shareListener).share();
        } else {
            ToastUtil.showToastShort("请安装新浪客户端");
            closeShareBoard();
        }
    }

    /**
     * 分享到QQ
     */
    private void shareToQQ(SHARE_MEDIA share_media, UMShareAPI mShareAPI) {
        reportQQPlatform(share_media);
        // Both QQ and QZONE are checked against the QQ client; likewise the Weixin path checks
        // only WEIXIN for both of its targets.
        if (mShareAPI.isInstall(App.get().curActivity, SHARE_MEDIA.QQ)) {
            shareAction.setPlatform(share_media).setCallback(shareListener).share();
        } else {
            ToastUtil.showToastInBottom("请安装QQ客户端");
            closeShareBoard();
        }
    }

    /**
     * 分享到微信 和 微信的朋友圈
     */
    private void shareToWeixin(SHARE_MEDIA share_media, UMShareAPI mShareAPI) {
        reportWeixinPlatform(share_media);
        if (mShareAPI.isInstall(App.get().curActivity, SHARE_MEDIA.WEIXIN)) {
            shareAction.setPlatform(share_media).setCallback(shareListener).share();
        } else {
            ToastUtil.showToastInBottom("请安装微信客户端");
            closeShareBoard();
        }
    }

    /**
     * 打开浏览器
     */
    private void openInBrowser() {
        // The shell-command launch adds FLAG_ACTIVITY_NEW_TASK; the other path starts from the
        // current activity. The report "100" is posted only after the launch returns, so a
        // throwing startActivity posts nothing.
        if (ShellCmdBuilder.isCmdStartActivity()) {
            ShellCmdBuilder.get()
                    .setAction(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setDataUri(shareUrl).execShellCmd();
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(shareUrl);
            intent.setData(content_url);
            App.get().curActivity.startActivity(intent);
        }
        postShareClick("100"); //浏览器打开
    }

    private ShareListenerImpl shareListener = new ShareListenerImpl();

    private class ShareListenerImpl implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // toPlatformCode returns "" for WEIXIN_FAVORITE, so the success report below posts
            // nothing for it.
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                ToastUtil.toastShort("收藏成功了");
            } else {
                ToastUtil.toastShort("分享成功了");
            }
            // Success is reported before the board closes, while error and cancel close it first
            // and then report.
            onShareSuccess(share_media);
            closeShareBoard();
        }


        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.toastShort("分享失败了");
            closeShareBoard();
            onShareError(share_media);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.toastShort("分享取消了");
            closeShareBoard();
            onShareCancel(share_media);
        }
    }

    /**
     * 分享被取消了
     */
    private void onShareCancel(SHARE_MEDIA share_media) {
        String platform = toPlatformCode(share_media);
        // Only the five known platforms post, and only after a request has created the bean.
        // Action codes: "0" cancelled, "1" success, "2" error, "3" click.
        if (TextUtils.isEmpty(platform) || shareActionBean == null) {
            return;
        }
        shareActionBean.setPlatform(platform);
        shareActionBean.setAction("0");
        RxBus.get().post("SHARE_ACTION", shareActionBean);
    }



    /**
     * 分享错误
     */
    private void onShareError(SHARE_MEDIA share_media) {
        String platform = toPlatformCode(share_media);
        if (TextUtils.isEmpty(platform) || shareActionBean == null) {
            return;
        }
        shareActionBean.setPlatform(platform);
        shareActionBean.setAction("2");
        RxBus.get().post("SHARE_ACTION", shareActionBean);
    }

    /**
     * 分享成功 统计
     */
    private void onShareSuccess(SHARE_MEDIA share_media) {
        String platform = toPlatformCode(share_media);
        if (TextUtils.isEmpty(platform) || shareActionBean == null) {
            return;
        }
        shareActionBean.setPlatform(platform);
        shareActionBean.setAction("1");
        RxBus.get().post("SHARE_ACTION", shareActionBean);
    }


    /**
     * 获取到服务器接口对应的平台
     */
    private String toPlatformCode(SHARE_MEDIA share_media) {
        // Inverse of toShareMedia: "WEIXIN" gives "1" and so on to "SINA" giving "5"; any other
        // platform gives "".
        String result = "";
        switch (share_media.name()) {
            case "WEIXIN":
                result = "1";
                break;
            case "WEIXIN_CIRCLE":
                result = "2";
                break;
            case "QQ":
                result = "3";
                break;
            case "QZONE":
                result = "4";
                break;
            case "SINA":
                result = "5";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 统计微信平台 的点击
     */
    private void reportWeixinPlatform(SHARE_MEDIA share_media) {
        // Anything that is not WEIXIN is counted as "2", so callers pass only WEIXIN or
        // WEIXIN_CIRCLE; reportQQPlatform likewise counts anything not QQ as "4".
        if (share_media.name().equals("WEIXIN")) {//微信
            postShareClick("1");
        } else {//微信朋友圈
            postShareClick("2");
        }
    }

    /**
     * 统计QQ 聊天 和 QQ空间的渠道
     */
    private void reportQQPlatform(SHARE_MEDIA share_media) {
        if (share_media.name().equals("QQ")) {//QQ好友
            postShareClick("3");
        } else {//QQ空间
            postShareClick("4");
        }
    }

    /**
     * 添加到 分享的数据，发出消息，统计分享的渠道
     */
    private void postShareClick(String nextAction) {
        // The platform here is the clicked code, "1" to "5", or "100" for the browser.
        shareActionBean.setPlatform(nextAction); //点击的平台
        shareActionBean.setAction("3");
        RxBus.get().post("SHARE_ACTION", shareActionBean);
    }

    /**
     * 关闭分享面板
     */
    private void closeShareBoard() {
        // CLOSE_SHARE_BOARD is posted even when no board was ever opened.
        if (null != shareAction) {
            shareAction.close();
        }
        //关闭的时候  RxBus 发消息
        RxBus.get().post("CLOSE_SHARE_BOARD", true);
    }

    /**
     * 添加到 分享的数据，发出消息，统计分享面板的动作
     */
    private void postBoardAction(String action) {
        // Platform "1000" marks a board-level event rather than a platform; action "3" means shown
        // and "0" closed.
        shareActionBean.setPlatform("1000"); //分享面板
        shareActionBean.setAction(action);
        RxBus.get().post("SHARE_ACTION", shareActionBean);
    }

}
