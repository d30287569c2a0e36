/*
 * Caches one Jce struct on disk under a fixed key. A Provider supplies an empty instance to read
 * into, and a Validator must accept the data both before it is written and after it is read back.
 */
package com.tencent.firevideo.common.base.model;

import android.support.annotation.NonNull;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.qqlive.model.IModelCacheCallback;

public class StructCacheCallback<T extends JceStruct> implements IModelCacheCallback {
    private String cacheKey;
    private Provider<T> provider;
    private Validator<T> validator;

    @Override
    public Object loadDataFromDisk() {
        return load();
    }

    @Override
    public void writeDataToDisk(Object obj) {
        // The cast is checked only against JceStruct at runtime, so a struct of the wrong subtype
        // is written without complaint.
        save((T) obj);
    }

    public interface Provider<T> {
        @NonNull
        T provide();
    }

    public interface Validator<T> {
        boolean isValid(@NonNull T data);
    }

    public StructCacheCallback(@NonNull String cacheKey, @NonNull Provider<T> provider, @NonNull Validator<T> validator) {
        this.cacheKey = cacheKey;
        this.provider = provider;
        this.validator = validator;
    }

    public T load() {
        // A new instance is used for each load, so a failed or partial read never touches an
        // object a caller already holds.
        T data = provider.provide();
        // Returns null when the file cannot be read or the validator rejects the content.
        if (JceUtils.readFromFile(data, cacheKey) && validator.isValid(data)) {
            return data;
        }
        return null;
    }

    public void save(T data) {
        // Null or invalid data is not written, so the file keeps its previous content.
        if (data != null && validator.isValid(data)) {
            JceUtils.writeToFile(data, cacheKey);
        }
    }
}
