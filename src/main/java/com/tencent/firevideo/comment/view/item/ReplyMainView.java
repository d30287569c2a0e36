/*
 * Main view for a reply item. On top of BaseMainView's sender, tags and content, it shows a prefix
 * and the reply target's name from layout fk. Its extra views are looked up after the base
 * constructor has inflated that layout. bindData runs the base binding first and then fills or
 * hides the target row. Tapping the target name follows the target actor's action when its url is
 * non-empty.
 */
package com.tencent.firevideo.comment.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.helper.ViewUtils;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.utils.function.ListenerUtils;
import com.tencent.qqlive.comment.data.CommentFeed;

public class ReplyMainView extends BaseMainView {

    private TextView prefixView;

    private TextView nameView;

    public ReplyMainView(Context context) {
        super(context);
        initView();
    }

    public ReplyMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReplyMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        prefixView = findViewById(R.id.wq);
        nameView  = findViewById(R.id.wr);
        nameView.setOnClickListener(view -> {
            // The target is read at click time from commentData, so it reflects the latest bound
            // feed. Nothing happens before setData or when there is no url.
            ActorInfo targetActor = ListenerUtils.apply(commentData, CommentFeed::getTargetActor);
            if (targetActor != null && targetActor.action != null && !TextUtils.isEmpty(targetActor.action.url)) {
                ActionManager.handleAction(targetActor.action, getContext());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fk;
    }

    @Override
    protected void bindData(CommentFeed data) {
        super.bindData(data);
        // bindActor is private in both classes, so this call does not replace the base one;
        // super.bindData has already bound the sender.
        bindActor(data.getTargetActor());
    }

    private void bindActor(ActorInfo actor) {
        // Prefix and name are shown or hidden together, so a missing target name never leaves the
        // prefix on its own.
        if (actor == null || actor.userInfo == null || TextUtils.isEmpty(actor.userInfo.userName)) {
            ViewUtils.setAllVisible(false, new View[]{prefixView, nameView});
            return;
        }

        ViewUtils.setAllVisible(true, new View[]{prefixView, nameView});
        nameView.setText(actor.userInfo.userName);
    }
}
