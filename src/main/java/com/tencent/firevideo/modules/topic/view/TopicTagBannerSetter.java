/*
 * Shared contract that fills either topic banner layout from one TopicDetailResponse.
 */
package com.tencent.firevideo.modules.topic.view;

import com.tencent.firevideo.protocol.qqfire_jce.TopicDetailResponse;

public interface TopicTagBannerSetter {
    void setTopicTagBanner(TopicDetailResponse detail);
}
