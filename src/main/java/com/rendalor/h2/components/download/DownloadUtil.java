/*
 * Static helpers for app downloads: caching videos under an MD5-derived name, a remote config
 * fetch that hands its result to DownloadSessionStrategyManager, deleting a session's files and
 * database rows, completion checks over session lists, and reading cached audio and config
 * versions from disk. Network work runs through YogaHttp observables composed with RxScheduler's
 * schedulers, while deletion runs synchronously inside an Rx chain over the given array. The
 * overload pairs exist because two Session types live in separate packages.
 */
package com.rendalor.h2.components.download;

import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.observer.FileObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.DownloadSessionStrategyManager;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.IndexOnRegister;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.PersistenceUtils;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUtil {

  /** Called at start-up: creates the download manager, which holds the queue and its thread. */
  public static void init() {
    DownloadManager.getInstance();
  }

  /**
   * The URL is hashed to a name ending in ".mp4" in the app's "video" dir. An empty URL or empty
   * hash returns without notifying the observer at all.
   */
  public static void downloadVideo(String url, FileObserver observer) {
    if (TextUtils.isEmpty(url)) return;
    String fileName = CommonUtil.md5Hash(url);
    if (TextUtils.isEmpty(fileName)) return;
    File appDir = FileUtils.getAppDir(YogaApp.getContext(), "video");
    fileName += ".mp4";
    File file = new File(appDir, fileName);
    // Only existence is checked here, unlike isFileUsable, and on a hit the observer gets a single
    // onNext with the cached file and no onComplete.
    if (file.exists()) {
      observer.onNext(file);
      return;
    }
    // Downloads into appDir under the hashed name, so the next call for the same URL finds the
    // file and skips the network.
    YogaHttp.download(url).fileName(fileName).generateObservable(appDir).compose(RxScheduler.<File>applySchedulers()).subscribe(observer);
  }

  public static void fetchIndexOnRegister() {
    // Returns early while the persisted flag is true, so the request is made only when that flag
    // is unset.
    if (PersistenceUtils.getBoolean2("is_use_indexonregister")) return;
    YogaHttp.get("base/clientconfig/indexonregister").generateObservable(IndexOnRegister.class)
        .compose(RxScheduler.<IndexOnRegister>applySchedulers())
        .subscribe(new ApiObserver<IndexOnRegister>() {
          @Override public void onNext(IndexOnRegister register) {
            // Calls the ApiObserver base handling first, then passes the config to the strategy
            // manager to start the downloads.
            super.onNext(register);
            DownloadSessionStrategyManager.download(register);
          }
        });
  }

  /**
   * A null array is ignored. Sessions are processed in order, and if deleting one throws, map
   * fails the stream, the error is printed and later sessions are not processed.
   */
  public static void deleteModelSessions(Session... modelSessions) {
    if (modelSessions == null) return;
    Observable.fromArray(modelSessions)
        .map(session -> deleteModelSessionDownload(session))
        .subscribe(session -> discardModelSession(session), e -> {
          e.printStackTrace();
        })
        .isDisposed();
  }

  private static Session deleteModelSessionDownload(Session modelSession) throws Exception {
    deleteDownloadFiles(modelSession.getDownloadWrapper());
    return modelSession;
  }

  private static void discardModelSession(Session modelSession) throws Exception {

  }

  /**
   * Same flow as the other overload, for the other Session type.
   */
  public static void deleteModelSessions(com.rendalor.h2.model.Session... modelSessions) {
    if (modelSessions == null) return;
    Observable.fromArray(modelSessions)
        .map(session -> deleteModelSessionDownload(session))
        .subscribe(session -> discardModelSession(session), e -> {
          e.printStackTrace();
        })
        .isDisposed();
  }

  private static com.rendalor.h2.model.Session deleteModelSessionDownload(
      com.rendalor.h2.model.Session modelSession) throws Exception {
    deleteDownloadFiles(modelSession.getDownloadWrapper());
    return modelSession;
  }

  private static void discardModelSession(com.rendalor.h2.model.Session modelSession)
      throws Exception {
  }

  /**
   * A null wrapper is ignored. The session directory is deleted first, then the model list rows
   * matching the wrapper's pkg.
   */
  public static void deleteDownloadFiles(DownloadWrapper downloadWrapper) {
    if (downloadWrapper == null) return;
    FileUtils.deleteFile(downloadWrapper.getSessionDir());
    YogaDatabase.getInstance().modelListDao().deleteByPackage(downloadWrapper.pkg);
  }

  /**
   * Null or empty lists give false. Every element must have a non-null download wrapper, or the
   * loop throws.
   */
  public static boolean anyCompleted(List<? extends Session> modelSessions) {
    if (modelSessions == null) return false;
    for (Session e : modelSessions) {
      if (e.getDownloadWrapper().completed()) return true;
    }
    return false;
  }

  public static boolean anyModelCompleted(List<com.rendalor.h2.model.Session> modelSessions) {
    if (modelSessions == null) return false;
    for (com.rendalor.h2.model.Session e : modelSessions) {
      if (e.getDownloadWrapper().completed()) return true;
    }
    return false;
  }

  /**
   * A null list gives false but an empty list gives true, since no element fails the check.
   */
  public static boolean allCompleted(List<? extends Session> modelSessions) {
    if (modelSessions == null) return false;
    for (Session e : modelSessions) {
      if (!e.getDownloadWrapper().completed()) return false;
    }
    return true;
  }

  /**
   * Example: dirName "a" and fileName "b" check <musicDir>/a/b.mp3. Both the directory and the
   * file must pass isFileUsable.
   */
  public static boolean isAudioCached(String dirName, String fileName) {
    final File dir = DownloadManager.getMusicDir();
    if (dir == null) return false;
    File cacheDir = new File(dir + File.separator + dirName);
    File cache = new File(cacheDir, fileName + ".mp3");
    return isFileUsable(cacheDir) && isFileUsable(cache);
  }

  public static boolean isFileUsable(File file) {
    // A directory passes if it exists; a file must also be non-empty, so a zero-byte file counts
    // as unusable.
    return file != null && file.exists() && (file.isDirectory() || file.length() > 0);
  }

  // Reads "version" from configs.json in the given directory; 0 if it cannot be read.
  public static int readConfigVersion(File file) {
    int version = 0;
    File configFile = new File(file, "configs.json");
    FileInputStream is = null;
    try {
      is = new FileInputStream(configFile);
      // The buffer is sized from available() and filled by a single read, then decoded with the
      // platform charset.
      byte[] buffer = new byte[is.available()];
      is.read(buffer);
      String json = new String(buffer);
      JSONObject object = new JSONObject(json);
      // optInt gives 0 when "version" is absent or not numeric, matching the default for read
      // failures.
      version = object.optInt("version");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    } finally {
      // Runs on every path, including when opening the file threw and is is still null.
      FileUtils.closeQuietly(is);
    }
    return version;
  }

}
