/*
 * Derives a cache key and file extension from a request URI. The key is a hash of the scheme,
 * authority and path. The query and fragment are added unless the path looks versioned, meaning a
 * css name whose text after the last '_' is 32 characters or a js name whose suffix is 10. Such
 * versioned files keep one key across query strings.
 */
package com.youzan.spiderman.cache.core;

import android.net.Uri;

import com.youzan.spiderman.util.HashUtils;
import com.youzan.spiderman.util.UrlUtils;

/**
 * Identity holder for request;
 *
 */
public class CacheRequest {
    private Uri uri;
    private String key;
    private String extension;

    public CacheRequest(Uri uri) {
        this.uri = uri;
        this.extension = UrlUtils.getExtension(uri);
        // extension must be set before buildKey, because isVersionedPath reads it.
        this.key = buildKey(uri);
    }

    public Uri getUri() {
        return uri;
    }

    public String getExtension() {
        return extension;
    }

    public String getKey() {
        return key;
    }

    private String buildKey(Uri uri) {
        // Versioned css/js file names leave 'query' and 'fragment' out of the key;
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .path(uri.getPath());
        if (!isVersionedPath(uri)) {
            builder.query(uri.getQuery())
                    .fragment(uri.getFragment());
        }
        // For example, a.js?v=1 and a.js?v=2 hash to different keys, but app_0123456789.js?v=1 and
        // ?v=2 hash to the same one.
        return HashUtils.hash(builder.toString());
    }

    public boolean isCacheableType() {
        return UrlUtils.isCacheableExtension(getExtension());
    }

    public boolean isDynamicType() {
        return UrlUtils.isDynamicExtension(getExtension());
    }

    private boolean hasSuffixLength(String baseName, int len) {
        // Takes the text after the last '_', or the whole name without one; e.g.
        // "app_0123456789.js" gives a 10-character suffix once the extension is stripped.
        int dot = baseName.lastIndexOf('.');
        if (dot >= 0) {
            baseName = baseName.substring(0, dot);
        }
        String[] parts = baseName.split("_");
        String suffix = parts[parts.length - 1];
        return suffix.length() == len;
    }

    /**
     * Any extension other than css or js is never treated as versioned, so its query and fragment
     * always count toward the key.
     */
    private boolean isVersionedPath(Uri uri) {
        if (extension.equals("css")) {
            if (hasSuffixLength(uri.getLastPathSegment(), 32)) {
                return true;
            }
        } else if (extension.equals("js")) {
            if (hasSuffixLength(uri.getLastPathSegment(), 10)) {
                return true;
            }
        }
        return false;
    }
}
