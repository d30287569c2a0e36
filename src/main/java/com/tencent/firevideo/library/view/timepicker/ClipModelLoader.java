package com.tencent.firevideo.library.view.timepicker;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;

/**
 * Lets Glide load a time picker cell: the frame of the clip's video at the clip's start.
 */
public class ClipModelLoader implements ModelLoader<EditClipModel, Bitmap> {

    public static class ClipModelFactory implements ModelLoaderFactory<EditClipModel, Bitmap> {
        @NonNull
        @Override
        public ModelLoader<EditClipModel, Bitmap> build(@NonNull MultiModelLoaderFactory factory) {
            return new ClipModelLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull EditClipModel model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model.getPath() + "@" + model.getStart()), new FrameFetcher(model));
    }

    @Override
    public boolean handles(@NonNull EditClipModel model) {
        return model.getPath() != null;
    }

    private static final class FrameFetcher implements DataFetcher<Bitmap> {
        private final EditClipModel model;

        FrameFetcher(EditClipModel model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(model.getPath());
                Bitmap frame = retriever.getFrameAtTime(model.getStart(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    callback.onDataReady(frame);
                } else {
                    callback.onLoadFailed(new IllegalStateException("no frame at " + model.getStart() + " in " + model.getPath()));
                }
            } catch (RuntimeException e) {
                callback.onLoadFailed(e);
            } finally {
                try {
                    retriever.release();
                } catch (java.io.IOException ignored) {
                    // The retriever is dropped either way.
                }
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
