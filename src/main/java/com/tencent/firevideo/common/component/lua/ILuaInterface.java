/*
 * Declares the operations that Lua code can ask the host to perform on Android views and
 * resources, with colors, icons and other settings passed as strings. Most methods act directly on
 * a view passed in and return nothing. replacePagFile and setString do not return a value. Their
 * outcome arrives through the nested single-method callbacks, so callers must handle it in
 * onResult.
 */
package com.tencent.firevideo.common.component.lua;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;
import com.tencent.firevideo.modules.view.home.HomeTabItemView;

import org.luaj.vm2.LuaValue;

/**
 * Lua 对外支持方法
 */
public interface ILuaInterface {

    void setScrollNavColor(RecyclerHorizontalScrollNav recyclerView, String colorStr);

    void setTypeFace(TextView textView, String typeFace);

    void log(String tag, String log);

    void setBackgroundDrawable(View view, String colorStr, LuaValue drawableType);

    void setBackgroundColor(View view, String drawableType);

    void setImageSrc(ImageView view, String remoteSrc);

    void setVisibility(View view, boolean isVisible);

    void setTabIcon(HomeTabItemView tabItemView, String normalIcon, String selectedIcon);

    void setTabTextColor(HomeTabItemView view, String nameColor);

    void playPag(TxPAGView pagView, String lastModified);

    void setTxImageViewBorder(TXImageView imageView, int width, String color);

    void replacePagFile(String remoteSrc, PagFileCallback callback);

    void setString(String id, StringCallback callback);

    /**
     * Callback for replacePagFile; it is handed a local path string.
     */
    interface PagFileCallback {
        void onResult(String localPath);
    }

    /**
     * Callback for setString; it is handed the resulting text.
     */
    interface StringCallback {
        void onResult(String text);
    }

}
