package com.tencent.qqlive.multimedia.tvkmonet.api;

import java.util.Map;

/**
 * The player's picture post-processing chain (monet): effects are added or removed, then the chain
 * is prepared.
 */
public interface ITVKPlayerProcess {

    int prepare();

    int prepareSTModel(Map<String, String> modelPaths);

    void addEffect(TVKPlayerEffect playerEffect);

    void removeEffect(TVKPlayerEffect playerEffect);
}
