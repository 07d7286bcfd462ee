/*
 * Builds the exit-screen dialog for a single ad record and wires its views. Builder.create picks a
 * portrait or landscape layout from the app's orientation flag, starts the finger guide animation
 * and sound, loads the ad picture as a GIF or a bitmap, and attaches the click handlers. It
 * records a display count and sends statistics events while building, so they fire even if the
 * returned dialog is never shown. The picture and the play button both lead to downloadApp, which
 * opens the ad's app link only on Wi-Fi.
 */
package com.jalnoren.plugin.shutdown.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.managers.DeviceInfoManager;
import com.jalnoren.plugin.shutdown.R;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 自有/一方广告退屏弹框
 */
public class ExitMediaDialog extends BaseDialog {


    /**
     * Package-private, so instances come from Builder.create, which also chooses the content
     * layout.
     */
    ExitMediaDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * setContentView has to run before any findViewById here, or the lookups return null. The
         * bean is dereferenced straight away for its image path, so both the bean and that path
         * must be non-null.
         */
        public ExitMediaDialog create(final ADMediaBean bean) {
            final ExitMediaDialog dialog = new ExitMediaDialog(context, R.style.Dialog);
            if (App.get().isScreenVertical) {
                dialog.setContentView(R.layout.dialog_exit_media_portrait);
            } else {
                dialog.setContentView(R.layout.dialog_exit_media_landscape);
            }
            //手指动画
            showGuideAnimation(dialog);
            //图片点击跳转
            final ImageView imgPic = dialog.findViewById(R.id.iv_pic);
            // The GIF check is a case-sensitive suffix test, so a path ending in ".GIF" goes to
            // the static-image loader.
            if (bean.getLocalImagePath().endsWith(".gif")) {
                loadGif(imgPic,bean);
            } else {
                loadStaticImage(imgPic,bean);
            }
            imgPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.downloadApp(bean);
                }
            });
            //记录显示次数
            recordShowTime(bean);
            // The same "2" also appears in the show-count key built in recordShowTime.
            BBAdSystemPao.handleLocalData("2");
            //退屏数据统计
            sendExitEvent(bean);

            RelativeLayout rlClose = dialog.findViewById(R.id.rl_close);
            rlClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //退出
            dialog.findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseDialog.exit();
                }
            });
            //弹框中间的play按钮
            dialog.findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwarding to performClick means the play button runs exactly the picture's
                    // listener, so the two can't drift apart.
                    imgPic.performClick();//触发图片的事件
                }
            });
            return dialog;
        }

        /**
         * 调整引导手指的尺寸并显示，调用start()开始动画，同时播放音效。
         */
        private void showGuideAnimation(ExitMediaDialog d){
            // The casts assume a RelativeLayout parent and an animation-list drawable on this
            // view; a different layout throws ClassCastException. The size is in dp: 70x75 in
            // portrait and 98x106 in landscape, converted to pixels.
            ImageView imgHand = d.findViewById(R.id.iv_guide_fingers);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgHand.getLayoutParams();
            if (App.get().isScreenVertical) {
                layoutParams.width  = UIUtil.dip2Px(70);
                layoutParams.height = UIUtil.dip2Px(75);
            }else{
                layoutParams.width  = UIUtil.dip2Px(98);
                layoutParams.height = UIUtil.dip2Px(106);
            }
            imgHand.setLayoutParams(layoutParams);
            imgHand.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable)imgHand.getDrawable();
            anim.start();
            SoundUtil.get().playEffect(R.raw.zmtpy_tp);
        }

        /**
         * The network/app-count event is sent only for default ads, with a label such as netString
         * + "_" + flag string. The per-app-key event is always sent. Exactly one of the two
         * ad-info events follows, depending on checkDownloadMarket.
         */
        private void sendExitEvent(ADMediaBean bean){
            if (ADUtil.isDefaultAd(bean.getAdType())) {
                String netString = NetUtil.getNetString();
                String onlyOneJalnoRenApp = DeviceInfoManager.get()
                        .isOnlyOneJalnorenAppStr();
                UmengAnalytics.get()
                        .sendEventWithMap("2FC9476BFA62A16B52704E7D581EFE96", "退屏", netString + "_" + onlyOneJalnoRenApp);
            }
            //aiolos的埋点
            UmengAnalytics.get()
                    .sendEvent4Aiolos( "A817D6AF-E01B-F37E-6CD5-462CC746AC2A", bean.getAppKey(), "" );
            if (MarketUtil.checkDownloadMarket()) {
                ADUtil.sendUmeng4AdInfo( "7464067C453F12E0326493C4F7D37F40", bean.getAdInfo());
            } else {
                ADUtil.sendUmeng4AdInfo( "1ec6579cd39048719bab649e3dfd2e93", bean.getAdInfo());
            }
        }

        /**
         * FIT_XY stretches the GIF to the view without keeping its aspect ratio. Because Glide is
         * bound to the application context, the load follows the app's lifecycle rather than the
         * dialog's.
         */
        private void loadGif(ImageView imgPic,ADMediaBean bean){
            imgPic.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(App.get())
                    .load(bean.getLocalImagePath())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgPic);
        }

        /**
         * A path starting with "res/" is read from assets; any other path is decoded from the file
         * system.
         */
        private void loadStaticImage(ImageView imgPic,ADMediaBean bean){
            Bitmap bitmap;
            if (bean.getLocalImagePath().startsWith("res/")) {
                bitmap = BitmapUtil.getBitmapFromAssets(bean.getLocalImagePath());
            }else{
                bitmap = BitmapUtil.getBitmapFromPath(bean.getLocalImagePath());
            }
            UIUtil.drawWithDrawable(imgPic,bitmap);
        }

        /**
         * 记录可显示次数(弹框显示之后记录)
         */
        private void recordShowTime(ADMediaBean bean) {
            // The count is written only when show count, ident and update time are all non-empty.
            // For ident "abc" the key is "selfad_2_abc".
            if (isIncomplete(bean))
                return;
            BBAdSystemPao.writeShowTime("selfad_" + "2" + "_" + bean.getIdent(), bean.getUpdateTime(), bean.getShowNum());
        }

        private boolean isIncomplete(ADMediaBean bean) {
            return bean == null
                    || TextUtils.isEmpty(bean.getShowNum())
                    || TextUtils.isEmpty(bean.getIdent())
                    || TextUtils.isEmpty(bean.getUpdateTime());
        }

    }


    /**
     * On Wi-Fi it sends the click events, opens the link and dismisses the dialog. Otherwise it
     * only shows a toast, and the dialog stays open so the user can retry.
     */
    private void downloadApp(ADMediaBean bean) {
        if (NetUtil.isWiFiActive()) {
            if (MarketUtil.checkDownloadMarket()) {
                ADUtil.sendUmeng4AdInfo( "9614012520C7DF0539FA9A8335BE7F31", bean.getAdInfo());
            } else {
                ADUtil.sendUmeng4AdInfo( "a987a02a4d1f484d822ce6ddd59b39f9", bean.getAdInfo());
            }
            UmengAnalytics.get()
                    .sendEvent4Aiolos( "AF4B3591-FEDA-6467-85DB-53DA7A0AC756", bean.getAppKey(), "");
            MarketUtil.openLink(bean.getAppLink(), bean.getAppKey(),
                    bean.getAppName(), bean.getAdInfo(), 1);
            dismiss();
        } else {
            ToastUtil.toastShort(UIUtil.getString( R.string.no_wifi_tips));
        }
    }
}
