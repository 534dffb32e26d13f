/*
 * Runs a staged app-upgrade flow. updateLocation sends the stored coordinates and the last saved
 * id to the server, and the reply decides whether an APK is downloaded into the app's "apk"
 * folder. A finished download sets a persisted flag, and a later showUpgradeDialog call consumes
 * that flag to offer the file in a non-cancelable dialog. The in-memory canInstall flag is set
 * only by a server reply, so showUpgradeDialog returns false in a process that has not yet
 * received one. Each step is reported back to the server with its own upgrade_type code, and the
 * report's result is ignored.
 */
package com.rendalor.cn.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.location.CityDbHelper;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.CheckVersionBean;
import com.rendalor.cn.model.bean.GrayScaleModel;
import com.rendalor.cn.model.bean.location.LocationModel;
import com.rendalor.cn.widget.dialog.GrayScaleDialog;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.observer.FileObserver;
import com.rendalor.h2.ui.course.session.TaskManager;
import com.rendalor.h2.util.DateUtil;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.io.IOException;

import io.reactivex.disposables.Disposable;

public class GrayUpgradeManager {
  /**
   * getInstance uses double-checked locking, which needs volatile so a thread never sees a partly
   * built instance.
   */
  private static volatile GrayUpgradeManager instance;
  /**
   * Set from can_install in each server reply and never persisted, so it is false after every
   * process start until a reply arrives.
   */
  private boolean canInstall = false;
  /**
   * These stay empty strings until a stored location is found, and they are sent as-is as lat and
   * lon.
   */
  private String latitude = "";
  private String longitude = "";

  public static GrayUpgradeManager getInstance() {
    if (instance == null) {
      synchronized (GrayUpgradeManager.class) {
        if (instance == null) {
          instance = new GrayUpgradeManager();
        }
      }
    }
    return instance;
  }

  /**
   * Takes the coordinates from the location store when one is saved and keeps the previous values
   * otherwise, then always fires the request.
   */
  public void updateLocation() {
    LocationModel model = CityDbHelper.getInstance().getLocation();
    if (model != null) {
      latitude = model.latitude;
      longitude = model.longitude;
    }
    requestGrayUpdate();
  }

