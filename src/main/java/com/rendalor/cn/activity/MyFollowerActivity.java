/*
 * Shows a paged list of users from the server's /user/getSnsList endpoint, caching each user's
 * JSON in the local ItemTable under the key passed in the "mkey" extra and listing those rows
 * through a CursorAdapter. onCreate sets up the refresh layout, header and list, then
 * getFollowData calls getMyFollower, whose response handler writes rows, advances mStart,
 * requeries mCursor and hands a state code to loadingResult to update the refresh and loading
 * views. Each bound row tags its follow button with its row id, user id, cursor position and
 * follow state. A tap copies these into fields, and followAction and follow post to /user/follow
 * and rewrite the cached row's isFollow flag on success.
 */
package com.rendalor.cn.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.fresco.FrescoUtil;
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
import com.fensario.net.utils.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowerActivity extends BasicActivity implements OnRefreshListener, OnLoadmoreListener {
    private static final String Tag = "MyFollowerActivity";
    public ImageView order_title;
    public TextView titleName;
    /**
     * Page size sent as "size", so each request asks for up to 50 users.
     */
    private static final int mLength = 50;
    /**
     * Cursor over this screen's cached rows; column 0 is _id and column 1 ("date") holds one
     * user's JSON text.
     */
    Cursor mCursor;
    CursorAdapter mCursorAdapter;

    /**
     * Selects which ItemTable rows belong to this screen; used by queryData, deleteData, inserts
     * and follow updates.
     */
    String key = "";
    /**
     * Zero-based page counter: requests send mStart + 1 as "page", and a successful response with
     * mStart at 0 first deletes the cached rows, so resetting it to 0 makes the next load replace
     * the list.
     */
    public int mStart = 0;
    /**
     * State code for loadingResult: 3 after an empty page, 2 after a non-empty one, -1 after a
     * failed or rejected request.
     */
    int mLoadState = 0;
    /**
     * List order sent as "type"; the header popup sets it to 1 or 2, while getMyFollowerUrl
     * handles 4 and 5 separately.
     */
    public int tpye = 1;
    protected ListView listview;
    /**
     * _id of the row whose follow button was tapped; follow uses it in the update's where clause.
     */
    int position;
    /**
     * Id of the tapped user, sent as "uid" in the follow request.
     */
    String userUid;
    boolean isFollowed;
    int userId;
    private SmartRefreshLayout mSmartRefreshLayout;
    private YogaLoadingView mYogaLoadingView;
    boolean isSuccessLoadData = true;
    /**
     * Adapter position of the tapped row, used by follow to move mCursor back onto that row and
     * read its current JSON.
     */
    int mCursorPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfollower);
        // Requires the launching intent to carry extras with "mkey" and "userId".
        key = getIntent().getExtras().getString("mkey");
        userId = getIntent().getExtras().getInt("userId");
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        mYogaLoadingView = new YogaLoadingView(this, R.id.refresh_layout);
        mYogaLoadingView.showLoading();
        initActionBar();
        // The list and mCursor must exist before the first request, because its response handler
        // calls mCursor.requery() and mCursorAdapter.notifyDataSetChanged().
        initGridView();
        // Starting at page 0 means the first successful response clears rows cached for this key
        // by an earlier visit.
        mStart = 0;
        getFollowData(userId);
    }

    public void getFollowData(int userId) {
        getMyFollower(tpye, userId);
    }

    /**
     * Wires the back button to finish the activity and the order icon to a right-side popup of
     * follower_list_order entries. Item 0 selects type 1 and item 1 selects type 2; both reset
     * mStart so the reload replaces the list, and other positions do nothing.
     */
    private void initActionBar() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName = (TextView) findViewById(R.id.titleName);
        titleName.setText(getResources().getString(R.string.yulequan_deafult_boutique));
        final String[] orders3 = getResources().getStringArray(R.array.follower_list_order);
        order_title = (ImageView) findViewById(R.id.order_title);
        order_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyDialogUtil(MyFollowerActivity.this).ShowDialogPopRight(orders3, new RightDialogListener() {
                    @Override
                    public void onItem(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                tpye = 1;
                                mStart = 0;
                                getFollowData(userId);
                                break;
                            case 1:
                                tpye = 2;
                                mStart = 0;
                                getFollowData(userId);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Assigns the result to mCursor as well as returning it. No orderBy is passed, so rows keep
     * whatever order SQLite returns.
     */
    public Cursor queryData() {
        return mCursor = PublicDBManager.getInstence(MyFollowerActivity.this).getSycSqlite().query("ItemTable", new String[]{"_id", "date"},
                "key=?", new String[]{key}, null, null, null);
    }

    private void initGridView() {
        listview = (ListView) findViewById(R.id.listview_follow);
        queryData();
        // The adapter is built with autoRequery true over mCursor and delegates view creation and
        // binding to newItemNew and bindUpdataView.
        mCursorAdapter = new CursorAdapter(this, mCursor, true) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return newItemNew(getLayoutInflater());
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                bindUpdataView(view, context, cursor);
            }
        };
        listview.setAdapter(mCursorAdapter);
    }

    @SuppressLint("InflateParams")
    protected View newItemNew(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.myfollower_adapter_item, null);
        ViewHolder holder = new ViewHolder();
        holder.item_view = (LinearLayout) view.findViewById(R.id.item_view);
        holder.icon = (SimpleDraweeView) view.findViewById(R.id.user_icon);
        holder.yulequan_status = (ImageView) view.findViewById(R.id.yulequan_status);
        holder.userName_tv = (TextView) view.findViewById(R.id.name);
        holder.gender_tv = (TextView) view.findViewById(R.id.gender);
        holder.provice_tv = (TextView) view.findViewById(R.id.provice);
        holder.city_tv = (TextView) view.findViewById(R.id.city);
        holder.mFollowView = (ViewGroup) view.findViewById(R.id.follow_action);
        view.setTag(holder);
        return view;
    }

    /**
     * Fills a row from the JSON in column 1. "logo" and "username" are read with getString, so if
     * either is missing the JSONException skips the rest of the binding and a recycled view keeps
     * its previous content.
     */
    protected void bindUpdataView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The follow button's first child must be the TextView that shows the follow label.
        final TextView mFollowText = (TextView) holder.mFollowView.getChildAt(0);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(cursor.getString(1));
            String logo = jsonObject.getString("logo");
            holder.icon.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.icon, logo));
            String username = jsonObject.getString("username");
            holder.userName_tv.setText(username);
            String gender_str;
            // Only 1 gives the male label; any other value, including a missing field (optInt
            // gives 0), shows female.
            int gender = jsonObject.optInt("gender");
            if (gender == 1)
                gender_str = getResources().getString(R.string.male);
            else
                gender_str = getResources().getString(R.string.female);
            holder.gender_tv.setText(gender_str);
            String privce = jsonObject.optString("provinceName");
            holder.provice_tv.setText(privce);
            String city = jsonObject.optString("cityName");
            holder.city_tv.setText(city);
            int auth = jsonObject.optInt("auth");
            int artist = jsonObject.optInt("artist");
            jsonObject.optInt("isVip");
            int member_level = jsonObject.optInt("userType");
            // Badge priority is auth, then artist, then userType. For example, auth 0, artist 0
            // and userType 4 shows the svip icon, while userType 1 or 6 hides the badge.
            holder.yulequan_status.setVisibility(View.VISIBLE);
            if (auth == 1) {
                holder.yulequan_status.setImageResource(R.drawable.cn_person_auth);
            } else if (artist == 1) {
                holder.yulequan_status.setImageResource(R.drawable.cn_person_famous);
            } else if (member_level > 1) {
                //判断vip状态，显示vip对应的身份
                switch (member_level) {
                    case 2:
                        holder.yulequan_status.setImageResource(R.drawable.cn_person_vip);
                        break;
                    case 3:
                        holder.yulequan_status.setImageResource(R.drawable.cn_person_vip_year);
                        break;
                    case 4:
                        holder.yulequan_status.setImageResource(R.drawable.cn_person_svip);
                        break;
                    case 5:
                        holder.yulequan_status.setImageResource(R.drawable.cn_person_svip_year);
                        break;
                    default:
                        holder.yulequan_status.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.yulequan_status.setVisibility(View.GONE);
            }
            //是否已关注
            isFollowed = jsonObject.optInt("isFollow") == 1;
            if (isFollowed) {
                holder.mFollowView.setBackgroundResource(R.drawable.button_gry_bg);
                mFollowText.setTextColor(getResources().getColor(R.color.cn_textview_low_remind_color));
                mFollowText.setText(getString(R.string.user_followed));
            } else {
                holder.mFollowView.setBackgroundResource(R.drawable.button_follow_bg);
                mFollowText.setTextColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                mFollowText.setText(getString(R.string.user_follow));
            }
            //存cursor查询的数据
            holder.mFollowView.setTag(cursor.getString(0) + "-" + jsonObject.optInt("userId") + "-" + cursor.getPosition() + "-" + isFollowed);
            // Local copy that shadows the field, captured by the avatar and row click listeners.
            final int userId = jsonObject.optInt("userId");
            //关注问题
            holder.mFollowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    try {
                        // The Runnable is handed to MemberManager.executionCheckMemberIntent,
                        // which decides whether and when it runs; exceptions thrown from that call
                        // are caught and only printed.
                        MemberManager.getInstance().executionCheckMemberIntent(MyFollowerActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                //_id   position
                                position = Integer.valueOf(view.getTag().toString().split("-")[0]);
                                userUid = view.getTag().toString().split("-")[1];
                                mCursorPosition = Integer.valueOf(view.getTag().toString().split("-")[2]);
                                isFollowed = view.getTag().toString().split("-")[3].equals("true");
                                followAction(mFollowText, isFollowed);
                            }
                        }, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoUserInfoPage(userId);
                }
            });
            holder.item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoUserInfoPage(userId);
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Opens TaPersonalActvity with the user id passed as a string extra "tauid".
     */
    private void gotoUserInfoPage(int uId) {
        String uid = uId + "";
        Intent intent = new Intent();
        intent.putExtra("tauid", uid);
        intent.setClass(MyFollowerActivity.this, TaPersonalActvity.class);
        startActivity(intent);
    }

    private class ViewHolder {
        SimpleDraweeView icon;
        TextView city_tv;
        TextView userName_tv;
        TextView gender_tv;
        TextView provice_tv;
        ImageView yulequan_status;
        LinearLayout item_view;
        ViewGroup mFollowView;
    }

    /**
     * Builds the list request URL. "time" is the current epoch time in seconds cast to int, and
     * the LinkedHashMap keeps the parameters in insertion order when CommonUtil turns them into a
     * query string. For example, mStart 2 gives page=3&size=50.
     */
    public String getMyFollowerUrl(int tpye1, int userId) {
        int time = (int) (System.currentTimeMillis() / 1000);
        LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        String uid = manager.getUid();
        // types 4 and 5 list the given user's relations, others the current member's
        if (tpye1 == 4 || tpye1 == 5) {
            mHashMap.put("uid", "" + userId);
        } else {
            mHashMap.put("uid", uid);
        }
        mHashMap.put("sid", sid);
        mHashMap.put("type", "" + tpye1);
        mHashMap.put("page", "" + (mStart + 1));
        mHashMap.put("size", mLength + "");
        mHashMap.put("time", time + "");
        // The timezone parameter is fixed at "8" rather than taken from the device.
        mHashMap.put("timezone", "8");
        return ConstServer.getBaseAppUrl() + "/user/getSnsList?" + CommonUtil.get4linkedHashMap2String(mHashMap);
    }

    /**
     * Removes every cached row for this screen's key, leaving rows for other keys untouched.
     */
    public void deleteData() {
        PublicDBManager.getInstence(this).getSycSqlite().delete("ItemTable", "key=?", new String[]{key});
    }

    /**
     * Starts one page request for the list order in type. isSuccessLoadData stays false until a
     * response or an error comes back, and onLoadmore and onRefresh start nothing
     * while it is false, so page requests never overlap.
     */
    public void getMyFollower(int type, int userId) {
        // Cleared before sending so onRefresh and onLoadmore cannot start a second request while
        // this one is pending.
        isSuccessLoadData = false;
        Logger.d(Tag, "  URL " + ConstServer.getBaseAppUrl() + "/user/getSnsList");
        JsonVolleyRequest.requestGet(this, getMyFollowerUrl(type, userId), 1,
                new VolleyPostListner() {
                    @Override
                    public void volleyPostSuccess(int tag, JSONObject response) {
                        try {
                            // Only status 1 counts as success; any other status takes the failure
                            // path below.
                            if (response.getInt("status") == 1) {
                                isSuccessLoadData = true;
                                // Deleting only on the first page makes a refresh or order change
                                // replace the cache, while later pages append to it.
                                if (mStart == 0)
                                    deleteData();
                                JSONArray mArray = new JSONArray(response.getString("result"));
                                for (int i = 0; i < mArray.length(); i++) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("key", key);
                                    // Each array element is stored whole as JSON text in the
                                    // "date" column, which bindUpdataView later parses.
                                    contentValues.put("date", mArray.getJSONObject(i).toString());
                                    PublicDBManager.getInstence(MyFollowerActivity.this).getSycSqlite().insert("ItemTable", null, contentValues);
                                }
                                int index = mArray.length();
                                // The page counter advances only after a successful response, so a
                                // failed request is retried with the same page.
                                mStart++;
                                // An empty page yields state 3, which tells the refresh layout
                                // there is nothing more to load.
                                if (index <= 0)
                                    mLoadState = 3;
                                else if (mStart == 0 && index > 0)
                                    mLoadState = 1;
                                else
                                    mLoadState = 2;
                                // Re-runs mCursor's query so the adapter sees the rows just
                                // inserted or deleted.
                                mCursor.requery();
                                mCursorAdapter.notifyDataSetChanged();
                                loadingResult(mLoadState);
                            } else {
                                // A non-1 status re-enables loading and reports state -1, the same
                                // as a network error.
                                isSuccessLoadData = true;
                                mLoadState = -1;
                                loadingResult(mLoadState);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void volleyPostError(int tag, VolleyError error) {
                        isSuccessLoadData = true;
                        mLoadState = -1;
                        loadingResult(mLoadState);
                    }
                }, null, Tag + "_getMyFollower");
    }

    /**
     * Applies a state code to the refresh layout and loading view on the UI thread. States 1 and 4
     * also hide the loading view, and states 3 and 4 disable load more.
     */
    protected void loadingResult(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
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
                        mSmartRefreshLayout.setLoadmoreFinished(true);
                        break;
                    case 4:
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(true);
                        mYogaLoadingView.hideLoading();
                        break;
                    case -1:
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(false);
                        // The network error view is shown only when nothing is cached, so rows
                        // already stored stay visible after a failed request.
                        if (mCursor.getCount() < 1) {
                            mYogaLoadingView.showNetError();
                        }
                        break;
                    default:
                        break;
                }
                // Any cached rows hide the loading view and show the list, whatever the state
                // code.
                if (mCursor.getCount() > 0) {
                    mYogaLoadingView.hideLoading();
                    listview.setVisibility(View.VISIBLE);
                }
                // Error states skip the empty view, so the error view set above is not replaced by
                // it.
                if (-1 != state) {
                    if (mCursor.getCount() > 0) {
                        mYogaLoadingView.hideEmpty();
                    } else {
                        mYogaLoadingView.showEmpty(R.drawable.no_coupon_bg, MyFollowerActivity.this.getString(R.string.cn_follower_activity_empty_txt));
                    }
                }
            }
        });
    }

    /**
     * Unfollowing asks for confirmation first: the dialog's left button ("ok") sends the request,
     * and the dialog cannot be dismissed by back or outside taps. Following is sent at once.
     */
    public void followAction(final TextView mFollowText, final boolean isFollowed) {
        if (isFollowed) {
            final YogaCommonDialog dialog = new YogaCommonDialog.Builder(MyFollowerActivity.this)
                    .setMessage(getString(R.string.cancal_follow))
                    .setLeftText(getString(R.string.ok))
                    .setRightText(getString(R.string.cancal))
                    .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                        @Override
                        public void onClick() {
                            follow(mFollowText, isFollowed);
                        }
                    }).builder();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            follow(mFollowText, isFollowed);
        }
    }

    /**
     * Request type is "1" when the user is currently followed, which asks to unfollow, and "0" to
     * follow. "sign" is computed by CommonUtil.post4linkedHashMap2String from the entries put
     * before it, so it must stay the last entry and cannot include itself.
     */
    public LinkedHashMap<String, String> FollowUserLinkParams(boolean isFollowed) {
        int time = (int) (System.currentTimeMillis() / 1000);
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("time", time + "");
        linkPHashMap.put("timezone", "8");
        if (isFollowed) {
            linkPHashMap.put("type", "1");
        } else {
            linkPHashMap.put("type", "0");
        }
        // userUid must have been set by a follow button click before this is called.
        linkPHashMap.put("uid", userUid);
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    /**
     * Sends the follow or unfollow request. Only a nested result of "success" updates the cached
     * row, the member's follow count and the list, and shows error_desc as a toast; a non-1 status
     * only shows the toast.
     */
    private void follow(final TextView mFollowText, final boolean isFollowed) {
        JsonVolleyRequest.requestPost(this, FollowUserLinkParams(isFollowed), ConstServer.getBaseAppUrl()
                + "/user/follow", 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {
                try {
                    if (response.getInt("status") == 1) {
                        JSONObject resultJson = new JSONObject(response.getString("result"));
                        String result = resultJson.getString("result");
                        if (result.equals("success")) {
                            // Restores the tapped row using the position recorded when it was
                            // bound, so the JSON read below belongs to that user.
                            mCursor.moveToPosition(mCursorPosition);
                            String data = mCursor.getString(1);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("key", key);
                            if (isFollowed) {
                                // Rewrites the stored JSON with the opposite isFollow flag, so the
                                // rebound row shows the new button state without reloading from
                                // the server.
                                contentValues.put("date", new JSONObject(data).put("isFollow", 0).toString());
                                removefollowers();
                            } else {
                                contentValues.put("date", new JSONObject(data).put("isFollow", 1).toString());
                                addFollowers();
                            }
                            // The update matches on _id, using the row id parsed from the button
                            // tag.
                            PublicDBManager.getInstence(MyFollowerActivity.this).getSycSqlite().update("ItemTable", contentValues, "_id=?", new String[]{position + ""});
                            String error_desc = response.getString("error_desc");
                            CommonUtil.showToast(MyFollowerActivity.this, error_desc);
                            // Re-queries so the changed row is rebound with its new follow state.
                            mCursor.requery();
                            mCursorAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String error_desc = response.getString("error_desc");
                        CommonUtil.showToast(MyFollowerActivity.this, error_desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void volleyPostError(int tag, VolleyError error) {

            }
        }, getmYogaLoadingDialog(), Tag + "_follow");
    }

    /**
     * Increments the follow count kept by MemberManager after a successful follow.
     */
    public void addFollowers() {
        MemberManager.getInstance().setFollow(MemberManager.getInstance().getFollow() + 1);
    }

    /**
     * Decrements the follow count but never below 0; for example, a count of 0 stays 0.
     */
    public void removefollowers() {
        int follow = MemberManager.getInstance().getFollow();
        if (follow > 0) {
            MemberManager.getInstance().setFollow(follow - 1);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Keeps mStart as it is, so the next page is requested; nothing starts while a request is
        // pending.
        if (isSuccessLoadData) getFollowData(userId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets to the first page so the response replaces the cached list.
        mStart = 0;
        if (isSuccessLoadData) getFollowData(userId);
    }
}
