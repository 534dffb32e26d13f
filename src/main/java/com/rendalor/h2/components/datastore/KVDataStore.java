package com.rendalor.h2.components.datastore;

/**
 * The {@link DataStore} under the name that some screens use.
 */
public class KVDataStore extends DataStore {

    private KVDataStore() {
    }
}
