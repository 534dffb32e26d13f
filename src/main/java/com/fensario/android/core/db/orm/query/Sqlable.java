/*
 * Base for query pieces that render themselves as SQL through toSql, with a shared helper that
 * converts argument values and a shallow clone.
 */
package com.fensario.android.core.db.orm.query;

import com.fensario.android.core.db.orm.Model;
import com.fensario.android.core.db.orm.util.ReflectionUtils;

import java.util.List;

public abstract class Sqlable implements Cloneable {


    /**
     * Appends each value to args in order: null becomes the string "null", a value whose class
     * ReflectionUtils.isModel accepts becomes its getId(), and a Boolean becomes 1 or 0, so {true,
     * 5} adds 1 then 5.
     */
    public static void addArg(List<Object> args, Object[] moreArgs) {
        for (Object arg : moreArgs) {
            if (arg == null) {
                args.add("null");
            } else {
                Class argClazz = arg.getClass();
                if (ReflectionUtils.isModel(argClazz)) {
                    args.add(((Model) arg).getId());
                } else if (argClazz.equals(Boolean.class) || argClazz.equals(boolean.class)) {
                    args.add((Boolean) arg ? 1 : 0);
                } else {
                    args.add(arg);
                }
            }
        }
    }

    public abstract String toSql();

    /**
     * Shallow copy through Object.clone; returns null if cloning throws.
     */
    @Override
    public Sqlable clone() {
        Sqlable queryClone = null;

        try {
            queryClone = (Sqlable) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return queryClone;
    }
}
