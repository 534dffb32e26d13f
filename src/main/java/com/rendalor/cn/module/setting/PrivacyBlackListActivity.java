/*
 * Shows the user's block list, stores each entry as a JSON row in a local table, and lets the user
 * remove one entry or all of them. `initData` first binds a `CursorAdapter` to whatever rows are
 * already stored under the key "blacklist", then requests page 1 from "user/blacklist". Each
 * response is written into that table, and the shared `blacklistCursor` is requeried. `pageOffset`
 * drives the paging and `loadState` drives the refresh footer and empty view in
 * `updateRefreshState`. Removal posts to "user/removeBlack" and, on success, deletes the matching
 * local rows.
 */
package com.rendalor.cn.module.setting;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.listener.OnAdapterItemSelectedListener;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.user.PublicBufferDb;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

public class PrivacyBlackListActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View>,OnRefreshListener,OnLoadmoreListener {
    /**
     * Options for the "more" dialog; only position 0, which asks to clear every entry, is acted
     * on.
     */
    private String[] menuItems;
    private ListView listView;
    private ImageView shareButton;
    private ImageView moreButton;
    /**
     * Rows stored under the key "blacklist", with columns `_id` and `date`. The adapter, both
     * removal paths and `updateRefreshState` all read this cursor, and each change to the table is
     * followed by `requery()` on it rather than by a new cursor.
     */
    private Cursor blacklistCursor;
    private CursorAdapter cursorAdapter;

    /**
     * Count of rows fetched since the last reset to 0; a reset makes the next successful load
     * clear the stored rows first.
     */
    private int pageOffset=0;
    private int pageSize=20;
    /**
     * -1 means failure, 1 means the first page arrived, 2 means more pages may follow, 3 means
     * everything is loaded and 4 means the total is under one page; `updateRefreshState` acts on
     * each.
     */
    private int loadState = 0;

    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingLayout;

