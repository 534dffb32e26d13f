/*
 * Uploads local image files to Qiniu storage and rewrites CDN urls. uploadObservable starts from a
 * single trigger value, asks the API for one upload token per file, uploads every file with its
 * matching token, gathers all results into one list with buffer and then sorts that list back into
 * the input file order. Files already present with a url in preList are reused without uploading
 * again. A failed upload becomes an entry with a null url rather than a stream error, and the
 * deprecated callback entry points turn this into onSuccess or onError. init registers the CDN url
 * callback.
 */
package com.rendalor.h2.util;

import android.os.Build;
import android.text.TextUtils;

import cdn.youga.instrument.CdnUrlData;
import cdn.youga.instrument.PldroidCdn;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.UploadToken;
import com.rendalor.plugin.droidassist.LogTransform;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

/**
 * 七牛云上传及CDN地址处理工具类
 */
public class PldroidUtil {

    public static void init() {
        // Registers checkCdnUrl under id 1, so it only receives CDN callbacks after init has run.
        PldroidCdn.register(1, PldroidUtil::checkCdnUrl);
    }

    /**
     * 检查CDN回调数据中的url
     */
    private static void checkCdnUrl(CdnUrlData cdnUrlOriginData) {
        // Returns without doing anything when the callback carries no data or an empty url.
        if (cdnUrlOriginData == null || cdnUrlOriginData.getData() == null) return;
        String url = cdnUrlOriginData.getUrl();
        if (TextUtils.isEmpty(url)) return;
        if (!url.contains("http://") && !url.contains("https://")) {
        }
    }

    /**
     * Android 10 及以上将 https 地址转换为 http 地址
     */
    public static String transformHttpsToHttp(String url) {
        if (url != null && url.startsWith("https://") && Build.VERSION.SDK_INT >= 29) {
            url = url.replaceFirst("https://", "http://");
        }
        // Logs the returned url whether or not it was rewritten.
        LogTransform.d("com.rendalor.h2.util.PldroidUtil.transformHttpsToHttp(java.lang.String)",PldroidUtil.class.getName(), url);
        return url;
    }

    @Deprecated
    public static void uploadFiles(UploadCallback call, List<UploadImage> preList, List<File> files) {
        // A null or empty list fails synchronously with an empty result list, and no token is
        // requested.
        if (files == null || files.size() == 0) {
            call.onError("文件不存在", new ArrayList<>());
            return;
        }
        doUpload(call, preList, files.toArray(new File[0]));
    }

    @Deprecated
    public static void uploadFiles(UploadCallback c, File... files) {
        // This varargs form does no empty check of its own; an empty array reaches uploadEach,
        // whose error is reported through notifyError.
        doUpload(c, null, files);
    }

    @Deprecated
    private static void doUpload(UploadCallback c, List<UploadImage> preList, File... files) {
        // The Disposable is not kept, so once started the upload cannot be cancelled from here;
        // results arrive only through the callback.
        uploadObservable(preList, files)
                .subscribe(
                        (output) -> notifyResult(c, output),
                        (error) -> notifyError(c, error))
                .isDisposed();
    }

    private static void notifyResult(UploadCallback c, List output) throws Exception {
        // Example: three files, where the second upload fails, give onError with the network tips
        // and all three entries, the second with a null url; passing that list back as preList
        // uploads only the failed file again.
        if (UploadImage.allUploaded(output)) {
            c.onSuccess(output);
        } else {
            c.onError(ApiObserver.networkErrorTips(), output);
        }
    }

    private static void notifyError(UploadCallback c, Throwable error) throws Exception {
        // Stream-level errors, such as a missing file or a token failure, discard any per-file
        // results, so the callback receives an empty list.
        c.onError(error.getMessage(), new ArrayList<>());
    }

    public static Observable<List<UploadImage>> uploadObservable(List<UploadImage> preList, File... files) {
        // The lock object is only a single item that starts the chain; its value is never read.
        return Observable.just(lock)
                .compose(transformUploads(preList, files))
                .map((output) -> sortByFileOrder(files, output));
    }

