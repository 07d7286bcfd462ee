/*
 * Shows a list of LogBean entries in a RecyclerView, with one of three row layouts per entry
 * chosen by the entry's type field. getItemViewType hands that type to onCreateViewHolder, which
 * inflates the open-game, close-game or event layout, and each holder's constructor sizes its
 * views once through LayoutUtil. onBindViewHolder then fills in a date header and an HTML-styled
 * message line, and hides the header when the previous entry falls on the same day.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.LogBean
import com.jalnoren.utils.LayoutUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志适配器
 */
class LogAdapter(context: Context, logs: List<LogBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context = context
        set(context) {
            field = context
        }
        get() = field

    /**
     * Replacing the list only swaps the reference; nothing here notifies the RecyclerView, so the
     * caller has to trigger a refresh after setting it.
     */
    var logs: List<LogBean> = logs
        set(logs) {
            field = logs
        }
        get() = field


    /**
     * These are the view-type codes compared against LogBean.type: 0 is an open, 1 is a close, and
     * any other value, not just 2, falls through to the event layout in onCreateViewHolder.
     */
    var openGameType = 0
        private set
    val closeGameType = 1
    val eventType = 2

    var inflater: LayoutInflater? = null
    /**
     * Both formats use the device's default time zone, so the day boundary that decides whether a
     * header is shown is local midnight.
     */
    val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
    val timeFormat = SimpleDateFormat("HH:mm", Locale.CHINA)

    init {
        // The inflater is taken from the constructor context once, and assigning context later
        // does not rebuild it.
        inflater = LayoutInflater.from(this.context)
    }

    /**
     * Layout values are applied once per created holder, so rebinding it to another position
     * leaves them untouched; the three holders differ only in the view ids they look up.
     */
    class OpenGameHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {
            LayoutUtil.initPadding(itemView, 30f, 20f, 30f, 20f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_og_date), 30)
            LayoutUtil.initLinMargins(itemView.findViewById<TextView>(R.id.tv_log_og_date), 0f, 0f, 0f, 30f)
            LayoutUtil.initPadding(itemView.findViewById<LinearLayout>(R.id.rel_log_og), 50f, 30f, 50f, 30f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_og_msg), 36, 28)
        }
    }

    class CloseGameHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {
            LayoutUtil.initPadding(itemView, 30f, 20f, 30f, 20f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_cg_date), 30)
            LayoutUtil.initLinMargins(itemView.findViewById<TextView>(R.id.tv_log_cg_date), 0f, 0f, 0f, 30f)
            LayoutUtil.initPadding(itemView.findViewById<LinearLayout>(R.id.rel_log_cg), 50f, 30f, 50f, 30f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_cg_msg), 36, 28)
        }
    }

    class EventHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {
            LayoutUtil.initPadding(itemView, 30f, 20f, 30f, 20f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_eve_date), 30)
            LayoutUtil.initLinMargins(itemView.findViewById<TextView>(R.id.tv_log_eve_date), 0f, 0f, 0f, 30f)
            LayoutUtil.initPadding(itemView.findViewById<LinearLayout>(R.id.rel_log_eve), 50f, 30f, 50f, 30f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_eve_msg), 36, 28)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == openGameType) {
            val view = inflater!!.inflate(R.layout.item_log_open_game, parent, false)
            return OpenGameHolder(view)
        } else if (viewType == closeGameType) {
            val view = inflater!!.inflate(R.layout.item_log_close_game, parent, false)
            return CloseGameHolder(view)
        } else {
            val view = inflater!!.inflate(R.layout.item_log_event, parent, false)
            return EventHolder(view)
        }

    }

    override fun getItemViewType(position: Int): Int {
        return logs[position].type
    }

    override fun getItemCount(): Int {
        return logs.size
    }

    /**
     * Both strings come from the same millisecond timestamp: the yyyy.MM.dd form goes in the
     * header and the HH:mm form prefixes the message.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = logs[position]
        val date = this.dateFormat.format(Date(data.time))
        val time = this.timeFormat.format(Date(data.time))
        // The first item of each date shows that date's header, whatever order the rows bind in.
        val shown = position == 0 || this.dateFormat.format(Date(logs[position - 1].time)) != date

        // Header visibility is set on every bind, not only when the header is shown, because a
        // recycled holder keeps whatever state its last position left.
        if (holder is OpenGameHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_log_og_date).text = date
            holder.itemView.findViewById<TextView>(R.id.tv_log_og_date).visibility = if (shown) View.VISIBLE else View.GONE
            // The time is drawn in grey, followed by three spaces and the verb, with the game name
            // wrapped in 《》 in an accent colour; Html.fromHtml turns the font tags into styled
            // spans.
            val html = "<font color='#999999'>$time</font>   打开了<font color='#ff7a61'>《${data.logMessage}》</font>"
            holder.itemView.findViewById<TextView>(R.id.tv_log_og_msg).text = Html.fromHtml(html)
        } else if (holder is CloseGameHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_log_cg_date).text = date
            holder.itemView.findViewById<TextView>(R.id.tv_log_cg_date).visibility = if (shown) View.VISIBLE else View.GONE
            val html = "<font color='#999999'>$time</font>   关闭了<font color='#ff7a61'>《${data.logMessage}》</font>"
            holder.itemView.findViewById<TextView>(R.id.tv_log_cg_msg).text = Html.fromHtml(html)
        } else if (holder is EventHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_log_eve_date).text = date
            holder.itemView.findViewById<TextView>(R.id.tv_log_eve_date).visibility = if (shown) View.VISIBLE else View.GONE
            // Event rows print logMessage as it is after the time, without the brackets or colour
            // used for game rows.
            val html = "<font color='#999999'>$time</font>   ${data.logMessage}"
            holder.itemView.findViewById<TextView>(R.id.tv_log_eve_msg).text = Html.fromHtml(html)
        }
    }

}
