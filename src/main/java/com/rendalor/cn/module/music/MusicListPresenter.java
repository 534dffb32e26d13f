/*
 * Fetches the album list from the server, saves it to the local album table, links each track to
 * its album and hands the albums to the view, or shows the error message.
 * BackMusicManager.reloadPlaylist reads this same DAO, so the albums saved here are the ones its
 * playlist is built from.
 */
package com.rendalor.cn.module.music;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.MusicAlbumRepository;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class MusicListPresenter extends LifecycleHolder<MusicListView> {

    /**
     * Taken from YogaDatabase in the constructor and used to store each fetched list.
     */
    private MusicAlbumRepository musicDao;

    public MusicListPresenter(MusicListView view, LifecycleTransformer transformer, Observable<?> observable) {
        super(view, transformer, observable);
        musicDao = YogaDatabase.getInstance().systemMessageDao();
    }

    public void loadMusicList() {
        final Type type = new TypeToken<List<MusicAlbum>>() {
        }.getType();
        YogaHttp.get("user/yogaMusicList")
                .<List>generateObservable(type)
                .map(this::preprocessAlbums)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onAlbumsLoaded((List<MusicAlbum>) o);
                    }

                    public void onAlbumsLoaded(List<MusicAlbum> albums) {
                        // The base observer handles the value first; a null view afterwards means
                        // nobody can show the list, so it is dropped.
                        super.onNext(albums);
                        if (getValue() == null) return;
                        //为每首音乐关联所属专辑
                        for (MusicAlbum album : albums) {
                            for (MusicAlbum.Music music : album.getList()) {
                                // Each track points to the album's light copy, from which
                                // BackMusicManager reads album id, titles and cover.
                                music.album = album.getLightMusicAlbum();
                            }
                        }
                        getValue().showMusicList(albums);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        // As in onNext, the base handling runs before the view check.
                        if (getValue() == null) return;
                        getValue().showError(e.getMessage());
                    }
                });
    }

    private List preprocessAlbums(List modelList) throws Exception {
        musicDao.saveAlbums(modelList);
        return modelList;
    }

}
