package com.rendalor.cn.module.ability;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.AbilityForm;
import com.rendalor.cn.module.ability.source.AbilityDataSource;
import com.rendalor.cn.module.ability.source.AbilityRepository;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import io.reactivex.Observable;

/**
 * Loads the user's past evaluations for the measure list screen; the view hears of them on the
 * main thread, while it lives.
 */
public class AbilityListPresenter extends LifecycleHolder<AbilityListView> {
    private final AbilityRepository source = new AbilityRepository();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AbilityListPresenter(AbilityListView view, LifecycleTransformer transformer, Observable<?> lifecycle) {
        super(view, transformer, lifecycle);
    }

    public void load() {
        if (getValue() == null) {
            return;
        }
        getValue().showLoading(true);
        source.getAbilityMeasureList(new AbilityDataSource.Callback<List<AbilityForm.Ability>>() {
            @Override
            public void onLoaded(@NonNull List<AbilityForm.Ability> abilities) {
                handler.post(() -> {
                    if (getValue() == null) {
                        return;
                    }
                    getValue().showLoading(false);
                    getValue().showAbilities(abilities);
                });
            }

            @Override
            public void notAvailable(Exception e) {
                handler.post(() -> {
                    if (getValue() == null) {
                        return;
                    }
                    getValue().showLoading(false);
                    getValue().showError(AbilityResultPresenter.toApiException(e));
                });
            }
        });
    }
}
