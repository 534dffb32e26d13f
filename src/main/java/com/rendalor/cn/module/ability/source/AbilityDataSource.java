/*
 * Declares the asynchronous calls for ability measurements, a single result, recommendations and
 * joining; each call reports through a Callback with either the loaded value or an exception.
 */
package com.rendalor.cn.module.ability.source;

import androidx.annotation.NonNull;

import com.rendalor.cn.model.bean.AbilityForm;

import java.util.List;

public interface AbilityDataSource {

    interface Callback<T> {
        /**
         * Implementations pass a non-null value here.
         */
        void onLoaded(@NonNull T t);

        void notAvailable(Exception e);
    }

    void getAbilityMeasureList(Callback<List<AbilityForm.Ability>> callback);

    void getAbilityResult(String abilityId, Callback<AbilityForm.AbilityResult> callback);

    void getAbilityRecommendData(String abilityId, Callback<AbilityForm.RecommendResult> callback);

    void joinAbilityRecommend(String programId, String sessionId, Callback<Object> callback);
}
