/*
 * Contract for fetching template text for page ids; null means nothing was obtained.
 */
package com.tencent.qqlive.module.videoreport.validation.source;

import java.util.List;

public interface TemplateSource {
    String fetchTemplate(List<String> pageIds);
}
