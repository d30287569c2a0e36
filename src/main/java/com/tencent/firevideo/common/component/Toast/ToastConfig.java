/*
 * Value holder for a toast's type, text, offset, gravity, margins and tag, with a fluent builder
 * that fills one instance. The defaults are empty text, centre gravity, zero offset and margins, a
 * type of 0 and no tag. equals compares all seven fields, so two configs describing the same toast
 * count as equal. The nested key and marker classes define their own equality for lookups.
 */
package com.tencent.firevideo.common.component.Toast;

import android.text.TextUtils;
import android.view.Gravity;

/**
 * <p>
 * Description:Toast配置
 */
class ToastConfig {

    private int type;
    private CharSequence text = "";
    private int xOffset = 0;
    private int gravity = Gravity.CENTER;
    private int hMargin = 0;
    private int vMargin = 0;
    private Object tag = null;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public int getXOffset() {
        return xOffset;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getHorizontalMargin() {
        return hMargin;
    }

    public void setHorizontalMargin(int hMargin) {
        this.hMargin = hMargin;
    }

    public int getVerticalMargin() {
        return vMargin;
    }

    public void setVerticalMargin(int vMargin) {
        this.vMargin = vMargin;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ToastConfig) {
            if (o == this) {
                return true;
            }
            ToastConfig compared = (ToastConfig) o;
            // Text is compared by content with TextUtils.equals and the tag with a null-safe
            // equals; any single differing field makes the result false.
            return !(compared.getType() != type
                    || !TextUtils.equals(compared.getText(), text)
                    || compared.getXOffset() != xOffset
                    || compared.getGravity() != gravity
                    || compared.getHorizontalMargin() != hMargin
                    || compared.getVerticalMargin() != vMargin
                    || !objectsEqual(compared.getTag(), tag));
        }
        return false;
    }

    private boolean objectsEqual(Object one, Object two) {
        // Two null tags count as equal, while a null and a non-null tag do not.
        return one == null ? two == null : one.equals(two);
    }

    /**
     * Keys are equal when both text (compared null-safely) and index match.
     */
    static class ToastKey {
        String text;
        int index;

        @Override
        public boolean equals(Object o) {
            if (o instanceof ToastKey) {
                if (o == this) {
                    return true;
                }
                ToastKey key = (ToastKey) o;
                return TextUtils.equals(key.text, text) && key.index == index;
            }
            return false;
        }
    }

    static class ToastMarker {
        int value;

        @Override
        public boolean equals(Object o) {
            // Any two markers are equal, whatever their value.
            return o instanceof ToastMarker;
        }
    }

    /**
     * Each setter writes into the single config this builder wraps and returns the builder for
     * chaining.
     */
    static class ToastBuilder {
        private ToastConfig config;

        ToastBuilder() {
            config = new ToastConfig();
        }

        ToastConfig getConfig() {
            // Returns the live instance rather than a copy, so setter calls made afterwards still
            // change it.
            return config;
        }

        ToastBuilder setType(int type) {
            config.setType(type);
            return this;
        }

        ToastBuilder setText(CharSequence text) {
            config.setText(text);
            return this;
        }

        ToastBuilder setGravity(int gravity) {
            config.setGravity(gravity);
            return this;
        }

        ToastBuilder setXOffset(int xOffset) {
            config.setXOffset(xOffset);
            return this;
        }

        ToastBuilder setHorizontalMargin(int margin) {
            config.setHorizontalMargin(margin);
            return this;
        }

        ToastBuilder setVerticalMargin(int margin) {
            config.setVerticalMargin(margin);
            return this;
        }

        ToastBuilder setTag(Object tag) {
            config.setTag(tag);
            return this;
        }
    }
}
