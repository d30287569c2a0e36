/*
 * Static helpers that convert between Jce structs and bytes, always with utf-8 server encoding.
 * packageRequest serializes a request struct and wraps it in a RequestCommand with head and
 * business head from RouteConfig. unPackageResponse parses the outer ResponseCommand.
 * unPackageJceResponse creates the response struct named after the request class and parses the
 * body into it. Parse failures print the stack trace and return null instead of throwing, and a
 * reflection helper reads an int error field from any result object.
 */
package com.tencent.qqlive.route;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.route.jce.RequestCommand;
import com.tencent.qqlive.route.jce.ResponseCommand;

import java.lang.reflect.Field;

/**
 * 协议打包类
 */
public class ProtocolPackage {
    public static final String ServerEncoding = "utf-8";

    private static int dpi = 0;


    public static final byte TokenKeyType_SKEY = 1;
    public static final byte TokenKeyType_LSKEY = 7;
    public static final byte TokenKeyType_Circle = 9;

    public static final byte TokenKeyType_QQ = 10;
    public static final byte TokenKeyType_QQ_OPEN = 11;

    /*第三方微信登录对应的tokenkeytype*/
    /*拿access_token调后台接口*/
    public static final byte TokenKeyType_WX = 100;
    /*拿微信返回的code调后台接口*/
    public static final byte TokenKeyType_WX_CODE = 101;

    /**
     * 将CGI req 请求打包
     *
     * @param cmdId      标识此协议ID
     * @param requestId  请求ID
     * @param cmdRequest jce req结构体
     * @param isAuto     是否auto
     * @return RequestCommand
     */
    public static RequestCommand packageRequest(int cmdId, int requestId, JceStruct cmdRequest, int isAuto) {
        // The request struct is serialized on its own and embedded as bytes in the command body.
        if (cmdRequest == null) {
            return null;
        }

        RequestCommand request = new RequestCommand();
        request.head = RouteConfig.createRequestHead(cmdId, requestId, isAuto);
        request.body = jceStructToUTF8Byte(cmdRequest);
        request.businessHead = RouteConfig.createBusinessHead();

        return request;
    }

    /**
     * 生成最终请求的postData字节
     *
     * @param requestCommand RequestCommand
     * @return 包含HttpRequest BODY字节
     */
    public static byte[] buildPostData(RequestCommand requestCommand) {
        if (requestCommand == null) {
            return null;
        }

        return jceStructToUTF8Byte(requestCommand);
    }

    /**
     * 解析Jce返回包
     *
     * @param cmdResponse 响应包jce
     * @return
     */
    public static ResponseCommand unPackageResponse(byte[] cmdResponse) {
        // Null input or fewer than 4 bytes gives null without an attempt to parse.
        if (cmdResponse == null || cmdResponse.length < 4) {
            return null;
        }

        ResponseCommand baseResp = new ResponseCommand();

        try {
            JceInputStream stream = new JceInputStream(cmdResponse);
            stream.setServerEncoding(ServerEncoding);
            baseResp.readFrom(stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return baseResp;
    }

    /**
     * 获取cmdId
     *
     * @param cmdRequest Request JceStruct
     * @return int cmdId，<0 表示失败
     */
    public static int getCmdId(JceStruct cmdRequest) {
        return RouteConfig.getRequestCmdId(cmdRequest);
    }

    /**
     * 反射获取JceStruct对象的ErrCode字段
     *
     * @param result JceStruct对象
     * @return int errCode error code
     */
    public static int getErrCodeFromObject(Object result) {
        // Tries errCode, then errorCode. A result of 0 cannot tell a missing field apart from a
        // real zero code.
        int errCode = 0;
        if (result == null) {
            return errCode;
        }
        Integer res = getField(result, "errCode");
        if (res == null) {
            // 兼容字段名为errorCode的情况
            res = getField(result, "errorCode");
        }

        return res != null ? res : errCode;
    }

    /**
     * getDeclaredField sees only fields declared by the object's own class, and only primitive int
     * fields are accepted. Any failure is swallowed and yields null.
     */
    private static Integer getField(Object object, final String name) {
        try {
            Class cls = object.getClass();
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            Class type = field.getType();
            if (int.class.equals(type)) {
                return field.getInt(object);
            }
        } catch (Throwable tr) {
        }
        return null;
    }

    /**
     * 解析CGI jce返回包
     *
     * @param cmdRequest  响应包JceStruct Request
     * @param body        响应包body jce
     * @param classLoader ClassLoader 用于解析jce
     * @return
     */
    public static JceStruct unPackageJceResponse(JceStruct cmdRequest, byte[] body, ClassLoader classLoader) {
        // Null input, or a response class that cannot be found or created, gives null.
        if (cmdRequest == null || body == null) {
            return null;
        }

        JceStruct baseResp = createFromRequest(cmdRequest, classLoader);
        if (baseResp == null) {
            return null;
        }

        try {
            JceInputStream stream = new JceInputStream(body);
            stream.setServerEncoding(ServerEncoding);
            baseResp.readFrom(stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return baseResp;
    }


    // public //////////////////////////////////////////////////////////////////////////////////////
    public static byte[] jceStructToUTF8Byte(JceStruct struct) {
        if (struct == null) {
            return null;
        }
        JceOutputStream outputStream = new JceOutputStream();
        outputStream.setServerEncoding(ServerEncoding);
        struct.writeTo(outputStream);
        return outputStream.toByteArray();
    }

    // private  ////////////////////////////////////////////////////////////////////////////////////
    private static JceStruct createFromRequest(JceStruct request, ClassLoader classLoader) {
        if (request == null) {
            return null;
        }
        String requestClassName = request.getClass().getName();
        String postFix = "Request";
        // The last seven characters are always cut and "Response" is appended: "a.b.GetFooRequest"
        // becomes "a.b.GetFooResponse". The class must have an accessible no-argument constructor
        // for newInstance.
        String resposeClassName = requestClassName.substring(0, requestClassName.length() - postFix.length()) + "Response";
        try {
            Class<?> responseClass;
            if (classLoader == null) {
                // With no class loader, Class.forName uses the caller's default loader; otherwise
                // the class is loaded and initialized through the given one.
                responseClass = Class.forName(resposeClassName);
            } else {
                responseClass = Class.forName(resposeClassName, true, classLoader);
            }
            JceStruct response = (JceStruct) responseClass.newInstance();
            return response;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
