/*
 * Shows one privacy option as a row, with its title and subtitle taken from XML attributes and a
 * selection mark that the caller toggles. Construction fills both texts once, and setSelect
 * afterwards only changes whether the mark is visible.
 */
package com.tencent.firevideo.publish.ui.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.tencent.firevideo.AppStyleables
import com.tencent.firevideo.R
import com.tencent.firevideo.extensions.setVisible

class PrivacyItemView(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // Inflating into this view must come first so the lookups below find their children; index
        // 0 of the styled attributes fills the title and index 1 the subtitle, and a missing
        // attribute leaves null text.
        LayoutInflater.from(context).inflate(R.layout.i1, this)
        val typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.PrivacyItemView)
        val title = typedArray.getString(0)
        val subTitle = typedArray.getString(1)
        findViewById<TextView>(AppStyleables.Id.tv_privacy_title).text = title
        findViewById<TextView>(AppStyleables.Id.tv_privacy_sub_title).text = subTitle
        typedArray.recycle()
    }


    fun setSelect(isSelect: Boolean) {
        findViewById<ImageView>(AppStyleables.Id.iv_privacy_selected).setVisible(isSelect)
    }

}
