/*
 * Produces ITemplate instances in four ways: from a server template file, from a local file, from
 * a local config path with a product id and an optional user id, or from just a TemplateType.
 * rebuild returns a String for a template, and parseItemAssetTasks returns AssetDownloadTask
 * objects for it.
 */
package com.tencent.firevideo.publish.template.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.firevideo.publish.download.task.asset.AssetDownloadTask;

import java.io.File;
import java.util.List;

public interface ITemplateBuilder {

    ITemplate buildFromServer(File templateFile);

    ITemplate buildFromLocal(File templateFile);

    ITemplate buildFromLocal(@NonNull String configPath, @NonNull String productId, @Nullable String userId);

    ITemplate build(@ITemplateConstant.TemplateType int type);

    String rebuild(ITemplate template);

    List<AssetDownloadTask> parseItemAssetTasks(ITemplate template);

}
