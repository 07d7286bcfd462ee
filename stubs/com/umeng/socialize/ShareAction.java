// Stand-in for the Umeng share SDK (com.umeng.socialize), a social service that no registry serves:
// the share board is a dialog listing the platforms and buttons it was given; the chosen one is
// called back. share() hands the link to the platform's client app with ACTION_SEND and reports
// onStart and onResult, or onError when no client can take it. Custom buttons report MORE.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Chained setters gather the buttons, listener, link, platform and callback; open() then shows a
 * dialog board whose buttons, in the order setDisplayList and addButton added them, pass their
 * entry to the board listener. share() sends the link's title and text as a plain-text ACTION_SEND
 * to the platform's client package, or through a chooser when the platform names none.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private Dialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... medias) {
        for (SHARE_MEDIA media : medias) {
            buttons.add(new SnsPlatform(media.name(), media));
        }
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * keyWord, icon and grayIcon are ignored in this stub, so a custom button shows only its word
     * and reports MORE, unlike Umeng's board, which draws the given icons.
     */
    public ShareAction addButton(String showWord, String keyWord, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(showWord, SHARE_MEDIA.MORE));
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the board. */
    public void open(final ShareBoardConfig config) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(24, 24, 24, 24);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(activity);
        title.setText(config.titleText);
        title.setTextColor(0xFF212121);
        content.addView(title);
        for (final SnsPlatform button : buttons) {
            Button view = new Button(activity);
            view.setText(button.mShowWord);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boardListener.onclick(button, button.mPlatform);
                }
            });
            content.addView(view);
        }
        Button cancel = new Button(activity);
        cancel.setText(config.cancelButtonText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        content.addView(cancel);
        board = new Dialog(activity);
        board.requestWindowFeature(Window.FEATURE_NO_TITLE);
        board.setContentView(content);
        board.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (config.dismissListener != null) {
                    config.dismissListener.onDismiss();
                }
            }
        });
        board.show();
    }

    /** Hands the link to the platform's client. */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.title);
        send.putExtra(Intent.EXTRA_TEXT, (web.description == null ? "" : web.description + " ") + web.url);
        if (platform.clientPackage != null) {
            send.setPackage(platform.clientPackage);
        } else {
            send = Intent.createChooser(send, web.title);
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        try {
            activity.startActivity(send);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
    }
}