    @Override
    public int getContentLayout() {
        return R.layout.act_privacy_blacklist;
    }


    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);

        loadingLayout = new LoadingHelper(this,R.id.rl_root_layout){
            // Whenever the helper asks, a logged-in result shows the loading view and reloads from
            // page 1; the method reports true whatever the super call returned.
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingLayout != null) {
                        loadingLayout.showLoading();
                        pageOffset = 0;
                        loadBlacklist();
                    }
                }
                return true;
            }
        };
        listView= findViewById(R.id.lv_privacy_blacklist);
        // The loading overlay stays up until `updateRefreshState` hides it.
        loadingLayout.showLoading();
        shareButton=findViewById(R.id.iv_share);
        moreButton=findViewById(R.id.iv_more);
        shareButton.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.user_privacy_black_list_title);
        menuItems=getResources().getStringArray(R.array.privacy_black_list_array);
        // Must run before `loadBlacklist`, because the response handler calls `requery` and
        // `notifyDataSetChanged` on the cursor and adapter created here.
        setupAdapter();
        loadBlacklist();
    }


    @Override
    public void bindListeners() {
        ViewClickHelper.clicks(moreButton).subscribe(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()){
            case R.id.iv_more:
                // Any pick other than position 0 is ignored; clearing is offered only when stored
                // rows exist, and a null cursor does nothing.
                new DialogHelper(PrivacyBlackListActivity.this).showCategoryDialog(menuItems,new OnAdapterItemSelectedListener() {
                    @Override
                    public void onItem(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            if (blacklistCursor != null) {
                                if (blacklistCursor.getCount() > 0) {
                                    showClearAllDialog();
                                } else {
                                    ToastUtil.show(R.string.privacy_black_list_no_data);
                                }
                            }

                        }
                    }
                });
                break;
            case R.id.tv_black_list_remove:
                // The tag is "<_id>-<userId>", set in `bindItem`; for "12-3456", row 12 is deleted
                // locally once the server accepts removal of user 3456.
                int id=CommonUtil.parseIntSafe(view.getTag().toString().split("-")[0]);
                int userId=CommonUtil.parseIntSafe(view.getTag().toString().split("-")[1]);
                removeBlack(id,1,userId);
                break;
        }
    }

    private void showClearAllDialog(){
        YogaCommonDialog.newBuilder(this)
                .setMessageRes(R.string.confirm_remove_all_black_list)
                .setSubmitListener(new YogaCommonDialog.SubmitListener(){
                    @Override
                    public void onClick() {
                        // Type 0 sends no `userId`, so the zero id and user id are never read.
                        removeBlack(0,0,0);
                    }
                }).build().show();
    }

    private void setupAdapter() {
        // Assigns `blacklistCursor` before the adapter constructor reads it.
        queryBlacklist();
        // `CursorAdapter` needs a column named `_id`, which the query's projection supplies; the
        // `true` argument asks it to requery on content changes.
        cursorAdapter = new CursorAdapter(this, blacklistCursor, true) {

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return getLayoutInflater().inflate(R.layout.item_privacy_blacklist,null);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                bindItem(view, cursor);
            }

        };
        listView.setAdapter(cursorAdapter);

    }

    private void bindItem(View view, Cursor cursor) {
        try {
            // Column 1 is `date` and column 0 is `_id`, following the projection order in
            // `queryBlacklist`; `date` holds one user's whole JSON object.
            JSONObject jsonObject =new JSONObject(cursor.getString(1));

            SimpleDraweeView userAvatar= view.findViewById(R.id.ri_user_avatar);
            TextView userName= view.findViewById(R.id.tv_user_name);
            ImageView authImageView= view.findViewById(R.id.ri_icon_auth);
            TextView userSex= view.findViewById(R.id.tv_user_sex);
            TextView userProvince= view.findViewById(R.id.tv_user_province_name);
            TextView userCity= view.findViewById(R.id.tv_user_city_name);
            TextView cancelRemove= view.findViewById(R.id.tv_black_list_remove);
            // Routes taps on the remove button to `accept`, which reads the tag set below.
            ViewClickHelper.clicks(cancelRemove).subscribe(this);

            // `getInt` and `getString` throw when a field is absent, which ends binding of this
            // row in the outer catch.
            final int userId=jsonObject.getInt("userId");
            String userNickName=jsonObject.getString("nickname");
            String userLogo=jsonObject.getString("logo");
            int userSexId=jsonObject.getInt("gender");
            String province=jsonObject.optString("provinceName");
            String city=jsonObject.optString("cityName");
            int auth=jsonObject.getInt("auth");
            int artistAuth = jsonObject.getInt("artist");
            int memberAuth = 0;
            // The member level is optional; it stays 0 when missing or not an int.
            try {
                memberAuth = jsonObject.getInt("member_level");
            }catch (Exception e){
            }



            userAvatar.setImageURI(Uri.parse(userLogo));
            userName.setText(userNickName);
            authImageView.setVisibility(View.VISIBLE);
            authImageView.setImageResource(UiStyleUtils.getPersonVipIcon(auth == 1, artistAuth == 1,memberAuth));
            // A gender of 1 or 0 picks a label; any other value leaves the text view unchanged.
            if (userSexId==1) {
                userSex.setText(R.string.privacy_black_list_user_male);
            }else if (userSexId==0) {
                userSex.setText(R.string.privacy_black_list_user_female);
            }
            userProvince.setText(province);
            userCity.setText(city);
            cancelRemove.setTag(cursor.getString(0) + "-" + userId);
            userAvatar.setOnClickListener(v -> {
                try {
                    // Request code 0; on return, `onActivityResult` requeries the list.
                    startActivityForResult(OtherSpaceActivity.getStartIntent(context, userId + ""), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Cursor queryBlacklist() {
        // The projection order fixes the column indexes used in `bindItem`.
        blacklistCursor = PublicBufferDb.getInstance(this).getItemDao().query("ItemTable", new String[] { "_id", "date" }, "key=?", new String[] { "blacklist" }, null, null, null);
        return blacklistCursor;
    }

    private void clearLocalBlacklist() {
        PublicBufferDb.getInstance(this).getItemDao().delete("ItemTable", "key=?", new String[] { "blacklist" });
    }

    
    public void loadBlacklist() {
        // Converts the row offset to a 1-based page: offset 0 gives page 1, offset 20 gives page
        // 2, offset 40 gives page 3.
        int page=pageOffset/pageSize+1;
        YogaHttp.get("user/blacklist").params("page",page+"").params("size",pageSize+"")
                .execute(getLifecycleTransformer(),new HttpCallBack<String>(){

            @Override
            public void onSuccess(String t) {
                try {
                    // Only a load from offset 0 clears the stored rows, so pull-to-refresh
                    // replaces the list while load-more appends to it.
                    if (pageOffset == 0) {
                        clearLocalBlacklist();
                    }
                    org.json.JSONArray jsonArray=new org.json.JSONArray(t);
                    for (int i=0;i<jsonArray.length();i++){
                        ContentValues contentValues=new ContentValues();
                        contentValues.put("key","blacklist");
                        // Each array element is stored as text in the `date` column under the
                        // shared key.
                        contentValues.put("date", jsonArray.getJSONObject(i).toString());
                        PublicBufferDb.getInstance(PrivacyBlackListActivity.this).getItemDao().insert("ItemTable", null, contentValues);
                    }

                    int size = jsonArray.length();
                    pageOffset += size;
                    // `pageOffset == size` holds only when the offset was 0 before this page, so
                    // the first page gives 1. For later pages, a full page of 20 gives 2 and a
                    // short page gives 3: from offset 20, a page of 5 makes the offset 25 and the
                    // state 3.
                    if (pageOffset == size) {
                        loadState = 1;
                    } else if (size == pageSize) {
                        //后面可能还有数据
                        loadState = 2;
                    } else {
                        //数据全部加在完成
                        loadState = 3;
                    }

                    // This overrides the result above: a first page of 7 makes the offset 7, the
                    // state first becomes 1 and then 4 because 7 < 20. An empty first page also
                    // ends as 4.
                    if (pageOffset < pageSize) {
                        //总数据不足一页
                        loadState = 4;
                    }

                    blacklistCursor.requery();
                    cursorAdapter.notifyDataSetChanged();
                    // The exception argument is read only in the -1 case.
                    updateRefreshState(new ApiException(), loadState);
                }catch (Exception e){
                    e.printStackTrace();
                    // A parse or storage failure is reported the same way as a network failure.
                    loadState = -1;
                    updateRefreshState(new ApiException(), loadState);
                }

            }

            @Override
            public void onFail(ApiException e) {
                loadState = -1;
                updateRefreshState(e, loadState);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
            }
        });

    }

    private void removeBlack(int id, final int type, final int userId) {

        HttpParams params = new HttpParams();
        params.put("type", type + "");
        if (type == 1) {
            params.put("userId", userId + "");
        }
        // The callback is bound to the activity lifecycle through `getLifecycleTransformer()`,
        // like the list request.
        YogaHttp.post("user/removeBlack").params(params).execute(getLifecycleTransformer(),new HttpCallBack<String>(){

            @Override
            public void onSuccess(String t) {
                try {
                    // type = 1 是指移出某个用户. 0 是指移出本次所有获取的用户.
                    if (type == 1) {
                        //删除该条黑名单数据
                        PublicBufferDb.getInstance(PrivacyBlackListActivity.this).getItemDao().delete("ItemTable", "_id=?", new String[] { id + "" });
                        blacklistCursor.requery();
                        cursorAdapter.notifyDataSetChanged();
                        // Removing the last row switches to the empty placeholder here, because
                        // `updateRefreshState` is not called on this path.
                        if (blacklistCursor.getCount() == 0) {
                            loadingLayout.showEmptyNetworkWithImageAndText(R.drawable.img_no_user, getString(R.string.cn_no_privacy_black));
                        }
                    } else if (type == 0) {
                        PublicBufferDb.getInstance(PrivacyBlackListActivity.this).getItemDao().delete("ItemTable", "key=?", new String[] { "blacklist" });
                        blacklistCursor.requery();
                        cursorAdapter.notifyDataSetChanged();
                        loadingLayout.showEmptyNetworkWithImageAndText(R.drawable.img_no_user, getString(R.string.cn_no_privacy_black));
                    }
                    // Runs after either branch, but a failure in the try skips it.
                    ToastUtil.show(R.string.privacy_black_list_cancel_remove_success);
                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(ApiException e) {
                // With no message, a failure shows nothing.
                if (e != null && !TextUtils.isEmpty(e.getMessage()))
                    ToastUtil.show(e.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Every state ends any running refresh or load-more animation. States 3 and 4 turn off further
     * load-more, and the rest keep it on. The visibility of the list, the "more" button and the
     * empty view then follows the stored row count.
     */
    private void updateRefreshState(ApiException throwable, int state) {
        try {
            switch (state) {
                case -1:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(false);
                    // On failure, stored rows stay visible, and the error text is shown only when
                    // there are none.
                    if (blacklistCursor.getCount() < 1) {
                        loadingLayout.showEmptyNetwork(throwable.getMessage());
                    }
                    break;
                case 1:

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(false);
                    loadingLayout.hideLoading();

                    break;
                case 2:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(false);


                    break;
                case 3:

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(true);
                    break;
                case 4:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(true);

                    loadingLayout.hideLoading();
                    break;
            }

            // The "more" button appears only when there is something to clear.
            if (blacklistCursor.getCount() > 0) {
                loadingLayout.hideLoading();
                listView.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }

            // Skipped on failure so the error view set above is not replaced by the empty
            // placeholder.
            if (-1 != state) {
                if (blacklistCursor.getCount() > 0) {
                    loadingLayout.hideEmptyNetwork();
                } else {
                    loadingLayout.showEmptyNetworkWithImageAndText(R.drawable.img_no_user, getString(R.string.cn_no_privacy_black));
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            // Any throwable here is printed and reported instead of propagating into the HTTP
            // callback.
            CrashReportUtils.reportException(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Requery picks up changes made while the profile screen was open; the null check
            // covers a result arriving before the adapter exists.
            if (blacklistCursor != null && cursorAdapter != null) {
                blacklistCursor.requery();
                cursorAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Going back to offset 0 makes the next success clear the stored rows and refetch page 1.
        pageOffset = 0;
        loadBlacklist();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Keeps `pageOffset`, so the request asks for the page after the rows already loaded.
        loadBlacklist();
    }
}
