/*
 * Shows a list of Answer entries as an expandable list, where each entry's title is a group row
 * and each string in its answer list is a child row. Both row kinds are inflated only when no
 * recycled view is offered, and a holder object stored in the view's tag keeps the found subviews
 * for later reuse. Group rows change style with their expanded state: a rotated arrow, blue text
 * and an open background when expanded, and the plain arrow, black text and a closed background
 * when collapsed.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.UIUtil

/**
 * Describe：帮助适配器
 */
class HelpExpandableAdapter(
    val context: Context,
    private var items: MutableList<Answer>
) : BaseExpandableListAdapter() {
    /**
     * Returns the whole Answer entry, not just its title.
     */
    override fun getGroup(groupPosition: Int): Any {
        return items[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        // The id is the position itself, so a group's id changes if items are reordered.
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        // A new view gets a fresh GroupHolder in its tag, and a recycled view is assumed to carry
        // one, because only this method builds group views.
        val holder: GroupHolder?
        val view: View?

        if (null == convertView) {
            holder = GroupHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false)

            holder.titleView = view.findViewById<TextView>(R.id.tv_title)
            holder.arrowView = view.findViewById<ImageView>(R.id.iv_arrow)
            holder.itemLayout = view.findViewById<RelativeLayout>(R.id.rl_item)
            holder.expandLayout = view.findViewById<LinearLayout>(R.id.lin_ex_group)

            // Sizing runs only when the view is inflated, since a recycled view keeps the sizes it
            // already has.
            LayoutUtil.initRelView(holder.expandLayout, 0f, 110f, 0f, 30f, 0f, 0f)
            //箭头80,填充26
            LayoutUtil.initLinView(holder.arrowView, 80f, 80f, 26f, 0f, 6f, 0f)
            //字体 46
            LayoutUtil.initTs(holder.titleView, 46)

            view.tag = holder
        } else {
            holder = convertView.tag as GroupHolder
            view = convertView
        }

        holder.titleView?.text = items[groupPosition].title
        if (isExpanded) {
            //箭头
            val matrix = Matrix()
            // The arrow bitmap is loaded from resources and rotated again each time an expanded
            // group is bound.
            val b =
                (UIUtil.getResources().getDrawable(R.mipmap.iv_answer_arrow) as BitmapDrawable).getBitmap()
            // With a 90-degree rotation a bitmap of width w and height h becomes h by w, so a
            // non-square arrow changes its aspect.
            matrix.setRotate(90f)
            val bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true)
            val bd: Drawable = BitmapDrawable(bitmap)
            // Both branches set the arrow as a background, so each state overwrites what the other
            // one left.
            holder.arrowView?.setBackgroundDrawable(bd)

            //字体
            holder.titleView?.setTextColor(context.getResources().getColor(R.color.pc_blue_color))

            //框
            holder.expandLayout?.setBackgroundResource(R.drawable.bg_group_open)
        } else {
            //箭头
            holder.arrowView?.setBackgroundResource(R.mipmap.iv_answer_arrow)

            //字体
            holder.titleView?.setTextColor(context.getResources().getColor(R.color.pc_black_color))

            //框
            holder.expandLayout?.setBackgroundResource(R.drawable.bg_group_ont_open)
        }

        return view
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // An empty answer list gives a group with zero children, which still shows its title row.
        return items[groupPosition].answer.size
    }


    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return items[groupPosition].answer[childPosition]
    }


    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Only childPosition is used, so the first child of every group has id 0.
        return childPosition.toLong()
    }


    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        val holder: ChildHolder?
        val view: View?

        if (null == convertView) {
            holder = ChildHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_child, parent, false)

            holder.contentView = view.findViewById<TextView>(R.id.tv_context)
            view.tag = holder
        } else {
            holder = convertView.tag as ChildHolder
            view = convertView
        }

        //margins 110,30,30,30
        LayoutUtil.initRelMargins(holder.contentView, 110f, 30f, 30f, 30f)
        //字体 40,34
        LayoutUtil.initTs(holder.contentView, 40, 34)
        holder.contentView?.setText(items[groupPosition].answer[childPosition])

        return view
    }

    override fun getGroupCount(): Int {
        return items.size
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Caches the subviews in the row's tag so that binding a recycled view does not call
     * findViewById again.
     */
    private class GroupHolder {
        var arrowView: ImageView? = null

        var titleView: TextView? = null

        var itemLayout: RelativeLayout? = null

        var expandLayout: LinearLayout? = null
    }

    private class ChildHolder {
        var contentView: TextView? = null
    }

    /**
     * The title fills a group row, and each string in answer fills one child row in list order.
     */
    data class Answer(var title: String, var answer: MutableList<String>)
}
