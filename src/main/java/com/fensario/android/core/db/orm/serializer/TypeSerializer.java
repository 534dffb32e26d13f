/*
 * Converts between a stored type S and an in-memory type D, and reports both classes.
 */
package com.fensario.android.core.db.orm.serializer;

public abstract class TypeSerializer<S, D> {
    // Types

    public abstract Class<S> getSerializedType();

    public abstract Class<D> getDeserializedType();

    // Methods

    public abstract D deserialize(S data);

    public abstract S serialize(D data);
}
