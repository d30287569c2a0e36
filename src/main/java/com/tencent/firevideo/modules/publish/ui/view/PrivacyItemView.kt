/*
 * Inflates a privacy option row, fills its title and subtitle from XML attributes and shows or
 * hides a selection icon. Child views are fetched through a lazily created id-to-view cache, so
 * repeated lookups skip findViewById.
 */
package com.tencent.firevideo.modules.publish.ui.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.firevideo.R
import com.tencent.firevideo.common.base.helper.ViewUtils
import java.util.HashMap

class PrivacyItemView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Stays null until the first lookup creates it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.privacy_item, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrivacyItemView)
        // Indices 0 and 1 are the first two PrivacyItemView styleable entries. An unset attribute
        // yields null, which leaves the text empty.
        val title = typedArray.getString(0)
        val subTitle = typedArray.getString(1)

        // The cast throws if the layout lacks this id, because a null result cannot become a
        // TextView.
        val titleView = findCachedView(R.id.tv_privacy_title) as TextView
        titleView.text = title

        val subTitleView = findCachedView(R.id.tv_privacy_sub_title) as TextView
        subTitleView.text = subTitle
        // The TypedArray must not be read after this call.
        typedArray.recycle()
    }

    fun setSelect(select: Boolean) {
        val selectView = findCachedView(R.id.iv_privacy_selected) as ImageView
        ViewUtils.setVisible(selectView, select)
    }

    // Looks up a child view by id, caching the result.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        // Null results are stored too, so a missing id is searched again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