  private void requestGrayUpdate() {
    GrayScaleModel oldModel = GrayScaleModel.get();
    // Sends the id of the previously saved model, or an empty string when none is saved.
    String id = oldModel != null ? oldModel.id: "";
    HttpParams params = new HttpParams();
    params.put("lat", latitude);
    params.put("lon", longitude);
    params.put("id", id);
    YogaHttp.get("base/Grayscaleupgrade/getinfo").params(params)
        .generateObservable(GrayScaleModel.class)
        .compose(RxScheduler.applySchedulers())
        .subscribe(new ApiObserver<GrayScaleModel>() {
          @Override
          public void onNext(GrayScaleModel model) {
            handleModel(model);
          }

          // Any exception is caught and printed, so a bad reply only ends this round and does not
          // reach the subscriber.
          public void handleModel(GrayScaleModel model) {
            try {
              if (!model.available()) return;
              // When shouldShowGrayDialog returns true, the method stops here before anything is
              // saved, reported or downloaded.
              if (shouldShowGrayDialog(model.version)) {
                return;
              }
              // The model is saved before the download so that showUpgradeDialog can later rebuild
              // the same file name from model.version.
              GrayScaleModel.save(model);
              reportUpgrade(model.id, 1);
              File file = FileUtils.getAppDir(YogaApp.getContext(), "apk");
              if (!file.exists()) {
                file.mkdirs();
              }
              canInstall = model.can_install == 1;
              boolean needUpdate = CheckVersionBean.isNeedUpdate(model.version);
              String version = model.version;
              String downloadUrl = model.download_url;
              // Example: version "X" gives Yoga_H2_X.apk inside the apk folder.
              final File apkFile = new File(file, "Yoga_H2_" + version + ".apk");
              // Rejects a version string that resolves to a path outside the folder, such as one
              // containing "../"; by this point the model is already saved and reported.
              if (!isInsideDir(file, apkFile)) {
                return;
              }
              if (file.listFiles() != null) {
                // Deletes every other entry in the folder, so APKs left from earlier versions are
                // removed.
                for (File f : file.listFiles()) {
                  if (!f.getAbsolutePath()
                      .equals(apkFile.getAbsolutePath())) {
                    f.delete();
                  }
                }
              }
              // All five conditions must hold. An APK that is already present is not downloaded
              // again, and nothing starts without a URL, a network, needUpdate and can_install.
              if (!apkFile.exists()
                  && !TextUtils.isEmpty(downloadUrl)
                  && NetworkTypeHelper.isNetworkAvailable()
                  && needUpdate
                  && canInstall) {
                downloadUpdate(apkFile, downloadUrl, model.id);
              }
            }catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Returns false at once when isGrayUpdate accepts the version. Otherwise it returns true unless
   * isOverOneWeek holds for the stored close time (0 when never stored), or when the current user
   * passes the same week test on createTime.
   */
  private boolean shouldShowGrayDialog(String version) {
    if (CheckVersionBean.isGrayUpdate(version)) {
      return false;
    }
    long closeTime = PersistenceUtils.getLong("is_close_gray_dialog", 0L);
    boolean isNewUser = false;
    if (UserUtil.getCurrentUser() != null) {
      // createTime is multiplied by 1000, so it is treated as seconds and compared against the
      // millisecond clock.
      isNewUser = !DateUtil.isOverOneWeek(UserUtil.getCurrentUser().createTime * 1000L, System.currentTimeMillis());
    }
    return !DateUtil.isOverOneWeek(closeTime, System.currentTimeMillis()) || isNewUser;
  }

  /**
   * Downloads into the given file's folder under that file's name. Only success is handled here:
   * it sets the persisted flag that showUpgradeDialog reads and reports type 2.
   */
  private void downloadUpdate(File file, String downloadUrl, final String id) {
    YogaHttp.download(downloadUrl).fileName(file.getName())
        .generateObservable(file.getParentFile())
        .compose(RxScheduler.applySchedulers())
        .subscribe(new FileObserver() {
          @Override
          public void onNext(File file) {
            handleDownloaded(file);
          }

          public void handleDownloaded(File file) {
            PersistenceUtils.putBoolean("is_show_gray_upgrade", true);
            reportUpgrade(id, 2);
          }
        });
  }

  /**
   * 灰度升级上报
   */
  private void reportUpgrade(String id, int upgradeType) {
    // Nothing is reported without an id. Every callback is empty, so a failed report is dropped
    // silently.
    if (TextUtils.isEmpty(id)) return;
    HttpParams params = new HttpParams();
    params.put("id", id);
    params.put("upgrade_type", upgradeType);
    YogaHttp.post("base/Grayscaleupgrade/report").params(params)
        .execute(null, new HttpCallBack<String>() {
          @Override
          public void onSuccess(String s) {
          }

          @Override
          public void doOnSubscribe(Disposable disposable) {

          }

          @Override
          public void onFail(ApiException e) {

          }
        });
  }

  /**
   * 显示灰度更新提示框
   */
  public boolean showUpgradeDialog(Context context) {
    // Returns true only after show() has run; any exception on the way yields false.
    try {
      boolean isShow = PersistenceUtils.getBoolean("is_show_gray_upgrade", false);
      // Needs both the persisted download flag and a canInstall value set in this process.
      if (!isShow || !canInstall) return false;
      GrayScaleModel model = GrayScaleModel.get();
      if (model == null || TextUtils.isEmpty(model.version)) return false;
      // No dialog is shown when the offered version equals the running app's version name.
      if (model.version.equals(CommonUtil.getAppVersionName())) {
        return false;
      }
      // The flag and saved model are cleared before the file check, so a missing APK still uses up
      // this offer until another download sets the flag again.
      PersistenceUtils.putBoolean("is_show_gray_upgrade", false);
      GrayScaleModel.save(new GrayScaleModel());
      File file = FileUtils.getAppDir(YogaApp.getContext(), "apk");
      File apkFile = new File(file, "Yoga_H2_" + model.version + ".apk");
      if (!isInsideDir(file, apkFile) || !apkFile.exists()) {
        return false;
      }
      GrayScaleDialog dialog = new GrayScaleDialog(context);
      dialog.setModel(model);
      dialog.setFilePath(apkFile.getAbsolutePath());
      // Back presses and touches outside the dialog don't close it. Submit reports type 0 and
      // cancel reports type 3.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setSubmitListener(() -> {
        reportUpgradeClick(model);
      });
      dialog.setCancelListener(() -> {
        reportUpgradeCancel(model);
      });
      // Type 4 is reported just before the dialog is shown.
      reportUpgrade(model.id, 4);
      dialog.setOnDismissListener(GrayUpgradeManager::onDialogDismiss);
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  private void reportUpgradeClick(GrayScaleModel model) {
    reportUpgrade(model.id, 0);
  }

  private void reportUpgradeCancel(GrayScaleModel model) {
    reportUpgrade(model.id, 3);
  }

  /**
   * Every dismissal, whatever caused it, passes operation 9 to the task manager.
   */
  private static void onDialogDismiss(DialogInterface dialog) {
    TaskManager.Companion.getInstance().operate(9);
  }

  /**
   * Compares canonical paths, which resolve ".." and symbolic links. Example: dir/Yoga_H2_X.apk
   * passes, while dir/../Yoga_H2_X.apk fails. An IOException counts as outside.
   */
  private static boolean isInsideDir(File dir, File file) {
    try {
      return dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile());
    } catch (IOException e) {
      return false;
    }
  }
}
