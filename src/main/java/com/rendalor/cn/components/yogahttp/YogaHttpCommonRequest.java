/*
 * Static helpers that call the app's HTTP API. Each method builds HttpParams, sends a GET or POST
 * through the YogaHttp builder, and passes the result to the caller's CallBack, ApiObserver or
 * DataCallback. Fire-and-forget calls use an observer of their own instead. Many requests also
 * store what comes back in YogaDatabase, CacheStore, DataStore, AppPrefs or a model's own save
 * helper, so other screens can read the latest server state from there. Several requests check
 * login through MemberManager or UserUtil first and return with no network call and no callback
 * when nobody is signed in. The methods at the end only forward to the requests above under other
 * names.
 */
package com.rendalor.cn.components.yogahttp;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.DataCallback;
import com.rendalor.cn.components.location.CityDbHelper;
import com.rendalor.cn.model.ChallengeProgressEntity;
import com.rendalor.cn.model.bean.AbTestModelBean;
import com.rendalor.cn.model.bean.ChangeCampDateResultBean;
import com.rendalor.cn.model.bean.CheckVersionBean;
import com.rendalor.cn.model.bean.ContinuesSignBean;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.FeedBackNpsBean;
import com.rendalor.cn.model.bean.FeedBackNpsEntity;
import com.rendalor.cn.model.bean.FeedBackTagEntity;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.PracticeRecommendForm;
import com.rendalor.cn.model.bean.PracticeRecommendPlanBean;
import com.rendalor.cn.model.bean.RecommendConfigEntity;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.model.bean.UserTagInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YouZanTokenResultBean;
import com.rendalor.cn.model.bean.location.LocationModel;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.Category;
import com.rendalor.h2.model.ChallengeActivityEntity;
import com.rendalor.h2.model.MyChallengeActivityEntity;
import com.rendalor.h2.model.NewComerTaskEntity;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.NowMeditationPackageWarp;
import com.rendalor.h2.model.PracticePostsBean;
import com.rendalor.h2.model.PrivateSetBean;
import com.rendalor.h2.model.ProductInfoBean;
import com.rendalor.h2.model.PromoteActiveTaskBean;
import com.rendalor.h2.model.ReceiveStatusEntity;
import com.rendalor.h2.model.RecentlyPracticeBean;
import com.rendalor.h2.model.ScenesInfo;
import com.rendalor.h2.model.ScenesSelect;
import com.rendalor.h2.model.SessionPlayTimes;
import com.rendalor.h2.model.StartUpPopBean;
import com.rendalor.h2.model.StartUpPopBeanKt;
import com.rendalor.h2.model.UserBadgeInfo;
import com.rendalor.h2.model.UserLiveCardInfo;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.model.VipInviteConfig;
import com.rendalor.h2.ui.practice.holder.RecentlyPracticeViewHolderV9;
import com.rendalor.h2.ui.setting.PrivateSetManager;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.callback.CallBack;
import com.evvavo.http.callback.CallBackProxy;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.ApiResult;
import com.evvavo.http.model.HttpHeaders;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and the one field is a constant array, so the class holds no changing
 * state of its own. The only shared state is in the stores and singletons that its save helpers
 * write to.
 */
public class YogaHttpCommonRequest {

    /**
     * The response is parsed as CheckVersionBean. doOnNext sits after the scheduler transformer,
     * so the update info is saved on the delivering thread just before the observer's onNext. If
     * the save throws, RxJava sends the exception to onError in place of onNext. The raw
     * ApiObserver cast lets an observer of any T subscribe to this CheckVersionBean stream.
     */
    public static <T> void checkVersion(LifecycleTransformer transformer, ApiObserver<T> observer) {
        YogaHttp.get("user/checkVersion")
                .generateObservable(CheckVersionBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(transformer))
                .doOnNext(YogaHttpCommonRequest::saveAppUpdate)
                .subscribe((ApiObserver) observer);
    }

    /**
     * It is declared to throw so it fits RxJava's Consumer in doOnNext. The null check keeps
     * CheckVersionBean.saveAppUpdate from ever receiving null.
     */
    private static void saveAppUpdate(CheckVersionBean checkVersionBean) throws Exception {
        if (checkVersionBean == null) {
            return;
        }
        CheckVersionBean.saveAppUpdate(checkVersionBean);
    }

    /**
     * Both branches post to the same endpoint with different bodies. A non-empty partner id is
     * sent as team_id. A null or empty id (TextUtils.isEmpty covers both) sends is_create=1 in its
     * place. The two fields are never sent together.
     */
    public static <T> void createPartnerAuthority(LifecycleTransformer transformer, String partnerId, CallBack<T> callBack) {
        if (!TextUtils.isEmpty(partnerId)) {
            YogaHttp.post("Partner/index/createPartnerAuthority")
                    .params("team_id", partnerId)
                    .execute(transformer, callBack);
        } else {
            YogaHttp.post("Partner/index/createPartnerAuthority")
                    .params("is_create", "1")
                    .execute(transformer, callBack);
        }
    }

    /**
     * A plain GET with no parameters. The response type is whatever T the caller's CallBack
     * declares.
     */
    public static <T> void getPartnerRole(LifecycleTransformer transformer, CallBack<T> callBack) {
        YogaHttp.get("Partner/index/getPartnerRole").execute(transformer, callBack);
    }

    /**
     * The caller's HttpParams go out as they are, so the field names for a new partner are set by
     * the caller and not here.
     */
    public static <T> void createPartner(LifecycleTransformer transformer, HttpParams params, CallBack<T> callBack) {
        YogaHttp.post("Partner/index/createPartner").params(params).execute(transformer, callBack);
    }

    /**
     * postsId is sent unchanged under postIds. Any joining of several ids into one string is left
     * to the caller.
     */
    public static <T> void deletePosts(LifecycleTransformer transformer, String postsId, CallBack<T> callBack) {
        YogaHttp.post("user/deletePosts")
                .params("postIds", postsId)
                .execute(transformer, callBack);
    }

