/*
 * Music album model holding its tracks and membership-level data, with download helpers for Now
 * Meditation background music. The album lazily builds one DownloadWrapper, and the
 * background-music variant mutates that same wrapper after building it, so both getters share its
 * state. getLightMusicAlbum copies the display and download fields into a new album without
 * tracks. The static pair saves the chosen album to CacheStore under the class name and reads it
 * back, falling back to a default album from ClientResources.
 */
package com.rendalor.cn.model.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.model.ClientResources;
import com.rendalor.h2.model.DownloadWrapper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 音乐专辑/分类
 */
@SuppressWarnings("unused")
public class MusicAlbum implements Serializable, Cloneable {

    /**
     * A fixed serialVersionUID keeps earlier serialized albums readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = -6043197843360331899L;

    public int AndroidVc;
    public String title;
    public String enTitle;
    public String pkg;
    public String id;
    public String DownLoadLinkMP3;
    public String logo;
    public List<Music> list;
    public int listCount;//音乐数量
    public int member_level;
    public int member_level_low;
    public List<String> member_level_array;//会员级别
    public List<String> member_level_free;//免费的会员等级
    public int range;

    public static final int LEFT = 11;
    public static final int RIGHT = 33;

    /**
     * Stores the created empty list, so added tracks stay on the album.
     */
    public List<Music> getList() {
        return list == null ? list = new ArrayList<>() : list;
    }

    @interface Range {
    }

    public String getMemberLevelFree() {
        StringBuilder builder = new StringBuilder();
        // The null check is inside the loop condition, so a null list gives an empty result.
        for (int i = 0; null != member_level_free && i < member_level_free.size(); i++) {
            builder.append(member_level_free.get(i)).append(",");
        }

        // Removes the trailing comma; for example, ["1","2"] becomes "1,2".
        if (builder.length() > 0) {
            builder = new StringBuilder(builder.substring(0, builder.lastIndexOf(",")));
        }
        return builder.toString();
    }

    public static class Music implements Serializable {

        private static final long serialVersionUID = -8803500852469879172L;

        public String title;//中文标题
        public String enTitle;//英文标题
        public String timeline;//音乐长度（时间轴）
        public String id;//音乐id
        public MusicAlbum album;//所属专辑

        public MusicAlbum getAlbum() {
            // A null album gives a new empty album without storing it, so comparisons see null
            // album fields.
            return album == null ? new MusicAlbum() : album;
        }

        //非组件重写方法,是逻辑判断
        public boolean equals(Music music) {
            // Compares seven fields, with two nulls counting as equal; this is an overload that
            // takes a Music, so collections calling equals(Object) do not use it, and a null
            // argument throws.
            return TextUtils.equals(title, music.title) &&
                    TextUtils.equals(getAlbum().title, music.getAlbum().title) &&
                    TextUtils.equals(enTitle, music.enTitle) &&
                    TextUtils.equals(getAlbum().enTitle, music.getAlbum().enTitle) &&
                    TextUtils.equals(timeline, music.timeline) &&
                    TextUtils.equals(id, music.id) &&
                    TextUtils.equals(getAlbum().id, music.getAlbum().id);
        }

        public File defaultFile;
    }


    //========================================================Now Meditation===========================================================

    //下载信息
    private DownloadWrapper downloadWrapper = new DownloadWrapper();

    /**
     * Once resourceId is non-empty the existing wrapper is returned unchanged; while id is empty,
     * the fields are rebuilt on every call.
     */
    public DownloadWrapper getDownloadWrapper() {
        if (!TextUtils.isEmpty(downloadWrapper.resourceId))
            return downloadWrapper;

        downloadWrapper.pkg = pkg;
        downloadWrapper.vc = AndroidVc;
        List<String> tmpUrls = new ArrayList<>();
        // An empty download link leaves the URL list empty before it is cleaned by
        // DownloadWrapper.denoise.
        if (!TextUtils.isEmpty(DownLoadLinkMP3))
            tmpUrls.add(DownLoadLinkMP3);
        downloadWrapper.urls = DownloadWrapper.denoise(tmpUrls);
        downloadWrapper.resourceType = 6;
        downloadWrapper.resourceId = id;
        downloadWrapper.resourceObjId = "";
        downloadWrapper.resourceTitle = enTitle;
        return downloadWrapper;
    }

    /**
     * Now Meditation Background Music Download Wrapper
     */
    public DownloadWrapper getNowMeditationBackgroundMusicDownloadWrapper() {
        // Builds the shared wrapper first, then overwrites its type, pkg and title. Because
        // resourceId is already set, a later getDownloadWrapper call returns these overwritten
        // values.
        getDownloadWrapper();
        downloadWrapper.resourceType = 9;
        downloadWrapper.pkg = DownLoadLinkMP3;
        downloadWrapper.resourceTitle = title;
        return downloadWrapper;
    }

    /**
     * Now Meditation Background Music File Uri
     */
    public Uri getNowMeditationBackgroundMusicFileUri() {
        // Reads the wrapper in its current state and returns null when no local file is found.
        File file = downloadWrapper.getNowMeditationBackgroundMusicFile();
        if (file != null) {
            return Uri.fromFile(file);
        }
        return null;
    }

    //精简副本
    public MusicAlbum getLightMusicAlbum() {
        // Copies only these fields: tracks, range and the download wrapper are not carried over,
        // and the two member-level lists are shared by reference.
        MusicAlbum tmpMusicAlbum = new MusicAlbum();
        tmpMusicAlbum.id = id;
        tmpMusicAlbum.logo = logo;
        tmpMusicAlbum.title = title;
        tmpMusicAlbum.enTitle = enTitle;
        tmpMusicAlbum.DownLoadLinkMP3 = DownLoadLinkMP3;
        tmpMusicAlbum.pkg = pkg;
        tmpMusicAlbum.listCount = listCount;
        tmpMusicAlbum.AndroidVc = AndroidVc;
        tmpMusicAlbum.member_level = member_level;
        tmpMusicAlbum.member_level_low = member_level_low;
        tmpMusicAlbum.member_level_array = member_level_array;
        tmpMusicAlbum.member_level_free = member_level_free;
        return tmpMusicAlbum;
    }

    public static MusicAlbum getNowMeditationMusicAlbum() {
        // The cache key is the class name, and a missing value falls back to the default Now
        // Meditation album.
        Object object = CacheStore.getInstance().getValue(MusicAlbum.class.getName(), MusicAlbum.class);
        return null != object ? (MusicAlbum) object : ClientResources.getNowMeditationDefaultMusicAlbum();
    }

    /**
     * Writes under the same key that getNowMeditationMusicAlbum reads.
     */
    public static void saveNowMeditationMusicAlbum(MusicAlbum tmp) {
        //缓存
        CacheStore.getInstance().putValue(MusicAlbum.class.getName(), tmp);
    }

    //========================================================================================
}
