/*
 * Holds the URLs of downloadable app resources, stored in CacheStore under the class name; get
 * falls back to a built-in set when nothing is cached. fetchDecoded runs the startup work: it
 * copies bundled assets into app directories when no usable file is there, asks the image loader
 * to prefetch the welcome images, and starts background downloads of the city list and the music
 * files. download skips files that already exist unless it is forced to, and when a download fails
 * while the network is connected it calls itself again, counting down a one-element retry counter.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.components.observer.FileObserver;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.NetworkUtil;
import com.orhanobut.logger.Logger;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * 应用资源配置
 */
public class ClientResources implements Serializable {
    private static final long serialVersionUID = 6832514416089206334L;

    public String city_list_index_json;
    public String infinite_wisdom_mp3;
    public String welcome_first_webp;
    public String welcome_guide_webp;
    public String welcome_second_webp;

    /**
     * 冥想音乐长曲
     */
    public String now_med_long_music_url;

    /**
     * 默认本地冥想音乐文件名
     */
    private static final String NOW_MEDITATION_DEFAULT_LOCAL_MUSIC = "now_meditation_default_local_music.mp3";

    /**
     * Used only by get when the cache is empty; the long music URL is taken from the default album
     * so both read from one definition.
     */
    private static ClientResources createDefault() {
        ClientResources resources = new ClientResources();
        resources.city_list_index_json = "https://cdn.fitapp.example/appFile/city_list_index.json";
        resources.infinite_wisdom_mp3 = "https://cdn.fitapp.example/appFile/infinite%20wisdom.mp3";
        resources.welcome_first_webp = "https://cdn.fitapp.example/appFile/welcomeFirstVideo.webp";
        resources.welcome_guide_webp = "https://cdn.fitapp.example/appFile/welcomeGuideVideo.webp";
        resources.welcome_second_webp = "https://cdn.fitapp.example/appFile/welcomeSecondVideo.webp";
        resources.now_med_long_music_url = getNowMeditationDefaultMusicAlbum().DownLoadLinkMP3;
        return resources;
    }

    /** 预加载及下载应用资源 */
    public void fetchDecoded() {
        // 复制assets中的短音乐到配置目录
        copyAssetsToTargetDir(FileUtils.getAppDir(YogaApp.getYoga(), "config"),
                "infinite_wisdom_short.mp3",
                "infinite_wisdom_short.mp3");

        // 新手引导页预加载
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), welcome_first_webp, null);
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), welcome_guide_webp, null);
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), welcome_second_webp, null);

        // The same config directory as the asset copy above; a null result makes both the copy and
        // the downloads return without doing anything.
        File appDirConfig = FileUtils.getAppDir(YogaApp.getYoga(), "config");
        // 城市列表
        download(city_list_index_json, appDirConfig, "city_list.json", new int[]{5}, false);
        // 冥想背景音乐
        download(infinite_wisdom_mp3, appDirConfig, "infinite_wisdom.mp3", new int[]{5}, false);

        // copy默认音乐 +　更新本地音乐
        MusicAlbum nowMeditationDefaultMusicAlbum = getNowMeditationDefaultMusicAlbum();

        //移动assets默认文件
        String fileName = nowMeditationDefaultMusicAlbum.getNowMeditationBackgroundMusicDownloadWrapper().getFileName();
        // Places the bundled track under the album's download file name, so playback has a file
        // before the long download finishes and the download later replaces it.
        copyAssetsToTargetDir(DownloadManager.getMeditationMusicDir(),
                fileName,
                NOW_MEDITATION_DEFAULT_LOCAL_MUSIC);

        // Files under 1024 KB force a fresh download even though they exist: for example the
        // bundled copy at 300 KB is replaced, while a 4000 KB file is kept, because download then
        // finds it present and non-empty.
        final long minDownloadSizeKb = 1024;//最小有效文件(kb)
        File distMP3 = new File(DownloadManager.getMeditationMusicDir(), fileName);
        final long fileSizeKb = CommonUtil.getFileSizeKb(distMP3);

        //下载长音频
        boolean isForceDownload = fileSizeKb < minDownloadSizeKb; //文件过小时强制下载
        download(now_med_long_music_url, DownloadManager.getMeditationMusicDir(), fileName, new int[]{5}, isForceDownload);
    }

    /**
     * 复制assets默认文件到目标文件夹，目标文件已存在时跳过
     *
     * @param targetDir      目标文件夹
     * @param targetFileName 目标文件名称
     * @param assetFileName  assets文件名称
     */
    static private void copyAssetsToTargetDir(File targetDir, String targetFileName, String assetFileName) {
        // A null directory means there is nowhere to copy to, so the asset is skipped without
        // error.
        if (targetDir == null) {
            return;
        }

        File targetFile = new File(targetDir, targetFileName);
        // An existing usable file is never overwritten by the bundled asset, so a downloaded
        // version survives later launches.
        if (DownloadUtil.isFileUsable(targetFile)) {
            return;
        }
        try {
            FileUtils.writeStreamToFile(YogaApp.getYoga().getAssets().open(assetFileName), targetFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The repeat array is a mutable counter shared by every retry of one file; new int[]{5} allows
     * the first attempt plus up to five retries.
     */
    static private void download(String downloadUrl, File saveDir, String fileName, int[] repeat, boolean forceDownload) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        if (saveDir == null) {
            return;
        }

        File distFile = new File(saveDir, fileName);
        // Without forcing, any non-empty existing file counts as done; a zero-length file is
        // downloaded again.
        if (!forceDownload && distFile.exists() && distFile.length() > 0) {
            return;
        }

        // Runs asynchronously through the schedulers, so this method returns before the file is
        // written and callers must not expect it to be ready.
        YogaHttp.download(downloadUrl)
                .fileName(fileName)
                .generateObservable(saveDir)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new FileObserver() {
                    @Override
                    public void onNext(File file) {
                        Logger.d(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Retries only while the network is connected and the counter is above 0,
                        // so a failure while offline ends the attempts for this run.
                        if (NetworkUtil.isConnected() && repeat[0] > 0) {
                            repeat[0]--;
                            download(downloadUrl, saveDir, fileName, repeat, forceDownload);
                        }
                    }
                });
    }

    static public void save(ClientResources resources) {
        // Stores the object as given, with no null check, under the class name that get reads.
        CacheStore.getInstance().putValue(ClientResources.class.getName(), resources);
    }

    static public ClientResources get() {
        ClientResources r = CacheStore.getInstance().getValue(ClientResources.class.getName(), ClientResources.class);
        // An empty cache yields the built-in defaults, so callers never need to check for null.
        return r == null ? createDefault() : r;
    }

    public static MusicAlbum getNowMeditationDefaultMusicAlbum() {
        // Builds a new album object on each call, so changing the result does not change the
        // defaults.
        MusicAlbum nowMeditationDefaultMusicAlbum = new MusicAlbum();
        nowMeditationDefaultMusicAlbum.title = "海上月光";
        nowMeditationDefaultMusicAlbum.logo = "http://imgcdn.fitapp.example/519b0ce338735d6b683e5ca5ec838611.jpg";
        nowMeditationDefaultMusicAlbum.DownLoadLinkMP3 = "https://cdn.fitapp.example/moonlight_on_the_sea1594706957463";
        return nowMeditationDefaultMusicAlbum;
    }
}
