/*
 * Drives a privacy settings screen that shows the cache size, clears caches, opens the system
 * app-details page and toggles two server-side switches, "communication" and "recommend". On
 * create, the views are looked up, then stored settings (or a default bean) are bound, and then a
 * network fetch binds the server's copy over them. A toggle posts the inverted value, writes it
 * into the stored bean, and flips the checkbox only once the server reports success. Clearing runs
 * as a timed chain: a progress dialog for 3 s, the actual clearing, a finished dialog for 3 s, and
 * then the size label is reset.
 */
package com.rendalor.h2.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.module.search.SearchAllFragment;
import com.rendalor.cn.module.search.SearchPracticeActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.ClearingDialog;
import com.rendalor.cn.widget.dialog.LoadEndDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PrivateSetBean;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the four rows bound in bindClickListeners all arrive in accept, which picks the action
 * by view id.
 */
public class PrivateSettingActivity extends BasicActivity implements ViewClickHelper.ClickCallback<View> {

    private Toolbar toolbar;
    private LinearLayout cacheLayout;
    private TextView cacheSizeText;
    private LinearLayout permissionLayout;
    private LinearLayout contactsLayout;
    private TextView contactsText;
    private LinearLayout recommendLayout;
    private TextView recommendText;
    private TextView privacyDesc1Text;
    private TextView privacyDesc2Text;

    /**
     * 清除进度条
     */
    private ClearingDialog clearingDialog;
    /**
     * 已清除提示框
     */
    private LoadEndDialog clearEndDialog;

    /**
     * Builds a plain explicit intent with no extras, since the screen needs no input.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, PrivateSettingActivity.class);
    }

    /**
     * The order of calls matters: initViews must fill the view fields before initData and
     * bindSettings write to them, and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_setting);
        initViews();
        initData();
        bindClickListeners();
    }

    private void initData() {
        toolbar.setSubtitle(R.string.user_setting_privacy);
        // The label starts from the cache store's default value and is only replaced by the fixed
        // "0M" after a clear.
        cacheSizeText.setText(CacheStore.getInstance().getDefaultValue());
        // 第一步:先从本地获取隐私设置信息,若无则创建默认对象,保证UI始终有数据展示
        // 第二步:先用本地数据绑定UI,再发网络请求刷新
        Observable.create((ObservableOnSubscribe<PrivateSetBean>) emitter -> {
            PrivateSetBean localBean = PrivateSetManager.getInstance().getBean();
            // A missing stored bean becomes an empty PrivateSetBean, so bindSettings falls into
            // its default branches rather than leaving the rows unset.
            emitter.onNext(localBean != null ? localBean : new PrivateSetBean());
        }).compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe((Consumer<PrivateSetBean>) this::onSettingsLoaded).isDisposed();
    }

    /**
     * Binding the local copy first and fetching afterwards means the server result, arriving
     * later, is what remains on screen.
     */
    private void onSettingsLoaded(PrivateSetBean privateSettingsModel) throws Exception {
        bindSettings(privateSettingsModel);
        fetchPrivateSettings();
    }

    private void bindClickListeners() {
        ViewClickHelper.bind(this, cacheLayout, permissionLayout, contactsLayout, recommendLayout);
    }

