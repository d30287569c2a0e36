/*
 * Shows the unit list of an ONADetailTopicUnit as a row of tags. setData writes each unit's text
 * as a tag, reports an action for each tag view, and on a tag click reports a view event and runs
 * that unit's action. init must run before setData, since setData reads the container field that
 * init assigns.
 */
package com.tencent.firevideo.modules.view.onaview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.tencent.firevideo.R
import com.tencent.firevideo.common.global.actions.ActionManager
import com.tencent.firevideo.modules.report2.ReportUtil2
import com.tencent.firevideo.modules.search.view.taglayout.TagContainerLayout
import com.tencent.firevideo.modules.search.view.taglayout.TagLayoutEvents
import com.tencent.firevideo.plugin.publish.proxy.IActionListener
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailTopicUnit

class ONADetailTopicUnitView : FrameLayout, IONAView {

    private lateinit var tclUnitList: TagContainerLayout

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * Both shorter constructors delegate here, so init runs once per instance.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.jy, this)
        tclUnitList = findViewById<TagContainerLayout>(R.id.a84)!!
    }

    override fun setData(viewData: Any?) {
        // Null or a value of any other type becomes null here, and the whole call then does
        // nothing.
        val adapterData = viewData as? ONADetailTopicUnit
        adapterData?.let { data ->
            data.unitList?.let { unitList ->
                tclUnitList.tags = unitList.map { it?.text ?: "" }
                // Tags are set first so that getTagView(index) has a view for each index.
                unitList.forEachIndexed { index, tag ->
                    ReportUtil2.reportAction(tclUnitList.getTagView(index),
                            (tag?.action))
                }
                tclUnitList.setOnTagClickListener(object : TagLayoutEvents.OnTagClickListener {
                    override fun onTagClick(view: View, tagIndex: Int, text: String) {
                        ReportUtil2.reportView("clck", view, null)
                        // tagIndex indexes unitList directly, which relies on the alignment kept
                        // above.
                        val tag = unitList[tagIndex]
                        ActionManager.doAction2(tag?.action, context)
                    }

                    override fun onTagCrossClick(position: Int) {

                    }

                    override fun onTagLongClick(position: Int, text: String?) {

                    }
                })
            }
        }
    }

    override fun setOnActionListener(actionListener: IActionListener?) {

    }

    override fun getItemHolderWrapper(): ONAViewTools.ItemHolderWrapper? = null
}
