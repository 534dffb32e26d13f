package com.rendalor.cn.module.ability;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.AbilityForm;
import com.rendalor.cn.module.ability.source.AbilityDataSource;
import com.rendalor.cn.module.ability.source.AbilityRepository;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the recommendations of one evaluation as the screen's rows, and joins what they
 * recommend; the view hears of it on the main thread, while it lives.
 */
public class AbilityRecommendPresenter extends LifecycleHolder<AbilityRecommendView> {
    /** The footer row, with the join button. */
    static final Object FOOTER = new Object();

    private final AbilityRepository source = new AbilityRepository();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AbilityRecommendPresenter(AbilityRecommendView view, LifecycleTransformer transformer, Observable<?> lifecycle) {
        super(view, transformer, lifecycle);
    }

    public void loadAbility(String abilityId) {
        if (getValue() == null) {
            return;
        }
        getValue().updateLoading(true);
        source.getAbilityRecommendData(abilityId, new AbilityDataSource.Callback<AbilityForm.RecommendResult>() {
            @Override
            public void onLoaded(@NonNull AbilityForm.RecommendResult result) {
                List<Object> items = new ArrayList<>();
                items.addAll(result.getO2_session());
                items.addAll(result.getProgram());
                if (!result.getSession().isEmpty()) {
                    items.add(result);
                }
                items.add(FOOTER);
                handler.post(() -> {
                    if (getValue() == null) {
                        return;
                    }
                    getValue().updateLoading(false);
                    getValue().showList(items);
                });
            }

            @Override
            public void notAvailable(Exception e) {
                handler.post(() -> {
                    if (getValue() != null) {
                        getValue().showLoadingError(AbilityResultPresenter.toApiException(e));
                    }
                });
            }
        });
    }

    /** Joins the first recommended program and every recommended session of the rows. */
    public void recommend(List<Object> items) {
        if (getValue() == null) {
            return;
        }
        String programId = "";
        StringBuilder sessionIds = new StringBuilder();
        for (Object item : items) {
            if (item instanceof AbilityForm.O2Session) {
                sessionIds.append(((AbilityForm.O2Session) item).id).append(",");
            } else if (item instanceof AbilityForm.Program && programId.isEmpty()) {
                programId = ((AbilityForm.Program) item).programId + "";
            } else if (item instanceof AbilityForm.RecommendResult) {
                for (AbilityForm.Session session : ((AbilityForm.RecommendResult) item).getSession()) {
                    sessionIds.append(session.sessionId).append(",");
                }
            }
        }
        getValue().showLoading(true);
        source.joinAbilityRecommend(programId, sessionIds.toString(), new AbilityDataSource.Callback<Object>() {
            @Override
            public void onLoaded(@NonNull Object response) {
                handler.post(() -> {
                    if (getValue() == null) {
                        return;
                    }
                    getValue().showLoading(false);
                    getValue().closePage();
                });
            }

            @Override
            public void notAvailable(Exception e) {
                handler.post(() -> {
                    if (getValue() == null) {
                        return;
                    }
                    getValue().showLoading(false);
                    getValue().showErrorToast(AbilityResultPresenter.toApiException(e));
                });
            }
        });
    }
}
