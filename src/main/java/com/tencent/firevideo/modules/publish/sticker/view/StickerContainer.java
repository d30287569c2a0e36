package com.tencent.firevideo.modules.publish.sticker.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.play.IPlayer;

/**
 * The layer over the player that shows the stickers of the video being edited: each sticker is a
 * view placed by its relative position and size, shown while the play position (us) lies within
 * its time range. A tap on a sticker selects it and tells the listener.
 */
public class StickerContainer extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<View> stickerViews = new ArrayList<>();
    private StickerContainerListener listener;
    private IPlayer player;
    private Sticker selectedSticker;
    private boolean editable = true;
    private boolean touchable = true;
    private long playPositionUs;

    public StickerContainer(Context context) {
        super(context);
        setVisibility(INVISIBLE);
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                post(this::layoutStickers);
            }
        });
    }

    public void setPlayer(IPlayer player) {
        this.player = player;
    }

    public void setListener(StickerContainerListener listener) {
        this.listener = listener;
    }

    public void setStickers(List<Sticker> list, String selectedId) {
        clear();
        if (list != null) {
            for (Sticker sticker : list) {
                addSticker(sticker);
                if (!TextUtils.isEmpty(selectedId) && TextUtils.equals(selectedId, sticker.getId())) {
                    selectSticker(sticker);
                }
            }
        }
    }

    public void setStickers(List<Sticker> list) {
        setStickers(list, null);
    }

    /**
     * Moves the layer into the given view group, over all of it.
     */
    public void attachTo(ViewGroup container) {
        if (container == null || getParent() == container) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void replaceStickers(List<Sticker> list) {
        Sticker selected = selectedSticker;
        setStickers(list, null);
        if (selected != null) {
            for (Sticker sticker : stickers) {
                if (sticker.getUId() == selected.getUId()) {
                    selectSticker(sticker);
                }
            }
        }
    }

    public void addSticker(Sticker sticker) {
        if (sticker == null || indexOf(sticker) >= 0) {
            return;
        }
        View view = createView(sticker);
        view.setOnClickListener(v -> onStickerTapped(sticker));
        stickers.add(sticker);
        stickerViews.add(view);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutSticker(stickers.size() - 1);
    }

    public void removeSticker(Sticker sticker) {
        int index = indexOf(sticker);
        if (index < 0) {
            return;
        }
        Sticker removed = stickers.remove(index);
        removeView(stickerViews.remove(index));
        if (removed == selectedSticker) {
            selectedSticker = null;
        }
        if (listener != null) {
            listener.onStickerRemoved(removed);
        }
    }

    public void selectSticker(Sticker sticker) {
        selectSticker(sticker, true);
    }

    public void selectSticker(Sticker sticker, boolean selected) {
        // Told only of a new selection: the menu it tells selects the sticker here in turn.
        Sticker before = selectedSticker;
        setStickerSelected(sticker, selected);
        if (selected && sticker != null && listener != null && selectedSticker != before) {
            listener.onStickerSelected(sticker);
        }
    }

    public void setStickerSelected(Sticker sticker, boolean selected) {
        int index = indexOf(sticker);
        if (index < 0) {
            return;
        }
        if (selected) {
            if (selectedSticker != stickers.get(index)) {
                deselectAll();
            }
            selectedSticker = stickers.get(index);
        } else if (selectedSticker == stickers.get(index)) {
            selectedSticker = null;
        }
        stickers.get(index).setSelected(selected);
        stickerViews.get(index).setSelected(selected);
        stickerViews.get(index).setBackgroundColor(selected ? 0x40FFFFFF : Color.TRANSPARENT);
        updateVisibility();
    }

    public void deselectAll() {
        for (int i = 0; i < stickers.size(); i++) {
            stickers.get(i).setSelected(false);
            stickerViews.get(i).setSelected(false);
            stickerViews.get(i).setBackgroundColor(Color.TRANSPARENT);
        }
        Sticker old = selectedSticker;
        selectedSticker = null;
        if (old != null && listener != null) {
            listener.onStickerDeselected(old);
        }
    }

    public void clearSelection() {
        deselectAll();
    }

    public void clear() {
        selectedSticker = null;
        stickers.clear();
        stickerViews.clear();
        removeAllViews();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnTouchAble(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Puts the edited texts on the selected sticker.
     */
    public void setFontInfo(FontInfo fontInfo) {
        int index = indexOf(selectedSticker);
        if (index < 0 || fontInfo == null) {
            return;
        }
        Sticker sticker = stickers.get(index);
        List<FontInfo> infos = sticker.getFontInfos();
        boolean replaced = false;
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i) != null && TextUtils.equals(infos.get(i).fontId, fontInfo.fontId)) {
                infos.set(i, fontInfo);
                replaced = true;
            }
        }
        if (!replaced) {
            infos.add(fontInfo);
        }
        View view = stickerViews.get(index);
        if (view instanceof TextView) {
            ((TextView) view).setText(textOf(sticker));
        }
        if (listener != null) {
            listener.onStickerEdited(sticker);
        }
    }

    public void updateText(FontInfo fontInfo) {
        setFontInfo(fontInfo);
    }

    public void updatePlayProgress(long positionUs, IPlayer.PlayerStatus status) {
        playPositionUs = positionUs;
        updateVisibility();
    }

    public void onProgress(long positionUs, IPlayer.PlayerStatus status) {
        updatePlayProgress(positionUs, status);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return !touchable || super.onInterceptTouchEvent(ev);
    }

    private void onStickerTapped(Sticker sticker) {
        if (!touchable) {
            return;
        }
        if (listener != null) {
            listener.onStickerClicked(sticker);
        }
        if (editable) {
            if (sticker == selectedSticker) {
                if (listener != null) {
                    listener.onStickerConfirmed(sticker);
                }
            } else {
                selectSticker(sticker);
            }
        }
    }

    private View createView(Sticker sticker) {
        if (sticker.isEditable()) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            text.setText(textOf(sticker));
            return text;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (!TextUtils.isEmpty(sticker.localPath) && new File(sticker.localPath).isFile()) {
            image.setImageBitmap(BitmapFactory.decodeFile(sticker.localPath));
        } else if (!TextUtils.isEmpty(sticker.iconUrl)) {
            TXImageView icon = new TXImageView(getContext());
            icon.updateImageView(sticker.iconUrl, ImageView.ScaleType.FIT_CENTER, R.drawable.ob);
            return icon;
        }
        return image;
    }

    private static String textOf(Sticker sticker) {
        StringBuilder sb = new StringBuilder();
        for (FontInfo info : sticker.getFontInfos()) {
            if (info != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(TextUtils.isEmpty(info.text) ? info.defaultText : info.text);
            }
        }
        return sb.toString();
    }

    private void layoutStickers() {
        for (int i = 0; i < stickers.size(); i++) {
            layoutSticker(i);
        }
        updateVisibility();
    }

    /**
     * Size is a share of the container's width; position the sticker's centre as shares of the
     * container's width and height.
     */
    private void layoutSticker(int index) {
        Sticker sticker = stickers.get(index);
        View view = stickerViews.get(index);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        int side = sticker.size > 0 ? (int) (sticker.size * width) : width / 4;
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = side;
        params.height = side;
        params.leftMargin = (int) (sticker.positionX * width) - side / 2;
        params.topMargin = (int) (sticker.positionY * height) - side / 2;
        view.setLayoutParams(params);
        view.setRotation(sticker.getRotation());
    }

    private void updateVisibility() {
        long positionUs = playPositionUs;
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            boolean inRange = positionUs >= sticker.getStart()
                    && (sticker.getDuration() <= 0 || positionUs <= sticker.getStart() + sticker.getDuration());
            stickerViews.get(i).setVisibility(inRange || sticker == selectedSticker ? VISIBLE : INVISIBLE);
        }
    }

    private int indexOf(Sticker sticker) {
        if (sticker != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i) == sticker) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * What the container tells its owner; each owner takes the events it needs.
     */
    public interface StickerContainerListener {
        default void onStickerSelected(Sticker sticker) {
        }

        default void onStickerDeselected(Sticker sticker) {
        }

        default void onStickerEdited(Sticker sticker) {
        }

        default void onStickerConfirmed(Sticker sticker) {
        }

        default void onStickerClicked(Sticker sticker) {
        }

        default void onStickerRemoved(Sticker sticker) {
        }

        default void onStickerReleased(Sticker sticker) {
        }
    }
}
