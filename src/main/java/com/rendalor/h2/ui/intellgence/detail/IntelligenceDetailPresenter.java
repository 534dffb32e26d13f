/*
 * Loads the schedule form for the detail screen from two sources and hands each result to the
 * view. The cached form is read and emitted only when present and available, marked local. The
 * server form has its scroll position computed and is saved back to the cache inside the stream,
 * before the scheduler transformer is applied. Both streams use the host's lifecycle transformer
 * and report through showForm() or showError().
 */
package com.rendalor.h2.ui.intellgence.detail;

import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 智能课表详情页 Presenter
 */
public class IntelligenceDetailPresenter extends ViewReleaser<PracticeIntelligenceView> {
    public IntelligenceDetailPresenter(PracticeIntelligenceView host) {
        super(host);
    }

    /**
     * 加载本地缓存的课表
     */
    public void loadLocalSchedule() {
        Observable.create(IntelligenceDetailPresenter::emitLocalForm)
                .compose(RxScheduler.<PracticeIntelligenceForm>applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        dispatchForm((PracticeIntelligenceForm) data);
                    }

                    public void dispatchForm(PracticeIntelligenceForm form) {
                        // The host may be gone by the time the result arrives, so the result is
                        // dropped rather than dereferenced.
                        if (host == null) return;
                        host.showForm(form);
                    }

                    @Override
                    public void onError(YogaApiException ex) {
                        super.onError(ex);
                        if (host == null) return;
                        host.showError(ex.getMessage());
                    }
                });
    }

    /**
     * Completes without emitting when nothing is cached or the cache is not available, so the
     * screen keeps its loading state until the server answers. The local flag tells the screen to
     * skip its dialogs.
     */
    private static void emitLocalForm(ObservableEmitter<PracticeIntelligenceForm> emitter) throws Exception {
        final PracticeIntelligenceForm form = PracticeIntelligenceForm.get();
        if (form != null && form.available()) {
            form.calculationScrollPosition();
            form.local = true;
            emitter.onNext(form);
        }
        emitter.onComplete();
    }

    public void loadRemoteSchedule() {
        // Errors from the request reach onError() and are shown through host.showError(), which
        // keeps any calendar that is already on screen.
        YogaHttp.get("session/IntelligenceSchedule/getScheduleDetail")
                .generateObservable(PracticeIntelligenceForm.class)
                .map(IntelligenceDetailPresenter::prepareAndSave)
                .compose(RxScheduler.<PracticeIntelligenceForm>applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        dispatchForm((PracticeIntelligenceForm) data);
                    }

                    public void dispatchForm(PracticeIntelligenceForm form) {
                        if (host == null) return;
                        host.showForm(form);
                    }

                    @Override
                    public void onError(YogaApiException ex) {
                        super.onError(ex);
                        if (host == null) return;
                        host.showError(ex.getMessage());
                    }
                });
    }

    /**
     * The scroll position is computed before saving, so the cached copy that emitLocalForm() reads
     * later already carries it.
     */
    private static PracticeIntelligenceForm prepareAndSave(PracticeIntelligenceForm form) throws Exception {
        form.calculationScrollPosition();
        PracticeIntelligenceForm.save(form);
        return form;
    }
}
