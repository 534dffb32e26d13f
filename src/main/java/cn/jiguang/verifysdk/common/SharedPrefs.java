/*
 * Stores and reads single values in the private preferences file "cn.jiguang.verifysdk.sms", which
 * both public methods open by that same name. Writes are finished by EditorCompat, which uses
 * apply() when the Editor class has it and commit() otherwise.
 */
package cn.jiguang.verifysdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendalor.plugin.droidassist.ReflectionTransform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefs {

  private static class EditorCompat {
    /**
     * Looked up once, when EditorCompat is first used; it is null when Editor has no public
     * apply() method, which sends applyEditor straight to commit().
     */
    private static final Method applyMethod = lookupApplyMethod();

    private static Method lookupApplyMethod() {
      try {
        return android.content.SharedPreferences.Editor.class
            .getMethod("apply");
      } catch (final NoSuchMethodException unused) {
        return null;
      }
    }

    // Uses apply() when available, otherwise falls back to commit()
    public static void applyEditor(final SharedPreferences.Editor editor) {
      // An IllegalArgumentException from the reflective call is swallowed, and the edit is then
      // saved with commit() so the changes are not dropped.
      try {
        if (applyMethod != null) {
          ReflectionTransform.invoke("cn.jiguang.verifysdk.f.e.d$a.a(android.content.SharedPreferences$Editor)",
              applyMethod, editor);
          return;
        }
      } catch (final IllegalArgumentException e) {
      }
      editor.commit();
    }
  }

  /**
   * The parameter named defaultValue is the value actually stored under key, and its runtime type
   * picks the putter.
   */
  public static void putPreference(Context context, String key, Object defaultValue) {
    SharedPreferences.Editor editor =
        context.getSharedPreferences("cn.jiguang.verifysdk.sms", Context.MODE_PRIVATE).edit();

    if (defaultValue instanceof String) {
      String value = (String) defaultValue;
      editor.putString(key, value);
    } else if (defaultValue instanceof Integer) {
      int value = (Integer) defaultValue;
      editor.putInt(key, value);
    } else if (defaultValue instanceof Boolean) {
      boolean value = (Boolean) defaultValue;
      editor.putBoolean(key, value);
    } else if (defaultValue instanceof Float) {
      float value = (Float) defaultValue;
      editor.putFloat(key, value);
    } else if (defaultValue instanceof Long) {
      long value = (Long) defaultValue;
      editor.putLong(key, value);
    } else {
      // Any other type is saved as its toString() text, so a Double 1.5 becomes the string "1.5";
      // a null value throws NullPointerException here.
      String value = defaultValue.toString();
      editor.putString(key, value);
    }

    EditorCompat.applyEditor(editor);
  }

  /**
   * The runtime type of defaultValue picks the getter, so it must match the stored type or
   * SharedPreferences throws ClassCastException; a default of another type, or null, returns null
   * without reading.
   */
  public static Object getPreference(Context context, String key, Object defaultValue) {
    SharedPreferences pref =
        context.getSharedPreferences("cn.jiguang.verifysdk.sms",
                Context.MODE_PRIVATE);

    if (defaultValue instanceof String) {
      return pref.getString(key, (String) defaultValue);
    } else if (defaultValue instanceof Integer) {
      return pref.getInt(key, (Integer) defaultValue);
    } else if (defaultValue instanceof Boolean) {
      return pref.getBoolean(key, (Boolean) defaultValue);
    } else if (defaultValue instanceof Float) {
      return pref.getFloat(key, (Float) defaultValue);
    } else if (defaultValue instanceof Long) {
      return pref.getLong(key, (Long) defaultValue);
    }
    return null;
  }

}
