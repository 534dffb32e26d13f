/*
 * Loads recommendations for an ability, flattens them into one typed row list for the view, and
 * submits the recommended items as a join request. Both flows use a repository the presenter
 * creates itself and reach the view only through a Handler bound to the constructing thread.
 * unSubscribe nulls the view and clears pending posts, and each posted Runnable checks the view
 * again. Rows come in a fixed order: O2 sessions, then programs, then sessions in groups of three.
 */
package com.rendalor.cn.module.ability;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.rendalor.cn.model.bean.AbilityForm;
import com.rendalor.cn.module.ability.source.AbilityDataSource;
import com.rendalor.cn.module.ability.source.AbilityRepository;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenter implements RecommendContract.Presenter {

    private final AbilityRepository mSource;

    private RecommendContract.View mView;
    private final Handler mHandler;

    public RecommendPresenter(@NonNull RecommendContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mHandler = new Handler(Looper.myLooper());
        mSource = new AbilityRepository();
    }

    @Override
    public void unSubscribe() {
        mView = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getAbilityRecommendData(String abilityId) {
        if (mView != null) {
            // Loading uses showLoadingView here; neither the list Runnable nor the error Runnable
            // of this method calls setLoadingIndicator(false).
            mView.showLoadingView();
            mSource.getAbilityRecommendData(abilityId, new AbilityDataSource.Callback<AbilityForm.RecommendResult>() {

                @Override
                public void onLoaded(@NonNull final AbilityForm.RecommendResult result) {
                    // The rows are built on the callback thread before posting, and the flags
                    // below are written into the result's own items in place.
                    final List<RecommendContract.RecommendItem> itemList = new ArrayList<>();
                    for (int i = 0; i < result.getO2_session().size(); i++) {
                        AbilityForm.O2Session session = result.getO2_session().get(i);
                        // location marks the position within the run of O2 sessions: -1 for the
                        // first, 1 for the last, 0 in between. Three sessions give -1, 0, 1.
                        session.location = (i == 0 ? -1 : (i == result.getO2_session().size() - 1 ? 1 : 0));
                        // A lone session would get -1 from the line above as the first item, so it
                        // is set to 2 instead.
                        if (result.getO2_session().size() == 1) {
                            session.location = 2;
                        }
                        itemList.add(new RecommendContract.RecommendItem(1, session));
                    }

                    for (int i = 0; i < result.getProgram().size(); i++) {
                        AbilityForm.Program program = result.getProgram().get(i);
                        // Only the first program row gets isTop set.
                        program.isTop = i == 0;
                        itemList.add(new RecommendContract.RecommendItem(2, program));
                    }

                    List<AbilityForm.Session> sessionList = null;
                    // Sessions are chunked into rows of three. With five sessions, i=0 opens row
                    // [s0,s1,s2] and i=3 opens row [s3,s4]. The else branch never sees a null
                    // sessionList because i=0 always opens a row first.
                    for (int i = 0; i < result.getSession().size(); i++) {
                        AbilityForm.Session session = result.getSession().get(i);
                        if (i % 3 == 0) {
                            sessionList = new ArrayList<>();
                            sessionList.add(session);
                            // The row keeps a reference to sessionList, so sessions added on later
                            // passes still appear in it.
                            itemList.add(new RecommendContract.RecommendItem(3, sessionList));
                        } else {
                            sessionList.add(session);
                        }
                    }

                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    // The raw result is handed over beside the rows.
                                    mView.displayRecommendList(itemList, result);
                                }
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
                                mView.recommendListAvailable(e);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void joinAbilityRecommend(AbilityForm.RecommendResult programInfo) {
        /*program_id：推荐培训id，取返回数据中第一个推荐培训的id，没有则为空。
        session_id：推荐课程的id，每个id后加一个逗号拼接而成*/
        if (mView != null) {
            mView.setLoadingIndicator(true);
            // Each id is followed by a comma, O2 session ids first, then session ids: ids 7 and 9
            // give "7,9,". With no sessions the string is empty.
            StringBuilder sessionBuilder = new StringBuilder();
            for (AbilityForm.O2Session item : programInfo.getO2_session()) {
                sessionBuilder.append(item.id + "").append(",");
            }
            for (AbilityForm.Session item : programInfo.getSession()) {
                sessionBuilder.append(item.sessionId + "").append(",");
            }
            // Only the first program's id is sent; with no programs an empty string is sent.
            String programId = programInfo.getProgram().isEmpty() ? "" : (programInfo.getProgram().get(0).programId + "");
            // Any received response leads to joinSuccess without its content being inspected; only
            // a connection error leads to joinFailure.
            mSource.joinAbilityRecommend(programId, sessionBuilder.toString(), new AbilityDataSource.Callback<Object>() {
                @Override
                public void onLoaded(@NonNull Object response) {
                    if (mView != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView == null) {
                                    return;
                                }
                                mView.setLoadingIndicator(false);
                                mView.joinSuccess();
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
                                mView.joinFailure(e);
                            }
                        });
                    }
                }
            });
        }
    }
}
