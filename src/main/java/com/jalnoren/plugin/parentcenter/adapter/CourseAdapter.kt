/*
 * Binds a list of CourseBean items to course cards in a RecyclerView and tracks which card is
 * selected. onBindViewHolder fills in each card's title, subject icon and image. Each
 * CardViewHolder, set up once at creation, puts a CardTransformCallback on its item view's tag.
 * That callback scales the card by how far it sits from its rest offset and restyles the title and
 * cover of the selected card. selectedPosition is shared by the adapter and all holders:
 * onSelected changes it and reports through chanagePosition, while a tap on an unselected card
 * only reports through onItemClick.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.CourseBean
import com.jalnoren.plugin.parentcenter.util.AgeTextHelper
import com.jalnoren.plugin.parentcenter.widget.RoundAngleImageView
import com.jalnoren.plugin.parentcenter.widget.layoutmanager.CardTransformCallback
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.UrlUtil
import com.bumptech.glide.Glide
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * @描述 课程卡片的适配器
 */
class CourseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private var context: Context
    private var courses: List<CourseBean>
    /**
     * Adapter position of the highlighted card. It starts at 0, is changed by onSelected or
     * setSelectedPosition, and is read by every holder when it styles its title.
     */
    private var selectedPosition = 0
    /**
     * A color resource id passed to resources.getColor, so not a raw ARGB value. The two-argument
     * constructor defaults it to R.color.color_course_0_2.
     */
    private var selectedColorId = 0
    private var inflater: LayoutInflater? = null

    constructor(context: Context, courses: List<CourseBean>) {
        this.context = context
        this.courses = courses
        inflater = LayoutInflater.from(context)
        selectedColorId = R.color.color_course_0_2
    }

    constructor(context: Context, courses: List<CourseBean>, selectedColorId: Int) {
        this.context = context
        this.courses = courses
        this.selectedColorId = selectedColorId
        inflater = LayoutInflater.from(context)
    }

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Swaps the list without notifying, so the caller has to notify the adapter before the
     * RecyclerView reads the new size.
     */
    fun setCourses(courses: List<CourseBean>) {
        this.courses = courses
    }

    fun setSelectedColorId(selectedColorId: Int) {
        this.selectedColorId = selectedColorId
    }

    fun getContext(): Context {
        return context
    }

    fun getCourses(): List<CourseBean> {
        return courses
    }

    fun getSelectedColorId(): Int {
        return selectedColorId
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Does not redraw; holders pick up the new position the next time onTransform runs.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    /**
     * onCreateViewHolder force-unwraps this, so passing null makes the next holder creation throw.
     */
    fun setInflater(inflater: LayoutInflater?) {
        this.inflater = inflater
    }

    fun getInflater(): LayoutInflater? {
        return inflater
    }

    /**
     * 课程卡片点击事件的监听器
     */
    interface CourseCardListener {
        /**
         * Called only when an unselected card is tapped; the tap itself does not change
         * selectedPosition.
         */
        fun onItemClick(view: View, position: Int)
        fun chanagePosition(position: Int)
    }

    fun setListener(listener: CourseCardListener?) {
        this.listener = listener
    }

    fun getListener(): CourseCardListener? {
        return listener
    }

    private var listener: CourseCardListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater!!.inflate(R.layout.item_course_unit, null)

        return CardViewHolder(itemView)
    }


    override fun getItemCount(): Int {
        return courses.size
    }



    /**
     * Bounds-checked lookup that returns null for a null index or one outside 0 until
     * courses.size, such as -1 or courses.size, where onBindViewHolder's direct indexing would
     * throw.
     */
    fun getCourse(integer: Int?): CourseBean? {
        if (integer == null) {
            return null
        }
        if (0 <= integer && integer < courses.size) {
            return courses[integer]
        }
        return null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val course = courses[position]
        val holderView = holder!!.itemView
        holderView.findViewById<AutoTextView>(R.id.tv_title).text = course.getKnowledge_name()
        holderView.findViewById<ImageView>(R.id.icon_discipline).setBackgroundResource(
                AgeTextHelper.DisciplineIconMapper.getSubjectIcon(course.getSubject_id())
        )
        // The URL is the resource base from UrlUtil plus the course's image path; the same default
        // icon shows while loading and on failure.
        Glide.with(context).load(UrlUtil.getUrl4ResourceUrl() + course.getImage())
                .placeholder(R.mipmap.icon_default_unit)
                .error(R.mipmap.icon_default_unit)
                .into(holderView.findViewById<RoundAngleImageView>(R.id.img_unit))
    }

    public inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The shrink applied at full offset, so scale runs from 1.0 down to 1 - 0.25 = 0.75.
     */
    var scaleFactor = 0.25f

        /**
         * At construction adapterPosition is still NO_POSITION, so the first title styling is
         * posted to a later message. It runs once per holder; recycled holders are restyled only
         * by onTransform.
         */
        init {
            // 计算课程卡片的tag字体的颜色和大小
            itemView.findViewById<AutoTextView>(R.id.tv_title).post (object :Runnable{
                override fun run() {
                    if (selectedPosition == adapterPosition) {
                        itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText = true
                        itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(context.resources.getColor(selectedColorId))
                        // Selected titles get fake bold, selectedColorId and 50 for
                        // LayoutUtil.initTs; other titles get a fixed hex color and 40.
                        LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title), 50)
                    } else {
                        itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText = false
                        itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(Color.parseColor("#999999"))
                        LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title), 40)
                    }

                }

            })


            //给卡片设置动画
            itemView.setTag(object : CardTransformCallback {

                override fun onTransform(percent: Float, baseOffsetDp: Int) {
                    // The pivot is the bottom centre of rel_card (half its layout width, full
                    // layout height), so the card shrinks toward its bottom edge.
                    itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).pivotX = itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).layoutParams.width / 2f
                    itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).pivotY = itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).layoutParams.height.toFloat()


                    // The distance is clamped to baseOffsetDp so factor stays in 0..1. For
                    // example, percent -30 with base 60 gives factor 0.5 and scale 0.875, while
                    // percent 90 clamps to 60, giving factor 1 and scale 0.75.
                    var p = Math.abs(percent)
                    val base = baseOffsetDp
                    if (p - base > 0) {
                        p = base.toFloat()
                    }
                    val factor = p / base
                    val scale = 1.0f - scaleFactor * factor
                    itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).setScaleX(scale)
                    itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).setScaleY(scale)

                    // 计算课程卡片的tag字体的颜色和大小
                    if (selectedPosition == adapterPosition) {
                        // Restyles only when the bold flag disagrees with the selection, so color
                        // and initTs are not reapplied on every transform call.
                        if (!itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText) {
                            itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText = true
                            itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(context.resources.getColor(selectedColorId))
                            LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title), 50)
                        }
                        if (itemView.findViewById<ImageView>(R.id.img_cover).visibility == View.GONE) {
                            itemView.findViewById<ImageView>(R.id.img_cover).visibility = View.VISIBLE
                        }
                        // The cover fades as the selected card leaves its rest offset: factor 0
                        // gives alpha 1, and factor 0.5 gives 0.5.
                        itemView.findViewById<ImageView>(R.id.img_cover).alpha = 1.0f - factor
                    } else {
                        if (itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText) {
                            itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText = false
                            itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(Color.parseColor("#999999"))
                            LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title), 40)
                        }
                        // Unselected cards never show the cover.
                        if (itemView.findViewById<ImageView>(R.id.img_cover).visibility == View.VISIBLE) {
                            itemView.findViewById<ImageView>(R.id.img_cover).visibility = View.GONE
                        }
                    }
                }

                // Reports only a real change, so repeated calls for the same card fire
                // chanagePosition once; the new styling appears on the following onTransform.
                override fun onSelected() {
                    if (selectedPosition != adapterPosition) {
                        selectedPosition = adapterPosition
                        if (listener != null) {
                            listener!!.chanagePosition(selectedPosition)
                        }
                    }
                }
            })

            // A tap on the selected card does nothing, and a tap on any other card leaves
            // selectedPosition unchanged.
            itemView.setOnClickListener(View.OnClickListener { view ->
                if (selectedPosition != adapterPosition) {
                    if (listener != null) {
                        listener!!.onItemClick(view, adapterPosition)
                    }
                }
            })

        }
    }

}
