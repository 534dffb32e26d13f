/*
 * Fetches one ability evaluation result by id and delivers it, or the error, to the view on the
 * thread that created the presenter. The constructor registers with the view, binds a Handler to
 * the current looper and creates its own repository. Repository callbacks reach the view only
 * through Runnables posted to that handler. unSubscribe nulls the view and empties the handler
 * queue, and each Runnable checks the view again before using it.
 */
package com.rendalor.cn.module.ability;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.rendalor.cn.model.bean.AbilityForm;
import com.rendalor.cn.module.ability.source.AbilityDataSource;
import com.rendalor.cn.module.ability.source.AbilityRepository;

public class MeasureResultPresenter implements MeasureResultContract.Presenter {
    private final AbilityRepository mSource;

    private MeasureResultContract.View mView;
    private final Handler mHandler;

    public MeasureResultPresenter(@NonNull MeasureResultContract.View view) {
        mView = view;
        mView.setPresenter(this);
        // Needs a looper on the constructing thread; every posted result runs on that thread.
        mHandler = new Handler(Looper.myLooper());
        mSource = new AbilityRepository();
    }

    @Override
    public void unSubscribe() {
        mView = null;
        // Drops results that were posted but have not yet run.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getAbilityResult(String abilityId) {
        if (mView != null) {
            // Shown before the request starts; only the posted result or error Runnable hides it
            // again.
            mView.setLoadingIndicator(true);
            // abilityId is forwarded unchanged and ends up as the ability_evaluate_user_id request
            // parameter.
            mSource.getAbilityResult(abilityId,
                    new AbilityDataSource.Callback<AbilityForm.AbilityResult>() {
                        @Override
                        public void onLoaded(@NonNull final AbilityForm.AbilityResult result) {
                            // This check avoids queueing work once unSubscribe has run; the check
                            // inside run() covers an unSubscribe that lands between post and run.
                            if (mView != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mView == null) {
                                            return;
                                        }
                                        mView.setLoadingIndicator(false);
                                        mView.displayAbilityResult(result);
                                    }
                                });
                            }
                        }

                        @Override
                        public void notAvailable(final Exception e) {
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
