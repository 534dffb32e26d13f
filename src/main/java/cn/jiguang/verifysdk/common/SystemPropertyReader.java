/*
 * Reads an Android system property by loading android.os.SystemProperties through the context's
 * class loader and calling its static get(String, String) reflectively, falling back to defaultVal
 * when the lookup fails.
 */
package cn.jiguang.verifysdk.common;

import android.content.Context;

import com.rendalor.plugin.droidassist.ReflectionTransform;

import java.lang.reflect.Method;

/**
 * 通过反射获取系统属性
 */
public class SystemPropertyReader {

    /**
     * @param context context
     * @param key property key
     * @param defaultVal default value
     */
    public static String getSystemProperty(Context context, String key,
                                    String defaultVal) throws IllegalArgumentException {
        String value = defaultVal;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //Parameters Types
            Class<?>[] paramTypes = new Class<?>[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);

            //Parameters
            Object[] params = new Object[2];
            // A null key or defaultVal makes new String throw NullPointerException, which the
            // generic catch turns into returning defaultVal unchanged.
            params[0] = new String(key);
            params[1] = new String(defaultVal);
            // The class object is passed as the receiver because get is static.
            value = (String) ReflectionTransform.invoke("cn.jiguang.verifysdk.f.e.e.a(android.content.Context,java.lang.String,java.lang.String)",
                    get, SystemProperties, params);

        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            value = defaultVal;
        }
        return value;
    }
}
