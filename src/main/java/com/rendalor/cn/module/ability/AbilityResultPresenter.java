package com.rendalor.cn.module.ability;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.AbilityForm;
import com.rendalor.cn.module.ability.source.AbilityDataSource;
import com.rendalor.cn.module.ability.source.AbilityRepository;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Loads one evaluation result for the result screen; the view hears of it on the main thread,
 * while it lives.
 */
public class AbilityResultPresenter extends LifecycleHolder<AbilityResultView> {
    private final AbilityRepository source = new AbilityRepository();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AbilityResultPresenter(AbilityResultView view, LifecycleTransformer transformer, Observable<?> lifecycle) {
        super(view, transformer, lifecycle);
    }

    public void load(String abilityId) {
        if (getValue() == null) {
            return;
        }
        getValue().showLoading(true);
        source.getAbilityResult(abilityId, new AbilityDataSource.Callback<AbilityForm.AbilityResult>() {
            @Override
            public void onLoaded(@NonNull AbilityForm.AbilityResult result) {
                handler.post(() -> {
                    if (getValue() == null) {
                        return;
                    }
                    getValue().showLoading(false);
                    getValue().showResult(result);
                });
            }

            @Override
            public void notAvailable(Exception e) {
                handler.post(() -> {
                    if (getValue() == null) {
                        return;
                    }
                    getValue().showLoading(false);
                    getValue().showError(toApiException(e));
                });
            }
        });
    }

    static ApiException toApiException(Exception e) {
        return e instanceof ApiException ? (ApiException) e : new ApiException(0, e == null ? "" : e.getMessage());
    }
}
