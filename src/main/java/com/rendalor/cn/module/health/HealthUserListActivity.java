/*
 * Manages the body-fat accounts: a header shows the current account and a swipe-menu list shows
 * the others. The list is fetched from the server on every resume and after each activate or
 * delete request. Each response is stored in accountListBean, its user info is cached in
 * CacheStore under this activity's name, and refreshUi draws it. Tapping another account activates
 * it, and deleting asks for confirmation first; the edit, visitor and add buttons open other
 * account screens after a phone-binding check.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.model.bean.FatUserOperationInfo;
import com.rendalor.cn.model.bean.HealthAccountListBean;
import com.rendalor.cn.module.health.account.HealthAccountAddFirstActivity;
import com.rendalor.cn.module.health.account.HealthAccountUpdateActivity;
import com.rendalor.cn.module.health.account.HealthAccountVisitantActivity;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.swipemenu.SwipeMenuRecyclerView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.BindPhoneHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class HealthUserListActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    private SimpleDraweeView avatar;
    private TextView nameText;
    private TextView mainTagText;
    private TextView otherAccountText;
    private ImageView editButton;
    private SwipeMenuRecyclerView accountRecycler;
    private TextView addAccountButton;
    private View visitantView;

    private BodyFatUserAdapter accountAdapter;

    /**
     * Set only when a list request succeeds; refreshUi and the click handler read it.
     */
    private HealthAccountListBean accountListBean;

    private LoadingHelper loadingView;

    public static Intent createIntent(Context context) {
        return new Intent(context, HealthUserListActivity.class);
    }

    @Override
    public void initViews() {
        avatar = findViewById(R.id.sdv_avatar);
        nameText = findViewById(R.id.tv_name);
        mainTagText = findViewById(R.id.tv_is_main);
        editButton = findViewById(R.id.iv_edit);
        accountRecycler = findViewById(R.id.recycler_view);
        visitantView = findViewById(R.id.view2);
        addAccountButton = findViewById(R.id.tv_add_acount);
        otherAccountText = findViewById(R.id.tv_other_account);
        // The loading helper's login check is overridden: when the base check passes, it shows the
        // loading view and requests the list. It returns true in every case.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (loadingView != null && super.isUserLoggedIn()) {
                    // 显示loading画面
                    loadingView.showLoading();
                    requestAccountList(true);
                }
                return true;
            }
        };
        // RESULT_OK is set during setup, so the caller receives OK when this screen closes, unless
        // another result is set later.
        setResult(RESULT_OK);
    }

    @Override
    protected void initData() {
        setMiddleTitle(getString(R.string.account_list));
        accountRecycler.setLayoutManager(new LinearLayoutManager(context));
        accountAdapter = new BodyFatUserAdapter();
        accountRecycler.setAdapter(accountAdapter);
    }

    @Override
    protected void bindListeners() {
        // This activity is the click consumer for the three buttons; accept tells them apart by
        // view id.
        ViewClickHelper.bind(this, editButton, visitantView, addAccountButton);
        accountAdapter.setListener(new BodyFatUserAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(BodyFatUserInfo user) {
                // Type 0 makes the tapped account the active one.
                operateAccount(0, user.body_info_id);
            }

            @Override
            public void onDelete(final BodyFatUserInfo user) {
                // Deletion goes through a dialog, and the listener given to it sends the delete
                // request (type 1) for this user.
                YogaCommonDialog.newBuilder(context)
                        .setMessage(getString(R.string.make_sure_delete_account))
                        .setConfirmText(getString(R.string.confirm))
                        .setCancelText(getString(R.string.cancel))
                        .setListener(new YogaCommonDialog.CancelListener() {
                            @Override
                            public void onClick() {
                                operateAccount(1, user.body_info_id);
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made on the account screens opened from here
        // once the user returns.
        requestAccountList(true);
    }


    /**
     * showLoading only controls the loading view at subscribe time; on success the loading view is
     * hidden, and on failure the empty-network state shows the error message.
     */
    private void requestAccountList(boolean showLoading) {
        YogaHttp.get("user/body_fat/user_list")
                .baseUrl(ApiUrls.getApiUrl())
                .execute(getLifecycleTransformer(), new HttpCallBack<HealthAccountListBean>() {
                    @Override
                    public void onSuccess(HealthAccountListBean bean) {
                        loadingView.hideLoading();
                        setLoadingVisible(false);
                        // The bean returned by initData() supplies currentAccount, otherAccount
                        // and bodyFatUserInfo, which refreshUi and the add button use.
                        accountListBean = bean.initData();
                        CacheStore.getInstance().putValue("HealthUserListActivity", accountListBean.bodyFatUserInfo);
                        refreshUi();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        loadingView.showEmptyNetwork(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        if (showLoading) {
                            loadingView.showLoading();
                        }
                    }
                });
    }

    /**
     * Type 0 calls the activate endpoint and any other type calls the delete one. On success the
     * list is fetched again without the full loading view; the progress shown at subscribe is
     * cleared by the list request's own success or failure path.
     */
    private void operateAccount(final int type, String accountId) {
        YogaHttp.get(type == 0 ? "user/body_fat/active" : "user/body_fat/del")
                .params("body_info_id", accountId)
                .baseUrl(ApiUrls.getApiUrl())
                .baseUrl(ApiUrls.getApiUrl())
                .execute(getLifecycleTransformer(), new HttpCallBack<FatUserOperationInfo>() {
                    @Override
                    public void onSuccess(FatUserOperationInfo info) {
                        requestAccountList(false);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        setLoadingVisible(true);
                    }
                });
    }

    private void refreshUi() {
        // With no image URL the default avatar is shown and the tag is cleared.
        if (TextUtils.isEmpty(accountListBean.currentAccount.image_url)) {
            FrescoImageLoader2.setResImage(avatar, R.drawable.icon_user_default);
            avatar.setTag("");
        } else {
            FrescoImageLoader2.setImageUri(avatar, accountListBean.currentAccount.image_url);
        }
        nameText.setText(accountListBean.currentAccount.account_name);
        // The "other accounts" heading appears only when at least one other account exists.
        if (accountListBean.otherAccount.size() == 0) {
            otherAccountText.setVisibility(View.GONE);
        } else {
            otherAccountText.setVisibility(View.VISIBLE);
        }
        // Only is_main == 1 shows the main tag and the edit button; any other value hides both.
        if (accountListBean.currentAccount.is_main == 1) {
            mainTagText.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            mainTagText.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }

        // The list holds only the other accounts, not the current one shown in the header.
        accountAdapter.setItems(accountListBean.otherAccount);
    }


    @Override
    public int getContentLayout() {
        return R.layout.act_health_user_list;
    }

    @Override
    public void accept(View v) throws Exception {
        // Each button first runs the phone-binding check; when it returns true, the action stops
        // there.
        switch (v.getId()) {
            case R.id.iv_edit: {
                if (BindPhoneHelper.showBindDialog(context)) {
                    return;
                }
                startActivity(HealthAccountUpdateActivity.newIntent(context, accountListBean.currentAccount));
                break;
            }

            case R.id.view2: {
                if (BindPhoneHelper.showBindDialog(context)) {
                    return;
                }
                startActivity(HealthAccountVisitantActivity.getStartIntent(context));
                break;
            }

            case R.id.tv_add_acount: {
                if (BindPhoneHelper.showBindDialog(context)) {
                    return;
                }
                // At most 10 accounts are allowed, counted over bodyFatUserInfo; with 10 already
                // present, a toast is shown instead of opening the add screen.
                if (accountListBean.bodyFatUserInfo.size() >= 10) {
                    ToastUtil.show(getString(R.string.account_ten));
                    return;
                }
                startActivity(HealthAccountAddFirstActivity.createIntent(context));
                break;
            }
        }
    }

}
