package com.tencent.firevideo.common.base.freeflow.request;

/**
 * Strips a JSONP wrapper: the text from the first "{" to the last "}"; "" when there is none.
 */
final class JsonBody {
    private JsonBody() {
    }

    static String of(String data) {
        if (data == null) {
            return "";
        }
        int start = data.indexOf('{');
        int end = data.lastIndexOf('}');
        return start >= 0 && end > start ? data.substring(start, end + 1) : "";
    }
}
