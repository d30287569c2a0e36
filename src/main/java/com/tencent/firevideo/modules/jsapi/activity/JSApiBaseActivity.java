/*
 * Base for the web activities. onCreate creates a FileChooserHandler that web views use to open an
 * image picker, and onActivityResult routes results with request code 60001 back to it. The
 * handler keeps the web callback that asked, launches a chooser and, on result, delivers the
 * picked URI or URIs once and then clears the callback.
 */
package com.tencent.firevideo.modules.jsapi.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.qqlive.utils.AndroidUtils;

/**
 * 泛化WebActivity，提供一些基本的辅助方法
 */

public abstract class JSApiBaseActivity extends CommonActivity {
    protected IH5Plugin.UploadHandler uploadHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploadHandler = new FileChooserHandler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 60001 must match the code used in launchPicker; other codes only reach super.
        if (requestCode == 60001) {
            if (uploadHandler != null) {
                uploadHandler.onResult(resultCode, intent);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public String getPageId() {
        return "20000001";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    /**
     * Holds at most one pending callback of each kind; both kinds share launchPicker and request
     * code 60001.
     */
    public class FileChooserHandler implements IH5Plugin.UploadHandler {
        ValueCallback<Uri[]> fileCallback;
        private ValueCallback<Uri> picCallback;

        @Override
        public void openPicChooser(ValueCallback<Uri> filePathCallback) {
            this.picCallback = filePathCallback;
            launchPicker();
        }

        @Override
        public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback) {
            this.fileCallback = filePathCallback;
            launchPicker();
        }

        private void launchPicker() {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 60001);

        }

        /**
         * When both callbacks are set, the single-URI picCallback is served first and fileCallback
         * keeps waiting.
         */
        @Override
        public void onResult(int resultCode, Intent intent) {
            if (picCallback != null) {
                handlePicResult(resultCode, intent);
            } else if (fileCallback != null) {
                handleFileResult(resultCode, intent);
            }
        }

        private void handlePicResult(int resultCode, Intent data) {
            // Cancel or failure delivers null and clears the callback.
            if (resultCode != RESULT_OK) {
                picCallback.onReceiveValue(null);
                picCallback = null;
                return;
            }

            Uri result = data.getData();
            picCallback.onReceiveValue(result);
            picCallback = null;
        }

        /**
         * Prefers the single data URI; otherwise, on Jelly Bean and later, it reads every item of
         * the clip data. Any other case, including cancel, delivers null. Example: two clip items
         * yield a two-element array.
         */
        private void handleFileResult(int resultCode, Intent data) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else {
                    if (AndroidUtils.hasJellyBean()) {
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                results[i] = clipData.getItemAt(i).getUri();
                            }
                        }
                    }
                }
            }
            // Clearing after delivery keeps this callback from being invoked a second time by a
            // later result.
            fileCallback.onReceiveValue(results);
            fileCallback = null;
        }
    }
}
