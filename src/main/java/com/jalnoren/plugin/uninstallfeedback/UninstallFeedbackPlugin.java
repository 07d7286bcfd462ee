/*
 * Starts an asynchronous question download, then registers for package-removal broadcasts and
 * opens feedback for each removal that is not a replacement.
 */
package com.jalnoren.plugin.uninstallfeedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalnoren.app.App;
import com.jalnoren.plugin.uninstallfeedback.launcher.QuestionLoader;
import com.jalnoren.plugin.uninstallfeedback.launcher.UninstallFeedbackLauncher;

/**
 * 卸载反馈插件（"UninstallFeedback"）：取反馈问题，应用被卸载（不是更新）时交给 UninstallFeedbackLauncher
 */
public class UninstallFeedbackPlugin extends BroadcastReceiver {

    public void start() {
        QuestionLoader.fetch();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        App.get().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Updates set EXTRA_REPLACING and are skipped; the scheme-specific part of package:a.b is
        // a.b.
        if (intent.getData() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            UninstallFeedbackLauncher.showFeedback(context, intent.getData().getSchemeSpecificPart());
        }
    }
}
