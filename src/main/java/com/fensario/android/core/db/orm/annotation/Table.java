package com.fensario.android.core.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate your class if its name doesn't match your sql server table's name.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
public @interface Table {
    // Table name used instead of the class name; the annotation is read at runtime, so it must
    // keep RUNTIME retention.
    String value();
}
