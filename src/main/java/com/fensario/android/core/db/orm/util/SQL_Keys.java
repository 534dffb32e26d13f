/*
 * Holds only a public static, non-final TAG string naming this class.
 */
package com.fensario.android.core.db.orm.util;

public class SQL_Keys {

    public static String TAG = "SQL_Keys";

}
