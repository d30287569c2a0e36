/*
 * Starts an image upload and reports the outcome to CallBack as a ResponseInfo.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IUploadImage {

    public static class ResponseInfo {
        /**
         * The default -9999 stays in place if nothing assigns ret.
         */
        public int ret = -9999;
        /**
         * Empty string defaults keep toString from printing null unless a caller assigns null.
         */
        public String msg = "";
        public String fileName = "";
        public String fileUrl = "";

        @Override
        public String toString() {
            // A fresh instance prints "ResponseInfo : ret = -9999; msg = ; fileName = ; fileUrl =
            // ".
            StringBuilder builder = new StringBuilder();
            builder.append("ResponseInfo : ");
            builder.append("ret = ").append(ret).append("; ");
            builder.append("msg = ").append(msg).append("; ");
            builder.append("fileName = ").append(fileName).append("; ");
            builder.append("fileUrl = ").append(fileUrl);
            return builder.toString();
        }
    }

    public interface CallBack {
        void onUploadFinish(ResponseInfo info);
    }

    void startUpload(int ret, String mobileId, String ext, CallBack callBack);
}
