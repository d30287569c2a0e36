package com.tencent.qqlive.module.videoreport;

import java.util.HashMap;
import java.util.Map;

/**
 * The params a page reports with its page events and as cur_pg / ref_pg of other events.
 */
public class PageParams {

    private final Map<String, Object> params;

    private PageParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static class Builder {
        private final Map<String, Object> params = new HashMap<>();

        public Builder addParams(Map<String, ?> map) {
            if (map != null) {
                params.putAll(map);
            }
            return this;
        }

        public PageParams build() {
            return new PageParams(new HashMap<>(params));
        }
    }
}
