/*
 * Shows one ongoing notification with a custom layout for a playing meditation, and cancels it.
 * showMeditationNotification loads the logo through Fresco, decodes it on an IO thread and passes
 * the bitmap, or null on any failure, to sendMeditationNotification on the main thread. That
 * method fills a RemoteViews with the name and logo, a tap target that opens WebBrowserActivity
 * and a play button that sends a broadcast. The manager, views and built notification stay in the
 * singleton until cancelNotification clears them, and both methods use notification id 202, so
 * each show replaces the previous notification.
 */
package com.rendalor.h2.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

import org.reactivestreams.Publisher;

public class H5MediaNotificationUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private volatile static H5MediaNotificationUtil instance;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Notification notification;

    private H5MediaNotificationUtil(){

    }

    public static H5MediaNotificationUtil getInstance(){
        if (instance==null){
            synchronized (H5MediaNotificationUtil.class){
                if (instance==null){
                    instance = new H5MediaNotificationUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Every path ends in sendMeditationNotification: a missing file, a load failure, a decode
     * error or an exception still posts the notification, with the default icon.
     */
    public void showMeditationNotification(String logoUrl,String meditationName){
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(),
                logoUrl,
                new FrescoImageLoader2.FileLoadCallback() {
                    @Override
                    public void onLoadSuccess(File localPath) {
                        try {
                            if (localPath == null || !localPath.exists()) {
                                sendMeditationNotification(null,meditationName);
                                return;
                            }

                            // The string only seeds the chain; flatMap runs decodeFile on the IO
                            // scheduler, and the result is delivered on the main thread.
                            Flowable.just("H5MediaNotificationUtil")
                                    .flatMap((Function<String, Publisher<Bitmap>>) o -> Flowable.just(FrescoImageLoader2.decodeFile(localPath.getAbsolutePath())))
                                    .subscribeOn(RxScheduler.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((Consumer<Bitmap>) bitmap -> onBitmap(meditationName,bitmap),
                                            error -> onError(meditationName,error))
                                    .isDisposed();
                        }catch (Exception e){
                            e.printStackTrace();
                            sendMeditationNotification(null,meditationName);
                        }
                    }

                    @Override
                    public void onLoadFail() {
                        sendMeditationNotification(null,meditationName);
                    }

                    private void onBitmap(String meditationName,Bitmap bitmap) throws Exception {
                        sendMeditationNotification(bitmap,meditationName);
                    }

                    private void onError(String meditationName,Throwable throwable) throws Exception {
                        sendMeditationNotification(null,meditationName);
                    }
                });
    }

    private void sendMeditationNotification(Bitmap bitmap,String meditationName){
        try {
            if (YogaApp.getYoga() == null) {
                return;
            }

            // Fetched lazily and dropped by cancelNotification, so the next show fetches it again.
            if(notificationManager == null){
                notificationManager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.util.H5MediaNotificationUtil.sendMeditationNotification(android.graphics.Bitmap,java.lang.String)",
                        YogaApp.getYoga(), Context.NOTIFICATION_SERVICE);
            }

            // The channel id and name are passed to AppUtil; a null builder ends the call without
            // posting.
            NotificationCompat.Builder mBuilder = AppUtil.createNotification(notificationManager,"yoga5","睡个好觉，午后小憩通知",true);
            if (mBuilder==null){
                return;
            }

            // Built once and reused, so each call updates the same views.
            if (remoteViews==null){
                remoteViews = new RemoteViews(YogaApp.getYoga().getPackageName(), R.layout.view_h5_media_notification);
            }

            remoteViews.setTextViewText(R.id.tv_noti_meditation_name,meditationName);
            Intent intent = new Intent(YogaApp.getContext(), WebBrowserActivity.class);
            // SINGLE_TOP reuses WebBrowserActivity when it is already on top instead of stacking
            // another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Yoga yoga = YogaApp.getYoga();
            // Each PendingIntent creation is reported to the Sensors Analytics push helper before
            // and after, with the same arguments.
            PushAutoTrackHelper.hookIntentGetActivity(yoga,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            // FLAG_IMMUTABLE is added only for the real call; Android 12 and later reject
            // PendingIntents that state no mutability flag.
            PendingIntent activity = PendingIntent.getActivity(yoga,0,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetActivity(activity,yoga,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.ll_root_notifi, activity);
            // The play button sends this action as a broadcast; request code 1 keeps it apart from
            // the activity PendingIntent, which uses 0.
            Intent intent2 = new Intent("com.h5_meditation.play.cn");
            Yoga yoga1 = YogaApp.getYoga();
            PushAutoTrackHelper.hookIntentGetBroadcast(yoga1,1,intent2,PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent broadcast = PendingIntent.getBroadcast(yoga1,1,intent2,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(broadcast,yoga1,1,intent2,PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_noti_play_controll, broadcast);
            mBuilder.setContent(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("正在播放")
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(true);

            notification = mBuilder.build();
            // This assignment replaces whatever flags build() set with FLAG_ONGOING_EVENT alone.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // When no logo was decoded, the launcher icon is shown instead.
            if (bitmap!=null){
                remoteViews.setImageViewBitmap(R.id.iv_noti_meditation_logo,bitmap);
            }else {
                remoteViews.setImageViewResource(R.id.iv_noti_meditation_logo,R.drawable.ic_launcher);
            }
            // Id 202 is also the id that cancelNotification cancels.
            notificationManager.notify(202,notification);
            PushAutoTrackHelper.onNotify(notificationManager,202,notification);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clearing the fields makes the next show fetch a new manager and inflate a new layout; when
     * nothing was shown, the call only clears the fields.
     */
    public void cancelNotification(){
        try {
            if (notificationManager!=null){
                notificationManager.cancel(202);
                notificationManager = null;
            }

            if (notification!=null){
                notification = null;
            }

            if (remoteViews!=null){
                remoteViews = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
