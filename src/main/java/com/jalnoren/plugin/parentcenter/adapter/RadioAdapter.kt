/*
 * Shows a list of strings as single-choice radio buttons in a RecyclerView. selectedPosition,
 * shared by the adapter and its holders, decides which row binds as checked. A tap in
 * RadioViewHolder moves it, rebinds all rows and reports the new index through ItemSelectListener.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.widget.BBRadioButton
import com.jalnoren.utils.LayoutUtil

class RadioAdapter(private val context: Context, private val items: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, so the first row binds checked; assigning it from outside does not rebind rows.
     */
    var selectedPosition = 0
    private var listener: ItemSelectListener? = null

    private val inflater: LayoutInflater

    interface ItemSelectListener {
        fun item(position: Int)
    }

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated against the parent but not attached, so the row gets its layout params while
        // the RecyclerView itself adds the view.
        val itemView = inflater.inflate(R.layout.item_radiobutton, parent, false)
        return RadioViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RadioViewHolder) {
            // The checked state is recomputed on every bind, so a recycled button never keeps an
            // old check.
            holder.radioButton.isChecked = selectedPosition == position
            holder.radioButton.text = items[position]
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class RadioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var radioButton: BBRadioButton

        init {
            radioButton = itemView.findViewById(R.id.rb_type)
            // Padding and the click listener are set once per holder and carry over when the
            // holder is reused for other rows.
            LayoutUtil.initPadding(radioButton, 90f, 15f, 30f, 15f)
            radioButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Every row is rebound so that only one button stays checked. A tap while the rows
            // are relaid out (NO_POSITION) is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            selectedPosition = adapterPosition
            notifyDataSetChanged()
            // The listener is told after the rebind is requested, with the tapped row's index.
            if (listener != null) {
                listener!!.item(selectedPosition)
            }
        }
    }


    fun setListener(listener: ItemSelectListener?) {
        this.listener = listener

    }

    fun getContext(): Context {
        return context
    }
}
