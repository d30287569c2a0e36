/*
 * Downloads a module package over HTTP, checks its MD5, unpacks it into a directory named after
 * the download path and version, records the new version with the config manager, and prunes older
 * copies of the module. startUpdate hands the work to a shared executor, which calls sendAndRecv.
 * sendAndRecv runs downloadFile, checkMd5 and unzipFile in that order and stops at the first
 * failing step, reporting a stat code and passing a failure code to the callback. downloadFile
 * leaves the byte count and speed in instance fields that sendAndRecv later uses for the config
 * update and the success report, so one whole update runs under the updater's lock.
 */
package com.tencent.qqlive.moduleupdate;

import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ModuleUpdater {
    /**
     * Opened by downloadFile for each download and closed in that method's finally block, so it
     * only refers to a usable file while a download is in progress.
     */
    private RandomAccessFile outputFile;
    /**
     * Bytes per millisecond from the last download whose timing was non-zero, e.g. 1,048,576 bytes
     * in 512 ms gives 2048; sent only with the success report.
     */
    private int downloadSpeed = 0;
    /**
     * Reset to 0 at the start of every download, then taken from Content-Length or from the saved
     * file's size; passed to updateConfigFileInfo.
     */
    private int totalLength = 0;
    private ModuleConfigManager moduleManager;
    /**
     * Every failure branch and the success path report through this instance.
     */
    private StatReporter statReporter = ModuleReporter.getInstance();

    public ModuleUpdater(ModuleConfigManager moduleManager) {
        this.moduleManager = moduleManager;
        this.outputFile = null;
    }

    /**
     * 在线程池中执行更新流程
     */
    public void startUpdate(final ModuleInfo info, final UpdateCallback callback) {
        // The caller returns at once; the update runs later on the shared scheduled executor.
        TVKThreadUtil.getScheduledExecutorServiceInstance().execute(new Runnable() {
            @Override

            public void run() {
                // This lock is on the Runnable object, so each task locks only itself; updates on
                // one updater are serialised because sendAndRecv is synchronized on the updater.
                synchronized (this) {
                    sendAndRecv(info, callback);
                }
            }
        });
    }


    /******************** 更新包下载流程 *********************/
    /**
     * 入口逻辑
     *
     * @param moduleInfo 更新包的信息，为NULL时回调错误码5
     * @param modulePackageCallback 结果回调，失败码：3：删除旧文件或下载失败；5：入参为NULL；6：无法解析出域名；7：MD5校验失败；8：解压、删除压缩文件或更新配置失败
     */
    private synchronized void sendAndRecv(final ModuleInfo moduleInfo, final UpdateCallback modulePackageCallback) {
        // These start empty so the catch block can report whatever was known before a throw; a
        // throw before the record lookup reports empty versions.
        String url = "";
        String moduleName = "";
        String localVersion = "";
        String versionId = "";
        try {
            if (null == moduleInfo) {
                if (null != modulePackageCallback) {
                    modulePackageCallback.onFailure(5);
                }
                return;
            }

            url = moduleInfo.getUrl();
            moduleName = moduleInfo.getModuleName();

            // localVersion stays empty for a module with no local record, so reports for a first
            // install carry an empty local version.
            TVKLocalInfoRecord record = moduleManager.getLocalInfoRecords().get(moduleInfo.getModuleName());
            if (null != record) {
                localVersion = record.getVersion();
            }

            // The host check below only splits the URL on slashes; it resolves no names, so it
            // rejects only URLs that yield an empty host segment.
            versionId = moduleInfo.getVersion();

            //无法解析出域名
            if (TextUtils.isEmpty(getHost(url))) {
                // 上报测试信息
                statReporter.report(270, 1, 5, 0, localVersion, versionId, moduleName, 0);
                TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "sendAndRecv(): url request failed, erro:270");
                if (null != modulePackageCallback) {
                    modulePackageCallback.onFailure(6);
                }
                return;
            }

            //删除旧文件
            String downloadFilePath = moduleManager.getReportParams().getStoragePath() + moduleInfo.getModuleName();
            // The download path is the storage path with the module name appended directly, so the
            // storage path must end with a separator for the file to land inside it. Removing the
            // old file matters because downloadFile opens it with "rw", which does not truncate.
            int irst = FileUtils2.deleteFile(downloadFilePath);
            if (0 != irst) {
                // 上报测试信息
                statReporter.report(irst, 2, 5, 0, localVersion, versionId, moduleName, 0);
                TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "sendAndRecv(): delete old file failed, erro:" + irst);
                if (null != modulePackageCallback) {
                    modulePackageCallback.onFailure(3);
                }
                return;
            }


            //下载
            irst = downloadFile(url, downloadFilePath);
            // The partial file is removed; 277 comes from an exception inside downloadFile and is
            // reported with 2, while HTTP-status and setup codes are reported with 1.
            if (0 != irst) {
                // 上报测试信息
                FileUtils2.deleteFile(downloadFilePath);
                if (277 == irst) {
                    statReporter.report(irst, 2, 5, 0, localVersion, versionId, moduleName, 0);
                } else {
                    statReporter.report(irst, 1, 5, 0, localVersion, versionId, moduleName, 0);
                }
                TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "sendAndRecv(): download file failed, erro:" + irst);
                if (null != modulePackageCallback) {
                    modulePackageCallback.onFailure(3);
                }
                return;
            }

            //校验md5
            if (!checkMd5(downloadFilePath, moduleInfo.getMd5())) {
                // Removing the archive on a mismatch means the next attempt starts with no file in
                // place; the callback gets 7.
                FileUtils2.deleteFile(downloadFilePath);
                statReporter.report(279, 2, 6, 0, localVersion, versionId, moduleName, 0);
                TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "sendAndRecv(): check md5 failed, erro:" + irst);
                if (null != modulePackageCallback) {
                    modulePackageCallback.onFailure(7);
                }
                return;
            }

            //解压文件
            if (0 != unzipFile(downloadFilePath, moduleInfo.getVersion())) {
                irst = unzipFile(downloadFilePath, moduleInfo.getVersion());
                if (0 != irst) {
                    FileUtils2.deleteFile(downloadFilePath);
                    // After the second failure both the archive and its partly filled versioned
                    // directory are removed.
                    FileUtils2.deleteDir(downloadFilePath + "_" + moduleInfo.getVersion());
                    statReporter.report(irst, 2, 7, 0, localVersion, versionId, moduleName, 0);
                    TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "sendAndRecv(): unzip file failed, erro:" + irst);
                    if (null != modulePackageCallback) {
                        modulePackageCallback.onFailure(8);
                    }
                    return;
                }
            }

            //删除原始压缩文件
            irst = FileUtils2.deleteFile(downloadFilePath);
            if (0 != irst) {
                // 上报测试信息
                statReporter.report(irst, 2, 7, 0, localVersion, versionId, moduleName, 0);
                TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "sendAndRecv(): delete new module file failed, erro:" + irst);
                if (null != modulePackageCallback) {
                    modulePackageCallback.onFailure(8);
                }
                return;
            }

            //更新配置文件
            irst = moduleManager.updateConfigFileInfo(moduleInfo.getModuleName(), totalLength, moduleInfo.getVersion(), moduleInfo.getMd5());
            if (0 != irst) {
                // 上报测试信息
                FileUtils2.deleteFile(downloadFilePath);
                FileUtils2.deleteDir(downloadFilePath + "_" + moduleInfo.getVersion());
                statReporter.report(irst, 2, 8, 0, localVersion, versionId, moduleName, 0);
                TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "sendAndRecv(): update config file failed, erro:" + irst);
                if (null != modulePackageCallback) {
                    modulePackageCallback.onFailure(8);
                }
                return;
            }

            //删除该模块旧版本的文件(非本次更新版本)
            statReporter.report(16386, 2, 5, 0, localVersion, versionId, moduleName, downloadSpeed);
            FileUtils2.deleteOldModules(moduleManager.getReportParams().getStoragePath(), moduleInfo.getModuleName(), moduleInfo.getVersion(), 432000000L);
            TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "sendAndRecv(): 模块更新成功. moduleName:" + moduleInfo.getModuleName() + ", moduleVersion:" + moduleInfo.getVersion());
            if (null != modulePackageCallback) {
                modulePackageCallback.onSuccess();
            }
        } catch (Throwable ex) {
            // Any throwable in the flow is reported with 513, and on this path the callback gets
            // neither onSuccess nor onFailure.
            statReporter.report(513, 2, 5, 0, localVersion, versionId, moduleName, 0);
            TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "sendAndRecv(): 下载流程未知错误, error:" + ex.toString());
        }
    }

    /**
     * 下载文件
     */
    private int downloadFile(String url, String savePath) {
        // Empty inputs return 2 before any network access and before totalLength is reset.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return 2;
        }
        InputStream input = null;
        HttpURLConnection urlConn = null;
        // Resetting here keeps a previous download's length from leaking in when this response has
        // no matching header.
        totalLength = 0;
        try {
            URL getUrl = new URL(url);
            urlConn = (HttpURLConnection) getUrl.openConnection();
            if (null == urlConn) {
                return 4097;
            }

            // getResponseCode sends the request; an unreachable host or a timeout throws
            // IOException and ends as 277.
            int responseCode = urlConn.getResponseCode();

            // 302 gives 4101, any other 3xx gives 4102, 404 gives 4103, any other 4xx gives 4104,
            // and 500 to 598 gives 4105; every other code, including 2xx, 1xx and 599 or above,
            // goes on to read the body.
            if (HttpURLConnection.HTTP_MOVED_TEMP == responseCode) {
                return 4101;
            } else if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                return 4102;
            } else if (HttpURLConnection.HTTP_NOT_FOUND == responseCode) {
                return 4103;
            } else if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST && responseCode < 500) {
                //BadUseResponse
                return 4104;
            } else if (responseCode >= 500 && responseCode < 599) {
                //ServfailResponse
                return 4105;
            }

            // Header scanning starts at index 1 because HttpURLConnection puts the status line at
            // index 0 with a null key. The loop ends at the first null key or at Content-Length,
            // and the match is case-sensitive, so a "content-length" key is not found and the size
            // falls back to the file length.
            int filesize = 1;
            while (true) {
                String header = urlConn.getHeaderFieldKey(filesize);
                if (header == null) {
                    break;
                }
                //[总的文件长度]
                if (header.equals("Content-Length")) {
                    // A non-numeric value makes parseInt throw, which the Throwable catch turns
                    // into 277.
                    totalLength = Integer.parseInt(urlConn.getHeaderField(header));
                    // 该文件长度指的是http协议部分所有内容的总长度
                    // 不包含http头
                    break;
                }
                filesize++;
            }

            outputFile = new RandomAccessFile(savePath, "rw");

            input = urlConn.getInputStream();
            if (null == input) {
                return 4112;
            }
            byte[] bytes = new byte[1024 * 10];
            int len = 0;

            long timeBegin = System.currentTimeMillis();
            // The read loop ends only when read returns -1; each chunk is written at the file's
            // current position, starting from offset 0 on the freshly created file.
            while ((len = input.read(bytes, 0, 1024 * 10)) > -1) {
                //[写入文件]
                outputFile.write(bytes, 0, len);
            }
            long timeEnd = System.currentTimeMillis();

            // Fallback when no Content-Length was matched: the written file's size, cast to int.
            if (0 == totalLength) {
                File file = new File(savePath);
                if (file.isFile() && file.exists()) {
                    totalLength = (int) file.length();
                }
            }
            // This check avoids division by zero on very fast reads and leaves the previous speed
            // in place.
            if (0 != (timeEnd - timeBegin)) {
                downloadSpeed = (int) (totalLength / (timeEnd - timeBegin));
            }

            TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "TVKDownloadFile(): 耗费时间：" + (timeEnd - timeBegin)
                    + "ms。下载速度：" + downloadSpeed + "KB/S。" + "url:" + url);
            urlConn.disconnect();

            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            //如果失败，删除已下载的
            FileUtils2.deleteFile(savePath);
            return 277;
        } catch (Throwable e) {
            //其他异常同样删除已下载的
            FileUtils2.deleteFile(savePath);
            return 277;
        } finally {
            // The finally block closes the file, the stream and the connection on every return
            // path after they were opened.
            if (null != outputFile) {
                try {
                    outputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != urlConn) {
                urlConn.disconnect();
            }
        }

    }

    private String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String[] urls = url.split("/");
        if (url.startsWith("http://")) {
            if (urls.length < 3) {
                return "";
            }
            return urls[2];
        } else {
            // A string made only of slashes, such as "///", splits to an empty array because
            // trailing empty strings are dropped, so this guard is reachable.
            if (urls.length < 1) {
                return "";
            }
            return urls[0];
        }
    }

    /**
     * 解压文件
     */
    private int unzipFile(String zipName, String versionId) {
        // Empty names return 0, which the caller treats as success without anything being
        // extracted.
        if (TextUtils.isEmpty(zipName) || TextUtils.isEmpty(versionId)) {
            return 0;
        }
        ZipInputStream zipInput = null;
        BufferedInputStream input = null;
        FileOutputStream fileOut = null;
        BufferedOutputStream output = null;

        try {
            String unZipDirName;
            try {
                zipInput = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipName)));
                input = new BufferedInputStream(zipInput);

                // This is the same directory name that sendAndRecv deletes when unzipping or the
                // config update fails.
                unZipDirName = zipName + "_" + versionId;
                //生成的解压目录(如果已存在，先删除掉)
                File dir = new File(unZipDirName);
                if (dir.exists() && dir.isDirectory()) {
                    FileUtils2.deleteDir(unZipDirName);
                }

                // mkdir fails if the parent is missing or a plain file already has this name,
                // giving 273.
                if (!new File(unZipDirName).mkdir()) {
                    return 273;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Failures while opening the archive or preparing the directory give 28672.
                return 28672;
            }

            try {
                long timeBegin = System.currentTimeMillis();
                ZipEntry entry = null;
                File fileContent = null;
                // The trailing separator keeps the prefix test from accepting a sibling, e.g.
                // "/d/m_1" would otherwise accept "/d/m_10/f".
                String unZipDirPath = new File(unZipDirName).getCanonicalPath() + File.separator;
                while ((entry = zipInput.getNextEntry()) != null) {
                    //caution zipslip
                    if (!TextUtils.isEmpty(entry.getName()) && entry.getName().contains("../")) {
                        throw new Exception("contain ../, throw err");
                    }

                    fileContent = new File(unZipDirName, entry.getName());
                    if (!fileContent.getCanonicalPath().startsWith(unZipDirPath)) {
                        throw new Exception("entry outside unzip dir, throw err");
                    }
                    // Directory entries are created and skipped. A file entry whose parent was not
                    // listed as an earlier directory entry fails to open and ends as 28677.
                    if (entry.isDirectory()) {
                        fileContent.mkdirs();
                        continue;
                    }
                    fileOut = new FileOutputStream(fileContent);
                    output = new BufferedOutputStream(fileOut);
                    int readcount = -1;
                    byte[] bytes = new byte[1024 * 100];
                    // input wraps zipInput, which returns -1 at the end of the current entry, so
                    // this copies exactly one entry.
                    while ((readcount = input.read(bytes, 0, 1024 * 100)) != -1) {
                        output.write(bytes, 0, readcount);
                    }
                    output.flush();
                    // Each entry's streams are closed before the next entry; the fields still
                    // point at the last ones, which the finally block closes again.
                    output.close();
                }
                long timeEnd = System.currentTimeMillis();
                TVKUtils.printTag("UpdateRev.java", 0, 4, "ModuleUpdate", "UnzipFile(): 耗费时间： " + (timeEnd - timeBegin)
                        + " ms。解压成功！ moduleName:" + zipName);
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                return 28677;
            } catch (Throwable e) {
                e.printStackTrace();
                return 28677;
            }
        } finally {
            if (null != zipInput) {
                try {
                    zipInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (null != fileOut) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 校验MD5
     */
    private boolean checkMd5(String filePath, String planMd5) {
        // A missing path or an empty expected hash counts as a mismatch.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(planMd5)) {
            return false;
        }

        StringBuilder md5Sb = new StringBuilder();
        MessageDigest alg = null;
        File file = null;
        FileInputStream input = null;
        BufferedInputStream bufferiNput = null;
        ByteArrayOutputStream output = null;

        try {
            alg = MessageDigest.getInstance("MD5");
            file = new File(filePath);
            input = new FileInputStream(file);
            bufferiNput = new BufferedInputStream(input);

            output = new ByteArrayOutputStream();
            // An empty file fails the check; otherwise the whole file is read into one buffer
            // sized by available().
            if (bufferiNput.available() <= 0) {
                return false;
            }

            byte[] buff = new byte[bufferiNput.available()];
            while (bufferiNput.read(buff, 0, buff.length) != -1) {
                ;
            }

            alg.update(buff);
            byte[] digest = alg.digest();
            for (byte b : digest) {
                // Each digest byte becomes two uppercase hex digits, so the 16-byte MD5 gives 32
                // characters; the comparison ignores case, so lowercase expected hashes also
                // match.
                md5Sb.append(String.format("%02X", b));
            }

            return md5Sb.toString().equalsIgnoreCase(planMd5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // 读取失败，校验不通过
        } catch (Throwable e) {
            // 其他异常，校验不通过
        } finally {
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != bufferiNput) {
                try {
                    bufferiNput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after one of the exceptions above was caught.
        return false;
    }

}
