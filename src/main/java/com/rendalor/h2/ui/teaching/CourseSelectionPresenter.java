/*
 * Loads one practice subject's course list page by page and hands each result to a
 * CourseSelectionView. When subject detail is requested, a CourseSelection built from the locally
 * stored subject is emitted first, and the network page follows it. Page-one network results write
 * their subject detail back to the database, which is where the stored detail read by a later call
 * comes from. Every view callback checks host for null before touching the view, since the
 * presenter can outlive it.
 */
package com.rendalor.h2.ui.teaching;

import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.PracticeSubjectDao;
import com.rendalor.h2.model.CourseSelection;
import com.rendalor.h2.model.PracticeSubject;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Arrays;

public class CourseSelectionPresenter extends ViewReleaser<CourseSelectionView> {

    public CourseSelectionPresenter(CourseSelectionView host) {
        super(host);
    }

    /**
     * subjectDetail picks between stored-then-network and network only. page goes both to the
     * request and to the sort-saving step, so only a page-1 load refreshes the stored subject.
     */
    public void loadCourseSelection(boolean subjectDetail, int page, PracticeSubject subject) {
        if (host == null) return;
        Observable<CourseSelection> detailObservable = null;
        if (subjectDetail) {
            detailObservable = Observable.<CourseSelection>create(emitter -> emitSubjectSelection(subject, emitter))
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("category_id", subject.id);
        httpParams.put("page", page);
        httpParams.put("page_size", 20);
        Observable<CourseSelection> listObservable = YogaHttp.get("session/selectsession/categoryDetail")
                .params(httpParams)
                .generateObservable(CourseSelection.class)
                .doOnNext(selection -> saveSubjectSort(page, subject, selection))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        if (detailObservable != null) {
            // concatDelayError subscribes to the stored-detail source first and to the network
            // source only after the first completes. It holds back an error from either until both
            // have finished, so a failed database read still lets the list request run. The view
            // then gets showCourseSelection for each success before any showError.
            Observable.concatDelayError(Arrays.asList(detailObservable, listObservable))
                    .subscribe(new ApiObserver<CourseSelection>() {
                        @Override
                        public void onNext(CourseSelection courseSelection) {
                            if (host == null) return;
                            host.showCourseSelection(courseSelection);
                        }

                        @Override
                        public void onError(YogaApiException e) {
                            super.onError(e);
                            if (host == null) return;
                            host.showError(e);
                        }
                    });
        } else {
            listObservable.subscribe(new ApiObserver<CourseSelection>() {
                @Override
                public void onNext(CourseSelection courseSelection) {
                    if (host == null) return;
                    host.showCourseSelection(courseSelection);
                }

                @Override
                public void onError(YogaApiException e) {
                    super.onError(e);
                    if (host == null) return;
                    host.showError(e);
                }
            });
        }
    }

    /**
     * Runs inside Observable.create, so an exception from the DAO reaches the subscriber as an
     * error instead of being thrown to the caller. The emitted selection carries only the stored
     * subject and page 1.
     */
    private static void emitSubjectSelection(PracticeSubject subject, ObservableEmitter<CourseSelection> emitter) throws Exception {
        PracticeSubject cacheSubject = YogaDatabase.getInstance().featureCourseDetailDao().getSubject(subject.id);
        CourseSelection courseSelection = new CourseSelection();
        courseSelection.source_detail = cacheSubject;
        courseSelection.page = 1;
        emitter.onNext(courseSelection);
        emitter.onComplete();
    }

    /**
     * Copies the caller's sort_index onto the server's subject before storing it, so the stored
     * row keeps the ordering value the caller already has. For example, a subject passed with
     * sort_index 5 is saved with 5 whatever the response held. Later pages, and responses without
     * source_detail, store nothing.
     */
    private static void saveSubjectSort(int page, PracticeSubject subject, CourseSelection result) throws Exception {
        if (page == 1 && result.source_detail != null) {
            PracticeSubjectDao practiceSubjectDao = YogaDatabase.getInstance().featureCourseDetailDao();
            result.source_detail.sort_index = subject.sort_index;
            practiceSubjectDao.insertSubject(result.source_detail);
        }
    }
}
