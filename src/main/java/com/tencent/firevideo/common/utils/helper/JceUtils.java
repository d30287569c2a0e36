/*
 * Serializes jce structs to bytes and back, setting each stream built here to UTF-8 string
 * encoding so reads and writes agree. The byte helpers parse or emit arrays in memory. copyStruct
 * clones one struct into another by writing it out and reading it back. The file helpers pair the
 * same read path with FileUtil for loading and saving. Failures mostly surface as null or false
 * rather than exceptions.
 */
package com.tencent.firevideo.common.utils.helper;

import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.qqlive.route.ProtocolPackage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * jce序列化和反序列化工具类
 */
public class JceUtils {

    /**
     * byte数组 反序列化成 某一类型的jce对象
     *
     * @param dataBytes   序列化的数据
     * @param recordClass 反序列化对象类型，继承自JceStruct
     */
    public static <T extends JceStruct> T parseStruct(byte[] dataBytes, Class<T> recordClass) {
        // Only null is rejected here; an empty array still reaches readFrom, unlike
        // parseStructOrNull.
        if (dataBytes == null) {
            return null;
        }
        T message = null;
        try {
            // Needs a no-argument constructor reachable by reflection; reflection failures are
            // printed and leave message null, while exceptions thrown by readFrom propagate to the
            // caller.
            message = recordClass.newInstance();
            JceInputStream inputStream = new JceInputStream(dataBytes);
            inputStream.setServerEncoding("utf-8");
            message.readFrom(inputStream);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return message;

    }

    /**
     * 解析JCE结构体
     */
    public static JceStruct parseStructOrNull(byte[] data, Class<? extends JceStruct> clazz) {
        // Null and empty input both give null without instantiating the class.
        if (data == null || data.length == 0) {
            return null;
        }

        try {
            JceInputStream inputStream = new JceInputStream(data);
            inputStream.setServerEncoding("utf-8");
            JceStruct rsp = clazz.newInstance();
            rsp.readFrom(inputStream);
            return rsp;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 某一jce类型对象序列化成byte[]数据
     *
     * @param data 某一jce类型对象，继承自JceStruct
     */
    public static byte[] toBytes(JceStruct data) {

        if (data == null) {
            return null;
        }
        // Null input gives null; otherwise the struct writes its fields into a fresh stream whose
        // bytes are returned.
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("utf-8");
        data.writeTo(os);
        byte[] out = os.toByteArray();

        return out;

    }

    /**
     * 复制jce对象，将source的内容复制到target
     *
     * @param source 要复制的原始对象
     * @param target 要复制到的目标对象，target和source必须是同一类型对象
     * @return 是否复制成功
     */
    public static boolean copyStruct(JceStruct source, JceStruct target) {
        // Exact class equality is required, so a subclass and its parent are refused; target is
        // rebuilt from serialized bytes rather than sharing references with source.
        if (source == null || target == null || !source.getClass().equals(target.getClass())) {
            return false;
        }
        boolean ok = false;
        try {
            JceOutputStream outputStream = new JceOutputStream();
            outputStream.setServerEncoding("utf-8");
            source.writeTo(outputStream);
            byte[] data = outputStream.toByteArray();
            JceInputStream inputStream = new JceInputStream(data);
            inputStream.setServerEncoding("utf-8");
            target.readFrom(inputStream);
            // Set only after readFrom returns, so any exception leaves the result false.
            ok = true;
        } catch (Exception e) {
            LogUtils.logErrorThrowable("JceUtils", e);
        }
        return ok;
    }

    /**
     * 从文件读取某一类型的jce对象
     *
     * @param source 要读取到的Jce类型对象
     * @param file   文件路径
     * @return 是否读取成功
     */
    public static boolean readFromFile(JceStruct source, String file) {
        if (source == null || TextUtils.isEmpty(file)) {
            return false;
        }
        boolean ok = false;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Decoding runs only when FileUtil reports success and at least one byte was read;
        // otherwise false is returned without calling readFrom.
        if (FileUtil.readFileInto(file, outputStream)) {
            if (outputStream.size() > 0) {
                try {
                    byte[] data = outputStream.toByteArray();
                    JceInputStream inputStream = new JceInputStream(data);
                    inputStream.setServerEncoding("utf-8");
                    // Decodes straight into the caller's struct, which is filled in place.
                    source.readFrom(inputStream);
                    ok = true;
                } catch (Exception e) {
                    LogUtils.logErrorThrowable("JceUtils", e);
                } finally {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ok;
    }

    /**
     * Reads a jce object of the given type from a file; null when the file is missing, empty or
     * unreadable.
     */
    public static <T extends JceStruct> T readStruct(String file, Class<T> recordClass) {
        try {
            // A fresh instance built by reflection is returned only when readFromFile reports
            // success; any other outcome gives null.
            T struct = recordClass.newInstance();
            return readFromFile(struct, file) ? struct : null;
        } catch (InstantiationException | IllegalAccessException e) {
            LogUtils.logErrorThrowable("JceUtils", e);
            return null;
        }
    }

    /**
     * 将某一类型的jce对象写入文件中
     *
     * @return 是否写入成功
     */
    public static boolean writeToFile(JceStruct src, String file) {
        if (src == null || TextUtils.isEmpty(file)) {
            return false;
        }
        boolean ok = false;
        try {
            // Bytes come from ProtocolPackage rather than toBytes; a null or empty result is not
            // written and gives false.
            byte[] buf = ProtocolPackage.jceStructToUTF8Byte(src);
            if (buf != null && buf.length > 0) {
                ok = FileUtil.saveBytes(buf, file);
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("JceUtils", e);
        }
        return ok;
    }
}
