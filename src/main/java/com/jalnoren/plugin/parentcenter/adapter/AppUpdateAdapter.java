/*
 * List adapter for apps that have updates. Each row shows the app's cached icon, or a default if
 * the icon file is missing, and an update button that reports the row's position to the registered
 * listener. Rows are recycled through a view holder stored in the view's tag.
 */
package com.jalnoren.plugin.parentcenter.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.bean.AppInfoBean;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.utils.LayoutUtil;
import com.jalnoren.utils.PathUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;

/**
 * 更新列表的Adapter
 */

public class AppUpdateAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference: changes made by the caller show only after the list view asks for data
     * again.
     */
    private List<AppInfoBean> apps;
    /**
     * May be null; update taps are ignored then.
     */
    private OnItemClickListener listener;

    public AppUpdateAdapter(@NonNull Context context, List<AppInfoBean> apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getCount()", new Class[]{}, int.class);
        if (patchProxyresult.isSupported) {
            return (int) patchProxyresult.result;
        }
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "getItem(int)", new Class[]{int.class}, Object.class);
        if (patchProxyresult.isSupported) {
            return patchProxyresult.result;
        }
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "getView(int,View,ViewGroup)", new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (patchProxyresult.isSupported) {
            return (View) patchProxyresult.result;
        }
        AppViewHolder viewHolder = null;
        // Inflation and the fixed sizes are done only for a new view; a recycled view already
        // carries them in its holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_update, parent, false);
            viewHolder = new AppViewHolder();
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rel_layout);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.updateText = (TextView) convertView.findViewById(R.id.tv_update);
            // Logo and button sizes, offsets and text size are set in layout units once per
            // created view.
            LayoutUtil.initRelView(viewHolder.logo, 194, 194, 0, 37, 0, 0);
            LayoutUtil.initRelView(viewHolder.updateText, 152, 58, 0, 205, 0, 0);
            LayoutUtil.initTs(viewHolder.updateText, 36);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) convertView.getTag();
        }
        // Even positions get a 60 left margin and odd positions a 60 right margin, with 0.1f on
        // the other side. This is redone on every bind because a recycled view may come from a row
        // of the other parity.
        float left, right;
        if (position % 2 == 0) {
            left = 60;
            right = 0.1f;
        } else {
            left = 0.1f;
            right = 60;
        }
        LayoutUtil.initRelMargins(viewHolder.container, left, 0, right, 0);
        // The icon file path is derived from the package name.
        File icon = new File(PathUtil.getIconPath(apps.get(position).getPackageName()));
        if (icon.exists()) {
            Uri uri = Uri.fromFile(icon);
            viewHolder.logo.setImageURI(uri);
        } else {
            viewHolder.logo.setImageResource(R.mipmap.default_icon);
        }
        // A new listener is set on every bind, replacing the old one, so a recycled view reports
        // its current position.
        viewHolder.updateText.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, void.class);
                if (patchProxyresult.isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class AppViewHolder {
        RelativeLayout container;
        ImageView logo;
        TextView updateText;
    }

    /**
     * Callback for a tap on a row's update button.
     */
    public interface OnItemClickListener {
        /**
         * 点击了更新
         */
        void onItemClick(int position);
    }
}
