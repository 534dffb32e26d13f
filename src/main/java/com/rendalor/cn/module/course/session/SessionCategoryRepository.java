/*
 * Keeps one session category, holding two filter lists, in a static field that is shared by every
 * caller. loadCategories first emits the copy stored in CacheStore and then the copy fetched from
 * the network, and it writes each fetched copy back to the cache. Each emitted value reaches the
 * observer, which stores it in cachedCategory, so the network result replaces the cached one when
 * both arrive. getCategory reads that field, and if nothing has loaded yet it fills the field with
 * a built-in default.
 */
package com.rendalor.cn.module.course.session;

import com.rendalor.cn.model.bean.SessionCategory;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class SessionCategoryRepository {
    /**
     * Null until loadCategories delivers a value or getCategory builds the default; later
     * emissions overwrite it.
     */
    private static SessionCategory cachedCategory;

    // 加载分类：先读缓存，再请求网络并写入缓存
    public static void loadCategories() {

        // The cache source is subscribed first, and the network source is subscribed only after
        // the cache source completes; with DelayError, a failure in the first source is held back
        // so the network request still runs.
        Observable.concatArrayDelayError(
                Observable.<SessionCategory>create(emitter -> readCachedCategory(emitter))
                        .compose(RxScheduler.applySchedulers()),

                YogaHttp.get("session/playTimeRange")
                        .generateObservable(SessionCategory.class)
                        .map(category -> persistCategory(category))
                        .compose(RxScheduler.applySchedulers())
        ).subscribe(new ApiObserver() {
            @Override
            public void onNext(Object value) {
                // Called once for the cached value, if there is one, and once for the network
                // value, so the last value to arrive is the one stored.
                saveCategory((SessionCategory) value);

            }

            public void saveCategory(SessionCategory value) {

                // The base observer handling runs before the field is updated.
                super.onNext(value);
                cachedCategory = value;

            }
        });

    }


    // 读取缓存分类
    private static void readCachedCategory(ObservableEmitter<SessionCategory> emitter) throws Exception {
        SessionCategory cationry = CacheStore.getInstance().getValue(SessionCategory.class.getName(), SessionCategory.class);
        // When nothing is cached, no value is emitted and the network result alone fills the
        // field.
        if (cationry != null) {
            emitter.onNext(cationry);
        }
        // Completing is required even on a cache miss, because concat only moves on to the network
        // source after this one completes.
        emitter.onComplete();

    }

    // 更新下分类
    private static SessionCategory persistCategory(SessionCategory category) throws Exception {
        // Uses the same class-name key that readCachedCategory reads, so the next load finds this
        // value.
        CacheStore.getInstance().putValue(SessionCategory.class.getName(), category);
        return category;
    }


    public static SessionCategory getCategory() {
        // The default is kept until a later loadCategories emission replaces it.
        if (cachedCategory == null) {
            cachedCategory = buildDefaultCategory();
        }
        return cachedCategory;
    }

    /**
     * level gets 11 entries and level_id gets 6; each list starts with an id-0 entry whose label
     * is the no-filter choice.
     */
    private static SessionCategory buildDefaultCategory() {
        SessionCategory category = new SessionCategory();

        List<SessionCategory.CategoryLevel> level1 = new ArrayList<>();
        level1.add(new SessionCategory.CategoryLevel(0, "不限功效"));
        level1.add(new SessionCategory.CategoryLevel(150, "名师课堂"));
        level1.add(new SessionCategory.CategoryLevel(9, "入门必练"));
        level1.add(new SessionCategory.CategoryLevel(10, "全身打造"));
        level1.add(new SessionCategory.CategoryLevel(11, "局部塑形"));
        level1.add(new SessionCategory.CategoryLevel(12, "减压舒缓"));
        level1.add(new SessionCategory.CategoryLevel(125, "身体机能调理"));
        level1.add(new SessionCategory.CategoryLevel(134, "女生专区"));
        level1.add(new SessionCategory.CategoryLevel(135, "场景练习"));
        level1.add(new SessionCategory.CategoryLevel(139, "会员精品"));
        level1.add(new SessionCategory.CategoryLevel(140, "名师冥想"));
        category.level = level1;

        List<SessionCategory.CategoryLevel> level2 = new ArrayList<>();
        level2.add(new SessionCategory.CategoryLevel(0, "所有等级"));
        level2.add(new SessionCategory.CategoryLevel(145, "入门"));
        level2.add(new SessionCategory.CategoryLevel(4, "初级"));
        level2.add(new SessionCategory.CategoryLevel(5, "中级"));
        level2.add(new SessionCategory.CategoryLevel(6, "高级"));
        level2.add(new SessionCategory.CategoryLevel(138, "通用等级"));
        category.level_id = level2;
        return category;
    }
}
