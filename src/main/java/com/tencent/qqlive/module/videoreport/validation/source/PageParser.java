/*
 * Contract for turning template text into page rule trees; JsonPageParser returns null on empty or
 * unparsable input.
 */
package com.tencent.qqlive.module.videoreport.validation.source;

import com.tencent.qqlive.module.videoreport.validation.rule.PageNode;

import java.util.List;

public interface PageParser {
    List<PageNode> parsePages(String text);
}
