/*
 * Holds the storage zones and per-resource upload tokens; both getters replace a null field with
 * an empty container and store it, so callers never receive null.
 */
package com.rendalor.h2.model;

import java.util.ArrayList;
import java.util.List;

public class UploadToken {
    private String[] storage_zone;
    private List<Token> tokens;

    public String[] getStorageZone() {
        return storage_zone == null ? storage_zone = new String[]{} : storage_zone;
    }

    public List<Token> getTokens() {
        return tokens == null ? tokens = new ArrayList<>() : tokens;
    }

    public static class Token {
        public String resource_key;
        public String token;
        public String image_url;
    }
}
