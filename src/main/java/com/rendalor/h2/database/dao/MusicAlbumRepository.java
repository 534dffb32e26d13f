/*
 * Fetches and saves album lists; loadAlbums wraps fetchAlbums, points each Music entry's album
 * field at its album's getLightMusicAlbum() result, and returns a null or empty list unchanged.
 */
package com.rendalor.h2.database.dao;

import com.rendalor.cn.model.bean.MusicAlbum;

import java.util.List;

public interface MusicAlbumRepository {
    default List<MusicAlbum> loadAlbums() {
        List<MusicAlbum> list = fetchAlbums();
        if (list != null && !list.isEmpty()) {
            for (MusicAlbum album : list) {
                for (MusicAlbum.Music music : album.getList()) {
                    music.album = album.getLightMusicAlbum();
                }
            }
        }
        return list;
    }

    List<MusicAlbum> fetchAlbums();

    void saveAlbums(List<MusicAlbum> albumList);
}
