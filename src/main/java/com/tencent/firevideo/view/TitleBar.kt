/*
 * Builds a title bar with a back icon, a title, a text action, two icon actions and a split line,
 * set up first from XML attributes and later through setters. Clicks on the child views all go to
 * one onClick, which forwards them to a single optional listener. Measurement swaps an AT_MOST
 * height for a shared maximum. Each setter only looks up a child by id and changes its text,
 * image, alpha or visibility, so setters take effect at once and can be called in any order after
 * construction.
 */
package com.tencent.firevideo.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.firevideo.AppStyleables
import com.tencent.firevideo.R
import com.tencent.firevideo.extensions.setVisible
import com.tencent.firevideo.utils.ViewUtils

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        /**
         * Both sizes are resolved once, when the companion is first used, and are shared by every
         * TitleBar; maxHeight feeds clampHeightSpec.
         */
        private val TITLE_BAR_PADDING = ViewUtils.toPixelSize(R.dimen.cq)
        private val maxHeight = ViewUtils.toPixelSize(R.dimen.fb)
    }

    /**
     * Stays null until setTitleBarListener is called, and until then clicks are dropped; only one
     * listener is kept, and a new one replaces the old.
     */
    private var listener: TitleBarListener? = null

    init {
        initViews(context, attrs)
    }

    override fun onClick(v: View) {
        // Ids a1b and sa both map to onAction. Id a1a reaches onSecondAction only when the
        // listener also implements ExpandableTitleBarListener; otherwise it does nothing, like any
        // unmatched id.
        when (v.id) {
            R.id.fj -> listener?.onBack()
            R.id.fk -> listener?.onTitleClick()
            R.id.a1b, R.id.sa -> listener?.onAction()
            R.id.a1a -> (listener as? ExpandableTitleBarListener)?.onSecondAction()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, clampHeightSpec(heightMeasureSpec))
    }

    fun setTitleBarListener(listener: TitleBarListener) {
        this.listener = listener
    }

    fun setTitle(title: CharSequence) {
        findViewById<TextView>(AppStyleables.Id.tv_title).text = title
    }

    fun setActionResId(resId : Int){
        findViewById<ImageView>(AppStyleables.Id.iv_action).setImageResource(resId)
    }

    fun setSecondActionResId(resId : Int){
        findViewById<ImageView>(AppStyleables.Id.iv_second_action).setImageResource(resId)
    }

    fun setActionText(actionText: CharSequence) {
        findViewById<TextView>(AppStyleables.Id.tv_action).text = actionText
    }

    fun setBackVisible(isVisible: Boolean) {
        findViewById<ImageView>(AppStyleables.Id.iv_back).setVisible(isVisible)
    }

    fun setActionVisible(isActionVisible: Boolean) {
        findViewById<ImageView>(AppStyleables.Id.iv_action).setVisible(isActionVisible)
    }

    fun setSecondActionVisible(visible: Boolean) {
        findViewById<ImageView>(AppStyleables.Id.iv_second_action).setVisible(visible)
    }

    fun setActionTextVisible(isActionVisible: Boolean) {
        findViewById<TextView>(AppStyleables.Id.tv_action).setVisible(isActionVisible)
    }

    fun setTitleAlpha(alpha: Float) {
        findViewById<TextView>(AppStyleables.Id.tv_title).alpha = alpha
    }

    fun getTitleAlpha(): Float = findViewById<TextView>(AppStyleables.Id.tv_title).alpha

    fun setSplitLineVisible(visible: Boolean) {
        findViewById<View>(AppStyleables.Id.view_split_line).setVisible(visible)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // Every findViewById below depends on this inflation, and each clickable child is then
        // registered with this view's onClick.
        LayoutInflater.from(context).inflate(R.layout.hp, this)
        ViewUtils.applyTitleFont(findViewById<TextView>(AppStyleables.Id.tv_title))
        findViewById<ImageView>(AppStyleables.Id.iv_back).setOnClickListener(this)
        findViewById<TextView>(AppStyleables.Id.tv_title).setOnClickListener(this)
        findViewById<TextView>(AppStyleables.Id.tv_action).setOnClickListener(this)
        findViewById<ImageView>(AppStyleables.Id.iv_action).setOnClickListener(this)
        findViewById<ImageView>(AppStyleables.Id.iv_second_action).setOnClickListener(this)
        // When an attribute is absent, these defaults apply: back icon R.drawable.i_, action text
        // color R.color.m, action text and both icon actions hidden, split line shown, and null
        // title and action text.
        val typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.TitleBar)
        val backImg = typedArray.getResourceId(1, R.drawable.i_)
        findViewById<ImageView>(AppStyleables.Id.iv_back).setImageResource(backImg)
        val title = typedArray.getString(0)
        findViewById<TextView>(AppStyleables.Id.tv_title).text = title
        val titleAction = typedArray.getString(2)
        findViewById<TextView>(AppStyleables.Id.tv_action).text = titleAction
        val titleActionColor = typedArray.getColor(3,
                ContextCompat.getColor(context, R.color.m))
        findViewById<TextView>(AppStyleables.Id.tv_action).setTextColor(titleActionColor)
        val isTitleActionVisible = typedArray.getBoolean(4, false)
        findViewById<TextView>(AppStyleables.Id.tv_action).setVisible(isTitleActionVisible)
        val actionResId = typedArray.getResourceId(5, R.drawable.ii)
        findViewById<ImageView>(AppStyleables.Id.iv_action).setImageResource(actionResId)
        val actionVisible = typedArray.getBoolean(6, false)
        findViewById<ImageView>(AppStyleables.Id.iv_action).setVisible(actionVisible)
        val secondActionRes = typedArray.getResourceId(7, R.drawable.j3)
        findViewById<ImageView>(AppStyleables.Id.iv_second_action).setImageResource(secondActionRes)
        val secondActionVisible = typedArray.getBoolean(8, false)
        findViewById<ImageView>(AppStyleables.Id.iv_second_action).setVisible(secondActionVisible)
        val splitLineVisible = typedArray.getBoolean(9, true)
        findViewById<View>(AppStyleables.Id.view_split_line).setVisible(splitLineVisible)
        // Recycling happens only after the last read, since a recycled TypedArray must not be read
        // again.
        typedArray.recycle()
    }


    // An AT_MOST height spec is replaced by the fixed title bar height.
    private fun clampHeightSpec(heightSpec: Int): Int {
        val mode = MeasureSpec.getMode(heightSpec)
        // For example, a parent offering AT_MOST 800 px yields AT_MOST maxHeight, so the bar can
        // still measure shorter than maxHeight; EXACTLY and UNSPECIFIED specs are returned
        // unchanged.
        return if (mode == MeasureSpec.AT_MOST) {
            MeasureSpec.makeMeasureSpec(maxHeight, mode)
        } else {
            heightSpec
        }
    }

    interface TitleBarListener {
        fun onAction()
        fun onBack()
        fun onTitleClick()
    }

    /**
     * onClick checks for this type at runtime, so a plain TitleBarListener simply never receives
     * second-action clicks.
     */
    interface ExpandableTitleBarListener : TitleBarListener {
        fun onSecondAction()
    }

    /**
     * Gives empty bodies to all four callbacks so a subclass overrides only the ones it needs; it
     * is declared abstract though it has no abstract member.
     */
    abstract class ExpandableTitleBarListenerAdapter : ExpandableTitleBarListener {
        override fun onBack() {}

        override fun onTitleClick() {}

        override fun onAction() {}

        override fun onSecondAction() {}
    }
}
