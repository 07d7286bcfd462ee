/*
 * Builds three horizontal icon rows from IconBoxManager's lists: installed apps, downloaded ads
 * and new apps. The first two rows are filled once in onCreate. The new-apps row is backed by the
 * newApps field and is rebuilt through refresh, which every IconViewListener callback goes
 * through. When the manager's resultCode is 0, that row shows built-in recommendations in style 0
 * instead of the fetched list.
 */
package com.jalnoren.plugin.box.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.managers.DefaultSelfAdManager;
import com.jalnoren.plugin.box.R;
import com.jalnoren.plugin.box.bean.AppBean;
import com.jalnoren.plugin.box.bean.IconViewBean;
import com.jalnoren.plugin.box.bean.NewAppBean;
import com.jalnoren.plugin.box.icon.IconAdapter;
import com.jalnoren.plugin.box.icon2.IconBoxManager;
import com.jalnoren.plugin.box.listener.IconViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地盒子：已安装的同系列应用、已下载待安装的应用、新品；离线且没有这些时为内置推荐
 */
public class BoxActivity extends Activity implements IconViewListener {
    /**
     * Kept so that refresh can swap the adapter of the new-apps row after onCreate.
     */
    private RecyclerView newAppsView;
    private final List<IconViewBean> newApps = new ArrayList<>();
    /**
     * Adapter style for the new-apps row. It starts at 3 and becomes 0 in the offline case, before
     * the data is loaded.
     */
    private int newAppsStyle = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box);
        IconBoxManager manager = IconBoxManager.getInstance();
        manager.hasEnoughApps();
        List<IconViewBean> installed = new ArrayList<>();
        // Installed entries carry only the app key: the name and link are empty strings, and the
        // icon comes from the icon library.
        if (manager.appList != null) {
            for (AppBean app : manager.appList) {
                installed.add(icon(app.getAppKey(), "", "", null));
            }
        }
        List<IconViewBean> downloaded = new ArrayList<>();
        if (manager.adMediaList != null) {
            for (ADMediaBean ad : manager.adMediaList) {
                downloaded.add(icon(ad.getAppKey(), ad.getAppName(), ad.getAppLink(), null));
            }
        }
        show(R.id.box_rv_installed, 1, installed);
        show(R.id.box_rv_downloaded, 2, downloaded);
        newAppsView = show(R.id.box_rv_new, 3, newApps);

        onLoadStart();
        List<IconViewBean> list = new ArrayList<>();
        if (manager.resultCode == 0) {
            // 离线：内置推荐，图标在 assets 中
            newAppsStyle = 0;
            for (DefaultDataBean bean : DefaultSelfAdManager.get().getWeReList()) {
                list.add(icon(bean.getAppKey(), bean.getAppName(), bean.getAppLink(), bean.getImage()));
            }
        } else if (manager.newAppList != null) {
            for (NewAppBean app : manager.newAppList) {
                IconViewBean bean = icon(app.getAppKey(), app.getAppName(), app.getOpenUrl(), null);
                bean.setOppoAppKey(app.getOppoAppKey());
                list.add(bean);
            }
        }
        onDataLoaded(list);
    }

    /** 图标默认为图标库中的文件 */
    private static IconViewBean icon(String appKey, String appName, String openUrl, String iconPath) {
        IconViewBean bean = new IconViewBean();
        bean.setAppKey(appKey);
        bean.setAppName(appName);
        bean.setOpenUrl(openUrl);
        // Example: appKey "abc" with a null iconPath gives ICON_PATH + "/abc.png".
        bean.setIconPath(iconPath != null ? iconPath : C.Path.ICON_PATH + "/" + appKey + ".png");
        return bean;
    }

    private RecyclerView show(int viewId, int style, List<IconViewBean> items) {
        RecyclerView view = (RecyclerView) findViewById(viewId);
        view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        view.setAdapter(new IconAdapter(style, items, App.get().isScreenVertical));
        return view;
    }

    private void refresh(List<IconViewBean> list) {
        // The list is cleared before copying, so passing newApps itself here would leave it empty;
        // callers must pass a separate list.
        newApps.clear();
        newApps.addAll(list);
        newAppsView.setAdapter(new IconAdapter(newAppsStyle, newApps, App.get().isScreenVertical));
    }

    @Override
    public void onLoadStart() {
        refresh(new ArrayList<IconViewBean>());
    }

    @Override
    public void onPageChanged(int pageNum) {
        // The page number is used directly as the adapter position to scroll to.
        newAppsView.scrollToPosition(pageNum);
    }

    @Override
    public void onDataLoaded(List<IconViewBean> list) {
        refresh(list);
    }

    @Override
    public void onItemsAppended(List<IconViewBean> tempList, int width) {
        // The items are copied first because refresh clears newApps before adding; the width
        // argument is not used.
        List<IconViewBean> all = new ArrayList<>(newApps);
        all.addAll(tempList);
        refresh(all);
    }

    @Override
    public void onItemsUpdated(List<IconViewBean> list, int pageNum) {
        // The adapter is replaced before scrolling so that the position refers to the new data.
        refresh(list);
        onPageChanged(pageNum);
    }

    @Override
    public void onItemsReset(List<IconViewBean> list) {
        refresh(list);
    }

    @Override
    public void onItemsRemoved(List<IconViewBean> dataList, int pageNum) {
        onItemsUpdated(dataList, pageNum);
    }
}
