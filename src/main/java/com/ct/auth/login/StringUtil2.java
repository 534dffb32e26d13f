package com.ct.auth.login;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The string helpers of the login SDK: empty checks, a JSON field read and an exception's stack trace
 * as text for the log and the failure report.
 */
public class StringUtil2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The field's value, or "" when the field is missing or null. */
    public static String optString(JSONObject json, String name) {
        return json == null || json.isNull(name) ? "" : json.optString(name, "");
    }

    public static String exceptionToString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
