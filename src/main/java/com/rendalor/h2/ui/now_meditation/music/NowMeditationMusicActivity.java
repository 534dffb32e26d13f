/*
 * Shows a grid of music albums from which the user picks background music. The presenter is
 * created once the views and adapter exist, and it calls back into showMusicIndex or showError.
 * LoadingHelper covers the list while loading, shows the network error state, and repeats the load
 * when its login check passes. The adapter's item count acts as the shared guard: once albums are
 * shown, later results and errors are ignored. The adapter is built in background-only mode, so a
 * tap saves the chosen album.
 */
package com.rendalor.h2.ui.now_meditation.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.model.ClientResources;
import com.rendalor.h2.model.NowMeditationIndex;
import com.rendalor.h2.ui.now_meditation.NowMeditationPresenter;
import com.rendalor.h2.ui.now_meditation.NowMeditationView;

public class NowMeditationMusicActivity extends BasicActivity implements NowMeditationView {
    private RecyclerView recyclerView;
    private LoadingHelper loadingHelper;

    private NowMeditationPresenter presenter;

    private NowMeditationMusicHolder.MusicAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, NowMeditationMusicActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_now_meditation_music);

        bindViews();
        // The override runs the retry path: when the base check reports a logged-in user, it shows
        // loading and reloads with false. It always returns true. The field is only assigned after
        // this object is constructed, so the null check skips the reload if the method runs before
        // then.
        loadingHelper = new LoadingHelper(this, R.id.recyclerView) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        presenter.loadMusicIndex(false);
                    }
                }
                return true;
            }
        };
        adapter = new NowMeditationMusicHolder.MusicAdapter(true);
        recyclerView.setAdapter(adapter);
        // The isSw600 flag selects the grid width: 6 columns on wide screens, 3 otherwise.
        final boolean isTablet = getResources().getBoolean(R.bool.isSw600);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), isTablet ? 6 : 3);
        recyclerView.setLayoutManager(layoutManager);

        presenter = new NowMeditationPresenter(this);
        // The first load passes true, while the retry path in the helper passes false.
        loadingHelper.showLoading();
        presenter.loadMusicIndex(true);
    }

    @Override
    public void showMusicIndex(NowMeditationIndex.MusicIndex musicIndex) {
        // An adapter that already has items keeps them, so a second callback neither replaces the
        // list nor inserts the default album again.
        if (adapter.getItemCount() != 0) {
            return;
        }
        loadingHelper.hideLoading();
        MusicAlbum defaultMusicAlbum = ClientResources.getNowMeditationDefaultMusicAlbum();
        // The default album is put first unless the list already has one with its title
        boolean hasDefault = false;
        for (MusicAlbum album : musicIndex.getList()) {
            // TextUtils.equals also treats two null titles as equal.
            if (TextUtils.equals(defaultMusicAlbum.title, album.title)) {
                hasDefault = true;
                break;
            }
        }
        if (!hasDefault) {
            // The insert changes the index's own list in place, and that same list then becomes
            // the adapter's items.
            musicIndex.getList().add(0, defaultMusicAlbum);
        }
        adapter.setItems(musicIndex.getList());
    }

    @Override
    public void showError(String errorMessage) {
        // The error state appears only while the list is empty, so albums already shown stay
        // visible after a failed reload.
        if (adapter.getItemCount() != 0) {
            return;
        }
        loadingHelper.showEmptyNetwork(errorMessage);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }
}
