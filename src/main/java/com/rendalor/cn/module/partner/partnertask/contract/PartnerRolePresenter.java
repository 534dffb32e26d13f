/*
 * Presenter for role creation and partner interaction. It sends requests through
 * YogaHttpCommonRequest and reports to a PartnerInteractView obtained from getValue(). Each method
 * wraps one request in an anonymous HttpCallBack bound to the shared lifecycleTransformer, and
 * every callback returns early when getValue() is null. An isCreate flag decides whether loading
 * appears at subscription, while every failure clears it with setLoading(false).
 */
package com.rendalor.cn.module.partner.partnertask.contract;

import android.text.TextUtils;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.PartnerInteractBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerRolePresenter extends LifecycleHolder<PartnerInteractView> {
    public PartnerRolePresenter(PartnerInteractView value, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(value, lifecycleTransformer, observable);
    }

    /**
     * Posts the caller's interaction params. The type value is not sent; it is only echoed to
     * showInteractResult so the view knows which action finished.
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
     * Sends the authority request for activityId. isCreate only controls whether loading is shown
     * at subscription; the success path calls showMessage without it.
     */
    public void sendPartnerMessage(String activityId, boolean isCreate) {

        YogaHttpCommonRequest.createPartnerAuthority(lifecycleTransformer, activityId, new HttpCallBack<String>() {

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
                // Loading appears only when isCreate is true. When it is false nothing is shown,
                // yet success and failure still call setLoading(false).
                getValue().setLoading(isCreate);
            }

            @Override
            public void onSuccess(String data) {
                handleMessage(data);
            }

            @Override
            public void onFail(ApiException error) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                // Error type 0 means the message text is parsed as a JSON array. getString throws
                // when an object lacks error_desc, so one such element sends the whole error to
                // the catch and the view gets a null list. For example, [{"error_desc":"a"},{}]
                // yields null, not [a], and empty descriptions are dropped.
                try {
                    if (error.getError_type() == 0) {
                        ArrayList<CharSequence> errorStrings = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(error.getMessage());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                            if (jsonObject != null) {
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
                getValue().showMessage(data);

            }
        });
    }

    /**
     * Fetches the role-creation data. isCreate only decides whether loading appears at
     * subscription. Success passes the bean to showCreateRole, while failure clears loading and
     * calls showCreateRoleError.
     */
    public void createPartnerRole(boolean isCreate) {
        YogaHttpCommonRequest.getPartnerRole(lifecycleTransformer, new HttpCallBack<CreatePartnerRoleBean>() {

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
                getValue().setLoading(isCreate);
            }

            @Override
            public void onSuccess(CreatePartnerRoleBean data) {
                handleRole(data);
            }

            @Override
            public void onFail(ApiException error) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().showCreateRoleError(error);
            }

            public void handleRole(CreatePartnerRoleBean data) {
                if (getValue() == null) return;
                getValue().showCreateRole(data);

            }
        });
    }
}
