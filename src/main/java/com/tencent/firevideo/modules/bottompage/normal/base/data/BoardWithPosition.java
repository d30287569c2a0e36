/*
 * Pairs a television board with an integer position, and holds nothing but these two public
 * fields.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.data;

import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class BoardWithPosition {

    public int              position;
    public TelevisionBoard board;
}
