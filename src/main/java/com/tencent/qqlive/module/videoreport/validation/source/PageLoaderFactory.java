/*
 * Provides one shared PageLoader that fetches template text from the network and parses it into
 * PageNodes, built lazily on the first getInstance call.
 */
package com.tencent.qqlive.module.videoreport.validation.source;

import com.tencent.qqlive.module.videoreport.validation.rule.PageNode;

import java.util.List;

class PageLoaderFactory {

    static PageLoader getInstance() {
        return InstanceHolder.LOADER;
    }

    private static class InstanceHolder {
        static final PageLoader LOADER = createLoader(new NetworkTemplateSource(), new JsonPageParser());
    }

    /**
     * Null only when a part is missing, which the holder's arguments never are. The loader passes
     * fetch output straight to the parser, so a null template gives a null list.
     */
    private static PageLoader createLoader(final TemplateSource source, final PageParser parser) {
        if (source == null || parser == null) {
            return null;
        }
        return new PageLoader() {
            @Override
            public List<PageNode> loadPages(List<String> pageIds) {
                String content = source.fetchTemplate(pageIds);
                return parser.parsePages(content);
            }
        };
    }

}
