/*
 * Holds display data for a label and serializes it as a JCE struct under tags 0 to 12: colors, up
 * to three text lines, an image URL and insets. It also keeps three CharSequence copies of the
 * texts. transformHtmlText fills these copies, parsing a text through Android Html only when it
 * looks like markup, and both the full constructor and readFrom call it last. A static flag,
 * shared by all instances, turns parsing off for good once Html.fromHtml throws.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import android.text.Html;
import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MarkLabel extends JceStruct {

    public byte type = 0;
    public byte position = 0;
    public String bgColor = "";
    public String primeText = "";
    public String minorText = "";
    public String markImageUrl = "";
    public byte optType = 0;
    public int uiType = 0;
    public String thirdText = "";
    public EdgeInsets edgeInsets = null;
    public float imageTextPadding = 0f;
    /**
     * These two have no initializer, so they start as null and writeTo leaves them out until they
     * are set.
     */
    public String startColor;
    public String endColor;

    /**
     * This derived display text is not written by writeTo. Only transformHtmlText refreshes it, so
     * code that changes primeText, minorText or thirdText later must call that method again.
     */
    public CharSequence primeHtmlText, minorHtmlText, thirdHtmlText;

    /**
     * Unlike the full constructor, this one does not call transformHtmlText, so the three html
     * fields stay null until readFrom or an explicit call.
     */
    public MarkLabel() {
    }

    public MarkLabel(byte type, byte position, String bgColor, String primeText, String minorText, String markImageUrl, byte optType, int uiType, String thirdText, EdgeInsets edgeInsets, float imageTextPadding, String startColor, String endColor) {
        this.type = type;
        this.position = position;
        this.bgColor = bgColor;
        this.primeText = primeText;
        this.minorText = minorText;
        this.markImageUrl = markImageUrl;
        this.optType = optType;
        this.uiType = uiType;
        this.thirdText = thirdText;
        this.edgeInsets = edgeInsets;
        this.imageTextPadding = imageTextPadding;
        this.startColor = startColor;
        this.endColor = endColor;

        transformHtmlText();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(type, 0);
        _os.write(position, 1);
        if (null != bgColor) {
            _os.write(bgColor, 2);
        }
        if (null != primeText) {
            _os.write(primeText, 3);
        }
        if (null != minorText) {
            _os.write(minorText, 4);
        }
        if (null != markImageUrl) {
            _os.write(markImageUrl, 5);
        }
        _os.write(optType, 6);
        _os.write(uiType, 7);
        if (null != thirdText) {
            _os.write(thirdText, 8);
        }
        if (null != edgeInsets) {
            _os.write(edgeInsets, 9);
        }
        _os.write(imageTextPadding, 10);
        if (null != startColor) {
            _os.write(startColor, 11);
        }
        if (null != endColor) {
            _os.write(endColor, 12);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // type and position are read as required. The other tags are optional, and their primitive
        // reads fall back to the current field values.
        type = _is.read(type, 0, true);
        position = _is.read(position, 1, true);
        bgColor = _is.readString(2, false);
        primeText = _is.readString(3, false);
        minorText = _is.readString(4, false);
        markImageUrl = _is.readString(5, false);
        optType = _is.read(optType, 6, false);
        uiType = _is.read(uiType, 7, false);
        thirdText = _is.readString(8, false);
        edgeInsets = (EdgeInsets) _is.read(cache_edgeInsets, 9, false);
        imageTextPadding = _is.read(imageTextPadding, 10, false);
        startColor = _is.readString(11, false);
        endColor = _is.readString(12, false);

        transformHtmlText();
    }

    static EdgeInsets cache_edgeInsets = new EdgeInsets();

    public void transformHtmlText() {
        // The flag is checked once per call. If parsing fails on primeText, the minor and third
        // texts of the same label are still tried; later calls just copy the raw text.
        if (sCanParse) {
            this.primeHtmlText = tryTransformToHtml(this.primeText);
            this.minorHtmlText = tryTransformToHtml(this.minorText);
            this.thirdHtmlText = tryTransformToHtml(this.thirdText);
        } else {
            this.primeHtmlText = this.primeText;
            this.minorHtmlText = this.minorText;
            this.thirdHtmlText = this.thirdText;
        }
    }

    /**
     * Because the flag is static, one failure on any label turns parsing off for every label
     * handled afterwards.
     */
    private static boolean sCanParse = true;

    private static CharSequence tryTransformToHtml(String source) {
        // dest starts as the input, so text that is not markup, or that fails to parse, comes back
        // unchanged. Catching Throwable covers errors as well as exceptions.
        CharSequence dest = source;
        try {
            if (isHtmlText(source)) {
                dest = Html.fromHtml(source);
            }
        } catch (Throwable e) {
            sCanParse = false;
        }
        return dest;
    }

    private static boolean isHtmlText(String source) {
        // Text counts as markup only when it is non-empty and contains a '<'. For example,
        // "<b>Hot</b>" is parsed, while "Hot" or null passes through as is.
        return !TextUtils.isEmpty(source) && source.contains("<");
    }

    @Override
    public String toString() {
        return "type = " + type + ", position = " + position + ", bgColor = "
                + bgColor + ", prime = " + primeText + ", minor = " + minorText +
                ", third = " + thirdText + ", imageUrl = " + markImageUrl +
                ", imageTextPadding = " + imageTextPadding + ", startColor = " +
                startColor + ", endColor = " + endColor + ", code = " + this.hashCode();
    }
}
