/*
 * RecyclerView adapter listing time strings for a selection popup. The entry equal to selectedItem
 * is shown in blue with its top and bottom lines, and the others in grey without them. Tapping any
 * row passes its string to TimeSelectListener.selectTime. selectedItem is set only in the
 * constructor.
 */
package com.jalnoren.plugin.parentcenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.listener.TimeSelectListener;
import com.jalnoren.utils.LayoutUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 时间选择弹窗的适配器
 */

public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<String> items;
    /**
     * Must be non-null because onBindViewHolder calls equals on it.
     */
    private String selectedItem;
    private LayoutInflater inflater;
    /**
     * May be null; taps are ignored then.
     */
    private TimeSelectListener listener;

    public TimeAdapter(@NonNull Context context, List<String> items, @NonNull String selectedItem) {
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "onCreateViewHolder(ViewGroup,int)", new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (patchProxyresult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyresult.result;
        }
        // There is a single row layout; viewType is not used.
        View view = inflater.inflate(R.layout.item_selecttime, parent, false);
        return new TimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "onBindViewHolder(RecyclerView$ViewHolder,int)", new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        // Only TimeViewHolder rows are bound; any other holder is left as it is.
        if (holder instanceof TimeViewHolder) {
            TimeViewHolder viewHolder = (TimeViewHolder) holder;
            // Height and text size are applied on every bind.
            LayoutUtil.initRelWH(viewHolder.titleView, 0, 60);
            LayoutUtil.initTs(viewHolder.titleView, 40);
            viewHolder.titleView.setText(items.get(position));
            // Exact string match; if entries repeat, every copy is highlighted.
            if (selectedItem.equals(items.get(position))) {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.pc_blue_color));
                viewHolder.topLine.setVisibility(View.VISIBLE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                // Unselected text is an opaque light grey given as an ARGB value, and both lines
                // are hidden.
                viewHolder.titleView.setTextColor(0xffcbcbcb);
                viewHolder.topLine.setVisibility(View.GONE);
                viewHolder.bottomLine.setVisibility(View.GONE);
            }
            // The listener captures the bound position and sends the item at that position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, void.class);
                    if (patchProxyresult.isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.selectTime(items.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getItemCount()", new Class[]{}, int.class);
        if (patchProxyresult.isSupported) {
            return (int) patchProxyresult.result;
        }
        return items.size();
    }

    /**
     * Finds the title and the two separator lines once, when the holder is created.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View topLine;
        View bottomLine;

        public TimeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_time);
            topLine = itemView.findViewById(R.id.pop_top_lin);
            bottomLine = itemView.findViewById(R.id.pop_bottom_lin);
        }
    }
}
