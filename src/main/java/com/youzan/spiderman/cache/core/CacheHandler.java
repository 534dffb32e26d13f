/*
 * Serves resource requests from a local cache when it can and otherwise streams them from the
 * network, keeping each miss for a later upload. loadUri and loadUrl filter a request and pass it
 * to the shared ResourceLoader, telling the listener about a cache hit. fetchResponse also checks
 * the global enabled config and looks up a stored file. Each miss is queued in pendingRequests.
 * When the ResourceFetcher reports a fetch, the queue is handed to UploadManager with the fetched
 * host and replaced by a fresh list. start, stop, removeResource and fetchResource forward to that
 * same fetcher.
 */
package com.youzan.spiderman.cache.core;

import android.content.Context;
import android.net.Uri;

import com.youzan.spiderman.cache.config.ConfigManager;
import com.youzan.spiderman.cache.pattern.UploadManager;
import com.youzan.spiderman.cache.pattern.UploadRequest;
import com.youzan.spiderman.download.DownloadManager;
import com.youzan.spiderman.loader.LoadResult;
import com.youzan.spiderman.loader.ResourceLoader;
import com.youzan.spiderman.loader.ResourceRequest;
import com.youzan.spiderman.loader.ResourceResponse;
import com.youzan.spiderman.stream.NetworkInputStream;
import com.youzan.spiderman.util.FileUtils;
import com.youzan.spiderman.util.Logger2;
import com.youzan.spiderman.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Manager to take responsibility of file caching request;
 *
 */
public class CacheHandler {

    /**
     * onCacheHit fires after a load served from cache; onFetched fires on every fetch report from
     * the fetcher, before any queued misses are uploaded.
     */
    public interface CacheListener {
        void onCacheHit(Map<String, String> headers);

        void onFetched(Map<String, String> headers);
    }

    private final FileStore fileStore;
    private final RequestFilter requestFilter;
    private final ResourceLoader resources;
    private final ConfigManager configStore;
    private final DownloadManager downloader;
    private final ResourceFetcher fetcher;

    /**
     * Misses collected by fetchResponse since the last fetch report; the list is replaced rather
     * than cleared once an UploadRequest holds it, so that request keeps its own batch.
     */
    private List<CacheRequest> pendingRequests;

    private Context context;

    private final CacheListener listener;

    public CacheHandler(Context context, CacheListener listener) {
        this.context = context;
        resources = ResourceLoader.getInstance();
        this.listener = listener;
        // Built around the listener so that each fetch report reaches it and also triggers the
        // upload of queued misses.
        fetcher = createFetcher(listener);
        fileStore = FileStore.getInstance();
        requestFilter = RequestFilter.getInstance();
        configStore = ConfigManager.getInstance();
        downloader = DownloadManager.getInstance();

        pendingRequests = new LinkedList<>();
    }

    public ResourceResponse loadUri(Uri uri) {
        ResourceRequest request = new ResourceRequest(uri);
        // A rejected request yields null and fires no listener event.
        if (!requestFilter.accept(request)) {
            return null;
        }
        LoadResult result = new LoadResult(request.getUrl());
        ResourceResponse response = resources.load(context, request, result);
        // The loader fills in the LoadResult; onCacheHit fires only when it reports a cache hit
        // and a listener was supplied.
        if (result.isFromCache() && listener != null) {
            listener.onCacheHit(result.getHeaders());
        }
        return response;
    }

    public ResourceResponse loadUrl(String url) {
        ResourceRequest request = new ResourceRequest(url);
        if (!requestFilter.accept(request)) {
            return null;
        }
        // Same flow as loadUri, but the LoadResult is keyed by the raw url string instead of
        // request.getUrl().
        LoadResult result = new LoadResult(url);
        ResourceResponse response = resources.load(context, request, result);
        if (result.isFromCache() && listener != null) {
            listener.onCacheHit(result.getHeaders());
        }
        return response;
    }

    /**
     * Response to related request;
     *
     * @param uri request uri
     * @return response from cached file or network, null if caching is
     * disabled or the request is not accepted;
     */
    public CacheResponse fetchResponse(Uri uri) {
        String mimeType;
        // prepare runs before the enabled check, so it happens on every call even when caching is
        // off.
        fetcher.prepare();
        if (!configStore.isEnabled()) {
            return null;
        }
        CacheRequest request = new CacheRequest(uri);
        if (!requestFilter.accept(request)) {
            // Skip without response;
            return null;
        }
        mimeType = UrlUtils.getMimeType(request.getExtension());
        File file = fileStore.getFile(request);
        if (file != null) {
            // On a hit the stored file is reported, recorded with the downloader and served
            // directly; a null from buildFileResponse is returned as is, with no network attempt.
            fetcher.reportStatus(1, true);
            downloader.record(request, file);
            return buildFileResponse(mimeType, file);
        }
        fetcher.reportStatus(1, false);
        // On a miss the request is queued for the next upload, and the body comes from a
        // NetworkInputStream built from the context and request.
        pendingRequests.add(request);
        return buildNetworkResponse(mimeType, request);
    }

    private CacheResponse buildFileResponse(String mimeType, File file) {
        try {
            // The encoding is always given as UTF-8, whatever the file holds.
            return new CacheResponse(mimeType, "UTF-8",
                    FileUtils.openInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.error("CacheHandler",
                    "build web resource response exception: ", e);
        }
        // Reached only after an IOException while opening the file.
        return null;
    }

    private CacheResponse buildNetworkResponse(String mimeType,
                                               CacheRequest request) {
        return new CacheResponse(mimeType, "UTF-8",
                new NetworkInputStream(context, request));
    }

    public void start() {
        fetcher.start();
    }

    public void stop() {
        fetcher.stop();
    }

    public void removeResource(String key) {
        fetcher.removeResource(key);
    }

    public void fetchResource(String key, ResourceFetcher.FetchCallback callback) {
        fetcher.fetch(key, callback);
    }

    private ResourceFetcher createFetcher(final CacheListener listener) {
        return new ResourceFetcher(new ResourceFetcher.FetchListener() {
            @Override
            public void onFetched(String host, Map<String, String> headers) {
                if (listener != null) {
                    listener.onFetched(headers);
                }
                // The queue is swapped for a new list before upload, so misses arriving later go
                // into the next batch; nothing is uploaded when no miss has been queued.
                if (pendingRequests != null && !pendingRequests.isEmpty()) {
                    UploadRequest uRequest = new UploadRequest(host,
                            pendingRequests);
                    pendingRequests = new LinkedList<>();
                    UploadManager.getInstance().upload(CacheHandler.this.context,
                            uRequest);
                }
            }
        });
    }

}
