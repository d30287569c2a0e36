/*
 * Carries the channel list reply under JCE tags 0 to 3: an error code, the channel entries, a
 * default channel id and the bottom navigation tabs. Only the error code is mandatory on both
 * sides. The other three are written only when non-null and are read as optional. Each static list
 * holds one blank element, which the reader uses to learn that list's item type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 频道列表接口响应数据
 */
public final class ChannelListResponse extends JceStruct {

    /**
     * The single blank ChannelListItem added below is the sample entry from which the reader takes
     * the element type for the tag 1 list.
     */
    static ArrayList<ChannelListItem> cache_list = new ArrayList<>();

    static {
        cache_list.add(new ChannelListItem());
    }

    static ArrayList<TabItem> cache_bottomBarButtons = new ArrayList<>();

    static {
        cache_bottomBarButtons.add(new TabItem());
    }

    /**
     * 错误码
     */
    public int errCode = 0;

    /**
     * 频道列表
     */
    public ArrayList<ChannelListItem> list = null;

    /**
     * 默认频道
     */
    public String defaultChannelId = "";

    /**
     * 首页底部导航
     */
    public ArrayList<TabItem> bottomBarButtons = null;

    public ChannelListResponse() {
    }

    public ChannelListResponse(int errCode) {
        this.errCode = errCode;
    }

    public ChannelListResponse(int errCode, ArrayList<ChannelListItem> list) {
        this.errCode = errCode;
        this.list = list;
    }

    public ChannelListResponse(int errCode, ArrayList<ChannelListItem> list, String defaultChannelId) {
        this.errCode = errCode;
        this.list = list;
        this.defaultChannelId = defaultChannelId;
    }

    public ChannelListResponse(int errCode, ArrayList<ChannelListItem> list, String defaultChannelId,
            ArrayList<TabItem> bottomBarButtons) {
        this.errCode = errCode;
        this.list = list;
        this.defaultChannelId = defaultChannelId;
        this.bottomBarButtons = bottomBarButtons;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        // A null list, id or tab list is left out of the stream entirely. A decoder then sees that
        // tag as absent, which readFrom accepts because tags 1 to 3 are optional.
        if (this.list != null) {
            _os.write(this.list, 1);
        }
        if (this.defaultChannelId != null) {
            _os.write(this.defaultChannelId, 2);
        }
        if (this.bottomBarButtons != null) {
            _os.write(this.bottomBarButtons, 3);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.list = (ArrayList<ChannelListItem>) _is.read(cache_list, 1, false);
        this.defaultChannelId = _is.readString(2, false);
        this.bottomBarButtons = (ArrayList<TabItem>) _is.read(cache_bottomBarButtons, 3, false);
    }

    public String toString() {
        return "ChannelListResponse { errCode= " + this.errCode + ",list= " + this.list +
                ",defaultChannelId= " + this.defaultChannelId + ",bottomBarButtons= " +
                this.bottomBarButtons + " }";
    }

}
