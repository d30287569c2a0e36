/*
 * Relationship list item that differs from BaseRelationshipItemView only in the layout resource it
 * returns from getLayout.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;

import com.tencent.firevideo.R;

public class UserRelationshipItemView extends BaseRelationshipItemView {

    public UserRelationshipItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.g8;
    }
}
