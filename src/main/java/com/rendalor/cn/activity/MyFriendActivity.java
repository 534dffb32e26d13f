/*
 * Lists a user's friends page by page, caching each friend record as JSON text in the local
 * ItemTable under the key from the intent, and lets a tap on a row invite that friend into the
 * partner's team. onCreate reads the extras, wires the SmartRefreshLayout, builds a CursorAdapter
 * over the cached rows and requests the first page. getMyFollower fetches the page given by
 * mStart, replaces or extends the cached rows, advances mStart, requeries the shared cursor and
 * passes a state code to loadingResult, which settles the refresh layout and the loading or empty
 * view. The isSuccessLoadData flag stops refresh and load-more from starting another request while
 * one is pending.
 */
package com.rendalor.cn.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.netrequest.InviteFriendTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendActivity extends BasicActivity implements OnRefreshListener, OnLoadmoreListener {
    private final static String Tag = "MyFollowerActivity";
    /**
     * Page size, sent as the size query parameter of every list request built by getMyFollowerUrl.
     */
    private final static int mLength = 50;
    protected ListView listview;
    /**
     * Cache key: only rows in ItemTable carrying this key are shown, inserted and deleted by this
     * screen; it is set from the "mkey" extra in onCreate.
     */
    String key = "";
    /**
     * Shared cursor over the cached rows; the adapter reads it and the request callback requeries
     * it after inserting, so it must exist before the first reply arrives.
     */
    Cursor mCursor;
    CursorAdapter mCursorAdapter;
    public ImageView order_title;
    public TextView titleName;
    /**
     * Zero-based page index: the request sends mStart + 1 as the page number, a value of 0 makes
     * the next successful reply replace the cache, and each successful reply advances it by one.
     */
    public int mStart = 0;
    /**
     * Last state code handed to loadingResult: -1 for a failure, 3 for an empty page, 1 or 2 for a
     * page with rows.
     */
    int mLoadState = 0;
    /**
     * List type sent as the type parameter; the values 4 and 5 make the request send userId as uid
     * instead of the logged-in user's uid.
     */
    public int tpye = 1;
    private YogaLoadingView mYogaLoadingView;
    /**
     * User whose list is requested when tpye is 4 or 5; read from the "userId" extra.
     */
    int userId;
    int position;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Supplies the team name shown in the invite prompt and the activity id sent with the invite;
     * it is dereferenced on a row tap and on sending, so the "partner" extra is needed for both.
     */
    private Partner partner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfollower);
        // getExtras() is dereferenced directly, so the activity must be started with extras
        // carrying mkey, partner and userId.
        this.key = getIntent().getExtras().getString("mkey");
        this.partner = (Partner) getIntent().getExtras().getSerializable("partner");
        this.userId = getIntent().getExtras().getInt("userId");

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        // The loading view covers the refresh layout and shows a spinner until loadingResult hides
        // it or swaps it for the error or empty state.
        mYogaLoadingView = new YogaLoadingView(this, R.id.refresh_layout);
        mYogaLoadingView.showLoading();

        initActionBar();
        // initGridView opens mCursor and attaches the adapter; it has to run before getFollowData
        // because the success callback requeries mCursor and notifies mCursorAdapter.
        initGridView();
        // Starting at page 0 makes the first successful reply clear any stale cached rows for this
        // key.
        mStart = 0;
        getFollowData(userId);

    }

    /**
     * Shared entry for the first load, pull-to-refresh and load-more; which page is requested
     * depends on mStart as the caller left it.
     */
    public void getFollowData(int userId) {
        getMyFollower(tpye, userId);
    }

    private void initActionBar() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyFriendActivity.this.finish();
            }
        });
        titleName = (TextView) findViewById(R.id.titleName);
        titleName.setText(getResources().getString(R.string.partner_my_friend));
        order_title = (ImageView) findViewById(R.id.order_title);
        order_title.setVisibility(View.GONE);
    }

    /**
     * Selects _id and the stored JSON (the "date" column) of every cached row with this screen's
     * key; CursorAdapter needs the _id column. The cursor is returned and also kept in mCursor.
     */
    public Cursor queryData() {
        mCursor = PublicDBManager.getInstence(this).getSycSqlite()
                .query("ItemTable", new String[]{"_id", "date"},

                        "key=?", new String[]{this.key}, null, null, null);
        return mCursor;
    }

    private void initGridView() {
        listview = (ListView) findViewById(R.id.listview_follow);
        queryData();
        // The true argument is autoRequery, so the adapter follows content changes on the cursor;
        // the request callback still requeries and notifies explicitly after writing.
        mCursorAdapter = new CursorAdapter(MyFriendActivity.this, MyFriendActivity.this.mCursor, true) {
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


    /**
     * Inflates one row and caches its child views in a ViewHolder set as the view's tag, so
     * bindUpdataView can reuse them when the ListView recycles the row.
     */
    protected View newItemNew(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.myfriend_adapter_item, null);
        ViewHolder holder = new ViewHolder();
        holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
        holder.item_view = (LinearLayout) view.findViewById(R.id.item_view);
        holder.icon = (SimpleDraweeView) view.findViewById(R.id.user_icon);
        holder.yulequan_status = (ImageView) view.findViewById(R.id.yulequan_status);
        holder.userName_tv = (TextView) view.findViewById(R.id.name);
        holder.gender_tv = (TextView) view.findViewById(R.id.gender);
        holder.provice_tv = (TextView) view.findViewById(R.id.provice);
        holder.city_tv = (TextView) view.findViewById(R.id.city);
        view.setTag(holder);
        return view;
    }

    private class ViewHolder {
        LinearLayout item_layout;
        LinearLayout item_view;
        SimpleDraweeView icon;
        TextView userName_tv;
        ImageView yulequan_status;
        TextView gender_tv;
        TextView provice_tv;
        TextView city_tv;
    }

    /**
     * Fills a row from the JSON in column 1. A missing logo or username throws JSONException,
     * which is caught and printed, so the bind stops at that point; the other fields use opt
     * getters that fall back to 0 or empty text.
     */
    protected void bindUpdataView(final View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        try {
            final JSONObject jsonObject = new JSONObject(cursor.getString(1));
            //logo
            String logo = jsonObject.getString("logo");
            holder.icon.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.icon, logo));

            //名字
            String username = jsonObject.getString("username");
            holder.userName_tv.setText(username);

            //性别
            int gender = jsonObject.optInt("gender");
            // Any gender other than 1, including a missing field read as 0, shows the female
            // label.
            String gender_str = gender == 1 ? getResources().getString(R.string.male) : getResources().getString(R.string.female);
            holder.gender_tv.setText(gender_str);
            //省
            String privce = jsonObject.optString("provinceName");
            holder.provice_tv.setText(privce);
            //城市
            String city = jsonObject.optString("cityName");
            holder.city_tv.setText(city);


            int auth = jsonObject.optInt("auth");
            int artist = jsonObject.optInt("artist");
            jsonObject.optInt("isVip");
            int member_level = jsonObject.optInt("member_level");

            //auth 1 认证用户
            //artist 1 成名艺人
            //isVip 1 vip
            //member_level 1，普通用户；2，月度vip; 3，年度vip; 4，月度svip; 5. 年度svip
            holder.yulequan_status.setVisibility(View.VISIBLE);
            // Only one badge shows, chosen in priority order auth, artist, member level; e.g. auth
            // 0, artist 0, member_level 3 shows the yearly vip badge, while a level above 5 or at
            // most 1 hides the badge.
            if (auth == 1) {
                holder.yulequan_status.setImageResource(R.drawable.cn_person_auth);
            } else if (artist == 1) {
                holder.yulequan_status.setImageResource(R.drawable.cn_person_famous);
            } else if (member_level > 1) {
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

            // Copied into a final local so the listener below invites the user bound when it was
            // set; binding the row again installs a new listener.
            final int userId = jsonObject.optInt("userId");
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt combines the name currently shown in the row with the team name
                    // from the partner extra.
                    String text = "邀请" + holder.userName_tv.getText().toString() + "加入" + partner.partner_team_info.team_name;
                    YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(MyFriendActivity.this)
                            .setMessage(text)
                            .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    inviteFriend(String.valueOf(userId));
                                }
                            })
                            .builder();
                    // The dialog closes only through its buttons, and inviteFriend runs only from
                    // the right-hand button.
                    mYogaCommonDialog.setCancelable(false);
                    mYogaCommonDialog.setCanceledOnTouchOutside(false);
                    mYogaCommonDialog.show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues an InviteFriendTask for the partner activity id and the friend's id. The reply is
     * handled through runOnUiThread so the toast runs on the UI thread: status "1" shows a
     * confirmation, any other status shows the server's error_desc, and an empty or unparseable
     * reply or a connection error shows nothing.
     */
    private void inviteFriend(String aid) {
        InviteFriendTask mTask = new InviteFriendTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String result, long length) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getString("status").equals("1")) {
                                    ShowToast("邀请已经发出");
                                } else {
                                    String error_desc = jsonObject.getString("error_desc");
                                    ShowToast(error_desc);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
            }
        }, partner.partner_activity_info.id, aid);
        ProjTaskHandler.getInstance().addTask(mTask);
    }

    /**
     * Builds the GET URL for user/getSnsList from the session values in MemberManager; the
     * LinkedHashMap keeps insertion order, so parameters are joined in the order they are put. For
     * example, with mStart 2 the page parameter is 3.
     */
    public String getMyFollowerUrl(int tpye, int userId) {
        String mUrl = ConstServer.getBaseAppUrl() + "/" + "user/getSnsList?";
        // Request time in whole seconds since the epoch, cast to int.
        int time = (int) (System.currentTimeMillis() / 1000);
        LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
        MemberManager m = MemberManager.getInstance();
        //登陆用户sid
        String sid = m.getSid();
        //登陆用户uid
        String uid = m.getUid();
        // uid names the viewed user for types 4 and 5 and the logged-in user otherwise, while sid
        // is the logged-in session in both cases.
        if (tpye == 4 || tpye == 5) {
            mHashMap.put("uid", "" + userId);
        } else {
            mHashMap.put("uid", uid);
        }
        mHashMap.put("sid", sid);
        mHashMap.put("type", "" + tpye);
        //分页参数
        mHashMap.put("page", (mStart + 1) + "");
        //分页个数
        mHashMap.put("size", mLength + "");
        mHashMap.put("time", time + "");
        mHashMap.put("timezone", 8 + "");
        mUrl = mUrl + CommonUtil.get4linkedHashMap2String(mHashMap);
        return mUrl;
    }

    /**
     * Removes every cached row for this screen's key; here it is called only after a successful
     * reply to page 0, so a failed refresh keeps the old rows on screen.
     */
    public void deleteData() {
        PublicDBManager dbManager = PublicDBManager.getInstence(this);
        dbManager.getSycSqlite().delete("ItemTable", "key=?", new String[]{this.key});
    }

    boolean isSuccessLoadData = true;

    public void getMyFollower(int type, int userId) {
        // This flag is false while a request is in flight, so refresh and load-more are ignored
        // until it becomes true. It becomes true again on a network error or on any reply that
        // carries a status.
        isSuccessLoadData = false;
        // the full URL carries the session id, so only the endpoint is logged
        Logger.d(Tag, "  URL " + ConstServer.getBaseAppUrl() + "/user/getSnsList");
        JsonVolleyRequest.requestGet(this, getMyFollowerUrl(type, userId), 1,
                new VolleyPostListner() {

                    @Override
                    public void volleyPostError(int tag, VolleyError error) {
                        isSuccessLoadData = true;
                        mLoadState = -1;
                        loadingResult(mLoadState);
                    }

                    @Override
                    public void volleyPostSuccess(int tag, JSONObject object) {
                        try {
                            int mStatus = object.getInt("status");
                            if (mStatus == 1) {
                                isSuccessLoadData = true;
                                // Checked before mStart is advanced, so only the reply to a
                                // first-page or refresh request clears the cache.
                                if (mStart == 0) {
                                    //数据刷新时，删除缓存，插入最新数据。
                                    deleteData();
                                }
                                JSONArray mArray = new JSONArray(object
                                        .getString("result"));
                                // Each array element becomes its own row under this screen's key,
                                // with the object's JSON text in the date column that
                                // bindUpdataView parses.
                                for (int i = 0; i < mArray.length(); i++) {
                                    //存入数据库
                                    PublicDBManager mDbManager = PublicDBManager
                                            .getInstence(MyFriendActivity.this);
                                    ContentValues mValues = new ContentValues();
                                    mValues.put("key", MyFriendActivity.this.key);
                                    mValues.put("date", mArray.getJSONObject(i).toString());
                                    mDbManager.getSycSqlite().insert("ItemTable", null, mValues);
                                }
                                //返回集合的大小
                                int UserInfos_size = mArray.length();
                                // Advanced even for an empty page, so the next load-more asks for
                                // the following page number.
                                mStart++;


                                // 3: no more data, 1: first page, 2: further page
                                if (UserInfos_size <= 0) {
                                    mLoadState = 3;
                                } else if (mStart == 0 && UserInfos_size > 0) {
                                    mLoadState = 1;
                                } else {
                                    mLoadState = 2;
                                }
                                // requery reloads the cursor from the database so the inserted or
                                // deleted rows appear, and notifyDataSetChanged then redraws the
                                // list.
                                mCursor.requery();
                                mCursorAdapter.notifyDataSetChanged();
                                loadingResult(mLoadState);

                            } else {
                                // A status other than 1 is handled like a network error: the flag
                                // is released and loadingResult gets -1.
                                isSuccessLoadData = true;
                                mLoadState = -1;
                                loadingResult(mLoadState);
                            }

                        } catch (Exception e) {
                        }
                    }

                }, null, Tag + "_getMyFollower");
    }


    /**
     * Maps a state code onto the refresh layout and overlay: every listed state ends any running
     * refresh or load-more animation, 3 and 4 disable further load-more, and -1 shows the network
     * error only when nothing is cached. Afterwards any cached rows reveal the list, and for
     * states other than -1 the empty picture shows when the cursor has no rows.
     */
    protected void loadingResult(final int state) {
        // 隐藏progress的信息
        runOnUiThread(new Runnable() {
            public void run() {
                switch (state) {
                    case -1:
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
                        mSmartRefreshLayout.setLoadmoreFinished(true);
                        break;
                    case 4:
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.setLoadmoreFinished(true);
                        mYogaLoadingView.hideLoading();
                        break;
                }
                if (mCursor.getCount() > 0) {
                    mYogaLoadingView.hideLoading();
                    listview.setVisibility(View.VISIBLE);
                }
                // A failure skips the empty-state check so the network error shown above is not
                // replaced by the empty picture.
                if (-1 != state) {
                    if (mCursor.getCount() > 0) {
                        mYogaLoadingView.hideEmpty();
                    } else {
                        mYogaLoadingView.showEmpty(R.drawable.no_friend_bg, getString(R.string.cn_follower_activity_empty_txt));
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting mStart to 0 makes the next successful reply clear the cached rows and restart
        // paging from page 1.
        mStart = 0;
        if (isSuccessLoadData) {
            getFollowData(userId);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more keeps mStart, so it asks for page mStart + 1, the page after the last
        // successful reply.
        if (isSuccessLoadData) {
            getFollowData(userId);
        }
    }
}
