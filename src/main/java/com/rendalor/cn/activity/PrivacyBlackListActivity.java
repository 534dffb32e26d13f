/*
 * Shows the user's blacklist by fetching pages from the server's blacklist endpoint and storing
 * each entry as a JSON string row in a local SQLite table, ItemTable, under the key "blacklist". A
 * CursorAdapter over that table then shows the rows. Pull-to-refresh resets the offset and reloads
 * from the first page, and load-more asks for the next page. Removing one user or all users posts
 * to the remove endpoint; on success the matching local rows are deleted, the cursor is requeried
 * and the list redrawn. The fields mStart, mLength, mLoadState and canRequestData carry the paging
 * state between the network callbacks, loadingResult and the refresh listeners.
 */
package com.rendalor.cn.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.RightDialogListener;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.MyDialogUtil;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 用户系统黑名单
 */

public class PrivacyBlackListActivity extends BasicActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {
    private static final String TAG = "PrivacyBlackListActivity";
    /**
     * Titles for the right-side popup menu, loaded from a string array resource; only the entry at
     * position 0 (remove all) is handled in onClick.
     */
    private String[] mBlackListArray;
    private LinearLayout mLLPrivacyBlacklist;
    private ImageView mInBack;
    private TextView mTvTitleName;
    private ImageView mRcyclingImageView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ListView mListView;
    /**
     * Value stored in the key column of every cached row; querying, bulk deleting and inserting
     * all filter on it.
     */
    private static final String mSqlKey = "blacklist";
    /**
     * Cursor over the _id and date columns, in that order: column 0 is the row id and column 1 is
     * the entry's JSON text. The adapter and the requery calls share it.
     */
    private Cursor mCursor;
    private CursorAdapter mCursorAdapter;
    private MemberManager mMemberManager;
    /**
     * Count of entries received since the last refresh, used as the paging offset; the page number
     * sent is mStart / mLength + 1, so after two full pages mStart is 40 and page 3 is requested.
     */
    private int mStart = 0;
    private int mLength = 20;
    /**
     * Result code for loadingResult: -1 failure, 1 first page received, 2 full later page, 3 short
     * later page, 4 fewer than mLength entries in total.
     */
    private int mLoadState = 0;
    private YogaLoadingView mYogaLoadingView;
    /**
     * Cleared when a fetch starts and set again in both callbacks, so onRefresh and onLoadmore do
     * not start a second fetch while one is pending.
     */
    private boolean canRequestData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_privacy_blacklist_layout);
        // initView must run first because initData writes to the title view and list view it
        // finds; the first fetch starts before the listeners are attached.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Loading overlay bound to the refresh layout; it stays visible until loadingResult hides
        // it or swaps in an empty or error view.
        mYogaLoadingView = new YogaLoadingView(this, R.id.refresh_layout);
        mYogaLoadingView.showLoading();
        mLLPrivacyBlacklist = (LinearLayout) findViewById(R.id.ll_privacy_blacklist);
        mInBack = (ImageView) mLLPrivacyBlacklist.findViewById(R.id.back);
        mTvTitleName = (TextView) mLLPrivacyBlacklist.findViewById(R.id.titleName);
        // The title bar's right icon is made visible here and opens the popup menu when clicked.
        mRcyclingImageView = (ImageView) mLLPrivacyBlacklist.findViewById(R.id.order_title);
        mRcyclingImageView.setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.lv_privacy_blacklist);
    }

    private void initData() {
        mMemberManager = MemberManager.getInstance();
        mTvTitleName.setText(R.string.user_privacy_black_list_title);
        mBlackListArray = getResources().getStringArray(R.array.privacy_black_list_array);
        // The adapter is built over the local cache before the network request, so rows stored on
        // a previous visit appear at once.
        initXListViewData();
        getBlackList();
    }

    private void initListener() {
        mInBack.setOnClickListener(this);
        mRcyclingImageView.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                hideKeyboard();
                finish();
                break;
            case R.id.order_title:
                // Position 0 starts the remove-all flow only when the cursor has rows; with an
                // empty cursor a toast is shown instead.
                new MyDialogUtil(this).ShowDialogPopRight(mBlackListArray, new RightDialogListener() {
                    @Override
                    public void onItem(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                if (null != mCursor) {
                                    if (mCursor.getCount() > 0) {
                                        //删除所有黑名单用户
                                        showRemoveDialog();
                                    } else {
                                        CommonUtil.showToast(PrivacyBlackListActivity.this, R.string.privacy_black_list_no_data);
                                    }
                                }
                                break;
                        }
                    }
                });
                break;
            case R.id.tv_black_list_remove:
                // The tag has the form "rowId-userId", set in bindUpdateView; "12-3456" gives row
                // id 12 and user id 3456, which are then passed as a single removal (type 1).
                int position = Integer.valueOf(v.getTag().toString().split("-")[0]);
                int userId = Integer.valueOf(v.getTag().toString().split("-")[1]);
                removeBlackList(position, 1, userId);
                break;
        }
    }

    /**
     * 确认删除黑名单用户
     */
    private void showRemoveDialog() {
        // The confirmation cannot be dismissed by back or an outside touch; only its buttons close
        // it, and the right button removes every entry.
        YogaCommonDialog dialog = new YogaCommonDialog.Builder(this)
                .setMessage(getString(R.string.confirm_remove_all_black_list))
                .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        // Type 0 removes everything, so the row id and user id arguments are not
                        // used.
                        removeBlackList(0, 0, 0);
                    }
                }).builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void initXListViewData() {
        queryBlackListData();
        // The third argument turns on auto-requery; newView inflates each row without a parent
        // view group.
        mCursorAdapter = new CursorAdapter(this, mCursor, true) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return getLayoutInflater().inflate(R.layout.privacy_blacklist_item_layout, null);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                bindUpdateView(view, context, cursor);
            }
        };
        mListView.setAdapter(mCursorAdapter);
    }

    private void bindUpdateView(View view, Context context, final Cursor cursor) {
        try {
            // Column 1 holds one entry's JSON as stored by getBlackList; the getInt and getString
            // calls below throw if a key is missing, which skips the rest of the binding through
            // the catch at the end.
            JSONObject jsonObject = new JSONObject(cursor.getString(1));
            SimpleDraweeView mRiUserAvatar = (SimpleDraweeView) view.findViewById(R.id.ri_user_avatar);
            TextView mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            ImageView mRiIconAuth = (ImageView) view.findViewById(R.id.ri_icon_auth);
            TextView mTvUserSex = (TextView) view.findViewById(R.id.tv_user_sex);
            TextView mTvProvinceName = (TextView) view.findViewById(R.id.tv_user_province_name);
            TextView mTvCityName = (TextView) view.findViewById(R.id.tv_user_city_name);
            TextView mTvBlackListRemove = (TextView) view.findViewById(R.id.tv_black_list_remove);
            // Routes clicks on the remove button to this activity's onClick, which reads the tag
            // set further down.
            mTvBlackListRemove.setOnClickListener(this);
            if (jsonObject != null) {
                final int userId = jsonObject.getInt("userId");
                String nickname = jsonObject.getString("nickname");
                String logo = jsonObject.getString("logo");
                int gender = jsonObject.getInt("gender");
                int isVip = jsonObject.getInt("isVip");
                String provinceName = jsonObject.optString("provinceName");
                String cityName = jsonObject.optString("cityName");
                int isAuth = jsonObject.getInt("auth");
                int isArtist = jsonObject.getInt("artist");
                int member_level = 0;
                // member_level is optional in the entry; when it is missing or not a number it
                // stays 0 and no membership badge is chosen.
                try {
                    member_level = jsonObject.getInt("member_level");
                } catch (Exception e) {
                }
                mRiUserAvatar.setImageURI(Uri.parse(logo));
                mTvUserName.setText(nickname);

                // Visibility is reset on every bind because row views are reused. Badge priority
                // is auth, then artist, then member levels 2 to 5; with auth 0, artist 0 and
                // member_level 3 the yearly VIP icon is shown.
                mRiIconAuth.setVisibility(View.VISIBLE);
                if (isAuth == 1) {
                    mRiIconAuth.setImageResource(R.drawable.cn_person_auth);
                } else if (isArtist == 1) {
                    mRiIconAuth.setImageResource(R.drawable.cn_person_famous);
                } else if (member_level > 1) {
                    switch (member_level) {
                        case 2:
                            mRiIconAuth.setImageResource(R.drawable.cn_person_vip);
                            break;
                        case 3:
                            mRiIconAuth.setImageResource(R.drawable.cn_person_vip_year);
                            break;
                        case 4:
                            mRiIconAuth.setImageResource(R.drawable.cn_person_svip);
                            break;
                        case 5:
                            mRiIconAuth.setImageResource(R.drawable.cn_person_svip_year);
                            break;
                        default:
                            mRiIconAuth.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    mRiIconAuth.setVisibility(View.GONE);
                }

                // Only gender values 1 and 0 set the sex text; any other value leaves the text as
                // it was.
                if (gender == 1) {
                    mTvUserSex.setText(R.string.privacy_black_list_user_male);
                } else if (gender == 0) {
                    mTvUserSex.setText(R.string.privacy_black_list_user_female);
                }
                mTvProvinceName.setText(provinceName);
                mTvCityName.setText(cityName);

                // 记录id在绑定时取出，点击时游标可能已移到其他行
                final String itemId = cursor.getString(0);
                // The row id and user id are joined with "-" so onClick can split them back apart.
                mTvBlackListRemove.setTag(itemId + "-" + userId);
                mRiUserAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(PrivacyBlackListActivity.this, TaPersonalActvity.class);
                            intent.putExtra("tauid", "" + userId);
                            intent.putExtra("tapersonposition", itemId);
                            // Request code 7 is checked in onActivityResult, which requeries the
                            // cache when the profile screen returns.
                            startActivityForResult(intent, 7);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*DB相关Start*/
    private Cursor queryBlackListData() {
        // Replaces the mCursor field with a fresh query of all rows stored under mSqlKey; the
        // column order fixes the indexes used in bindUpdateView.
        mCursor = PublicDBManager.getInstence(this).getSycSqlite().query(
                "ItemTable", new String[]{"_id", "date"},
                "key=?", new String[]{mSqlKey}, null, null, null);
        return mCursor;
    }

    /**
     * Drops every cached blacklist row; it is called only before the first page of a fetch is
     * stored, so a refresh replaces the cache instead of adding to it.
     */
    private void deleteData() {
        PublicDBManager.getInstence(this).getSycSqlite().delete(
                "ItemTable", "key=?", new String[]{mSqlKey});
    }
    /*DB相关End*/

    /*参数相关Start*/
    public String getBlacklistParams() {
        String sid = mMemberManager.getSid();
        long timeDate = System.currentTimeMillis() / 1000L;
        String timeZone = CommonUtil.getTimeZoneText();

        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("sid", sid);
        // The page number comes from the offset: mStart 20 with mLength 20 gives page 2. The time
        // value is in seconds.
        paramsMap.put("page", "" + (mStart / mLength + 1));
        paramsMap.put("size", "" + mLength);
        paramsMap.put("time", "" + timeDate);
        paramsMap.put("timezone", timeZone);
        // The parameters are joined in insertion order and appended to the query string of a GET
        // URL.
        return ConstServer.getBaseAppUrl() + "/user/blacklist?" + CommonUtil.get4linkedHashMap2String(paramsMap);
    }

    /**
     * 黑名单删除参数return
     */
    public LinkedHashMap<String, String> removeBlacklistParams(int type, int userId) {
        String sid = mMemberManager.getSid();
        long timeDate = System.currentTimeMillis() / 1000L;
        String timeZone = CommonUtil.getTimeZoneText();

        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("sid", sid);
        paramsMap.put("type", "" + type);
        // userId is sent only for a single removal (type 1); a bulk removal sends just the type.
        if (type == 1) {
            paramsMap.put("userId", "" + userId);
        }
        paramsMap.put("time", "" + timeDate);
        paramsMap.put("timezone", timeZone);
        // The sign is computed over the entries already in the map, so it must stay the last entry
        // put.
        paramsMap.put("sign", CommonUtil.post4linkedHashMap2String(paramsMap));
        return paramsMap;
    }
    /*参数相关End*/

    /**
     * 获取黑名单数据
     */
    public void getBlackList() {
        // Cleared before the request so pull and load-more events arriving meanwhile do nothing.
        canRequestData = false;
        JsonVolleyRequest.requestGet(this, getBlacklistParams(), 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int tag, JSONObject jsonObject) {
                try {
                    canRequestData = true;
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // An offset of 0 means a refresh or the first load, so the old cache is
                        // cleared before the new page is stored.
                        if (mStart == 0) {
                            deleteData();
                        }
                        JSONArray mJSONArray = new JSONArray(jsonObject.getString("result"));

                        // Each entry is stored as its own row holding the entry's JSON text, which
                        // bindUpdateView parses later.
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            ContentValues contentValues = new ContentValues();// 实例化一个ContentValues用来装载待插入的数据
                            contentValues.put("key", mSqlKey);
                            contentValues.put("date", mJSONArray.getJSONObject(i).toString());
                            PublicDBManager.getInstence(PrivacyBlackListActivity.this).getSycSqlite().insert(
                                    "ItemTable", null, contentValues);
                        }
                        int index = mJSONArray.length();

                        // Traces: a first page of 20 gives mStart 20, equal to index, so state 1;
                        // a first page of 7 gives state 1, then 4 because 7 < 20; an empty first
                        // page also ends as 4; a second full page gives mStart 40 and state 2; a
                        // second page of 5 gives state 3.
                        mStart += index;
                        if (mStart == index) {
                            mLoadState = 1;
                        } else {
                            if (index == mLength) {
                                mLoadState = 2;
                            } else {
                                mLoadState = 3;
                            }
                        }
                        if (mStart < mLength) {
                            mLoadState = 4;
                        }

                        // The cursor must be requeried to see the rows just inserted before the
                        // adapter is told to redraw.
                        mCursor.requery();
                        mCursorAdapter.notifyDataSetChanged();

                        loadingResult(mLoadState);
                    } else {
                        // A status other than 1 is treated like a network failure.
                        mLoadState = -1;
                        loadingResult(mLoadState);
                    }
                } catch (Exception e) {
                    // Parsing errors are only logged; canRequestData was already set again at the
                    // top of the try block.
                    e.printStackTrace();
                }
            }

            @Override
            public void volleyPostError(int tag, VolleyError volleyError) {
                canRequestData = true;
                mLoadState = -1;
                loadingResult(mLoadState);
            }
        }, null, "getBlackList");
    }

    /**
     * 删除黑名单用户
     *
     * @param position 数据库中的记录id
     * @param type     0全删 1单删
     * @param userId   需删除的用户id
     */
    private void removeBlackList(final int position, final int type, int userId) {
        // The request uses the application context rather than the activity.
        JsonVolleyRequest.requestPost(this.getApplicationContext(), removeBlacklistParams(type, userId), ConstServer.getBaseAppUrl()
                + "/user/removeBlack", 1, new VolleyPostListner() {

            @Override
            public void volleyPostSuccess(int tag, JSONObject jsonObject) {
                try {
                    if (jsonObject != null) {
                        int status = jsonObject.getInt("status");
                        if (status == 1) {
                            if (type == 1) {
                                // position is the database row id taken from the tag, not the list
                                // position, so the delete matches the _id column.
                                PublicDBManager.getInstence(PrivacyBlackListActivity.this).getSycSqlite()
                                        .delete("ItemTable", "_id=?", new String[]{position + ""});
                                mCursor.requery();
                                mCursorAdapter.notifyDataSetChanged();
                                // Removing the last remaining row switches straight to the empty
                                // view.
                                if (mCursor.getCount() == 0) {
                                    mYogaLoadingView.showEmpty(R.drawable.img_no_sys_notice, getString(R.string.cn_no_privacy_black));
                                }
                            } else if (type == 0) {
                                // A bulk removal clears every cached row for the key and always
                                // shows the empty view.
                                PublicDBManager.getInstence(PrivacyBlackListActivity.this).getSycSqlite()
                                        .delete("ItemTable", "key=?", new String[]{mSqlKey});
                                mCursor.requery();
                                //更新显示
                                mCursorAdapter.notifyDataSetChanged();
                                mYogaLoadingView.showEmpty(R.drawable.img_no_sys_notice, getString(R.string.cn_no_privacy_black));
                            }
                            CommonUtil.showToast(PrivacyBlackListActivity.this, R.string.privacy_black_list_cancel_remove_success);

                        } else if (status == 0) {
                            // Status 0 shows the server's error description; other status values
                            // show nothing.
                            String errorDesc = jsonObject.getString("error_desc");
                            CommonUtil.showToast(PrivacyBlackListActivity.this, errorDesc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtil.showToast(PrivacyBlackListActivity.this, R.string.privacy_black_list_cancel_remove_failure);
                }
            }

            @Override
            public void volleyPostError(int tag, VolleyError volleyError) {

            }
        }, null, "removeBlackList");
    }

    /**
     * 更新加载结果
     */
    private void loadingResult(final int state) {
        // Runs on the UI thread because it changes views from a network callback.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case -1:
                        // On failure the refresh and load-more indicators stop and load-more stays
                        // enabled; the network error view appears only when there are no cached
                        // rows to show.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(false);
                        if (mCursor.getCount() < 1) {
                            mYogaLoadingView.showNetError();
                        }
                        break;
                    case 1:
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(false);
                        mYogaLoadingView.hideLoading();
                        break;
                    case 2:
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(false);
                        break;
                    case 3:
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        // States 3 and 4 mean the last page has arrived, so further load-more is
                        // disabled.
                        mSmartRefreshLayout.setLoadmoreFinished(true);
                        break;
                    case 4:
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(true);
                        mYogaLoadingView.hideLoading();
                        break;
                    default:
                        break;
                }

                // Any cached row, even after a failed fetch, hides the overlay and shows the list.
                if (mCursor.getCount() > 0) {
                    mYogaLoadingView.hideLoading();
                    mListView.setVisibility(View.VISIBLE);
                }

                // The empty view depends only on the row count, and it is skipped on failure so it
                // does not replace the network error view.
                if (-1 != state) {
                    //显示无数据
                    if (mCursor.getCount() > 0) {
                        mYogaLoadingView.hideEmpty();
                    } else {
                        mYogaLoadingView.showEmpty(R.drawable.img_no_sys_notice, getString(R.string.cn_no_privacy_black));
                    }
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the cache after the profile screen opened from a row returns, since the stored
        // rows may have changed.
        if (requestCode == 7 && mCursor != null && mCursorAdapter != null) {
            mCursor.requery();
            mCursorAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The offset is reset even when the fetch is skipped, so a response already pending is
        // then handled as a first page and clears the cache.
        mStart = 0;
        if (canRequestData)
            getBlackList();

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests the page after the entries already received, based on the current mStart.
        if (canRequestData)
            getBlackList();
    }


}