    /**
     * The keyword is recorded with VipSourceUtil under source 30039 before the request is built,
     * so it is recorded even if the search then fails. Keyword and type are not checked for empty
     * values here.
     */
    public static <T> void searchMore(LifecycleTransformer transformer, String params, String type, CallBack<T> callBack) {
        VipSourceUtil.getInstance().recordSource(30039, params);
        HttpParams httpParams = new HttpParams();
        httpParams.put("keyword", params);
        httpParams.put("type", type);
        YogaHttp.get("yogacircle/searchmore")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    /**
     * Ints become strings by concatenating with an empty string. For example, sourceType 3, page 2
     * and size 20 go out as "3", "2" and "20". The same idiom is used throughout the class.
     */
    public static <T> void getMyCollectList(LifecycleTransformer transformer, int sourceType, int page, int size, CallBack<T> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("sourceType", sourceType + "");
        httpParams.put("page", page + "");
        httpParams.put("size", size + "");
        YogaHttp.get("user/myCollectList")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    /**
     * A pass-through GET. getPayOrderInfo near the end forwards here.
     */
    public static <T> void getOrderInfo(LifecycleTransformer transformer, HttpParams httpParams, CallBack<T> callBack) {
        YogaHttp.get("pay/orderInfo")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    public static <T> void getClassifiedOrderInfo(LifecycleTransformer transformer, HttpParams param, CallBack<T> callBack) {
        YogaHttp.get("pay/classifiedOrderInfo")
                .params(param)
                .execute(transformer, callBack);
    }

    /**
     * Paging uses partner_member_page and partner_member_size, not the page and size names that
     * getMyCollectList uses. For example, page 1 and size 10 send "1" and "10".
     */
    public static <T> void getPartnerMemberList(LifecycleTransformer transformer, String partnerId, int page, int size, CallBack<T> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("partner_activity_id", partnerId);
        httpParams.put("partner_member_page", page + "");
        httpParams.put("partner_member_size", size + "");
        YogaHttp.get("Partner/index/getPartnerMemberList")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    /**
     * Each page is fixed at 20 entries. Only the page number comes from the caller.
     */
    public static <T> void getPartnerList(LifecycleTransformer transformer, String courseVideoId, int page, CallBack<T> callBack) {
        HttpParams httpParams = new HttpParams();
        // The source filter is added only for a non-empty course video id, and then always with
        // source type "2". Without an id the server gets only the two paging fields.
        if (!TextUtils.isEmpty(courseVideoId)) {
            httpParams.put("partner_source_id", courseVideoId);
            httpParams.put("partner_source_type", "2");
        }
        httpParams.put("partner_list_page", page + "");
        httpParams.put("partner_list_size", "20");
        YogaHttp.get("Partner/index/index")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    /**
     * The interaction fields are built by the caller. This method only picks the POST endpoint.
     */
    public static <T> void interactPartner(LifecycleTransformer transformer, HttpParams httpParams, CallBack<T> callBack) {
        YogaHttp.post("partner/index/interact")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    /**
     * listCode picks the chart and is sent as text, so 2 becomes "2" in list_type.
     */
    public static <T> void getPartnerTopList(LifecycleTransformer transformer, int listCode, CallBack<T> callBack) {
        YogaHttp.get("partner/theCharts/toplist")
                .params("list_type", listCode + "")
                .execute(transformer, callBack);
    }

    /**
     * Nothing happens when nobody is logged in. execute gets a null transformer, so no lifecycle
     * binding is passed. The anonymous callback keeps the given context for the later
     * JPushInterface call.
     */
    public static void uploadUserTags(Context context) {
        if (MemberManager.getInstance().isLoggedIn()) {
            YogaHttp.get("user/getUserTagBySid").execute(null, new HttpCallBack<UserTagInfo>() {
                @Override
                public void doOnSubscribe(Disposable d) {

                }

                // onSave stores the server's tag list as JSON in the "user_tag_storage"
                // preference. The push tags are set separately in onSuccess.
                @Override
                public void onSave(UserTagInfo response) {
                    saveTagStorage(response);
                }

                // Only a successful response reaches the push step. onFail and doOnSubscribe are
                // left empty, so errors are dropped silently.
                @Override
                public void onSuccess(UserTagInfo response) {
                    pushTags(response);
                }

                @Override
                public void onFail(ApiException e) {

                }

                public void saveTagStorage(UserTagInfo userTagInfo) {
                    AppPrefs.putStringPref(YogaApp.getYoga(), "user_tag_storage", GsonUtil.toJson(userTagInfo.list));
                }

                // Any exception in this block, including a null list, is caught and printed, so a
                // failed tag push never surfaces to onFail or to the caller.
                public void pushTags(UserTagInfo userTagInfo) {
                    try {
                        for (String tag : userTagInfo.list) {
                        }
                        // Copying into a HashSet drops duplicate tags. For example, ["a","a","b"]
                        // becomes {a,b} before it is passed to JPushInterface.setTags with
                        // sequence 2.
                        HashSet setTag = new HashSet(userTagInfo.list);
                        JPushInterface.setTags(context, 2, setTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A fire-and-forget POST with a raw HttpCallBack and no transformer. Nothing from it reaches
     * the code that calls recordDialogShow.
     */
    public static void recordDialogShow() {
        YogaHttp.post("partner/index/recordDialogShow").execute(null, new HttpCallBack() {
            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object response) {
                // The untyped callback hands over an Object, which is cast to String before it is
                // passed on.
                onRecordDialogShow((String) response);
            }

            public void onRecordDialogShow(String response) {

            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    /**
     * activity_id is always sent. leave_type and uid are each added only when non-empty, so a call
     * with both null sends activity_id alone.
     */
    public static <T> void leavePartner(LifecycleTransformer transformer, String partnerId, String leaveType, String uid, CallBack<T> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", partnerId);
        if (!TextUtils.isEmpty(leaveType)) {
            httpParams.put("leave_type", leaveType);
        }
        if (!TextUtils.isEmpty(uid)) {
            httpParams.put("uid", uid);
        }
        YogaHttp.post("Partner/index/leavePartner")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    /**
     * joinPartner and joinPartnerAuthority below send the same single activity_id field to two
     * different endpoints.
     */
    public static <T> void joinPartner(LifecycleTransformer transformer, String partnerId, CallBack<T> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", partnerId);
        YogaHttp.post("Partner/index/joinPartner")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    public static <T> void joinPartnerAuthority(LifecycleTransformer transformer, String partnerId, CallBack<T> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", partnerId);
        YogaHttp.post("Partner/index/joinPartnerAuthority")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    /**
     * The local plan session row is updated in map after the server accepts the change. This
     * happens before compose, so the database write runs upstream of any threading that
     * applyGlobalSchedulers adds. If updateSessionStatus throws, the observer gets onError in
     * place of the server's string.
     */
    public static <T> void setSessionSchedule(final LifecycleTransformer transformer, final int sessionId, final int value, ApiObserver<String> apiObserver) {
        HttpParams params = new HttpParams();
        // sessionId is put as an int while value is turned into text; HttpParams takes both forms.
        params.put("session_id", sessionId);
        params.put("status", value + "");
        YogaHttp.post("session/setSessionSchedule")
                .params(params)
                .generateObservable(String.class)
                .map(s -> saveSessionStatus(value, sessionId, s))
                .compose(RxScheduler.applyGlobalSchedulers(transformer))
                .subscribe(apiObserver);
    }

    /**
     * Returns the server's string unchanged so that map can pass it on to the observer after the
     * database write.
     */
    private static String saveSessionStatus(int value, int sessionId, String s) throws Exception {
        YogaDatabase.getInstance().yogaPlanSessionDao().updateSessionStatus(value, sessionId);
        return s;
    }

    /**
     * Records the search words with VipSourceUtil under the same source 30039 as searchMore, then
     * searches with a fixed page size of 20 and the caller's page and search type.
     */
    public static <T> void searchPartnerInfo(LifecycleTransformer transformer, String words, String searchType, int page, CallBack<T> callBack) {
        VipSourceUtil.getInstance().recordSource(30039, words);
        HttpParams httpParams = new HttpParams();
        httpParams.put("partner_list_page", page + "");
        httpParams.put("partner_list_size", "20");
        httpParams.put("partner_keywords", words);
        httpParams.put("search_type", searchType);
        YogaHttp.get("Partner/index/searchPartnerInfo")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    public static <T> void getPasterList(LifecycleTransformer transformer, CallBack<T> callBack) {
        YogaHttp.get("yogacircle/pasterList")
                .execute(transformer, callBack);
    }

    /**
     * All ids go in one uids field, so splitting or joining is agreed between the caller and the
     * server.
     */
    public static <T> void getUserName(LifecycleTransformer transformer, String uids, CallBack<T> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uids", uids);
        YogaHttp.get("user/getUserName")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    /**
     * The caller's LinkedHashMap is copied into fresh HttpParams through put(map). The
     * LinkedHashMap keeps insertion order as the pairs are read.
     */
    public static <T> void setProgramSchedule(LifecycleTransformer transformer, LinkedHashMap<String,String> param, CallBack<T> callBack) {
        HttpParams params = new HttpParams();
        params.put(param);
        YogaHttp.post("program/setProgramSchedule")
                .params(params)
                .execute(transformer, callBack);
    }

    /**
     * The same POST as setProgramSchedule, returned as a String observable. The raw ApiObserver
     * cast lets an observer typed with any T subscribe.
     */
    public static <T> void setProgramScheduleRx(LifecycleTransformer transformer, LinkedHashMap<String,String> param, ApiObserver<T> apiObserver) {
        HttpParams params = new HttpParams();
        params.put(param);
        YogaHttp.post("program/setProgramSchedule")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(transformer))
                .subscribe((ApiObserver) apiObserver);
    }

    /** The same request with the callback form that the plan screens pass. */
    public static void setProgramScheduleRx(LifecycleTransformer transformer, LinkedHashMap<String,String> param, HttpCallBack callBack) {
        // Unlike the generic overload above, this overload ends in execute with the callback, so
        // despite the Rx in its name it builds no observable for the caller.
        HttpParams params = new HttpParams();
        params.put(param);
        YogaHttp.post("program/setProgramSchedule")
                .params(params)
                .execute(transformer, callBack);
    }

    /**
     * When logged out it returns without calling apiObserver at all, so the caller sees no success
     * and no failure. A null transformer falls back to RxScheduler.applySchedulers(). Otherwise
     * the lifecycle-bound global schedulers are used.
     */
    public static <T> void uploadUserAction(LifecycleTransformer transformer, LinkedHashMap<String,String> param,  ApiObserver<T> apiObserver) {
        if (!MemberManager.getInstance().isLoggedIn()) {
           return;
        }
        // The location fields are added to the caller's pairs here. postUserActionLog, which posts
        // to the same endpoint, does not add them.
        HttpParams params = buildLocationParams(param);
        YogaHttp.post("user/userActionLog")
                .params(params)
                .generateObservable(YogaResult.class)
                .compose(null == transformer ? RxScheduler.applySchedulers() : RxScheduler.applyGlobalSchedulers(transformer))
                .subscribe((ApiObserver) apiObserver);
    }

    /**
     * The caller's pairs go in first, then city_code, latitude and longitude, so these three keys
     * are put on every call. With no stored location they are empty strings. For example, {action:
     * 5} becomes {action: 5, city_code: "", latitude: "", longitude: ""}.
     */
    public static HttpParams buildLocationParams(LinkedHashMap<String, String> param) {
        HttpParams params = new HttpParams();
        params.put(param);
        LocationModel location = CityDbHelper.getInstance().getLocation();
        String locationCode = "";
        String latitude = "";
        String longitude = "";
        // Only a non-null LocationModel replaces the empty defaults. Its three fields are copied
        // as they are, even if some are empty.
        if (location != null) {
            locationCode = location.cityCode;
            latitude = location.latitude;
            longitude = location.longitude;
        }
        params.put("city_code", locationCode);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        return params;
    }

    /**
     * Takes ready-made HttpParams and adds no location fields. Logged-out calls return early. The
     * result goes to a plain ApiObserver with a null transformer, so nothing is reported back to
     * the caller.
     */
    public static void postUserActionLog(HttpParams params) {
        if (!MemberManager.getInstance().isLoggedIn()) {
            return;
        }
        YogaHttp.post("user/userActionLog")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(null))
                .subscribe(new ApiObserver<String>());
    }

    /**
     * action carries adsStatus as text, so 1 becomes "1". meta carries
     * CommonUtil.buildClientInfoJson(), which is built again for each request.
     */
    public static <T> void getYidongList(LifecycleTransformer transformer, String adsId, int adsStatus, CallBack<T> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("action", String.valueOf(adsStatus));
        httpParams.put("ads_id", adsId);
        httpParams.put("meta",CommonUtil.buildClientInfoJson());
        YogaHttp.post("Common/getYidongList")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    /**
     * Rejects empty urls before fetchUrl does the same check again. openUrl passes a null tag.
     */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        fetchUrl(url, null);
    }

    /**
     * The url itself is used as the request path. A browser User-Agent is set, clearParams() and
     * noSignTimeStamp(true) are applied, and the untyped generateObservable() delivers the body as
     * a String. The response handler is empty and onError only calls ApiObserver's version, so the
     * call works as a one-way ping.
     */
    public static void fetchUrl(String url, String tag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        YogaHttp.get(url)
                .headers("User-Agent", HttpHeaders.getWebUserAgent())
                .clearParams()
                .noSignTimeStamp(true)
                .generateObservable()
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                    }

                    public void handleResponse(String s) {

                    }
                });
    }

    /**
     * A source-retention marker for the verify-code type ints. It declares no members or allowed
     * values, so it puts no limit on the int that is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerifyCodeType {
    }

    /**
     * areaCode is fixed at "86" and the phone number is sent as username. type is turned into
     * text, so 2 becomes "2".
     */
    public static <T> void getVerCode(LifecycleTransformer transformer, String phoneNumber, @VerifyCodeType int type,
                                      CallBackProxy<? extends ApiResult<T>, T> callBack) {
        HttpParams params = new HttpParams();
        params.put("areaCode", "86");
        params.put("username", phoneNumber);
        params.put("type", type + "");
        YogaHttp.post("user/getVerCode")
                .params(params)
                .execute(transformer, callBack);
    }

    /**
     * verify is added only when type is 9. For any other type the verify argument is ignored, so
     * type 3 with verify 1 sends the same body as getVerCode.
     */
    public static <T> void getVerCodeWithVerify(LifecycleTransformer transformer, String phoneNumber, @VerifyCodeType int type, int verify,
                                                CallBackProxy<? extends ApiResult<T>, T> callBack) {
        HttpParams params = new HttpParams();
        params.put("areaCode", "86");
        params.put("username", phoneNumber);
        params.put("type", type + "");
        if (type == 9) {
            params.put("verify", verify);
        }
        YogaHttp.post("user/getVerCode")
                .params(params)
                .execute(transformer, callBack);
    }

    /**
     * Here type goes in as an int, while the getVerCode methods send it as text. The random code
     * is sent under code.
     */
    public static <T> void checkVerCode(LifecycleTransformer transformer, String phoneNumber, String randomCode, int type, HttpCallBack<T> callBack) {
        HttpParams params = new HttpParams();
        params.put("username", phoneNumber);
        params.put("code", randomCode);
        params.put("type", type);
        YogaHttp.post("user/checkVerCode")
                .params(params)
                .execute(transformer, callBack);
    }

    /**
     * The method only builds the chain and returns it. The caller subscribes. The insert into
     * noticeMessageDao runs in map before compose, so the caller receives the same object after it
     * has been written.
     */
    public static Observable<UserScheduleData> getUserScheduleList(LifecycleTransformer transformer) {
        return YogaHttp.get("session/schedule/getUserScheduleList")
                .generateObservable(UserScheduleData.class)
                .map(YogaHttpCommonRequest::saveUserScheduleData)
                .compose(RxScheduler.applyGlobalSchedulers(transformer));
    }

    /**
     * If insertSchedule throws, map turns the exception into onError, and the caller never
     * receives the data.
     */
    private static UserScheduleData saveUserScheduleData(UserScheduleData userScheduleData) throws Exception {
        YogaDatabase.getInstance().noticeMessageDao().insertSchedule(userScheduleData);
        return userScheduleData;
    }

    /**
     * type is sent as page_type in text, so 1 becomes "1".
     */
    public static <T> void getPayTip(LifecycleTransformer transformer, int type, CallBack<T> callBack) {
        YogaHttp.get("user/memberFee/payTip")
                .params("page_type", type + "")
                .execute(transformer, callBack);
    }

    /**
     * Starts three separate requests one after another without waiting between them: the recommend
     * list, the feedback labels, and the finishing plan. Each stores its result through its own
     * PracticeRecommendForm helper, and none reports back to the caller.
     */
    public static void getRecommendList(final int sourceId, final int sourceType, final int o2SessionId, final String sessionIndex, final String subSessionIndex,
                                        int feedbackSourceType, int feedbackSourceId) {
        HttpParams httpParams = new HttpParams();
        // The same mapped value is used as recommend_type here and as source_type in the third
        // request. For example, sourceType 6 gives 55 for both.
        final int resultType = mapRecommendType(sourceType);
        httpParams.put("recommend_type", resultType);
        httpParams.put("source_id", sourceId);
        // The o2 fields are sent only for a non-zero o2SessionId. Otherwise sessionIndex and
        // subSessionIndex are ignored.
        if (o2SessionId != 0) {
            httpParams.put("o2_session_id", o2SessionId + "");
            httpParams.put("session_index", sessionIndex);
            httpParams.put("sub_session_index", subSessionIndex);
        }

        // The form is saved in map before onNext, so it is already stored by the time
        // handleRecommendForm forwards it to ApiObserver's onNext.
        YogaHttp.get("recommend/recommend/list")
                .params(httpParams)
                .generateObservable(PracticeRecommendForm.class)
                .map(practiceRecommendForm -> saveRecommendForm(practiceRecommendForm))
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<PracticeRecommendForm>() {
                    @Override
                    public void onNext(PracticeRecommendForm practiceRecommendForm) {
                        handleRecommendForm(practiceRecommendForm);
                    }

                    public void handleRecommendForm(PracticeRecommendForm practiceRecommendForm) {
                        super.onNext(practiceRecommendForm);
                    }
                });

        // The feedback request uses its own source pair and not the mapped recommend type, so the
        // two can describe different things.
        HttpParams params = new HttpParams();
        params.put("source_type", feedbackSourceType);
        params.put("source_id", feedbackSourceId);
        YogaHttp.get("user/practice/getFeedbackLabelList")
                .params(params)
                .generateObservable(FeedBackTagEntity.class)
                .map(feedBackTagEntity -> dealFeedbackTags(feedBackTagEntity))
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<FeedBackTagEntity>() {
                    @Override
                    public void onNext(FeedBackTagEntity feedBackTagEntity) {
                        handleFeedbackTags(feedBackTagEntity);
                    }

                    public void handleFeedbackTags(FeedBackTagEntity feedBackTagEntity) {

                    }
                });

        HttpParams practiceRecommendPlanParams = new HttpParams();
        practiceRecommendPlanParams.put("source_type", resultType);
        // With o2SessionId 42 the plan request sends source_id 42. With o2SessionId 0 it falls
        // back to sourceId. For example, sourceId 100 gives 100.
        practiceRecommendPlanParams.put("source_id", o2SessionId != 0 ? o2SessionId : sourceId);
        // Unlike the two requests above, this one sets ApiUrls.getApiUrl() as its base URL, and
        // the plan is saved only in onNext, after the scheduler transformer.
        YogaHttp.get("course/finish/recommend/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(practiceRecommendPlanParams)
                .generateObservable(PracticeRecommendPlanBean.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<PracticeRecommendPlanBean>() {
                    @Override
                    public void onNext(PracticeRecommendPlanBean practiceRecommendPlanBean) {
                        savePlan(practiceRecommendPlanBean);
                    }

                    public void savePlan(PracticeRecommendPlanBean practiceRecommendPlanBean) {
                        PracticeRecommendForm.saveRecommendPlan(practiceRecommendPlanBean);
                    }
                });


    }

    /**
     * Runs inside map, so the form is saved before the observer sees it. A throwing save becomes
     * onError.
     */
    private static PracticeRecommendForm saveRecommendForm(PracticeRecommendForm practiceRecommendForm) throws Exception {
        PracticeRecommendForm.save(practiceRecommendForm);
        return practiceRecommendForm;
    }

    /**
     * dealOther() is run on each of the five tag groups, and only then is the entity saved. A null
     * list or null group throws here. map turns that into onError, and saveFeedBackTagEntity is
     * then never reached.
     */
    private static FeedBackTagEntity dealFeedbackTags(FeedBackTagEntity feedBackTagEntity) throws Exception {
        feedBackTagEntity.getList().getTagBadEntity().dealOther();
        feedBackTagEntity.getList().getTagMiddleEntity().dealOther();
        feedBackTagEntity.getList().getTagGoodEntity().dealOther();
        feedBackTagEntity.getList().getTagNotGoodEntity().dealOther();
        feedBackTagEntity.getList().getTagNotBadEntity().dealOther();
        PracticeRecommendForm.saveFeedBackTagEntity(feedBackTagEntity);
        return feedBackTagEntity;
    }

    /**
     * Fetches a login token for the shop pages, then syncs it into the YouzanSDK and, when one is
     * given, into the browser. Failures are ignored.
     */
    public static void loginYouzan(LifecycleTransformer transformer, YouzanBrowser youzanBrowser) {
        YogaHttp.get("User/Thirdparty/getYouZanYunLogin").execute(transformer, new HttpCallBack<YouZanTokenResultBean>() {
            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(YouZanTokenResultBean response) {
                syncYouzan(response);
            }

            // Null or empty access token and cookie fields are replaced with empty strings, so the
            // YouzanToken never holds null in these three fields.
            public void syncYouzan(YouZanTokenResultBean response) {
                String accessToken = response.access_token;
                String cookieKey = response.cookie_key;
                String cookieValue = response.cookie_value;
                YouzanToken token = new YouzanToken();
                if (!TextUtils.isEmpty(accessToken)) {
                    token.setAccessToken(accessToken);
                } else {
                    token.setAccessToken("");
                }

                if (!TextUtils.isEmpty(cookieKey)) {
                    token.setCookieKey(cookieKey);
                } else {
                    token.setCookieKey("");
                }

                if (!TextUtils.isEmpty(cookieValue)) {
                    token.setCookieValue(cookieValue);
                } else {
                    token.setCookieValue("");
                }
                applyToken(token);
            }

            // YouzanSDK.sync runs with the application context on every success. The browser is
            // synced as well only when a non-null one was passed in.
            private void applyToken(YouzanToken token) {
                YouzanSDK.sync(YogaApp.getContext(), token);
                if (youzanBrowser == null) {
                    return;
                }
                youzanBrowser.sync(token);
            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    /**
     * goalId 0 sends an empty goal. Any other id is sent as text, so 12 sends "12".
     */
    public static void getSessionAll(LifecycleTransformer transformer,int goalId, DataCallback<HashMap<String, Object>> callback) {
        String goal = "";
        if (goalId != 0) {
            goal = goalId + "";
        }
        // The goal is wrapped in commas: goalId 12 gives ",12," and goalId 0 gives ",,". The
        // result is handed to parseSessionAll.
        String finalGoal = "," + goal + ",";
        // With manualParse(true), the callback's onManual receives the raw body and returns the
        // map that the later hooks receive.
        YogaHttp.get("session/session/all")
                .manualParse(true)
                .params("goal", goal)
                .execute(transformer, new HttpCallBack<HashMap<String, Object>>() {
                    @Override
                    public HashMap<String, Object> onManual(String result) {
                        return parseSessionAll(result, finalGoal);
                    }

                    // The map is handed to the caller's onMerge, and whatever that returns is
                    // given back to the HTTP layer.
                    @Override
                    public HashMap<String, Object> onMerage(HashMap<String, Object> map) {
                        return transformMap(map);
                    }

                    @Override
                    public void onSave(HashMap<String, Object> map) {
                        saveMap(map);
                    }

                    // Success, failure, save and subscribe are each passed straight on to the
                    // caller's DataCallback.
                    @Override
                    public void onSuccess(HashMap<String, Object> response) {
                        dispatchSuccess(response);
                    }

                    public void dispatchSuccess(HashMap<String, Object> masterDataView) {
                        callback.onSuccess(masterDataView);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        callback.onFail(e);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        callback.doOnSubscribe(d);
                    }

                    // Each part is optional: category_list is parsed only when it is a JSON
                    // object, and programList and sessionList only when they are arrays. Any
                    // exception is caught and the map built so far is returned. For example, a bad
                    // sessionList leaves category_list and programList in the map and no
                    // sessionList key. An empty or null body gives an empty map.
                    public HashMap<String, Object> parseSessionAll(String responseBody, String finalGoal) {
                        HashMap<String, Object> result = new HashMap();
                        try {
                            if (!TextUtils.isEmpty(responseBody)) {
                                JSONObject rootDataJsonObject = new JSONObject(responseBody);
                                // opt returns null when category_list is absent. The instanceof
                                // check below then skips it, and programList and sessionList are
                                // still parsed.
                                Object categoryListObject = rootDataJsonObject.opt("category_list");
                                if (categoryListObject instanceof JSONObject) {
                                    Category category = GsonUtil.parseJson(categoryListObject.toString(), Category.class);
                                    result.put("category_list", category);
                                }
                                // The plans are saved to userScheduleDao while parsing, before
                                // they are added to the map, so the database is updated whatever
                                // the caller's hooks then do.
                                JSONArray practiceArray = rootDataJsonObject.optJSONArray("programList");
                                if (practiceArray != null) {
                                    List<YogaPlanData> yogaPlanDataList = GsonUtil.parseJson(practiceArray.toString(), new TypeToken<List<YogaPlanData>>() {
                                    }.getType());
                                    YogaDatabase.getInstance().userScheduleDao().savePlans(yogaPlanDataList);
                                    result.put("programList", yogaPlanDataList);
                                }
                                JSONArray sessionJsonArray = rootDataJsonObject.optJSONArray("sessionList");
                                // The sessions are stored through yogaPlanSessionDao, the same DAO
                                // whose status column setSessionSchedule updates.
                                if (sessionJsonArray != null) {
                                    List<Session> sessionList = GsonUtil.parseJson(sessionJsonArray.toString(), new TypeToken<List<Session>>() {
                                    }.getType());
                                    YogaDatabase.getInstance().yogaPlanSessionDao().saveSessions(sessionList);
                                    result.put("sessionList", sessionList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    public HashMap<String, Object> transformMap(HashMap<String, Object> map) {
                        return callback.onMerge(map);
                    }

                    public void saveMap(HashMap<String, Object> map) {
                        callback.onSave(map);
                    }
                });
    }

    /**
     * Logged-out calls return without calling the callback at all. getBindDevice near the end
     * forwards here and so has the same check.
     */
    public static <T> void getBodyFatScale(LifecycleTransformer transformer, CallBack<T> callBack) {
        if (MemberManager.getInstance().isLoggedIn()) {
            YogaHttp.get("user/body_fat/scale")
                    .baseUrl(ApiUrls.getApiUrl())
                    .execute(transformer, callBack);
        }
    }

    /**
     * The caller's params pick the month. Like the scale request, this one is skipped silently
     * when logged out.
     */
    public static <T> void getBodyFatMonthRecord(LifecycleTransformer transformer, HttpParams params, CallBack<T> callBack) {
        if (MemberManager.getInstance().isLoggedIn()) {
            YogaHttp.get("user/body_fat/month/upload/record")
                    .baseUrl(ApiUrls.getApiUrl())
                    .params(params)
                    .execute(transformer, callBack);
        }
    }

    /**
     * One endpoint, two overloads. This one parses into YogaSchoolDetailResultBean and casts the
     * observer raw. The next one lets the CallBack's own T decide the type.
     */
    public static <T> void getSchoolSessionInfo(LifecycleTransformer transformer, HttpParams params, ApiObserver<T> observer) {
        YogaHttp.get("yogao2school/session/info")
                .params(params)
                .generateObservable(YogaSchoolDetailResultBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(transformer))
                .subscribe((ApiObserver) observer);
    }

    public static <T> void getSchoolSessionInfo(LifecycleTransformer transformer, HttpParams params, CallBack<T> callBack) {
        YogaHttp.get("yogao2school/session/info")
                .params(params)
                .execute(transformer, callBack);
    }

    public static <T> void userSign(LifecycleTransformer transformer, HttpParams param, CallBack<T> callBack) {
        YogaHttp.post("Yogao2school/Member/UserSign")
                .params(param)
                .execute(transformer, callBack);
    }

    /**
     * addBodyFatUser and createBodyFatUser near the end both forward here.
     */
    public static <T> void addBodyFat(LifecycleTransformer transformer, HttpParams param, CallBack<T> callBack) {
        YogaHttp.post("user/body_fat/add")
                .baseUrl(ApiUrls.getApiUrl())
                .params(param)
                .baseUrl(ApiUrls.getApiUrl())
                .execute(transformer, callBack);
    }

    public static <T> void uploadBodyFatRecord(LifecycleTransformer transformer, HttpParams params, CallBack<T> callBack) {
        YogaHttp.post("user/body_fat/record/upload")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .baseUrl(ApiUrls.getApiUrl())
                .execute(transformer, callBack);
    }

    /**
     * Unlike the other body-fat reads, this one and getBodyFatRecord have no login check.
     */
    public static <T> void getBodyFatDateEvaluate(LifecycleTransformer transformer, HttpParams params, CallBack<T> callBack) {
        YogaHttp.get("user/body_fat/date/evaluate")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .execute(transformer, callBack);
    }

    public static <T> void getBodyFatRecord(LifecycleTransformer transformer, CallBack<T> callBack) {
        YogaHttp.get("user/body_fat/record")
                .baseUrl(ApiUrls.getApiUrl())
                .execute(transformer, callBack);
    }

    /**
     * doOnNext sits before compose, so the PaymentBean is cached under PaymentBean.KEY upstream of
     * the Disk scheduler variant, before the observer's onNext.
     */
    public static void getPayment(LifecycleTransformer transformer, HttpParams params, ApiObserver<PaymentBean> apiObserver) {
        YogaHttp.get("pay/pay/getPaymentByAndroid")
                .params(params)
                .generateObservable(PaymentBean.class)
                .doOnNext(YogaHttpCommonRequest::savePaymentBean)
                .compose(RxScheduler.applyGlobalSchedulersDisk(transformer))
                .subscribe(apiObserver);
    }

    private static void savePaymentBean(PaymentBean paymentBean) throws Exception {
        CacheStore.getInstance().putValue(PaymentBean.KEY, paymentBean);
    }

    /**
     * true is sent as status 1 and false as 0, and then passed on to setLikeStatus.
     */
    public static void setLikeFlag(int type, String toUid, boolean isLike) {
        int status = isLike ? 1 : 0;
        setLikeStatus(type, toUid, status);
    }

    /**
     * A fire-and-forget POST with no transformer. The callback only casts the response to String,
     * and the caller gets no result.
     */
    public static void setLikeStatus(int type, String sourceId, int status) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        httpParams.put("objId", sourceId);
        httpParams.put("status", status);
        YogaHttp.post("user/like")
                .params(httpParams)
                .execute(null, new HttpCallBack() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        onLikeStatus((String) response);
                    }

                    public void onLikeStatus(String response) {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    /**
     * The same type, objId and status shape as setLikeStatus, but sent to user/collect with the
     * caller's transformer and callback.
     */
    public static void collect(LifecycleTransformer transformer, int sourceType, String sourceId, int status, HttpCallBack callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", sourceType);
        httpParams.put("objId", sourceId);
        httpParams.put("status", status);
        YogaHttp.post("user/collect")
                .params(httpParams)
                .execute(transformer, callBack);
    }

    /**
     * Logged-out calls return early. On success the raw response string is cached for the current
     * user, and failures are ignored.
     */
    public static void getChallengeForNewUser() {
        if (!MemberManager.getInstance().isLoggedIn()) {
            return;
        }
        YogaHttp.get("user/user/getChallengeForNewUser").execute(null, new HttpCallBack() {
            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object response) {
                cacheChallengeInfo((String) response);
            }

            // Writes under the current user id and the key challenge_info, so each user's
            // challenge info is kept apart.
            private void writeChallengeInfo(String response) {
                AppPrefs.putStringInFile(YogaApp.getYoga(), MemberManager.getInstance().getUserId(), "challenge_info", response);
            }

            // The file write is handed to RxScheduler.ioDisk, not done inside the callback itself.
            public void cacheChallengeInfo(String response) {
                RxScheduler.ioDisk(() -> writeChallengeInfo(response));
            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    /**
     * observeOn(io) sits before map and subscribeOn(io) sets where the request runs, so both the
     * cache write and onNext run on io threads. No UI-thread scheduler is applied.
     */
    public static void fetchNewUserVipGuide() {
        if (!MemberManager.getInstance().isLoggedIn()) {
            return;
        }
        YogaHttp.get("base/clientconfig/userguide")
                .generateObservable(NewUserVipInfo.class)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(YogaHttpCommonRequest::saveNewUserVipInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<NewUserVipInfo>() {
                    @Override
                    public void onNext(NewUserVipInfo newUserVipInfo) {
                        handleVipInfo(newUserVipInfo);
                    }

                    // Three product lookups start one after another for flags 11, 7 and 2. Each
                    // stores its result under its own flag.
                    public void handleVipInfo(NewUserVipInfo newUserVipInfo) {
                        saveRemindProduct(NewUserVipInfo.getUserVipRemindInfo(11), 11);
                        saveRemindProduct(NewUserVipInfo.getUserVipRemindInfo(7), 7);
                        saveRemindProduct(NewUserVipInfo.getUserVipRemindInfo(2), 2);
                    }
                });
    }

    /**
     * The key includes the uid, so uid "42" stores under "new_user_vip_info42".
     */
    private static NewUserVipInfo saveNewUserVipInfo(NewUserVipInfo newUserVipInfo) throws Exception {
        CacheStore.getInstance().putValue("new_user_vip_info" + UserUtil.getUid(), newUserVipInfo);
        return newUserVipInfo;
    }

    /**
     * A lookup is made only when the remind info exists and hasProductInfo() is true. In either
     * branch something is saved for the flag.
     */
    private static void saveRemindProduct(NewUserVipInfo.RemindInfo remindInfo, int flag) {
        if (remindInfo != null && remindInfo.hasProductInfo()) {
            HttpParams params = new HttpParams();
            params.put("id", remindInfo.productInfo.id);
            params.put("product_type", remindInfo.productInfo.product_type);
            YogaHttp.get("pay/alonePayProduct")
                    .params(params)
                    .generateObservable(ProductInfoBean.class)
                    .doOnNext(productInfoBean -> saveProductInfo(flag, productInfoBean))
                    .compose(RxScheduler.applySchedulers())
                    .subscribe(new ApiObserver<ProductInfoBean>() {
                        @Override
                        public void onNext(ProductInfoBean productInfoBean) {
                            handleProductInfo(productInfoBean);
                        }

                        public void handleProductInfo(ProductInfoBean productInfoBean) {

                        }
                    });
        } else {
            // Without a product, an empty ProductInfoBean is saved under the flag in place of a
            // lookup.
            ProductInfoBean.save(new ProductInfoBean(), flag);
        }
    }

    /**
     * A null response is skipped. Otherwise the product is stored under the flag passed down from
     * saveRemindProduct.
     */
    private static void saveProductInfo(int flag, ProductInfoBean productInfoBean) throws Exception {
        if (productInfoBean == null) {
            return;
        }
        ProductInfoBean.save(productInfoBean, flag);
    }

    /**
     * The caller's transformer is applied before doOnNext, so the cache write runs after that
     * transformer, in the order the caller receives items.
     */
    public static void getCustomServiceChoice(int sourceType, String sourceId, ObservableTransformer transformer, ApiObserver<CustomBean> apiObserver) {
        YogaHttp.get("customer_service/staff_group/choice")
                .baseUrl(ApiUrls.getApiUrl())
                .params("source_type", sourceType)
                .params("source_id", sourceId)
                .generateObservable(CustomBean.class)
                .compose(transformer)
                .doOnNext(customBean -> saveCustomUtil(sourceType, customBean))
                .subscribe(apiObserver);
    }

    /**
     * The key uses only sourceType, so sourceType 3 writes "CUSTOM_UTIL_3" and the last response
     * for a type replaces any earlier one, whatever its sourceId.
     */
    private static void saveCustomUtil(int sourceType, Object customBean) throws Exception {
        CacheStore.getInstance().putValue("CUSTOM_UTIL_" + sourceType, customBean);
    }

    /**
     * The cast in the lambda is needed because the raw ObservableTransformer loses the
     * ContinuesSignBean type. The cache write comes after the caller's transformer.
     */
    public static void getPracticeDayInfo(ObservableTransformer transformer, ApiObserver<ContinuesSignBean> apiObserver) {
        YogaHttp.get("User/getPracticeDayInfo")
                .generateObservable(ContinuesSignBean.class)
                .compose(transformer)
                .doOnNext(continuesSignBean -> saveContinuesSign((ContinuesSignBean) continuesSignBean))
                .subscribe(apiObserver);
    }

    /**
     * initData() runs before caching, so the stored object is already prepared. The key includes
     * the uid, so each user has a separate entry.
     */
    private static void saveContinuesSign(ContinuesSignBean continuesSignBean) throws Exception {
        if (continuesSignBean == null) {
            return;
        }
        continuesSignBean.initData();
        CacheStore.getInstance().putValue("ContinuesSignCompleteFragment" + UserUtil.getUid(), continuesSignBean);
    }

    /**
     * Two independent requests. The play times go to the caller's observer. getPracticePost,
     * started right after with the same transformer, only caches posts.
     */
    public static void getPracticeTimes(ObservableTransformer transformer, HttpParams params, ApiObserver<SessionPlayTimes> observer) {
        YogaHttp.get("user/practice/getUserPracticeTimes")
                .params(params)
                .generateObservable(SessionPlayTimes.class)
                .compose(transformer)
                .subscribe(observer);

        getPracticePost(transformer);
    }

    /**
     * The raw transformer erases the type, so the lambda casts back to PracticePostsBean before
     * saving. The save runs in doOnNext before onNext.
     */
    private static void getPracticePost(ObservableTransformer transformer) {
        YogaHttp.get("yogacircle/getPracticePost")
                .generateObservable(PracticePostsBean.class)
                .compose(transformer)
                .doOnNext(practicePostsBean -> PracticePostsBean.save((PracticePostsBean) practicePostsBean))
                .subscribe(new ApiObserver<PracticePostsBean>() {
                    @Override
                    public void onNext(PracticePostsBean practicePostsBean) {
                        handlePracticePost(practicePostsBean);
                    }

                    public void handlePracticePost(PracticePostsBean practicePostsBean) {
                        super.onNext(practicePostsBean);
                    }
                });
    }

    /**
     * The lifecycle transformer is wrapped by applyGlobalSchedulers. The practice-feel fields come
     * entirely from the caller's params.
     */
    public static void practiceFeel(HttpParams params, LifecycleTransformer<String> transformer, ApiObserver apiObserver) {
        YogaHttp.post("user/practice/practiceFeel")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(transformer))
                .subscribe(apiObserver);
    }

    /**
     * No lifecycle transformer is used, only applySchedulers(), so the request is not bound to the
     * caller's lifecycle.
     */
    public static void follow(HttpParams httpParams, ApiObserver<String> apiObserver) {
        YogaHttp.post("user/follow")
                .params(httpParams)
                .generateObservable(String.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(apiObserver);
    }

    /**
     * Subscribes with a plain ApiObserver, so the only lasting effect is the saving done in
     * getUserProperties' map step.
     */
    public static void reportUserProperties(String... property) {
        if (!UserUtil.isLogin()) return;
        getUserProperties(property).subscribe(new ApiObserver<>());
    }

    /**
     * Returns a ready bean with no request when logged out or when no names are given. Otherwise
     * the names are joined into one properties field.
     */
    public static Observable<UserProperty> getUserProperties(String... property) {
        if (!UserUtil.isLogin()) return Observable.just(new UserProperty());
        if (property == null || property.length == 0) {
            return Observable.just(new UserProperty());
        }
        // For example, ("kol_duration", "user_slice") builds "kol_duration,user_slice," before the
        // trailing comma is cut.
        StringBuilder stringBuilder = new StringBuilder();
        for(String current : property) {
            stringBuilder.append(current).append(",");
        }
        // The length-zero case returned above, so there is always a trailing comma to delete.
        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        String proper = stringBuilder.toString();
        HttpParams params = new HttpParams();
        params.put("properties", proper);
        return YogaHttp.get("User/User/getUserProperties")
                .params(params)
                .generateObservable(UserProperty.class)
                .map(userProperty -> saveUserProperties(proper, userProperty))
                .compose(RxScheduler.applySchedulers());

    }

    /**
     * Each save is gated by a substring test on the joined list. Only properties that were
     * requested are written back, and fields that were not asked for keep their stored values.
     */
    private static UserProperty saveUserProperties(String proper, UserProperty userProperty) throws Exception {
        if (proper.contains("kol_duration")) {
            UserProperty.savePreferentialDuration("kol_duration", userProperty.getKol());
        }
        if (proper.contains("now_med_duration")) {
            UserProperty.savePreferentialDuration("now_med_duration", userProperty.getNowMeditation());
        }
        if (proper.contains("user_slice")) {
            final List<UserProperty.UserGroup> userGroup = userProperty.userGroup;
            UserProperty.saveUserGroup(userGroup);
        }
        if (proper.contains("open_unique_id")) {
            UserProperty.saveOpenUniqueId(userProperty.openUniqueId);
        }
        if (proper.contains("user_live_info")) {
            UserProperty.saveSourceType(String.valueOf(userProperty.userLiveInfo.sourceType));
        }
        if (proper.contains("follow_wechat")) {
            UserProperty.saveWechatDiversion(userProperty.followWechat);
        }
        if (proper.contains("has_played")) {
            UserProperty.saveHasPlayed(userProperty.hasPlayed);
        }
        // For session_download and is_first_train only the first list element is stored, and an
        // empty list skips the save.
        if (proper.contains("session_download") && !userProperty.sessionDownload.isEmpty()) {
            UserProperty.saveSessionDownload(userProperty.sessionDownload.get(0));
        }
        if (proper.contains("is_first_train") && !userProperty.isFirstTrain.isEmpty()) {
            UserProperty.saveIsFirstTrain(userProperty.isFirstTrain.get(0));
        }
        return userProperty;
    }

    /**
     * The uid is sent as visitor_uid, so any user's badges can be fetched. The save step caches
     * them only for the signed-in user.
     */
    public static void getBadgeCategoryList(String uid, ApiObserver<UserBadgeInfo> observer) {
        YogaHttp.get("user/badge/category/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params("visitor_uid", uid)
                .generateObservable(UserBadgeInfo.class)
                .doOnNext(userBadgeInfo -> saveBadgeInfo(uid, userBadgeInfo))
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }

    private static void saveBadgeInfo(String uid, UserBadgeInfo userBadgeInfo) throws Exception {
        // Only the signed-in user's own badges are cached. Results for another uid, or an empty
        // uid, pass to the observer unsaved.
        if (!TextUtils.isEmpty(uid) && uid.equals(UserUtil.getUid())) {
            UserBadgeInfo.saveCache(userBadgeInfo);
        }
    }

    /**
     * Logged-out calls return without calling the observer. Otherwise the current uid is sent, and
     * the notebook is stored in NotebookManager before onNext.
     */
    public static void getNotebookInfo(ApiObserver<NotebookBaseBean> observer) {
        if (!UserUtil.isLogin()) return;
        YogaHttp.get("user/notebook/info")
                .baseUrl(ApiUrls.getApiUrl())
                .params("visitor_uid", UserUtil.getUid())
                .generateObservable(NotebookBaseBean.class)
                .doOnNext(YogaHttpCommonRequest::saveNotebook)
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }

    private static void saveNotebook(NotebookBaseBean bean) throws Exception {
        NotebookManager.getInstance().setBaseBean(bean);
    }

    /**
     * A logged-out call returns silently, so the observer never completes or fails.
     */
    public static void updateNotebook(HttpParams params, ObservableTransformer transformer, ApiObserver<String> observer) {
        if (!UserUtil.isLogin()) return;
        YogaHttp.post("user/notebook/update")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(String.class)
                .compose(transformer)
                .subscribe(observer);
    }

    /**
     * The method reference binds PrivateSetManager.getInstance() when the chain is built, and
     * saveBean runs before the caller's transformer.
     */
    public static void getPrivacySetup(ObservableTransformer transformer, ApiObserver<PrivateSetBean> observer) {
        YogaHttp.get("user/setup/getUserPrivacySetup")
                .generateObservable(PrivateSetBean.class)
                .doOnNext(PrivateSetManager.getInstance()::saveBean)
                .compose(transformer)
                .subscribe(observer);
    }

    /**
     * Skipped when logged out. The config is saved in doOnNext, and the empty anonymous observer
     * discards the delivered value.
     */
    public static void getInviteAlterConfig() {
        if (!UserUtil.isLogin()) return;
        YogaHttp.get("user/user/getInviteAlterConfig")
                .generateObservable(VipInviteConfig.class)
                .doOnNext(VipInviteConfig::saveObject)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<VipInviteConfig>() {});
    }

    public static void getAbTestConfig() {
        // AbTestManager's default JSON is sent as local_index with the request.
        YogaHttp.get("session/common/getABtestConfig")
                .params("local_index", AbTestManager.getDefaultJson())
                .execute(null, new HttpCallBack<List<AbTestModelBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<AbTestModelBean> response) {
                        saveAbTestList(response);
                    }

                    // The list is cached under AbTestModelBean's class name before reset() is
                    // called on the manager.
                    public void saveAbTestList(List<AbTestModelBean> response) {
                        CacheStore.getInstance().putValue(AbTestModelBean.class.getName(), response);
                        AbTestManager.getInstance().reset();
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    public static void changeUserGoalWeight(String id, String val, ObservableTransformer transformer, ApiObserver<String> observer) {
        if (!UserUtil.isLogin()) return;
        YogaHttp.post("session/IntelligenceSchedule/changeUserGoalWeight")
                .params("schedule_id", id)
                .params("weight", val)
                .generateObservable(String.class)
                .compose(transformer)
                .subscribe(observer);
    }

    /**
     * Asks the user-properties endpoint only for user_live_info and maps the result down to that
     * sub-object. A null userLiveInfo ends the stream with an error, since RxJava 2 map may not
     * emit null. There is no login check here, unlike getUserProperties.
     */
    public static void getUserLiveInfo(ApiObserver<UserLiveCardInfo> observer) {
        HttpParams params = new HttpParams();
        params.put("properties", "user_live_info");
        YogaHttp.get("User/User/getUserProperties")
                .params(params)
                .generateObservable(UserProperty.class)
                .map(userProperty -> userProperty.userLiveInfo)
                .doOnNext(UserProperty::saveUserLiveInfo)
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }

    /**
     * Sends no type, caches the tip before onNext, and uses no lifecycle transformer.
     */
    public static void getMemberFreeTip(ApiObserver<UserMemberFreeTipResultBean> observer) {
        YogaHttp.get("user/memberFee/personalHomepage")
                .generateObservable(UserMemberFreeTipResultBean.class)
                .doOnNext(YogaHttpCommonRequest::saveMemberFreeTip)
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }

    /** The renewal tip for one place of the app (type: 1 the personal page, 6 a finished session). */
    public static void getMemberFreeTip(LifecycleTransformer transformer, int type, HttpCallBack<UserMemberFreeTipResultBean> callBack) {
        // This overload adds type and goes through execute, so unlike the observer version above
        // nothing is cached.
        HttpParams params = new HttpParams();
        params.put("type", type);
        YogaHttp.get("user/memberFee/personalHomepage")
                .params(params)
                .execute(transformer, callBack);
    }

    /**
     * The key has no uid, so the last tip fetched replaces the previous one whichever user is
     * signed in.
     */
    private static void saveMemberFreeTip(UserMemberFreeTipResultBean userMemberFreeTipResultBean) throws Exception {
        CacheStore.getInstance().putValue("MemberFreeTipResultBean", userMemberFreeTipResultBean);
    }

    /**
     * Skipped when logged out. The report's result only reaches ApiObserver's own onNext, and
     * nothing is returned to the caller.
     */
    public static void reportLiveStatus(int type, int status, String sessionId) {
        if (!UserUtil.isLogin()) return;
        YogaHttp.post("live/user/liveReport")
                .params("action_type", type)
                .params("session_status", status)
                .params("session_id", sessionId)
                .generateObservable(String.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        handleLiveReport(s);
                    }

                    public void handleLiveReport(String s) {
                        super.onNext(s);
                    }
                });
    }

    public static void getNowMeditationLink() {
        YogaHttp.get("session/nowmeditation/getLink")
                .generateObservable(NowMeditationPackageWarp.class)
                .doOnNext(YogaHttpCommonRequest::saveNowMeditationPackage)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<NowMeditationPackageWarp>());
    }

    /**
     * Stored under the simple class name NowMeditationPackageWarp, so each fetch replaces the
     * previous package.
     */
    private static void saveNowMeditationPackage(NowMeditationPackageWarp packageWarp) throws Exception {
        CacheStore.getInstance().putValue(NowMeditationPackageWarp.class.getSimpleName(), packageWarp);
    }

    /**
     * The two schedule ids are sent as old_session_id and new_session_id.
     */
    public static void updateTrainingPeriod(String oldScheduleId, String newScheduleId, ApiObserver<ChangeCampDateResultBean> observer) {
        YogaHttp.post("yogao2school/session/updateTrainingPeriod")
                .params("old_session_id", oldScheduleId)
                .params("new_session_id", newScheduleId)
                .generateObservable(ChangeCampDateResultBean.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }

    /**
     * Any error on the way, including a failure while caching, is replaced by an empty
     * PromoteActiveTaskBean by onErrorReturn, so subscribers get onNext and never onError from
     * these steps.
     */
    public static Observable<PromoteActiveTaskBean> getPromoteActiveTask(LifecycleTransformer transformer) {
        return YogaHttp.get("activity/promote/index")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(PromoteActiveTaskBean.class)
                .map(YogaHttpCommonRequest::savePromoteActiveTask)
                .onErrorReturn(YogaHttpCommonRequest::fallbackPromoteTask)
                .compose(RxScheduler.applyGlobalSchedulers(transformer));
    }

    /**
     * The bean is cached as JSON text. A null bean stores an empty string, which clears the
     * previous entry.
     */
    private static PromoteActiveTaskBean savePromoteActiveTask(PromoteActiveTaskBean bean) throws Exception {
        if (bean != null) {
            CacheStore.getInstance().putString(PromoteActiveTaskBean.class.getName(), GsonUtil.toJson(bean));
        } else {
            CacheStore.getInstance().putString(PromoteActiveTaskBean.class.getName(), "");
        }
        return bean;
    }

    private static PromoteActiveTaskBean fallbackPromoteTask(Throwable throwable) throws Exception {
        return new PromoteActiveTaskBean();
    }

    /**
     * Returns at once when no ids are given. Otherwise the ids go out comma-joined with the
     * analytics distinct id.
     */
    public static void getScenesSelect(int... scenesIds) {
        if (scenesIds == null || scenesIds.length == 0) return;
        // For example, ids (3, 5) build "3,5," and the delete below cuts it to "3,5".
        StringBuilder stringBuilder = new StringBuilder();
        for (int scenesId : scenesIds) {
            stringBuilder.append(scenesId).append(",");
        }
        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        String ids = stringBuilder.toString();
        YogaHttp.get("scenes/select")
                .params("scenes_ids", ids)
                .params("distinct_id", AnalyticsUtil.getDistinctId2())
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(ScenesSelect.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<ScenesSelect>() {
                    @Override
                    public void onNext(ScenesSelect scenesSelect) {
                        saveScenes(scenesSelect);
                    }

                    public void saveScenes(ScenesSelect scenesSelect) {
                        // The loop runs over the requested ids, not the response, so scenes the
                        // server adds unasked are not stored. The break keeps the first match when
                        // an id repeats.
                        for (int id : scenesIds) {
                            boolean find = false;
                            for (ScenesInfo info : scenesSelect.getScenesSelect()) {
                                if (id == info.getScenesId()) {
                                    find = true;
                                    DataStore.getInstance().put("APP_SCENES_KEY_" + id, info);
                                    break;
                                }
                            }
                            // Scenes missing from the response are stored with a default entry
                            if (!find) {
                                DataStore.getInstance().put("APP_SCENES_KEY_" + id, new ScenesInfo(id, 1));
                            }
                        }
                    }
                });
    }

    /**
     * The raw ApiObserver gets the server's string response with no lifecycle binding.
     */
    public static void checkCouponCode(String code, ApiObserver apiObserver) {
        YogaHttp.post("couponcode/check")
                .params("code", code)
                .generateObservable(String.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(apiObserver);
    }

    /**
     * The task id goes out as an int, and the response is parsed as NewComerTaskEntity for the
     * observer.
     */
    public static void receiveNewUserTask(int id, ApiObserver<NewComerTaskEntity> observer) {
        YogaHttp.post("activity/new_user/receive")
                .baseUrl(ApiUrls.getApiUrl())
                .params("id", id)
                .generateObservable(NewComerTaskEntity.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }

    public static void getNewUserIndex(ApiObserver<ReceiveStatusEntity> observer) {
        YogaHttp.get("activity/new_user/index")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(ReceiveStatusEntity.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }

    public static void getRecommendConfig(String sourceId, int sourceType, int sessionIndex) {
        // Drop the cached config before a new one is requested
        DataStore.getInstance().remove(RecommendConfigEntity.class.getName());
        // An empty sourceId skips the request, so after the removal above no config stays in the
        // store.
        if (!TextUtils.isEmpty(sourceId)) {
            HttpParams params = new HttpParams();
            params.put("source_id", sourceId);
            params.put("source_type", sourceType);
            params.put("session_index", sessionIndex);
            YogaHttp.get("course/finish/recommend_config")
                    .baseUrl(ApiUrls.getApiUrl())
                    .params(params)
                    .generateObservable(RecommendConfigEntity.class)
                    .map(YogaHttpCommonRequest::saveRecommendConfig)
                    .compose(RxScheduler.applySchedulers())
                    .subscribe(new ApiObserver<RecommendConfigEntity>());
        }
    }

    /**
     * Stored under the class name, the same key that getRecommendConfig removes, so only the
     * latest config stays.
     */
    private static RecommendConfigEntity saveRecommendConfig(RecommendConfigEntity recommendConfigEntity) throws Exception {
        DataStore.getInstance().put(RecommendConfigEntity.class.getName(), recommendConfigEntity);
        return recommendConfigEntity;
    }

    /**
     * A GET even though it reports a choice. The parsed RecommendConfigEntity goes to an empty
     * ApiObserver and is not stored.
     */
    public static void uploadRecommendSession(String sourceId, int sessionIndex) {
        HttpParams params = new HttpParams();
        params.put("id", sourceId);
        params.put("session_index", sessionIndex);
        YogaHttp.get("course/finish/recommend/upload")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(RecommendConfigEntity.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<RecommendConfigEntity>());
    }

    public static void updateUserAttribute(HttpParams params, ApiObserver<String> apiObserver) {
        YogaHttp.post("session/IntelligenceSchedule/updateUserAttribute")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(apiObserver);
    }

    /**
     * This request and the two challenge requests below pass results straight to the observer with
     * no caching.
     */
    public static void getChallengeActivity(ApiObserver<ChallengeActivityEntity> observer) {
        YogaHttp.get("challenge/challenge_activity/index")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(ChallengeActivityEntity.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }

    public static void getMyChallenge(ApiObserver<MyChallengeActivityEntity> observer) {
        YogaHttp.get("challenge/my_challenge/index")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(MyChallengeActivityEntity.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }

    public static void getChallengeProgress(ApiObserver<ChallengeProgressEntity> observer) {
        YogaHttp.get("challenge/my_challenge/progress")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(ChallengeProgressEntity.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(observer);
    }

    public static void getNpsLabelList() {
        YogaHttp.get("user/nps/getLabelList")
                .generateObservable(FeedBackNpsBean.class)
                .map(YogaHttpCommonRequest::saveNpsLabelList)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<FeedBackNpsBean>());
    }

    /**
     * preAssemblyData() runs before the label list is stored. A null list stores nothing, which
     * leaves any earlier entry in place.
     */
    private static FeedBackNpsBean saveNpsLabelList(FeedBackNpsBean feedBackNpsBean) throws Exception {
        if (feedBackNpsBean.getLabelList() != null) {
            feedBackNpsBean.getLabelList().preAssemblyData();
            DataStore.getInstance().put(FeedBackNpsEntity.class.getName(), feedBackNpsBean.getLabelList());
        }
        return feedBackNpsBean;
    }

    /**
     * score is always sent. label_ids is added only for a non-empty list, for example [4, 9]
     * becomes "4,9".
     */
    public static void submitNps(int score, List<Integer> labelIdList, String feedback) {
        HttpParams params = new HttpParams();
        params.put("score", score);
        if (labelIdList != null && labelIdList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Integer id : labelIdList) {
                stringBuilder.append(id.intValue()).append(",");
            }
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            params.put("label_ids", stringBuilder.toString());
        }
        // feedback is put whatever its value, after the optional label ids.
        params.put("feedback", feedback);
        YogaHttp.post("user/nps/submit")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<String>());
    }

    /**
     * Skipped when logged out or when StartUpPopBeanKt.checkTiming() returns true. Otherwise the
     * popup is saved by saveModel before onNext.
     */
    public static void getStartUpPopup() {
        if (!UserUtil.isLogin()) return;
        if (StartUpPopBeanKt.checkTiming()) return;
        YogaHttp.get("index/page/popup")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(StartUpPopBean.class)
                .doOnNext(StartUpPopBeanKt::saveModel)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<StartUpPopBean>());
    }

    public static void getRecentlyPractice() {
        YogaHttp.get("user/recently/practice")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(RecentlyPracticeBean.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<RecentlyPracticeBean>(){

                    @Override
                    public void onNext(RecentlyPracticeBean recentlyPracticeBean) {
                        handleRecentlyPractice(recentlyPracticeBean);
                    }

                    // A null result is ignored. Otherwise the result is cached under the view
                    // holder's class name plus the uid, so each user has an entry of their own.
                    public void handleRecentlyPractice(RecentlyPracticeBean recentlyPracticeBean) {
                        if(recentlyPracticeBean == null)return;
                        String uid = UserUtil.getUid();
                        CacheStore.getInstance().putValue(RecentlyPracticeViewHolderV9.class.getName() + uid,recentlyPracticeBean);
                    }
                });
    }

    /**
     * Source types 1, 5 and 9 give 2; 2 gives 3; 3 gives 30; 4 gives 21; 6 and 7 give 55; 115 and
     * 116 keep their own values. Any other type, for example 8, gives 0.
     */
    private static int mapRecommendType(int sourceType) {
        final int resultType;
        switch (sourceType) {
            case 5:
            case 1:
                resultType = 2;
                break;
            case 2:
                resultType = 3;
                break;
            case 3:
                resultType = 30;
                break;
            case 4:
                resultType = 21;
                break;
            case 6:
            case 7:
                resultType = 55;
                break;
            case 115:
                resultType = 115;
                break;
            case 116:
                resultType = 116;
                break;
            case 9:
                resultType = 2;
                break;
            default:
                resultType = 0;
                break;
        }
        return resultType;
    }

    // ---- the requests that other screens make by these names ----

    /** The user properties that the practice and personal pages show, fetched again. */
    private static final String[] COMMON_USER_PROPERTIES = {"kol_duration", "now_med_duration", "user_slice", "open_unique_id", "user_live_info"};

    /**
     * This method and the next three forward unchanged to reportUserProperties, so they inherit
     * its login check and do nothing when called with no names.
     */
    public static void refreshCache(String... property) {
        reportUserProperties(property);
    }

    public static void refreshConfig(String... property) {
        reportUserProperties(property);
    }

    public static void requestCommonConfig(String... property) {
        // Only this forwarder falls back to COMMON_USER_PROPERTIES when called with no arguments.
        reportUserProperties(property.length == 0 ? COMMON_USER_PROPERTIES : property);
    }

    public static void requestUserConfig(String... property) {
        reportUserProperties(property);
    }

    /**
     * Both no-argument forms request the five common properties.
     */
    public static void requestConfig() {
        reportUserProperties(COMMON_USER_PROPERTIES);
    }

    public static void refreshCommonData() {
        reportUserProperties(COMMON_USER_PROPERTIES);
    }

    /**
     * addBodyFatUser and createBodyFatUser both post to user/body_fat/add through addBodyFat.
     */
    public static <T> void addBodyFatUser(LifecycleTransformer transformer, HttpParams param, CallBack<T> callBack) {
        addBodyFat(transformer, param, callBack);
    }

    public static <T> void createBodyFatUser(LifecycleTransformer transformer, HttpParams param, CallBack<T> callBack) {
        addBodyFat(transformer, param, callBack);
    }

    /**
     * Forwards to getBodyFatScale, so a logged-out call gets no callback.
     */
    public static <T> void getBindDevice(LifecycleTransformer transformer, CallBack<T> callBack) {
        getBodyFatScale(transformer, callBack);
    }

    /** Checks in at an offline session. */
    public static <T> void clockInSession(LifecycleTransformer transformer, HttpParams param, CallBack<T> callBack) {
        // Sends userSign's POST unchanged, with the caller's params.
        userSign(transformer, param, callBack);
    }

    /**
     * The forwarders from here to getStickerForm only rename requests defined above and add
     * nothing.
     */
    public static <T> void deleteTopicPosts(LifecycleTransformer transformer, String postsId, CallBack<T> callBack) {
        deletePosts(transformer, postsId, callBack);
    }

    public static <T> void fetchPartnerList(LifecycleTransformer transformer, String courseVideoId, int page, CallBack<T> callBack) {
        getPartnerList(transformer, courseVideoId, page, callBack);
    }

    public static <T> void getPartnerRank(LifecycleTransformer transformer, int listCode, CallBack<T> callBack) {
        getPartnerTopList(transformer, listCode, callBack);
    }

    public static <T> void getPayOrderInfo(LifecycleTransformer transformer, HttpParams httpParams, CallBack<T> callBack) {
        getOrderInfo(transformer, httpParams, callBack);
    }

    public static <T> void getStickerForm(LifecycleTransformer transformer, CallBack<T> callBack) {
        getPasterList(transformer, callBack);
    }

    /**
     * Keeps leavePartner's rule that empty leaveType and uid are left out.
     */
    public static <T> void quitPartnerTeam(LifecycleTransformer transformer, String partnerId, String leaveType, String uid, CallBack<T> callBack) {
        leavePartner(transformer, partnerId, leaveType, uid, callBack);
    }

    public static <T> void requestCollectList(LifecycleTransformer transformer, int sourceType, int page, int size, CallBack<T> callBack) {
        getMyCollectList(transformer, sourceType, page, size, callBack);
    }

    public static <T> void updateProgramStatus(LifecycleTransformer transformer, LinkedHashMap<String, String> param, CallBack<T> callBack) {
        setProgramSchedule(transformer, param, callBack);
    }

    /**
     * Goes through setSessionSchedule, so the local database update applies here too.
     */
    public static void updateSessionStatus(LifecycleTransformer transformer, int sessionId, int value, ApiObserver<String> apiObserver) {
        setSessionSchedule(transformer, sessionId, value, apiObserver);
    }

    /** The banners (ads) of a place. */
    public static <T> void requestBanner(LifecycleTransformer transformer, String adsId, int adsStatus, CallBack<T> callBack) {
        // Same ads request as requestBannerList and requestAdBanners, all through getYidongList.
        getYidongList(transformer, adsId, adsStatus, callBack);
    }

    public static <T> void requestBannerList(LifecycleTransformer transformer, String adsId, int adsStatus, CallBack<T> callBack) {
        getYidongList(transformer, adsId, adsStatus, callBack);
    }

    public static <T> void requestAdBanners(LifecycleTransformer transformer, String adsId, int adsStatus, CallBack<T> callBack) {
        getYidongList(transformer, adsId, adsStatus, callBack);
    }

    /**
     * The four custom-service forwarders share getCustomServiceChoice and its cache key per source
     * type.
     */
    public static void getCustomInfo(int sourceType, String sourceId, ObservableTransformer transformer, ApiObserver<CustomBean> apiObserver) {
        getCustomServiceChoice(sourceType, sourceId, transformer, apiObserver);
    }

    public static void getCustomService(int sourceType, String sourceId, ObservableTransformer transformer, ApiObserver<CustomBean> apiObserver) {
        getCustomServiceChoice(sourceType, sourceId, transformer, apiObserver);
    }

    public static void requestCustomInfo(int sourceType, String sourceId, ObservableTransformer transformer, ApiObserver<CustomBean> apiObserver) {
        getCustomServiceChoice(sourceType, sourceId, transformer, apiObserver);
    }

    public static void requestCustomService(int sourceType, String sourceId, ObservableTransformer transformer, ApiObserver<CustomBean> apiObserver) {
        getCustomServiceChoice(sourceType, sourceId, transformer, apiObserver);
    }

    /**
     * Forwards to getUserLiveInfo, so the live info is stored before the observer sees it.
     */
    public static void getUserLiveCardInfo(ApiObserver<UserLiveCardInfo> observer) {
        getUserLiveInfo(observer);
    }

    public static void requestUserMemberFreeTip(ApiObserver<UserMemberFreeTipResultBean> observer) {
        getMemberFreeTip(observer);
    }

    /**
     * requestNotebook and requestNotebookBase both go through getNotebookInfo and its login check.
     */
    public static void requestNotebook(ApiObserver<NotebookBaseBean> observer) {
        getNotebookInfo(observer);
    }

    public static void requestNotebookBase(ApiObserver<NotebookBaseBean> observer) {
        getNotebookInfo(observer);
    }

    public static void requestPayment(LifecycleTransformer transformer, HttpParams params, ApiObserver<PaymentBean> apiObserver) {
        getPayment(transformer, params, apiObserver);
    }

    public static void requestPrivateSetting(ObservableTransformer transformer, ApiObserver<PrivateSetBean> observer) {
        getPrivacySetup(transformer, observer);
    }

    /** The days practised in a row. */
    public static void send(ObservableTransformer transformer, ApiObserver<ContinuesSignBean> apiObserver) {
        // Forwards to getPracticeDayInfo, so the streak data is prepared and cached per user.
        getPracticeDayInfo(transformer, apiObserver);
    }

    /**
     * The three upload forwarders inherit uploadUserAction's login check and the added location
     * fields.
     */
    public static <T> void submitAction(LifecycleTransformer transformer, LinkedHashMap<String, String> param, ApiObserver<T> apiObserver) {
        uploadUserAction(transformer, param, apiObserver);
    }

    public static <T> void uploadRecord(LifecycleTransformer transformer, LinkedHashMap<String, String> param, ApiObserver<T> apiObserver) {
        uploadUserAction(transformer, param, apiObserver);
    }

    public static <T> void uploadData(LifecycleTransformer transformer, LinkedHashMap<String, String> param, ApiObserver<T> apiObserver) {
        uploadUserAction(transformer, param, apiObserver);
    }

    /**
     * changeLikeState, postThumb and thumbUp all send the same fire-and-forget like POST.
     */
    public static void changeLikeState(int type, String sourceId, int status) {
        setLikeStatus(type, sourceId, status);
    }

    public static void postThumb(int type, String sourceId, int status) {
        setLikeStatus(type, sourceId, status);
    }

    public static void thumbUp(int type, String sourceId, int status) {
        setLikeStatus(type, sourceId, status);
    }

    /**
     * report and reportView go through postUserActionLog, so they skip logged-out users and add no
     * location.
     */
    public static void report(HttpParams params) {
        postUserActionLog(params);
    }

    public static void reportView(HttpParams params) {
        postUserActionLog(params);
    }

    /** Pings an ad's or a banner's tracking address. */
    public static void reportClick(String url) {
        // Uses openUrl, which drops any tag. Only reportImpression passes one through to fetchUrl.
        openUrl(url);
    }

    public static void reportImpression(String url, String tag) {
        fetchUrl(url, tag);
    }

    /**
     * This forwarder and the next three only rename openUrl, including its check for empty urls.
     */
    public static void reportTracking(String url) {
        openUrl(url);
    }

    public static void reportTrackingUrl(String url) {
        openUrl(url);
    }

    public static void request(String url) {
        openUrl(url);
    }

    public static void requestUrl(String url) {
        openUrl(url);
    }
}
