/*
 * Title bar view that inflates a fixed layout into itself. It styles a back button, title, text
 * action, two image actions, a split line and the background from XML attributes, and forwards
 * child clicks to one listener. initView runs from init, so every public setter relies on the
 * children it inflated. The setters look their child up by id on each call and keep no references.
 * onClick picks a listener method by the clicked view's id and reports each click to
 * VideoReportAgent. onMeasure caps the height whenever the parent gives an AT_MOST limit.
 */
package com.tencent.firevideo.modules.view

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
import com.tencent.firevideo.common.base.helper.ViewUtils
import com.tencent.firevideo.common.utils.helper.AppUiUtils
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent

/**
 * 在左侧留出返回按钮，右侧提供一个Action(文字或者图像都可以)
 */
class TitleBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        /**
         * Read once when the companion loads and used by limitMeasureSpec as the height ceiling
         * under AT_MOST.
         */
        private val maxHeight = AppUiUtils.getDimenPixelSize(R.dimen.bt)

        private val defaultPadding = AppUiUtils.getDimenPixelSize(R.dimen.ck)
    }

    /**
     * Null until setTitleBarListener is called; clicks before then are still reported but reach no
     * callback.
     */
    private var titleBarListener: TitleBarListener? = null

    /**
     * Runs after the ConstraintLayout constructor, so the children exist before any setter or
     * onClick can touch them.
     */
    init {
        initView(context, attrs)
    }

    /**
     * Every branch reports the click to VideoReportAgent exactly once: the first three fall
     * through to the report at the end, the others report and return early. Two ids share the
     * onAction callback.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.nf -> {
                titleBarListener?.onBack()
            }

            R.id.oc -> {
                titleBarListener?.onTitleClick()
            }

            R.id.abl,
            R.id.wq -> {
                titleBarListener?.onAction()
            }

            R.id.abj -> {
                titleBarListener?.onLeftSkip()
                VideoReportAgent.getInstance().onViewClicked(v)
                return
            }

            R.id.abk -> {
                (titleBarListener as? ExpandableTitleBarListener)?.onSecondAction()
                VideoReportAgent.getInstance().onViewClicked(v)
                return
            }
            else -> {
                VideoReportAgent.getInstance().onViewClicked(v)
                return
            }
        }
        VideoReportAgent.getInstance().onViewClicked(v)
    }

    /**
     * Only the height spec is rewritten; the width spec passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, limitMeasureSpec(heightMeasureSpec))
    }

    fun setTitleBarListener(listener: TitleBarListener) {
        this.titleBarListener = listener
    }

    fun setTitle(text: CharSequence) {
        // The !! throws if the inflated layout lacks this id; the other lookups with !! behave the
        // same way.
        findViewById<TextView>(AppStyleables.ResourceId.tv_title)!!.text = text
    }

    fun setActionResId(resId: Int) {
        findViewById<ImageView>(AppStyleables.ResourceId.iv_action)!!.apply {
            setImageResource(resId)
        }
    }

    /**
     * Applies the same padding to all four sides of the image action.
     */
    fun setActionPadding(padding: Int) {
        findViewById<ImageView>(AppStyleables.ResourceId.iv_action)!!.setPadding(padding, padding, padding, padding)
    }

    fun setSecondActionResId(resId: Int) {
        findViewById<ImageView>(AppStyleables.ResourceId.iv_second_action)!!.apply {
            setImageResource(resId)
        }
    }

    /**
     * Returns the image action whatever its current visibility.
     */
    fun getActionView(): View {
        return findViewById<ImageView>(AppStyleables.ResourceId.iv_action)!!
    }



    fun setBackResId(resId: Int) {
        findViewById<ImageView>(AppStyleables.ResourceId.iv_back)!!.setImageResource(resId)
    }

    fun setActionText(text: CharSequence) {
        findViewById<TextView>(AppStyleables.ResourceId.tv_action)!!.text = text
    }

    fun setBackVisible(visible: Boolean) {
        // Unlike most setters there is no !! here: the nullable lookup result goes straight to
        // ViewUtils.setVisible.
        ViewUtils.setVisible(findViewById<ImageView>(AppStyleables.ResourceId.iv_back), visible)
    }

    fun setActionVisible(visible: Boolean) {
        ViewUtils.setVisible(findViewById<ImageView>(AppStyleables.ResourceId.iv_action), visible)
    }

    fun setSecondActionVisible(visible: Boolean) {
        ViewUtils.setVisible(findViewById<ImageView>(AppStyleables.ResourceId.iv_second_action), visible)
    }

    fun setActionTextVisible(visible: Boolean) {
        ViewUtils.setVisible(findViewById<TextView>(AppStyleables.ResourceId.tv_action), visible)
    }

    fun setTitleAlpha(titleAlpha: Float) {
        findViewById<TextView>(AppStyleables.ResourceId.tv_title)!!.alpha = titleAlpha
    }

    fun getTitleAlpha(): Float {
        return findViewById<TextView>(AppStyleables.ResourceId.tv_title)!!.alpha
    }

    fun setTitleBold(bold: Boolean) {
        // Fake bold is applied through the text paint, so it changes the weight without changing
        // the typeface.
        findViewById<TextView>(AppStyleables.ResourceId.tv_title)!!.paint.isFakeBoldText = bold
    }

    fun setSplitLineVisible(visible: Boolean) {
        ViewUtils.setVisible(findViewById<View>(AppStyleables.ResourceId.view_split_line), visible)
    }

    /**
     * Expects a color resource id rather than an ARGB int, because the value goes through
     * setBackgroundResource.
     */
    fun setSplitLineBackgroundColor(color: Int) {
        findViewById<View>(AppStyleables.ResourceId.view_split_line)!!.setBackgroundResource(color)
    }

    /**
     * The skip text and the back button swap places. Showing skip makes the back button INVISIBLE,
     * so it keeps its space. Hiding skip makes it VISIBLE again, which overrides any earlier
     * setBackVisible(false).
     */
    fun setLeftSkipVisible(visible: Boolean) {
        ViewUtils.setVisible(findViewById<TextView>(AppStyleables.ResourceId.tv_left_skip), visible)
        if (visible) {
            findViewById<ImageView>(AppStyleables.ResourceId.iv_back)!!.visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(AppStyleables.ResourceId.iv_back)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Reads only the skip text's visibility, not the back button's.
     */
    fun getLeftSkipVisible(): Boolean {
        return ViewUtils.isVisible(findViewById<TextView>(AppStyleables.ResourceId.tv_left_skip))
    }

    /**
     * Like the split line setter, this takes a color resource id, not a packed color value.
     */
    fun setTitleBarColor(color: Int) {
        findViewById<ConstraintLayout>(AppStyleables.ResourceId.ctl_title_bar)!!.setBackgroundResource(color)
    }

    /**
     * Inflates the layout first, then registers this as every child's click handler, then applies
     * the XML attributes.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        // Passing this as root attaches the layout's children to the title bar, which every later
        // findViewById depends on.
        LayoutInflater.from(context).inflate(R.layout.m4, this)
        AppUiUtils.applyTextStyle(findViewById<TextView>(AppStyleables.ResourceId.tv_title))

        findViewById<ImageView>(AppStyleables.ResourceId.iv_back)!!.setOnClickListener(this)
        findViewById<TextView>(AppStyleables.ResourceId.tv_left_skip)!!.setOnClickListener(this)
        findViewById<TextView>(AppStyleables.ResourceId.tv_title)!!.setOnClickListener(this)
        findViewById<TextView>(AppStyleables.ResourceId.tv_action)!!.setOnClickListener(this)
        findViewById<ImageView>(AppStyleables.ResourceId.iv_action)!!.setOnClickListener(this)
        findViewById<ImageView>(AppStyleables.ResourceId.iv_second_action)!!.setOnClickListener(this)

        // Indexes 0 to 11 are positions in the TitleBar styleable array; each read falls back to
        // its given default when the attribute is absent.
        val typedArray = context.obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.TitleBar)
        findViewById<ImageView>(AppStyleables.ResourceId.iv_back)!!.apply {
            setImageResource(typedArray.getResourceId(1, R.drawable.it))
        }
        findViewById<TextView>(AppStyleables.ResourceId.tv_title)!!.apply {
            text = typedArray.getString(0)
        }
        findViewById<TextView>(AppStyleables.ResourceId.tv_action)!!.apply {
            text = typedArray.getString(2)
        }
        findViewById<TextView>(AppStyleables.ResourceId.tv_action)!!.apply {
            setTextColor(typedArray
                    .getColor(3, ContextCompat.getColor(context, R.color.d)))
        }
        findViewById<TextView>(AppStyleables.ResourceId.tv_action)!!.apply {
            // The text and image actions start hidden unless the XML enables them, while the split
            // line at index 9 starts visible.
            ViewUtils.setVisible(this, typedArray.getBoolean(4, false))
        }
        findViewById<ImageView>(AppStyleables.ResourceId.iv_action)!!.apply {
            setImageResource(typedArray.getResourceId(5, R.drawable.j7))
        }
        findViewById<ImageView>(AppStyleables.ResourceId.iv_action)!!.apply {
            ViewUtils.setVisible(this, typedArray.getBoolean(6, false))
        }
        findViewById<ImageView>(AppStyleables.ResourceId.iv_second_action)!!.apply {
            setImageResource(typedArray.getResourceId(7, R.drawable.ly))
        }
        findViewById<ImageView>(AppStyleables.ResourceId.iv_second_action)!!.apply {
            ViewUtils.setVisible(this, typedArray.getBoolean(8, false))
        }
        findViewById<View>(AppStyleables.ResourceId.view_split_line)!!.apply {
            ViewUtils.setVisible(this, typedArray.getBoolean(9, true))
        }
        findViewById<View>(AppStyleables.ResourceId.view_split_line)!!.apply {
            setBackgroundResource(typedArray.getResourceId(10, R.color.f0))
        }
        findViewById<ConstraintLayout>(AppStyleables.ResourceId.ctl_title_bar)!!.apply {
            setBackgroundResource(typedArray.getResourceId(11, R.color.k))
        }
        // Recycled after all twelve reads; the array must not be read after this point.
        typedArray.recycle()
    }

    /**
     * For example, AT_MOST with 500px available becomes AT_MOST maxHeight, even if maxHeight is
     * larger than 500. EXACTLY and UNSPECIFIED specs come back unchanged.
     */
    private fun limitMeasureSpec(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        var result = measureSpec

        if (specMode == MeasureSpec.AT_MOST) {
            result = MeasureSpec.makeMeasureSpec(maxHeight, specMode)
        }

        return result
    }

    /**
     * Callbacks invoked from onClick, so they run on the main thread like any view click.
     */
    interface TitleBarListener {
        fun onBack()

        fun onTitleClick()

        fun onAction()

        fun onLeftSkip()
    }

    /**
     * Adds the second image action's callback; onClick finds it with a safe cast.
     */
    interface ExpandableTitleBarListener : TitleBarListener {
        fun onSecondAction()
    }

    /**
     * Every callback is empty, so a subclass overrides only what it needs and still receives
     * second-action clicks.
     */
    abstract class TitleBarListenerAdapter : ExpandableTitleBarListener {
        override fun onBack() {

        }

        override fun onTitleClick() {

        }

        override fun onAction() {

        }

        override fun onLeftSkip() {

        }

        override fun onSecondAction() {

        }
    }

}
