/*
 * Feeds a RecyclerView a row of course cards framed by a start and an end boundary item, so
 * adapter positions run one ahead of course indexes. expand() keeps one card unfolded at a time:
 * its content scales to 1 while folded cards sit at the scale 0.9, and applyLayout turns that
 * scale into margins, view scale and item width. The adapter's selectedPosition and expandedView
 * are shared by all card holders. Binding and each holder's posted init read them, and expand()
 * first collapses the old expandedView through its CardUnfoldListener tag, then takes both over.
 * Clicks on cards go to onItemClickListener.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.CourseRoomBean
import com.jalnoren.plugin.parentcenter.util.AgeTextHelper
import com.jalnoren.plugin.parentcenter.widget.RoundAngleImageView
import com.jalnoren.umeng.UmengAnalytics
import com.superdo.magina.autolayout.AutoLayout
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * @desc 课程卡片的适配器
 */
class CourseCardAdapter(_context: Context, _courseList: List<CourseRoomBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context = _context
    var courseList: List<CourseRoomBean> = _courseList
    /**
     * Adapter position of the unfolded card. The default 1 is the first card, just after the start
     * boundary. It is written by expand() and updateSelectedPosition, and read at bind time and in
     * each card's posted initial check.
     */
    var selectedPosition: Int = 1
    /**
     * Item view of the card now unfolded. Its tag is a CardUnfoldListener, so expand() on another
     * card can collapse it first.
     */
    var expandedView: View? = null
    var onItemClickListener: OnItemClickListener? = null
    var inflater: LayoutInflater? = LayoutInflater.from(context)
    /**
     * Folded content width of 414 layout units; applyLayout derives every card width from it.
     */
    var minWidth: Float = AutoLayout.getUnitSize() * 414
    var maxWidth: Float = AutoLayout.getUnitSize() * 704

    companion object {

        /**
         * View-type codes returned by getItemViewType and matched in onCreateViewHolder; the
         * getters below only return these values.
         */
        private val TYPE_START = 0
        private val TYPE_END = 1
        private val TYPE_CARD = 2

        private val startType: Int
            get() = TYPE_START

        private val endType: Int
            get() = TYPE_END

        private val cardType: Int
            get() = TYPE_CARD
    }

    inner class StartBoundaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Set as each card's itemView tag, so one card can fold another through expandedView without
     * holding its ViewHolder.
     */
    interface CardUnfoldListener {
        fun isExpanded(): Boolean

        fun expand()

        fun collapse()
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Inflates with a null parent, so the XML root's layout params are not kept; the end boundary
     * sets its own params in its init.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == startType) {
            val view = inflater!!.inflate(R.layout.view_course_card_start_boundary, null)
            return StartBoundaryViewHolder(view)
        }
        if (viewType == endType) {
            val view = inflater!!.inflate(R.layout.view_course_card_end_boundary, null)
            return EndBoundaryViewHolder(view)
        }
        val view = inflater!!.inflate(R.layout.view_course_card, null)
        return CardViewHolder(view)
    }

    /**
     * Position 0 and the last position are the boundaries. For example, with 3 courses positions 0
     * and 4 are boundaries and 1 to 3 are cards.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return startType
        }

        if (position == itemCount - 1) {
            return endType
        }

        return cardType
    }

    /**
     * Two extra items for the start and end boundaries, so an empty list still shows both and no
     * card.
     */
    override fun getItemCount(): Int {
        return courseList.size + 2
    }

    /**
     * Maps an adapter position to a course index, clamped into the list. With 3 courses, position
     * 0 gives 0, position 2 gives 1, and position 4 gives 2 instead of going out of range.
     */
    fun toCourseIndex(position: Int): Int {
        var index = position - 1 // 减 1 是因为多一个前面的 startBoundary
        if (index < 0) {
            index = 0
        } else if (index >= courseList.size) {
            index = courseList.size - 1
        }
        return index
    }

    /**
     * Through the clamp, a boundary position returns the nearest course. The list must not be
     * empty, because index 0 would then be read.
     */
    fun getCourseAt(position: Int): CourseRoomBean {
        return courseList[toCourseIndex(position)]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // holder is nullable here; only the three holder types made in onCreateViewHolder are
        // matched, and a null holder binds nothing.
        when (holder) {
            is StartBoundaryViewHolder -> {
                holder.itemView.findViewById<RoundAngleImageView>(R.id.img_start_border).setBackgroundResource(R.mipmap.iv_baby_course_head)
            }
            is EndBoundaryViewHolder -> {
                holder.itemView.findViewById<RoundAngleImageView>(R.id.img_end_border).setBackgroundResource(R.mipmap.iv_baby_course_end)
            }
            is CardViewHolder -> {
                val course = courseList[toCourseIndex(position)]
                holder.bindCourseRoomBean(course)
                // A recycled card takes the fold state of its new position
                val unfolded = selectedPosition == position
                holder.currentState = if (unfolded) holder.unfoldedState else holder.foldedState
                // Folded cards get the scale in progress (0.9) and the unfolded one gets 1.
                // applyLayout posts its work, so the change shows on a later frame.
                holder.applyLayout(if (unfolded) 1f else holder.progress)
                if (unfolded) expandedView = holder.itemView
                holder.itemView.findViewById<AutoTextView>(R.id.tv_cc_age).text = AgeTextHelper.getCCAgeText(course.age_text)
                holder.itemView.findViewById<AutoTextView>(R.id.tv_content).text = AgeTextHelper.getAgeRangeContent(course.age_text)
                holder.itemView.findViewById<RoundAngleImageView>(R.id.img_bg).setBackgroundResource(AgeTextHelper.getCCImageDrawable(course.age_text))
                holder.itemView.findViewById<AutoLinearLayout>(R.id.lin_educational_objective).setBackgroundResource(AgeTextHelper.getFoldContentBg(course.age_text))
                holder.itemView.findViewById<AutoTextView>(R.id.tv_course_count).text = course.courseNumEx
                // Being learned wins over suggested: a course with both flags shows the learning
                // text and color.
                if (course.is_learning) {
                    holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).text = context.resources.getText(R.string.txt_is_learning)
                    holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).setTextColor(context.resources.getColor(R.color.color_is_learning))
                    holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).visibility = View.VISIBLE
                } else if (course.suggest_learn) {
                    holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).text = context.resources.getText(R.string.txt_suggest_learn)
                    holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).setTextColor(context.resources.getColor(R.color.color_suggest_learn))
                    holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).visibility = View.GONE
                }

                if (course.updateCourse) {
                    holder.itemView.findViewById<ImageView>(R.id.img_update).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.img_update).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only stores the position and makes no notify call, so cards on screen keep their fold state
     * until they are rebound or expand() runs.
     */
    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
    }

    inner class EndBoundaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Width is the configured phone height minus 1170 layout units, raised to minWidth
            // when smaller, so the end item is at least one folded card wide.
            val targetWidth = App.getPhoneConf().height - 1170 * AutoLayout.getUnitSize()
            val realLpWidth = if (targetWidth < minWidth) minWidth else targetWidth

            val endLp = ViewGroup.LayoutParams(realLpWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.layoutParams = endLp
        }
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds foldedState or unfoldedState. It is set when an animation starts, not when it
         * ends, so isExpanded reports the target state for the whole 300 ms.
         */
        var currentState: Int = 0
        var courseRoomBean: CourseRoomBean? = null
        val foldedState: Int = 0
        val unfoldedState: Int = 1

        var progress: Float = 0.9f // 折叠状态的缩放值

        private val duration: Long = 300 // 动画执行时间. 单位ms

        fun getDuration(): Long {
            return duration
        }

        /**
         * Both update listeners pass the animated scale straight to applyLayout; they differ only
         * in which animator they are added to.
         */
        var expandListener = ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float
            applyLayout(value)
        }

        var collapseListener = ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float
            applyLayout(value)
        }

        init {
            // Runs after the view is posted, when adapterPosition is known. The selected card is
            // laid out at scale 1, becomes expandedView and sends the analytics event keyed by its
            // age text; other cards are laid out folded.
            itemView.post { // Check initial state
                if (selectedPosition == adapterPosition) {
                    applyLayout(1f)
                    val course = courseList[toCourseIndex(selectedPosition)]
                    UmengAnalytics.get().sendEvent("CDBC0233B7D26AE75ED80EE85ECA497B", AgeTextHelper.getUmengKey(course.age_text))
                    expandedView = itemView
                    currentState = unfoldedState
                } else {
                    applyLayout(progress)
                    currentState = foldedState
                }
            }

            itemView.tag = object : CardUnfoldListener {
                override fun isExpanded(): Boolean {
                    return currentState == unfoldedState
                }

                // Collapses the card in expandedView, animates this card from 0.9 to 1, and
                // records it as selected. The analytics event fires on animation end and reads
                // selectedPosition only then, so it names the course selected last.
                override fun expand() {
                    if (currentState == unfoldedState) {
                        return
                    }
                    if (null != expandedView) {
                        val expandedListener = expandedView!!.tag
                        if (expandedListener is CardUnfoldListener) {
                            expandedListener.collapse()
                        }
                    }
                    val anim = ValueAnimator.ofFloat(progress, 1f)
                    anim.addUpdateListener(expandListener)
                    anim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            val course = courseList[toCourseIndex(selectedPosition)]
                            UmengAnalytics.get().sendEvent("CDBC0233B7D26AE75ED80EE85ECA497B", AgeTextHelper.getUmengKey(course.age_text))
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationRepeat(animation: Animator?) {

                        }
                    })
                    anim.duration = getDuration()
                    anim.start()
                    currentState = unfoldedState
                    expandedView = itemView
                    // layoutPosition is the position as of the last layout pass, which is the one
                    // shown on screen.
                    selectedPosition = layoutPosition
                }

                // Animates back down to progress. expandedView and selectedPosition are left as
                // they are, because expand() on the new card overwrites both.
                override fun collapse() {
                    if (currentState == foldedState) {
                        return
                    }

                    val anim = ValueAnimator.ofFloat(1f, progress)
                    anim.addUpdateListener(collapseListener)
                    anim.duration = getDuration()
                    anim.start()
                    currentState = foldedState
                }
            }

            // Reports adapterPosition at click time; boundary items set no click listener, so only
            // cards reach onItemClickListener.
            itemView.setOnClickListener { v ->
                onItemClickListener?.onItemClick(v, adapterPosition)
            }
        }

        fun bindCourseRoomBean(courseRoomBean: CourseRoomBean) {
            this.courseRoomBean = courseRoomBean
        }

        /**
         * Apply layout when executing animation
         */
        fun applyLayout(value: Float) {

            // Posted so that lay has a measured height before it serves as pivot. In layout units
            // u: at value 0.9, enterOffset = 94u, scaleOffset = (414u+94u)(−0.1)/2 = −25.4u, and
            // width = 46u + 414u − 50.8u = 409.2u. At value 1, enterOffset = 0.1·2900u + 94u =
            // 384u, scaleOffset = 0, and width = 46u + 704u = 750u.
            itemView.post { //scale animate
                // Pivot at the bottom-left corner, so scaling shrinks lay toward its lower left
                // and pulls its right edge in.
                itemView.findViewById<AutoRelativeLayout>(R.id.lay).pivotX = 0f
                itemView.findViewById<AutoRelativeLayout>(R.id.lay).pivotY = itemView.findViewById<AutoRelativeLayout>(R.id.lay).height.toFloat()

                val expandMargin = 94f * AutoLayout.getUnitSize()

                // The objective panel's left margin grows linearly with value, from 94u when
                // folded to 384u when unfolded.
                val enterOffset = (value - progress) * 2900f * AutoLayout.getUnitSize() + expandMargin
                val ccProsLp = itemView.findViewById<AutoLinearLayout>(R.id.lin_educational_objective).layoutParams as RelativeLayout.LayoutParams
                ccProsLp.setMargins(enterOffset.toInt(), 0, 0, 0)
                itemView.findViewById<AutoLinearLayout>(R.id.lin_educational_objective).requestLayout()

                itemView.findViewById<AutoRelativeLayout>(R.id.lay).requestLayout()
                itemView.findViewById<AutoRelativeLayout>(R.id.lay).scaleX = value
                itemView.findViewById<AutoRelativeLayout>(R.id.lay).scaleY = value

                val relativeLp = itemView.findViewById<AutoRelativeLayout>(R.id.lay).layoutParams as RelativeLayout.LayoutParams
                val scaleOffset = (minWidth + enterOffset) * (value - 1) / 2

                // A negative right margin of twice scaleOffset, −50.8u when folded, offsets the
                // space that the scaled-down lay no longer covers.
                relativeLp.setMargins(0, 0, scaleOffset.toInt() * 2, 0)

                itemView.layoutParams.width = (AutoLayout.getUnitSize() * 46f + (minWidth + enterOffset - expandMargin + scaleOffset * 2)).toInt()
                // A width short of minWidth by less than 10 px is raised to minWidth itself.
                if (minWidth - itemView.layoutParams.width > 0 && minWidth - itemView.layoutParams.width < 10) {
                    itemView.layoutParams.width = minWidth.toInt()
                }

                itemView.requestLayout()
            }
        }
    }

}
