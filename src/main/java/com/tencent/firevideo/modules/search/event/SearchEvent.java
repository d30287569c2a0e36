/*
 * Immutable event holding a search keyword, an int search type and optional client data, posted on
 * the global event bus; toString prints all three fields.
 */
package com.tencent.firevideo.modules.search.event;

public class SearchEvent {
    public final String keyword;
    public final int searchType;
    public final String clientData;

    public SearchEvent(String keyword, int searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
        // The two-argument form leaves clientData null.
        this.clientData = null;
    }

    public SearchEvent(String keyword, int searchType, String clientData) {
        this.keyword = keyword;
        this.searchType = searchType;
        this.clientData = clientData;
    }

    @Override
    public String toString() {
        return "SearchEvent: keyword = " + keyword + "; searchType = " + searchType + "; clientData = " + clientData;
    }
}
