/*
 * A relationship row that adds a ring view around the standard BaseRelationshipItemView content,
 * with its own layout, and shows or hides the ring from each item's update count.
 */
package com.tencent.firevideo.modules.personal.rcmd;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.personal.view.BaseRelationshipItemView;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUI;

public class RcmdRelationshipItemView extends BaseRelationshipItemView {
    private MultiStrokeWrapperView relationStrokeView;

    public RcmdRelationshipItemView(Context context) {
        this(context, null);
    }

    public RcmdRelationshipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RcmdRelationshipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looked up once after the base constructor and reused by every setData call.
        relationStrokeView = (MultiStrokeWrapperView) findViewById(R.id.zi);
    }

    @Override
    public void setData(RelationUI data) {
        super.setData(data);
        // A positive updateCount, such as 3, calls updateState(false, false), which draws the
        // thick ring in the resource color. A count of 0 or less calls updateState(true, false),
        // and with showRing false nothing is drawn.
        if (data.updateCount > 0) {
            relationStrokeView.updateState(false, false);
        } else {
            relationStrokeView.updateState(true, false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.g7;
    }
}
