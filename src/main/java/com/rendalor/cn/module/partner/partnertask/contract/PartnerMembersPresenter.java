/*
 * Presenter that sends partner-related HTTP requests for a members screen and passes the outcomes
 * to a PartnerMembersView obtained through getValue(). Each public method starts one request with
 * the shared lifecycleTransformer and an anonymous HttpCallBack. Its doOnSubscribe turns loading
 * on, its onFail turns loading off and reports the error, and its success path hands the parsed
 * body to a view method. Every callback returns first when getValue() is null, so no view method
 * runs without a view. The member list uses onLoadingChanged on page 1, while the other actions
 * use setLoading.
 */
package com.rendalor.cn.module.partner.partnertask.contract;

import android.text.TextUtils;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.JoinPartnerBean;
import com.rendalor.cn.model.bean.PartnerInteractBean;
import com.rendalor.cn.model.bean.PartnerMembersBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerMembersPresenter extends LifecycleHolder<PartnerMembersView> {
    public PartnerMembersPresenter(PartnerMembersView value, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(value, lifecycleTransformer, observable);
    }

    /**
     * Requests one page of members for activityId, sending page and pageSize as page and
     * page_size. Page 1 is treated as a fresh load and drives onLoadingChanged, while later pages
     * load without touching that indicator.
     */
    public void loadMembers(String activityId, int page, int pageSize) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page);
        httpParams.put("page_size", pageSize);
        httpParams.put("activity_id", activityId);
        YogaHttp.<PartnerMembersBean>get("partner/index/memberListWithStatus").params(httpParams)
                .execute(lifecycleTransformer, new HttpCallBack<PartnerMembersBean>() {

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        if (getValue() == null) return;
                        if (page == 1) {
                            getValue().onLoadingChanged(true);
                        }

                    }

                    @Override
                    public void onSuccess(PartnerMembersBean data) {
                        handleMembers(data);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        if (getValue() == null) return;
                        // For page 1 the indicator is ended and the error goes to onError2. For
                        // any later page, e.g. page 3, the indicator is left alone and the error
                        // goes to showMembersError instead.
                        if (page == 1) {
                            getValue().onLoadingChanged(false);
                        }
                        if (page != 1) {
                            getValue().showMembersError(error);
                        } else {
                            getValue().onError2(error);
                        }
                    }

                    // Success ends the page-1 indicator before showing the data, mirroring
                    // doOnSubscribe so the indicator is switched on and off for the same pages
                    // only.
                    public void handleMembers(PartnerMembersBean data) {
                        if (getValue() == null) return;
                        if (page == 1) {
                            getValue().onLoadingChanged(false);
                        }
                        getValue().showMembers(data);

                    }
                });
    }

    /**
     * Posts an interaction built from the caller's httpParams. The type value is not sent; it is
     * only passed back with the result so the view can tell which interaction answered.
     */
    public void sendInteract(int type, HttpParams httpParams) {
        YogaHttpCommonRequest.interactPartner(lifecycleTransformer, httpParams, new HttpCallBack<PartnerInteractBean>() {

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
                getValue().setLoading(true);
            }

            @Override
            public void onSuccess(PartnerInteractBean data) {
                handleInteract(data);
            }

            @Override
            public void onFail(ApiException error) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().showInteractError(error);
            }

            public void handleInteract(PartnerInteractBean data) {
                if (getValue() == null) return;
                getValue().showInteractResult(type, data);
            }
        });
    }

    /**
     * Asks the server about joining activityId. isCreate is not sent; it is handed back to
     * showStatusMessage together with the response text.
     */
    public void sendPartnerMessage(String activityId, boolean isCreate) {

        YogaHttpCommonRequest.joinPartnerAuthority(lifecycleTransformer, activityId, new HttpCallBack<String>() {

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
                getValue().setLoading(true);
            }

            @Override
            public void onSuccess(String data) {
                handleMessage(data);
            }

            @Override
            public void onFail(ApiException error) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                // When the error type is 0, the error message is parsed as a JSON array of objects
                // and each non-empty error_desc is collected. For
                // [{"error_desc":"a"},{"error_desc":""},{}] the view receives [a]. Any other error
                // type gives showErrors a null list.
                try {
                    if (error.getError_type() == 0) {
                        ArrayList<CharSequence> errorStrings = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(error.getMessage());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An element that is not a JSON object makes this cast throw, and a
                            // message that is not a JSON array makes the constructor above throw.
                            // Both land in the catch below, which reports the error with a null
                            // list rather than a partial one.
                            JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                            if (jsonObject.has("error_desc")) {
                                String error_desc = jsonObject.getString("error_desc");
                                if (!TextUtils.isEmpty(error_desc)) {
                                    errorStrings.add(error_desc);
                                }
                            }
                        }
                        getValue().showErrors(error, errorStrings);
                    } else {
                        getValue().showErrors(error, null);
                    }
                } catch (Exception e) {
                    getValue().showErrors(error, null);
                    e.printStackTrace();
                }

            }

            public void handleMessage(String data) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().showStatusMessage(data, isCreate);

            }
        });
    }

    /**
     * Submits a join application with the caller's params. The response text goes to showMessage,
     * and failures go to showApplyError after loading is cleared.
     */
    public void applyToJoin(HttpParams httpParams) {

        YogaHttp.<String>post("partner/index/joinPartnerApply").params(httpParams)
                .execute(lifecycleTransformer, new HttpCallBack<String>() {

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        if (getValue() == null) return;
                        getValue().setLoading(true);
                    }

                    @Override
                    public void onSuccess(String data) {
                        handleMessage(data);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        if (getValue() == null) return;
                        getValue().setLoading(false);
                        getValue().showApplyError(error);
                    }

                    public void handleMessage(String data) {
                        if (getValue() == null) return;
                        getValue().setLoading(false);
                        getValue().showMessage(data);
                    }
                });
    }

    /**
     * Joins the activity directly. Success hands the JoinPartnerBean to showJoinResult, while
     * failure clears loading and calls showJoinError.
     */
    public void joinPartner(String activityId) {
        YogaHttpCommonRequest.joinPartner(lifecycleTransformer, activityId, new HttpCallBack<JoinPartnerBean>() {

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
                getValue().setLoading(true);
            }

            @Override
            public void onSuccess(JoinPartnerBean data) {
                handleJoin(data);
            }

            @Override
            public void onFail(ApiException error) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().showJoinError(error);
            }

            public void handleJoin(JoinPartnerBean data) {
                if (getValue() == null) return;
                getValue().showJoinResult(data);
            }
        });

    }
}
