/*
 * Shows a choice between public and private for publishing. On creation it reads an int from the
 * intent extra under privacyExtraKey, marks the matching PrivacyItemView as selected, and wires up
 * both items and the title bar's back action. Clicking an item stores the chosen type in
 * privacyType and then calls onBackPressed, as the title bar's back action also does. View lookups
 * go through findCachedView, which remembers findViewById results by id.
 */
package com.tencent.firevideo.publish.activity

import android.os.Bundle
import android.view.View
import com.tencent.firevideo.AppStyleables
import com.tencent.firevideo.R
import com.tencent.firevideo.base.CommonActivity
import com.tencent.firevideo.publish.ui.view.PrivacyItemView
import com.tencent.firevideo.view.TitleBar

class PublishPrivacyActivity : CommonActivity(), View.OnClickListener {

    companion object {

        private const val TYPE_PUBLIC = 0
        private var TYPE_PRIVATE = 1

        private var privacyExtraKey = "privacy"

    }

    private var privacyType = TYPE_PUBLIC

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.af)
        onBack2()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A click from any view whose id is neither of these leaves privacyType unchanged but
            // still reaches onBackPressed.
            R.id.hb -> privacyType = TYPE_PUBLIC
            R.id.hc -> privacyType = TYPE_PRIVATE
        }
        onBackPressed()
    }

    // Swallows the back press
    override fun onBackPressed() {
    }

    private fun onBack2() {
        // When the extra is absent, the type falls back to TYPE_PUBLIC (0).
        privacyType = intent.getIntExtra(privacyExtraKey, TYPE_PUBLIC)
        updateSelection(privacyType)

        val titleBar = findCachedView(AppStyleables.Id.title_bar_publish_privacy) as TitleBar
        titleBar.setTitleBarListener(object : TitleBar.ExpandableTitleBarListenerAdapter() {

            override fun onBack() {
                onBackPressed()
            }
        })

        (findCachedView(AppStyleables.Id.item_public_privacy) as PrivacyItemView).setOnClickListener(this)
        (findCachedView(AppStyleables.Id.item_private_privacy) as PrivacyItemView).setOnClickListener(this)
    }

    private fun updateSelection(type : Int) {
        privacyType = type
        // Any value other than TYPE_PUBLIC selects the private item, so an extra of 5 behaves like
        // TYPE_PRIVATE (1).
        if (type == TYPE_PUBLIC) {
            (findCachedView(AppStyleables.Id.item_public_privacy) as PrivacyItemView).setSelect(true)
            (findCachedView(AppStyleables.Id.item_private_privacy) as PrivacyItemView).setSelect(false)
        } else {
            (findCachedView(AppStyleables.Id.item_public_privacy) as PrivacyItemView).setSelect(false)
            (findCachedView(AppStyleables.Id.item_private_privacy) as PrivacyItemView).setSelect(true)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![i]
        // A cached null, meaning no view was found for the id, is treated as not cached, so
        // findViewById runs again on every call for that id.
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }
        return view
    }
}
