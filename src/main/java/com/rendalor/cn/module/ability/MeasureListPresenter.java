/*
 * Loads the ability measure list from a repository the presenter creates itself and hands the
 * outcome to the view on the thread that built the presenter. The constructor registers the
 * presenter with the view and binds a Handler to the current looper. The repository callbacks
 * never touch the view directly: they post Runnables to that handler. unSubscribe clears the view
 * and the handler queue, so no result reaches a detached view.
 */
package com.rendalor.cn.module.ability;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.rendalor.cn.model.bean.AbilityForm;
import com.rendalor.cn.module.ability.source.AbilityDataSource;
import com.rendalor.cn.module.ability.source.AbilityRepository;

import java.util.List;

class MeasureListPresenter implements MeasureListContract.Presenter {

    private final AbilityDataSource mSource;
    private MeasureListContract.View mView;
    private final Handler mHandler;

    MeasureListPresenter(@NonNull MeasureListContract.View view) {
        mView = view;
        mView.setPresenter(this);
        // Looper.myLooper() is the constructing thread's looper, so the presenter must be built on
        // a thread that has one, normally the UI thread where the view calls then run.
        mHandler = new Handler(Looper.myLooper());
        mSource = new AbilityRepository();
    }

    @Override
    public void unSubscribe() {
        mView = null;
        // A null token matches every callback and message on this handler, not one specific
        // Runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getAbilityMeasureList() {
        if (mView != null) {
            // Turned off again only by whichever posted Runnable delivers the list or the error.
            mView.setLoadingIndicator(true);
            mSource.getAbilityMeasureList(new AbilityDataSource.Callback<List<AbilityForm.Ability>>() {
                @Override
                public void onLoaded(@NonNull List<AbilityForm.Ability> abilities) {
                    // The view is checked here on the callback thread and is checked again
                    // inside run(). The removeCallbacks call in unSubscribe cancels posts made
                    // before it.
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) {
                                    return;
                                }
                                mView.setLoadingIndicator(false);
                                mView.displayMeasureList(abilities);
                            }
                        });
                    }
                }

                @Override
                public void notAvailable(final Exception e) {
                    // The error path mirrors onLoaded: it hides the indicator, then passes the
                    // exception unchanged to dataAvailable.
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) {
                                    return;
                                }
                                mView.setLoadingIndicator(false);
                                mView.dataAvailable(e);
                            }
                        });
                    }
                }
            });
        }
    }
}
