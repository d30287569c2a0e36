/*
 * Holds one board item and converts it to and from the JCE tagged binary format. writeTo emits
 * twelve fields under tags 0 to 11 in ascending order, and readFrom reads those same tags back in
 * the same order, so each field's tag number binds the two methods together. Only tag 0 is
 * required when reading. Every other field is optional, and a primitive field keeps its current
 * value when its tag is absent. The static cache_ fields are built once when the class loads,
 * shared by all instances, and used only as type templates passed to the decoder.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 电视剧列表
 */
public final class ONATelevisionBoard extends JceStruct {
	/**
	 * Type template handed to the decoder so that it builds a TelevisionBoard for tag 0. It is
	 * shared by every instance and is never assigned to the tvBoard field.
	 */
	static TelevisionBoard cache_tvBoard;
	/**
	 * Type template for the optional action at tag 2.
	 */
	static Action cache_action;

    /**
     * Tag 0 is the only field readFrom marks as required. writeTo writes it without a null check,
     * unlike the optional object fields.
     */
    public TelevisionBoard tvBoard = null;

    /**
     * Defaults to true, and readFrom passes the current value as the fallback. A stream that omits
     * tag 1 therefore leaves a freshly built instance at true, not false.
     */
    public boolean isAutoPlayNext = true;

    /**
     * Optional tag 2. writeTo leaves it out of the stream while it is null.
     */
    public Action action = null;

    /**
     * Tag 3. Like the other int and boolean fields, it is always written, even when it still holds
     * its default.
     */
    public int showType = 0;

    public boolean hasPlayIcon = false;

    public boolean isManualPlay = false;

    /**
     * Tag 6 and playMode2 at tag 9 are separate tags, so each decodes on its own; neither falls
     * back to the other.
     */
    public int playMode = 0;

    /**
     * Starts as the empty string. readFrom, however, assigns readString's result directly with no
     * fallback argument, so after decoding the value comes only from the stream and not from this
     * initial one.
     */
    public String rcmdDatakey = "";

	/**
	 * Template list holding one TopicTag. That element tells the decoder what type to build for
	 * the items of tag 8.
	 */
	static ArrayList<TopicTag> cache_tvbTagList;
    public ArrayList<TopicTag> tvbTagList = null;

    public int playMode2 = 0;

    /**
     * Type template for the optional nested struct at tag 10.
     */
    static BoardUIInfo cache_boardUIInfo;
    public BoardUIInfo boardUIInfo = null;

	/**
	 * Template list holding one IconTagText, which gives the element type for tag 11.
	 */
	static ArrayList<IconTagText> cache_bottomTagList;
    public ArrayList<IconTagText> bottomTagList = null;

    /**
     * Leaves every field at its declared default, which is the state readFrom starts from when it
     * fills an instance.
     */
    public ONATelevisionBoard() {

    }

