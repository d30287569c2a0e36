/*
 * Base activity that gives web pages an image picker. onCreate creates a FileChooser. The web side
 * passes either a single-URI callback or a URI-array callback through chooseFile or chooseFiles,
 * which open a chooser for ACTION_PICK on external images with request code 60001.
 * onActivityResult sends that code back to the FileChooser, which answers whichever callback is
 * pending and then clears it.
 */
package com.tencent.firevideo.jsapi.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.tencent.firevideo.base.CommonActivity;
import com.tencent.qqlive.utils.DeviceUtils;

/**
 * JSApi相关的Activity基类
 */
public abstract class JSApiBaseActivity extends CommonActivity {
    protected FileChooser fileChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileChooser = new FileChooser();
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 60001 must match the code used in launchPicker.
            case 60001:
                if (fileChooser != null) {
                    fileChooser.handleActivityResult(resultCode, data);
                }
                break;
            default:
                break;
        }

        // super still receives every result, including the picker's.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 网页选择图片上传的处理
     */
    public class FileChooser {

        /**
         * If both callbacks are set, handleActivityResult answers only uriCallback, and
         * filePathCallback stays pending.
         */
        private ValueCallback<Uri> uriCallback;
        ValueCallback<Uri[]> filePathCallback;

        public void handleActivityResult(int resultCode, Intent data) {
            if (uriCallback != null) {
                handleSingleResult(resultCode, data);
            } else if (filePathCallback != null) {
                handleMultiResult(resultCode, data);
            }
        }

        private void handleSingleResult(int resultCode, Intent data) {
            // A non-OK result delivers null. On RESULT_OK, data must be non-null because getData
            // is called on it. The callback is cleared in both cases.
            if (resultCode != RESULT_OK) {
                uriCallback.onReceiveValue(null);
                uriCallback = null;
            } else {
                Uri fileUri = data.getData();
                uriCallback.onReceiveValue(fileUri);
                uriCallback = null;
            }
        }

        private void handleMultiResult(int resultCode, Intent data) {
            // Stays null when the result is not OK or data is missing, so the callback receives
            // null.
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                // A single data string gives a one-element array. Otherwise, when multi-select is
                // supported, each clip item adds one URI. For example, three items give a Uri[3].
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else {
                    if (DeviceUtils.supportsMultiSelect()) {
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                    }
                }
            }

            // The callback is answered exactly once per result and then cleared.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }

        public void chooseFile(ValueCallback<Uri> callback) {
            // Any earlier pending single callback is replaced by the new one.
            uriCallback = callback;
            launchPicker();
        }

        public void chooseFiles(ValueCallback<Uri[]> filePathCallback2) {
            filePathCallback = filePathCallback2;
            launchPicker();
        }

        private void launchPicker() {
            final Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(it, "选择图片"), 60001);
        }
    }

}
