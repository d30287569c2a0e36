/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.tencent.firevideo.modules.search.event;

public class SearchEventMarker {

}
