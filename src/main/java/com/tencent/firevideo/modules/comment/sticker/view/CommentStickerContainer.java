/*
 * Shows comment attachments as preview images. Each image view sends clicks through
 * ContainerClickListener to handleClick. handleClick reads the Attachment from the clicked view's
 * R.id.ad tag and passes it, with the view, to the feed operator. Preview URLs are the
 * attachment's url field.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;

import java.util.HashMap;
import java.util.Map;

public class CommentStickerContainer extends BaseStickerPreviewContainer<Attachment> {

    /**
     * Clicks are dropped while this is null.
     */
    private com.tencent.qqlive.comment.model.CommentActions feedOperator;
    private Map<Sticker, Attachment> stickerAttachments = new HashMap<>();

    @Override
    protected String getPreviewUrl(Attachment data) {
        return getAttachmentUrl(data);
    }

    public CommentStickerContainer(Context context) {
        super(context);
    }

    public CommentStickerContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentStickerContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFeedOperator(com.tencent.qqlive.comment.model.CommentActions feedOperator) {
        this.feedOperator = feedOperator;
    }

    @Override
    protected View createView(Context context) {
        // Inflated with attachToRoot false; the base setData adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ay, this, false);
        ImageView imageView = view.findViewById(R.id.ib);
        // The listener sits on the R.id.ib image view, so that image view is the view
        // dispatchClick receives and reads the tag from.
        imageView.setOnClickListener(new ContainerClickListener(this));
        imageView.setMaxWidth(600);
        // Width is capped at 600 pixels and height at the image view's layout-param height.
        imageView.setMaxHeight(imageView.getLayoutParams().height);
        return view;
    }

    protected String getAttachmentUrl(Attachment data) {
        // A null attachment gives a null URL.
        return data == null ? null : data.url;
    }

    private void dispatchClick(View view) {
        if (feedOperator != null) {
            Object item = view.getTag(R.id.ad);
            // The instanceof check also rejects a view with no tag, since a null tag is not an
            // Attachment.
            if (item instanceof Attachment) {
                feedOperator.handleAttachmentClick(view, (Attachment) item);
            }
        }
    }

    /*package*/ final void handleClick(View view) {
        dispatchClick(view);
    }
}
