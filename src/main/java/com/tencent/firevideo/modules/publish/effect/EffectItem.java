package com.tencent.firevideo.modules.publish.effect;

/**
 * One effect of the effect menu: the filter class it starts while pressed, its name, colours
 * ("#RRGGBB" text colour, "#AARRGGBB" pressed background), PAG animation file and icon.
 */
public class EffectItem {
    private String id;
    private Class<?> effectClass;
    private String name;
    private String textColor;
    private String pressedBgColor;
    private String pagFile;
    private int iconRes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Class<?> getEffectClass() {
        return effectClass;
    }

    public void setEffectClass(Class<?> effectClass) {
        this.effectClass = effectClass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getPressedBgColor() {
        return pressedBgColor;
    }

    public void setPressedBgColor(String pressedBgColor) {
        this.pressedBgColor = pressedBgColor;
    }

    public void setPagFile(String pagFile) {
        this.pagFile = pagFile;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
