/*
 * Dialog that puts the app name and size into a formatted message and reports the user's choice to
 * a Listener. OK calls confirm and Cancel calls cancel, each after the dialog is dismissed.
 */
package com.jalnoren.plugin.parentcenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.plugin.parentcenter.R;

/**
 * 用移动数据下载应用前的确认
 */
public class ConfirmDialog extends Dialog {
    /**
     * Closing by the back key or a touch outside calls neither confirm nor cancel, because only
     * the two buttons reach the listener. The listener must be non-null or a button click throws.
     */
    private final String appName;
    private final String appSize;
    private final Listener listener;

    public interface Listener {
        void confirm();

        void cancel();
    }

    public ConfirmDialog(Context context, String appName, String appSize, Listener listener) {
        super(context);
        this.appName = appName;
        this.appSize = appSize;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(
                getContext().getString(R.string.pc_confirm_download, appName, appSize));
        findViewById(R.id.tv_confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first, so the dialog is already closing when the listener's code
                // starts.
                dismiss();
                listener.confirm();
            }
        });
        findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.cancel();
            }
        });
    }
}
