/*
 * Renders a button widget: a FrameLayout holding one centred TextView whose text, colours, size,
 * border and fill come from applyProperties. Clicks post an event carrying clickUrl. The event
 * controller found for the view receives event 31000 when the view is attached and event 20010 on
 * click. Widget size falls back to the device size while the width or height field is zero.
 */
package com.tencent.ads.legonative.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ads.legonative.LNProperty;
import com.tencent.ads.legonative.LNRenderer;
import com.tencent.ads.legonative.LNWidget;
import com.tencent.ads.legonative.event.EventController;
import com.tencent.ads.legonative.event.EventMessage;
import com.tencent.ads.legonative.utils.Log;
import com.tencent.ads.legonative.utils.Utils;

import java.util.List;

public class LNButtonLayout extends FrameLayout implements LNWidget {

    /**
     * Created and added in the constructor, so it is non-null for the life of the widget.
     */
    private TextView mButton;
    private String clickUrl;
    private int width;
    private int height;

    public LNButtonLayout(Context context) {
        super(context);

        mButton = new TextView(context);
        mButton.setGravity(Gravity.CENTER);
        addView(mButton);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventController controller = EventController.find(this);
        if (controller != null) {
            // Posted on every attach, so detaching and re-attaching posts it again; nothing is
            // sent when no controller is found.
            controller.postEvent(EventMessage.makeEvent(31000, this));
        }
    }

    /**
     * Field initialisers run before the constructor body, so the id exists before the TextView is
     * added.
     */
    private String widgetId = Utils.makeWidgetId(this);

    @Override
    public void applyProperties(List<LNProperty> properties) {
        if (properties == null || properties.isEmpty()) {
            return;
        }

        // These locals shadow the width and height fields, so btnWidth and btnHeight size only the
        // TextView and never change getWidgetWidth or getWidgetHeight.
        int width = 0, height = 0, color = 0;
        int borderColor = Color.WHITE;
        int borderWidth = 0;

        for (int i = 0; i< properties.size(); i++) {
            LNProperty property = properties.get(i);
            if ("title".equals(property.getName())) {
                String text = property.getValueString();
                if (!TextUtils.isEmpty(text)) {
                    if (mButton != null) {
                        Log.i("LNButton", "text = " + text);
                        mButton.setText(text);
                    }
                }
            } else if ("textColor".equals(property.getName())) {
                int textColor = property.getValueColor();
                if (mButton != null) {
                    mButton.setTextColor(textColor);
                    Log.i("LNButton", "textColor = " + textColor);
                }
            } else if ("fontSize".equals(property.getName())) {
                // Size is in raw pixels, not scaled by density; zero or negative values are
                // ignored.
                float textSize = property.getValueFloat();
                if (textSize > 0) {
                    if (mButton != null) {
                        mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        Log.i("LNButton", "textSize = " + textSize);
                    }
                }
            } else if ("btnHeight".equals(property.getName())) {
                // Float values are truncated, e.g. 44.9 becomes 44.
                height = (int) property.getValueFloat();
            } else if ("btnWidth".equals(property.getName())) {
                width = (int) property.getValueFloat();
            } else if ("borderColor".equals(property.getName())) {
                borderColor = property.getValueColor();
                Log.i("LNButton", "borderColor = " + borderColor);
            } else if ("borderWidth".equals(property.getName())) {
                borderWidth = (int) property.getValueFloat();
                Log.i("LNButton", "borderWidth = " + borderWidth);
            } else if ("btnColor".equals(property.getName())) {
                color = property.getValueColor();
                // A white fill is replaced by 0, a fully transparent colour, so a white button
                // shows only its border.
                if(color == Color.WHITE) {
                    color = 0;
                }
                Log.i("LNButton", "color = " + color);
            } else if ("clickUrl".equals(property.getName())) {
                clickUrl = property.getValueString();
            } else if ("isBold".equals(property.getName())) {
                // 不需要支持，针对TextView去配置即可
            }

            // Runs once, on the last property, after every value has been read; even a list
            // holding only title rebuilds the background, which then has a transparent fill.
            if (i == properties.size() -1) {
                // Size is applied only when both dimensions are positive; otherwise the TextView
                // keeps the params addView gave it, which are FrameLayout params, so the cast
                // holds.
                if (height > 0 && width > 0) {
                    LayoutParams params = (LayoutParams) mButton.getLayoutParams();
                    if (params == null) {
                        params = new LayoutParams(width, height);
                    } else {
                        params.height = height;
                        params.width = width;
                    }
                    params.gravity = Gravity.CENTER;
                    mButton.setLayoutParams(params);
                }

                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setColor(color);
                // Without a positive borderWidth no stroke is drawn and the drawable keeps its
                // default rectangle shape.
                if (borderWidth > 0) {
                    bgShape.setShape(GradientDrawable.RECTANGLE);
                    bgShape.setStroke(borderWidth, borderColor);
                }


                if (mButton != null) {
                    mButton.setBackgroundDrawable(bgShape);
                }

                // Private no-argument helper below, not View.setOnClickListener.
                setOnClickListener();
            }
        }
    }

    @Override
    public void applyRenderer(LNRenderer renderer) {

    }

    @Override
    public boolean interceptProperty(String name) {
        return false;
    }

    @Override
    public int getWidgetWidth() {
        // Zero means unset and falls back to the device width; height below follows the same rule.
        return width == 0 ? Utils.deviceWidth() : width;
    }

    @Override
    public int getWidgetHeight() {
        return height == 0 ? Utils.deviceHeight() : height;
    }

    @Override
    public void setWidgetWidth(int width) {
        this.width = width;
    }

    @Override
    public void setWidgetHeight(int height) {
        this.height = height;
    }

    @Override
    public String getWidgetId() {
        return widgetId;
    }

    @Override
    public boolean onEvent(EventMessage msg) {
        return false;
    }


    private void setOnClickListener() {
        // A blank or null clickUrl installs nothing and keeps any listener set by an earlier call.
        // The listener sits on the layout, not the TextView, and reads clickUrl when clicked, so a
        // later applyProperties that changes clickUrl also changes what the click sends.
        if (clickUrl != null && clickUrl.trim().length() != 0) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventController controller = EventController.find(LNButtonLayout.this);
                    if (controller != null) {
                        controller.postEvent(EventMessage.makeEvent(
                                20010, clickUrl));
                    }
                }
            });
        }
    }
}