    private static List<UploadImage> sortByFileOrder(File[] files, List<UploadImage> output) throws Exception {
        // Needed because flatMap emits uploads as they finish. Example: files [a, b, c] finishing
        // as c, a, b have indexes 2, 0, 1 and are sorted back to a, b, c.
        Collections.sort(output, new FileOrderComparator(Arrays.asList(files)));
        return output;
    }

    private static ObservableSource<List<UploadImage>> uploadBuffered(List<UploadImage> preList, File[] files, Observable<?> input) {
        // buffer collects exactly files.length results into one list; the max with 1 keeps the
        // count positive when the array is empty, and in that case uploadEach's error passes
        // straight through.
        return uploadEach(input, preList, files)
                .buffer(Math.max(files.length, 1));
    }

    private static <T> ObservableTransformer<T, List<UploadImage>> transformUploads(List<UploadImage> preList, File[] files) {
        return (input) -> uploadBuffered(preList, files, input);
    }

    private static Observable<UploadImage> uploadEach(Observable<?> input, List<UploadImage> preList, File[] files) {
        // Checked before any network call, so an empty selection never requests tokens.
        if (files == null || files.length == 0) {
            return Observable.error(new Throwable("图片列表为空"));
        }
        return input
                .flatMap((object) -> requestTokensFor(files, object))
                .flatMap((tokens) -> uploadWithToken(preList, files, tokens));
    }

    private static ObservableSource<UploadToken> requestTokensFor(File[] files, Object input) throws Exception {
        // Asks for one token per file; the trigger item is ignored.
        return requestUploadToken(files.length);
    }

    private static Observable<UploadImage> uploadWithToken(List<UploadImage> preList, File[] files, UploadToken tokens) throws Exception {
        return uploadAllFiles(tokens, preList, files);
    }

    private static Observable<UploadImage> uploadAllFiles(UploadToken tokens, List<UploadImage> preList, File[] files) {
        // The storage zone comes from the token response, so uploads go to the region the server
        // returned.
        Configuration manager = new Configuration.Builder().zone(new FixedZone(tokens.getStorageZone())).build();
        // Pairs the i-th file with the i-th token; handleToken has already ensured there are at
        // least as many tokens as files.
        return Observable.range(0, files.length).flatMap((index) -> uploadIndexed(manager, files, tokens, preList, index));
    }

    private static ObservableSource<UploadImage> uploadIndexed(Configuration manager, File[] files, UploadToken tokens, List<UploadImage> preList, Integer index) throws Exception {
        return uploadOne(manager, files[index], tokens.getTokens().get(index), preList);
    }

