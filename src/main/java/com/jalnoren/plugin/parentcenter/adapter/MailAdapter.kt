/*
 * Lists MailBean items in a RecyclerView and, when the list holds at least 30 items, appends one
 * footer row after them. getItemCount adds the footer slot, getItemViewType marks any position
 * past the data as the footer, and onCreateViewHolder picks the matching layout. Only mail rows
 * are filled in by onBindViewHolder, and only they forward taps to listener.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.superdo.magina.autolayout.widget.AutoTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MailAdapter(context: Context, list: MutableList<MailBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context = context
        set(context) {
            field = context
        }
        get() = field

    var list: MutableList<MailBean> = list
        set(list) {
            field = list
        }
        get() = field
    /**
     * Shows month and day only, in the device's default time zone.
     */
    private val dateFormat = SimpleDateFormat("MM.dd", Locale.CHINA)
    var inflater: LayoutInflater? = LayoutInflater.from(context)

    companion object {
        private val ITEM_TYPE = 0
        private val BOTTOM_TYPE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // Any unknown view type falls back to a normal mail row.
        if (viewType == ITEM_TYPE) {
            view = inflater!!.inflate(R.layout.item_parents_mail, null)
            return MailHolder(view)
        } else if (viewType == BOTTOM_TYPE) {
            view = inflater!!.inflate(R.layout.item_parents_mail_bottom, null)
            return MailBottomHolder(view)
        } else {
            view = inflater!!.inflate(R.layout.item_parents_mail, null)
            return MailHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 30 items getItemCount reports 31, so position 30 is the only one that reaches this
        // branch and becomes the footer; with fewer than 30 items the branch is never hit.
        if (position >= list.size) {
            return BOTTOM_TYPE
        } else {
            return ITEM_TYPE
        }
    }

    // a full page of 30 mails gets an extra bottom item
    override fun getItemCount(): Int {
        if (list.size >= 30) {
            return list.size + 1
        } else {
            return list.size
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is MailHolder) {
            val data = list[position]
            // Both branches set the red dot, so a recycled row never keeps the dot state of the
            // mail it showed before.
            if (data.isHaveRead) {
                viewHolder.itemView.findViewById<View>(R.id.red_point).visibility = View.GONE
            } else {
                viewHolder.itemView.findViewById<View>(R.id.red_point).visibility = View.VISIBLE
            }

            viewHolder.itemView.findViewById<AutoTextView>(R.id.tv_message).text = data.title
            // start_time is multiplied by 1000 because Date expects milliseconds, so the field is
            // read as seconds since the epoch.
            viewHolder.itemView.findViewById<AutoTextView>(R.id.tv_time).text = this.dateFormat.format(Date(data.start_time * 1000))

            // The listener gets the position captured at bind time and is looked up only when the
            // row is clicked, so a listener assigned after binding still receives the event.
            viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onItemClick(position)
                }
            })
        } else if (viewHolder is MailBottomHolder) {

        }
    }

    class MailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class MailBottomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    interface OnMailClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * While this is null, taps on mail rows do nothing.
     */
    var listener: OnMailClickListener? = null

}
