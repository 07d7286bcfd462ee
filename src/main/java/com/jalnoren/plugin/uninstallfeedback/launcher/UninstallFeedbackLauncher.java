/*
 * Decides whether this app should present an uninstall-feedback screen for a given package, and
 * opens it if so. shouldShowFeedback ranks packages by their position in a resource array, queries
 * every installed activity that answers the feedback action, and returns true only when this app
 * holds the smallest rank among them, so one installed app shows the screen. showFeedback also
 * requires a non-empty question list before it builds the intent. It then chooses the landscape or
 * portrait activity and fires it through a PendingIntent.
 */
package com.jalnoren.plugin.uninstallfeedback.launcher;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.jalnoren.plugin.uninstallfeedback.R;
import com.jalnoren.plugin.uninstallfeedback.activity.UninstallFeedbackActivity;
import com.jalnoren.plugin.uninstallfeedback.activity.UninstallFeedbackLandscapeActivity;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.QuestionBean;
import com.jalnoren.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc 卸载原因反馈插件启动器
 */

public class UninstallFeedbackLauncher {
    /**
     * Consulted by every PatchProxy call in this class; when a call reports isSupported, its
     * result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //启动类Action
    private static final String ACTIVITY_ACTION = "com.jalnoren.plugin.uninstallfeedback.activity";
    //包名前缀
    private static final String PACKAGE_PREFIX = "com.sinyee.jalnoren.";

    /**
     * 是否显示反馈页面
     * 通过Action去查询手机中有需要显示的反馈界面的应用
     * 与本机进行包名比对排序
     * 按照反馈界面的排序进行展示
     *
     * @return true 显示, false 不显示
     */
    @SuppressLint("WrongConstant")
    private static boolean shouldShowFeedback(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true,
                "if(Context,String)", new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // 预装的包名列表
        Map<String, Integer> resultList = new HashMap<>();
        String[] jalnoRenList = context.getResources().getStringArray(R.array.jalnoren_product_packagename_array);

        //All package sorting
        //所有包名排序
        for (int i = 0; i < jalnoRenList.length; i++) {
            // Maps each listed package to its array position; for ["a","b"] this gives a→0 and
            // b→1, and a duplicate name keeps its later index.
            resultList.put(jalnoRenList[i], i);
        }

        //Determine whether the current package is a built-in package
        //判断当前包名是不是内置包名
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The package passes if it is listed or starts with the prefix, so an unlisted prefixed
        // package still proceeds.
        if (resultList.get(packageName) == null && !packageName.startsWith(PACKAGE_PREFIX)) {
            return false;
        }

        //Determine whether the current application has the least index of built-in packages
        //判断当前应用是否是内置包名中拥有最小的index
        Integer currentIndex = resultList.get(context.getPackageName());

        // An app that is not in the array never shows the screen, whatever else is installed.
        if (currentIndex == null) {
            return false;
        }

        Intent intent = new Intent();
        intent.setAction(ACTIVITY_ACTION);
        // Lists each activity declaring the feedback action, which can include this app's own.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);

        if (list != null && list.size() > 0) {

            int[] indexArr = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = list.get(i);

                ActivityInfo activityInfo = info.activityInfo;

                Integer index = null;

                if (activityInfo != null) {
                    if (!TextUtils.isEmpty(activityInfo.packageName)) {
                        index = resultList.get(activityInfo.packageName);
                    }
                }

                if (index == null) {
                    // Packages missing from the array get a large rank so they sort after listed
                    // ones.
                    index = 9999;
                }
                indexArr[i] = index;
            }

            Arrays.sort(indexArr);

            // Unboxed value comparison: with this app at 2 and another responder at 0, sorted
            // ranks are [0,2], so only the app ranked 0 shows.
            if (currentIndex == indexArr[0]) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }


    /**
     * 显示反馈界面
     */
    public static void showFeedback(Context context, String packageName) {
        if (PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, "do(Context,String)",
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // The uninstalled package must pass the ranking check before questions are loaded.
        if (!shouldShowFeedback(context, packageName)) {
            return;
        }


        List<QuestionBean> questionBeanList = QuestionLoader.loadQuestions(context);
        // With no questions there is nothing to ask, so no screen opens.
        if (questionBeanList == null || questionBeanList.size() == 0) {
            return;
        }

        Intent intent = new Intent();

        intent.putExtra("packageName", packageName);
        // Tablets get the landscape activity and other devices the portrait one.
        boolean isLandscape = UIUtil.isTablet();
        if (isLandscape) {

            intent.setClass(context, UninstallFeedbackLandscapeActivity.class);

        } else {

            intent.setClass(context, UninstallFeedbackActivity.class);

        }
        // Needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // packageName extra on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            pendingIntent.send();
        } catch (Exception e) {
            e.printStackTrace();
            // If sending fails, the same intent is started directly instead.
            context.startActivity(intent);
        }
    }


}