    /**
     * The fetched bean is only bound to the views here; nothing in this method writes it to
     * PrivateSetManager.
     */
    private void fetchPrivateSettings() {
        YogaHttpCommonRequest.getPrivacySetup(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()),
                new ApiObserver<PrivateSetBean>() {
                    @Override
                    public void onNext(PrivateSetBean item) {
                        bindSettings(item);
                    }
                });
    }

    /**
     * For each switch, a missing bean or section shows it checked and leaves the label text as it
     * was; otherwise onOff == 1 means checked and any other value means unchecked. The right-hand
     * drawable is then chosen from that selected state, e.g. onOff 0 gives icon_check_box_default.
     */
    private void bindSettings(PrivateSetBean item) {
        if (item != null && item.communication != null) {
            contactsText.setText(item.communication.name);
            contactsText.setSelected(item.communication.onOff == 1);
        } else {
            contactsText.setSelected(true);
        }
        contactsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, contactsText.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);

        if (item != null && item.recommend != null) {
            recommendText.setText(item.recommend.name);
            recommendText.setSelected(item.recommend.onOff == 1);
        } else {
            recommendText.setSelected(true);
        }
        recommendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, recommendText.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);

        // The description texts are written only when a bean exists, so a null bean keeps whatever
        // they showed before.
        if (item != null) {
            privacyDesc1Text.setText(item.privacyDesc1);
            privacyDesc2Text.setText(item.privacyDesc2);
        }
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.ll_user_setting_cache:
                onPreDownloadFinish();
                break;
            // Opens the system app-details page for the fixed package "com.rendalor.cn", where
            // the user can review runtime permissions.
            case R.id.ll_app_permission:
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", "com.rendalor.cn", null);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.ll_contacts:
                //联系方式 communication
                updateInformSetup("communication", contactsText.isSelected() ? 0 : 1);
                break;
            case R.id.ll_recommend:
                //个性推荐 recommend
                updateInformSetup("recommend", recommendText.isSelected() ? 0 : 1);
                break;
        }
    }

    /**
     * Sends one switch change as a form field "informSetup" holding a JSON string, e.g. name
     * "recommend" with onOff 0 gives {"recommend":0}. setLoading(true) is paired with
     * setLoading(false) in both onNext and onError.
     */
    private void updateInformSetup(String name, int onOff) {
        HttpParams httpParams = new HttpParams();
        try {
            JSONObject informSetup = new JSONObject();
            informSetup.put(name, onOff);
            httpParams.put("informSetup", informSetup.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setLoading(true);
        YogaHttp.post("user/changeInformSetup")
                .params(httpParams).generateObservable(String.class)
                .doOnNext(dataStr -> {
                    // doOnNext sits before compose, so the stored bean is updated before the
                    // observer runs. With no stored bean nothing is saved; with the section
                    // missing the bean is saved unchanged.
                    PrivateSetBean bean = PrivateSetManager.getInstance().getBean();
                    if (bean == null) return;
                    if ("communication".equals(name)) {
                        if (bean.communication != null) {
                            bean.communication.onOff = onOff;
                        }
                    } else if ("recommend".equals(name)) {
                        if (bean.recommend != null) {
                            bean.recommend.onOff = onOff;
                        }
                    }
                    PrivateSetManager.getInstance().saveBean(bean);
                })
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String listData) {
                        // The row is flipped rather than set from onOff, so it matches the sent
                        // value only while the selection is unchanged since the click.
                        setLoading(false);
                        if ("communication".equals(name)) {
                            contactsText.setSelected(!contactsText.isSelected());
                            contactsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, contactsText.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
                        } else if ("recommend".equals(name)) {
                            recommendText.setSelected(!recommendText.isSelected());
                            recommendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, recommendText.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
                        }
                        ToastUtil.show(R.string.notification_save_success);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        setLoading(false);
                        // The failure message is shown directly and the checkbox keeps its
                        // previous state.
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * 显示清除进度并延时清除缓存
     */
    private void onPreDownloadFinish() {
        // The Handler has no explicit Looper, so the delayed clear runs on the thread that handled
        // the click, which is the UI thread here.
        showClearingDialog();

        new Handler().postDelayed(
                () -> PrivateSettingActivity.this.performClearCache(),
                3000L
        );
    }

    /**
     * Clears the general cache store, then blanks the two search-history preferences by writing
     * empty strings, and then hands over to the finished phase.
     */
    private void performClearCache() {
        // 清除缓存数据
        CacheStore.getInstance().clear();

        //清除搜索缓存
        MemberManager.getInstance().putPreference(SearchAllFragment.HISTORY_KEY, "");
        MemberManager.getInstance().putPreference(SearchPracticeActivity.TAG_LIST_CACHE_KEY, "");
        startClearCacheDelay();
    }

    /**
     * Closes the progress dialog before showing the finished one, so the two never appear
     * together, and schedules the final step 3 s later.
     */
    private void startClearCacheDelay() {
        dismissClearingDialog();
        showClearEndDialog();
        new Handler().postDelayed(
                PrivateSettingActivity.this::onCacheCleared,
                3000L
        );
    }

    private void onCacheCleared() {
        // A fixed label is written instead of measuring the cache again.
        cacheSizeText.setText("0M");
        dismissClearEndDialog();
    }

    /**
     * The null check covers the case where the dialog was never created, and isShowing avoids
     * cancelling one that is already gone.
     */
    protected void dismissClearingDialog() {
        if (clearingDialog != null && clearingDialog.isShowing()) {
            clearingDialog.cancel();
        }
    }

    protected void dismissClearEndDialog() {
        if (clearEndDialog != null && clearEndDialog.isShowing()) {
            clearEndDialog.cancel();
        }
    }

    /**
     * The dialog is built once and reused on later clears. Its window y offset is -60 and outside
     * touches do not close it. Any exception in building or showing it is printed and swallowed,
     * so the delayed chain still continues.
     */
    private void showClearEndDialog() {
        try {
            if (clearEndDialog == null) {
                View loadingView = ((LayoutInflater) PrivacyApiTransform.getSystemService("com.rendalor.h2.ui.setting.PrivateSettingActivity.initEndClearLoading()", context, Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_clear_end, null);

                clearEndDialog = new LoadEndDialog(PrivateSettingActivity.this, R.style.CustomDialog, loadingView);
                Window window = clearEndDialog.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.y = -60;
                window.setAttributes(lp);
                clearEndDialog.setCanceledOnTouchOutside(false);
            }

            if (!clearEndDialog.isShowing()) {
                clearEndDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showClearEndDialog for the progress dialog: it is created lazily with the same
     * window offset, shown only if it is not already visible, and any exception is swallowed.
     */
    private void showClearingDialog() {
        try {
            if (clearingDialog == null) {
                View loadingView = ((LayoutInflater) PrivacyApiTransform.getSystemService("com.rendalor.h2.ui.setting.PrivateSettingActivity.initClearLoading()", context, Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_clearing_load, null);
                clearingDialog = new ClearingDialog(PrivateSettingActivity.this, R.style.CustomDialog, loadingView);
                Window window = clearingDialog.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.y = -60;
                window.setAttributes(lp);
                clearingDialog.setCanceledOnTouchOutside(false);
            }

            if (!clearingDialog.isShowing()) {
                clearingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both dialogs are dismissed and their fields cleared so neither outlives the activity's
     * window. Failures while dismissing are printed rather than rethrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (clearEndDialog != null) {
                clearEndDialog.dismiss();
                clearEndDialog = null;
            }
            if (clearingDialog != null) {
                clearingDialog.dismiss();
                clearingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since findViewById returns null for ids absent from the
     * current layout.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        cacheLayout = (LinearLayout) findViewById(R.id.ll_user_setting_cache);
        cacheSizeText = (TextView) findViewById(R.id.text_user_setting_cache);
        permissionLayout = (LinearLayout) findViewById(R.id.ll_app_permission);
        contactsLayout = (LinearLayout) findViewById(R.id.ll_contacts);
        contactsText = (TextView) findViewById(R.id.tv_contacts);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        recommendText = (TextView) findViewById(R.id.tv_recommend);
        privacyDesc1Text = (TextView) findViewById(R.id.tv_private_des1);
        privacyDesc2Text = (TextView) findViewById(R.id.tv_private_des2);
    }
}