    /**
     * The constructors take ever longer argument lists in tag order. Each one sets the leading
     * fields it receives and leaves the rest at their defaults. For example, calling the
     * two-argument form with (board, false) yields showType 0, rcmdDatakey "" and null lists.
     */
    public ONATelevisionBoard(TelevisionBoard tvBoard) {
        this.tvBoard = tvBoard;
    }

    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
    }

    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, Action action) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.action = action;
    }

    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, Action action, int showType) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.action = action;
        this.showType = showType;
    }

    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, Action action, int showType, boolean hasPlayIcon) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.action = action;
        this.showType = showType;
        this.hasPlayIcon = hasPlayIcon;
    }

    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, Action action, int showType, boolean hasPlayIcon, boolean isManualPlay) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.action = action;
        this.showType = showType;
        this.hasPlayIcon = hasPlayIcon;
        this.isManualPlay = isManualPlay;
    }

    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, Action action, int showType, boolean hasPlayIcon, boolean isManualPlay, int playMode) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.action = action;
        this.showType = showType;
        this.hasPlayIcon = hasPlayIcon;
        this.isManualPlay = isManualPlay;
        this.playMode = playMode;
    }

    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, Action action, int showType, boolean hasPlayIcon, boolean isManualPlay, int playMode, String rcmdDatakey) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.action = action;
        this.showType = showType;
        this.hasPlayIcon = hasPlayIcon;
        this.isManualPlay = isManualPlay;
        this.playMode = playMode;
        this.rcmdDatakey = rcmdDatakey;
    }

    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, Action action, int showType, boolean hasPlayIcon, boolean isManualPlay, int playMode, String rcmdDatakey, ArrayList<TopicTag> tvbTagList) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.action = action;
        this.showType = showType;
        this.hasPlayIcon = hasPlayIcon;
        this.isManualPlay = isManualPlay;
        this.playMode = playMode;
        this.rcmdDatakey = rcmdDatakey;
        this.tvbTagList = tvbTagList;
    }

    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, Action action, int showType, boolean hasPlayIcon, boolean isManualPlay, int playMode, String rcmdDatakey, ArrayList<TopicTag> tvbTagList, int playMode2) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.action = action;
        this.showType = showType;
        this.hasPlayIcon = hasPlayIcon;
        this.isManualPlay = isManualPlay;
        this.playMode = playMode;
        this.rcmdDatakey = rcmdDatakey;
        this.tvbTagList = tvbTagList;
        this.playMode2 = playMode2;
    }

    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, Action action, int showType, boolean hasPlayIcon, boolean isManualPlay, int playMode, String rcmdDatakey, ArrayList<TopicTag> tvbTagList, int playMode2, BoardUIInfo boardUIInfo) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.action = action;
        this.showType = showType;
        this.hasPlayIcon = hasPlayIcon;
        this.isManualPlay = isManualPlay;
        this.playMode = playMode;
        this.rcmdDatakey = rcmdDatakey;
        this.tvbTagList = tvbTagList;
        this.playMode2 = playMode2;
        this.boardUIInfo = boardUIInfo;
    }

    /**
     * Sets all twelve fields. The lists and nested structs are stored by reference, so later
     * changes to a passed list show up in this object.
     */
    public ONATelevisionBoard(TelevisionBoard tvBoard, boolean isAutoPlayNext, Action action, int showType, boolean hasPlayIcon, boolean isManualPlay, int playMode, String rcmdDatakey, ArrayList<TopicTag> tvbTagList, int playMode2, BoardUIInfo boardUIInfo, ArrayList<IconTagText> bottomTagList) {
        this.tvBoard = tvBoard;
        this.isAutoPlayNext = isAutoPlayNext;
        this.action = action;
        this.showType = showType;
        this.hasPlayIcon = hasPlayIcon;
        this.isManualPlay = isManualPlay;
        this.playMode = playMode;
        this.rcmdDatakey = rcmdDatakey;
        this.tvbTagList = tvbTagList;
        this.playMode2 = playMode2;
        this.boardUIInfo = boardUIInfo;
        this.bottomTagList = bottomTagList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(tvBoard, 0);
        _os.write(isAutoPlayNext, 1);
        if (null != action) {
            _os.write(action, 2);
        }
        _os.write(showType, 3);
        _os.write(hasPlayIcon, 4);
        _os.write(isManualPlay, 5);
        _os.write(playMode, 6);
        // rcmdDatakey starts as "", so this check only skips tag 7 when a caller has set the field
        // to null.
        if (null != rcmdDatakey) {
            _os.write(rcmdDatakey, 7);
        }
        if (null != tvbTagList) {
            _os.write(tvbTagList, 8);
        }
        _os.write(playMode2, 9);
        if (null != boardUIInfo) {
            _os.write(boardUIInfo, 10);
        }
        if (null != bottomTagList) {
            _os.write(bottomTagList, 11);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.tvBoard = (TelevisionBoard) _is.read(cache_tvBoard, 0, true);
        // Passing the field's own value as the default means an absent tag leaves the field
        // unchanged. For example, a new instance keeps isAutoPlayNext true.
        this.isAutoPlayNext = _is.read(isAutoPlayNext, 1, false);
        this.action = (Action) _is.read(cache_action, 2, false);
        this.showType = _is.read(showType, 3, false);
        this.hasPlayIcon = _is.read(hasPlayIcon, 4, false);
        this.isManualPlay = _is.read(isManualPlay, 5, false);
        this.playMode = _is.read(playMode, 6, false);
        // No default is supplied here, unlike the other reads, so an absent tag 7 does not
        // preserve the prior value.
        this.rcmdDatakey = _is.readString(7, false);
        // The decoder returns a plain object, hence the unchecked cast. The element type comes
        // from the single TopicTag inside cache_tvbTagList.
        this.tvbTagList = (ArrayList<TopicTag>) _is.read(cache_tvbTagList, 8, false);
        this.playMode2 = _is.read(playMode2, 9, false);
        this.boardUIInfo = (BoardUIInfo) _is.read(cache_boardUIInfo, 10, false);
        this.bottomTagList = (ArrayList<IconTagText>) _is.read(cache_bottomTagList, 11, false);
    }

    static {
        // Runs once when the class loads. It builds the shared templates before any readFrom call
        // can use them.
        cache_tvBoard = new TelevisionBoard();
        cache_action = new Action();
        // The list templates each hold exactly one element, and that element stands for the item
        // type of the list field.
        cache_tvbTagList = new ArrayList<TopicTag>();
        TopicTag tag;
        tag = new TopicTag();
        cache_tvbTagList.add(tag);

        cache_boardUIInfo = new BoardUIInfo();

        cache_bottomTagList = new ArrayList<IconTagText>();
        IconTagText text;
        text = new IconTagText();
        cache_bottomTagList.add(text);

    }
}
