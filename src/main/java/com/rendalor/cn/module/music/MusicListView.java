/*
 * Screen contract for the music list: receives the fetched albums or an error message.
 */
package com.rendalor.cn.module.music;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.MusicAlbum;

import java.util.List;

public interface MusicListView extends LoadListener {

    void showMusicList(List<MusicAlbum> albums);

    void showError(String msg);
}
