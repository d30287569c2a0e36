/*
 * Wraps a WindowManager in a java.lang.reflect.Proxy that forwards each call to the wrapped
 * object, and logs a failed call instead of throwing. createProxy gathers the interfaces declared
 * by the object's class and all its superclasses, so the proxy exposes every one of them. It
 * builds the proxy with the current thread's context class loader.
 */
package com.tencent.firevideo.common.utils.brightness;

import android.view.WindowManager;

import com.tencent.firevideo.common.utils.LogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

public class WindowManagerProxy {

    /**
     * 用动态代理包装WindowManager，调用转发给原对象，出现异常时记录日志并返回null
     *
     * @param windowManager 被包装的WindowManager
     * @return 代理后的WindowManager
     */
    public static WindowManager wrapWindowManager(final WindowManager windowManager) {
        return createProxy(windowManager);
    }

    /**
     * Recurses up the superclass chain and stops before Object. The HashSet drops an interface
     * that is declared at several levels.
     */
    private static void collectInterfaces(Class withClass, HashSet<Class<?>> result) {
        Class<?>[] interfaces = withClass.getInterfaces();
        if (interfaces.length != 0) {
            result.addAll(Arrays.asList(interfaces));
        }
        if (withClass.getSuperclass() != Object.class) {
            collectInterfaces(withClass.getSuperclass(), result);
        }
    }

    private static WindowManager createProxy(final WindowManager windowManager) {
        HashSet<Class<?>> venderInterfaces = new HashSet<Class<?>>();
        collectInterfaces(windowManager.getClass(), venderInterfaces);
        Class[] proxyInterfaceSet = new Class[venderInterfaces.size()];
        venderInterfaces.toArray(proxyInterfaceSet);
        // The cast holds because the collected set contains WindowManager or an interface that
        // extends it.
        return (WindowManager) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                proxyInterfaceSet,
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Object ret = null;
                        try {
                            // Exceptions thrown by the wrapped method arrive as
                            // InvocationTargetException. They are caught here with reflection
                            // errors, logged, and the call returns null.
                            ret = method.invoke(windowManager, args);
                        } catch (Exception e) {
                            LogUtils.logErrorThrowable("WindowManagerProxyUtils", e);
                        }
                        return ret;
                    }
                });
    }
}