    private static Observable<UploadToken> requestUploadToken(final int number) {
        return Observable.create(new ObservableOnSubscribe<UploadToken>() {
            @Override
            public void subscribe(final ObservableEmitter<UploadToken> emitter) {
                // The count of tokens requested is the number of files; token_type is fixed at 1.
                HttpParams params = new HttpParams();
                params.put("num", number);
                params.put("token_type", 1);
                YogaHttp.get("user/upload_token")
                        .baseUrl(ApiUrls.getApiUrl())
                        .params(params)
                        .generateObservable(UploadToken.class)
                        .compose(RxScheduler.applySchedulers())
                        .subscribe(new ApiObserver() {
                            @Override
                            public void onNext(Object object) {
                                handleToken((UploadToken) object);
                            }

                            public void handleToken(UploadToken token) {
                                // A token is accepted only if it is non-null, has a non-empty
                                // storage zone and has at least as many tokens as files, so the
                                // index lookup in uploadIndexed stays in range.
                                if (token != null
                                        && token.getStorageZone().length != 0
                                        && token.getTokens().size() >= number) {
                                    emitter.onNext(token);
                                    emitter.onComplete();
                                } else {
                                    // A mismatch goes to the observer's onError(Throwable), which
                                    // is ApiObserver's handling.
                                    this.onError(new Throwable("token数量和图片不匹配"));
                                }
                            }

                            @Override
                            public void onError(YogaApiException e) {
                                // Forwards the API error to the emitter, which ends the whole
                                // upload chain, after the base class has handled it.
                                super.onError(e);
                                emitter.onError(e);
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    private static Observable<UploadImage> uploadOne(Configuration manager,
                                               File file,
                                               UploadToken.Token token,
                                               List<UploadImage> list) {
        // A missing or zero-length file fails the whole stream, not just this entry, so the caller
        // receives an empty list.
        if (file == null || !file.exists() || file.length() == 0) {
            return Observable.error(new Throwable("图片文件不存在"));
        }
        // Reuses an earlier successful result for the same file path instead of uploading again.
        UploadImage find = UploadImage.findUploaded(list, file);
        if (find != null) {
            return Observable.just(find);
        }
        // Moves each result onto the Android main thread before it reaches the merge and buffer
        // steps.
        return Observable.<UploadImage>create((emitter) -> uploadToQiniu(manager, file, token, emitter))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void uploadToQiniu(Configuration manager,
                                      File file,
                                      UploadToken.Token token,
                                      ObservableEmitter<UploadImage> emitter) throws Exception {
        // Uploads under the key and token that the server issued for this file, with no extra
        // upload options.
        new UploadManager(manager)
                .put(file,
                        token.resource_key,
                        token.token, (key, info, response) -> onUploadComplete(token, file, emitter, key, info, response),
                        null);
    }

    private static void onUploadComplete(UploadToken.Token token,
                                         File file,
                                         ObservableEmitter<UploadImage> emitter,
                                         String key,
                                         ResponseInfo info,
                                         JSONObject response) {
        UploadImage output;
        // Failure is emitted as a normal item rather than an error, so the other uploads still
        // complete and allUploaded later catches the missing url.
        if (info == null || !info.isOK()) {
            //上传失败，url以空作为标记
            output = new UploadImage(null, file);
        } else {
            // On success the stored url is the image_url from the server token, not a value read
            // from the Qiniu response.
            output = new UploadImage(token.image_url, file);
        }
        emitter.onNext(output);
        emitter.onComplete();
    }

    /**
     * One upload result: a non-empty url means the file is uploaded, and a null url marks a failed
     * upload.
     */
    public static class UploadImage {
        public String url;
        public File file;

        private UploadImage(String url, File file) {
            this.url = url;
            this.file = file;
        }

        private boolean hasUrl() {
            return !TextUtils.isEmpty(url);
        }

        /**
         * A null or empty list returns false, so zero results never count as success.
         */
        public static boolean allUploaded(List<UploadImage> output) {
            if (output != null && !output.isEmpty()) {
                for (UploadImage image : output) {
                    if (!image.hasUrl()) return false;
                }
                return true;
            }
            return false;
        }

        /**
         * Matches only entries that already have a url and the same absolute path, so failed
         * entries are always uploaded again.
         */
        private static UploadImage findUploaded(List<UploadImage> list, File file) {
            if (list == null || list.isEmpty() || file == null) return null;
            for (UploadImage image : list) {
                if (image.hasUrl()
                        && image.file != null
                        && TextUtils.equals(image.file.getAbsolutePath(), file.getAbsolutePath())) {
                    return image;
                }
            }
            return null;
        }
    }

    @Deprecated
    public interface UploadCallback {
        /**
         * files 执行顺序和本地图片顺序相同
         */
        void onSuccess(List<UploadImage> files);

        void onError(String msg, List<UploadImage> files);
    }

    /**
     * Single trigger item for uploadObservable.
     */
    private static final Object lock = new Object();

    /**
     * Orders results by each file's position in the original argument array.
     */
    private static class FileOrderComparator implements Comparator<UploadImage> {
        private List<File> files;

        private FileOrderComparator(List<File> files) {
            this.files = files;
        }

        public int compareByIndex(UploadImage first, UploadImage second) {
            if (files == null) return 0;
            // List.indexOf compares files with File.equals, which compares paths; a file not in
            // the list gets -1 and sorts first.
            int firstIndex = files.indexOf(first.file);
            int secondIndex = files.indexOf(second.file);
            // Both indexes are bounded by the list size, so the subtraction cannot overflow.
            return firstIndex - secondIndex;
        }

        @Override
        public int compare(UploadImage o1, UploadImage o2) {
            return compareByIndex(o1, o2);
        }
    }
}
