/*
 * Wraps one box icon cell for a RecyclerView and exposes its click area, icon image, and install
 * and download tags. Each getter looks its view up by id on every call instead of keeping it.
 */
package com.jalnoren.plugin.box.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.plugin.box.R;

/**
 * 盒子中的一个图标：点击区域、图标、安装和下载标签
 */
public class BoxViewHolder extends RecyclerView.ViewHolder {
    private final int style;
    private final boolean portrait;

    public BoxViewHolder(View itemView, int style, boolean portrait) {
        super(itemView);
        this.style = style;
        this.portrait = portrait;
    }

    public View getClickView() {
        return itemView.findViewById(R.id.box_click);
    }

    /**
     * The cast requires the layout's box_icon to be an ImageView; any other view type throws
     * ClassCastException here.
     */
    public ImageView getIconView() {
        return (ImageView) itemView.findViewById(R.id.box_icon);
    }

    public View getInstallTag() {
        return itemView.findViewById(R.id.box_tag_install);
    }

    public View getDownloadTag() {
        return itemView.findViewById(R.id.box_tag_download);
    }
}
