/*
 * Shows a paged list of friends and caches each page of results in a local item table under the
 * key from the launch intent. A cursor adapter displays that table. initData reads the intent
 * extras, opens the cursor and requests the first page. onRefresh resets page to 0 and onLoadmore
 * keeps it, and each response is parsed, inserted, the cursor requeried and the screen updated
 * from a numeric load state. Tapping a row opens a confirm dialog, and submitting it sends an
 * invite for that friend to the activity id from the intent.
 */
package com.rendalor.cn.module.my;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.rendalor.cn.R;
import com.rendalor.cn.user.PublicBufferDb;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.module.friend.AddFriendActivity;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendActivity extends TitleBarActivity implements OnRefreshListener,OnLoadmoreListener{
    /**
     * Key that scopes this screen's rows in ItemTable. The cursor query and the page-0 delete both
     * filter on it, so it must be read from the intent before setupAdapter opens the cursor.
     */
    String mKey = "";
    /**
     * Count of pages already saved. Requests ask for page+1, so 0 fetches the first page, and
     * saveItems advances it only after a response has been inserted.
     */
    public int page = 0;
    protected ListView friendListView;
    /**
     * Single cursor shared by the adapter and updateRefreshState, which uses its row count to
     * choose between the list and the empty or error views. It is requeried in place rather than
     * replaced.
     */
    Cursor friendCursor;
    CursorAdapter friendAdapter;
    int userId;
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingLayout;
    /**
     * Code handed to updateRefreshState: -1 for a failure, 2 for a page with rows, 3 for an empty
     * page. updateRefreshState also handles 1 and 4.
     */
    int loadState = 0;
    /**
     * Sent as the type parameter. Types 4 and 5 make applyStatusBar send the target id instead of
     * the current user's uid.
     */
    public int listType = 1;
    private String teamName;
    private String activityId;
    @Override
    public int getContentLayout() {
        return R.layout.act_follower;
    }
    /**
     * Builds the launch intent. followerType becomes the cache key, teamName is shown in the
     * invite prompt, and activityId is sent with every invite.
     */
    public static Intent newIntent(Context context, String followerType, String userId, String teamName,String activityId) {
        Intent friendIntent = new Intent(context, MyFriendActivity.class);
        friendIntent.putExtra("mkey", followerType);
        friendIntent.putExtra("userId", userId);
        friendIntent.putExtra("team_name", teamName);
        friendIntent.putExtra("partner_activity_id", activityId);
        return friendIntent;
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        //加载之中进行显示
        loadingLayout = new LoadingHelper(this, R.id.rl_root_layout);
        // The loading view stays up until updateRefreshState hides it after the first response or
        // failure.
        loadingLayout.showLoading();
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.partner_my_friend);
        mKey = getIntent().getStringExtra("mkey");
        userId = getIntent().getIntExtra("userId", 0);
        teamName = getIntent().getStringExtra("team_name");
        activityId = getIntent().getStringExtra("partner_activity_id");
        // The adapter must exist before loadData, because the response handler requeries
        // friendCursor and notifies friendAdapter.
        setupAdapter();
        page = 0;
        loadData();
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * Fetches the page after the last saved one with the current listType and userId. It leaves
     * page unchanged.
     */
    public void loadData() {
        applyStatusBar(listType,userId);
    }

    /**
     * Selects _id, which CursorAdapter requires, and the stored JSON text in the date column for
     * rows under mKey. It also keeps the cursor in friendCursor for later requery and count
     * checks.
     */
    public Cursor getPageSource() {
        friendCursor = PublicBufferDb.getInstance(this).getItemDao().query("ItemTable", new String[]{"_id",
                "date"}, "key=?", new String[]{mKey}, null, null, null);
        return friendCursor;
    }

    private void setupAdapter() {
        friendListView = (ListView) findViewById(R.id.listview_follow);
        getPageSource();
        // Passing true enables auto-requery, so the adapter requeries the cursor when its content
        // observer reports a change.
        friendAdapter = new CursorAdapter(this, friendCursor, true) {

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return createItemView(getLayoutInflater());
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                bindItemView(view, context, cursor);
            }

        };

        friendListView.setAdapter(friendAdapter);
    }

    /**
     * Holds a row's child views on the row's tag, so binding does not repeat the findViewById
     * lookups.
     */
    private class FriendViewHolder {
        LinearLayout rootLayout;
        LinearLayout contentLayout;
        SimpleDraweeView userIcon;
        ImageView vipIcon;
        TextView nameText;
        TextView genderText;
        TextView provinceText;
        TextView cityText;
    }

    protected View createItemView(LayoutInflater layout) {
        // Inflated with a null parent, so the item layout's root layout params are not applied.
        View itemView = layout.inflate(R.layout.item_my_friend, null);
        FriendViewHolder holder = new FriendViewHolder();
        holder.rootLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        holder.contentLayout = (LinearLayout) itemView.findViewById(R.id.item_view);
        holder.userIcon = (SimpleDraweeView) itemView.findViewById(R.id.user_icon);
        holder.vipIcon = itemView.findViewById(R.id.yulequan_status);
        holder.nameText = (TextView) itemView.findViewById(R.id.name);
        holder.genderText = (TextView) itemView.findViewById(R.id.gender);
        holder.provinceText = (TextView) itemView.findViewById(R.id.provice);
        holder.cityText = (TextView) itemView.findViewById(R.id.city);
        // bindItemView reads the holder back from this tag, so every row view must come from this
        // method.
        itemView.setTag(holder);
        return itemView;
    }

    protected void bindItemView(View view, Context context, Cursor cursor) {
        final FriendViewHolder holder = (FriendViewHolder) view.getTag();

        try {
            JSONObject json = null;
            // Column 1 is the date column, which holds one whole friend object stored as JSON text
            // by saveItems.
            String date = cursor.getString(1);

            json = new JSONObject(date);

            // A missing logo or username reads as an empty string, so the whole row, its click
            // listener included, is bound to this friend.
            String logoUrl = json.optString("logo");
            FrescoImageLoader2.setImageUri(holder.userIcon, logoUrl);

            String uname = json.optString("username");
            holder.nameText.setText(uname);

            String genderStr = "";
            // optInt gives 0 for a missing gender. Only 1 shows male, and anything else, including
            // a missing value, shows female.
            int gender = json.optInt("gender");
            if (gender == 1) {
                genderStr = getResources().getString(R.string.male);
            } else {
                genderStr = getResources().getString(R.string.female);
            }
            holder.genderText.setText(genderStr);// 性别

            String province = json.optString("provinceName");
            holder.provinceText.setText(province);
            // 城市
            String city = json.optString("cityName");
            holder.cityText.setText(city);// 城市
            int isVIP = json.optInt("auth");
            int isArtist = json.optInt("artist");
            int isVip = json.optInt("isVip");
            int memberLevel = json.optInt("member_level");
            // Visibility is set on every bind because CursorAdapter reuses row views.
            holder.vipIcon.setVisibility(View.VISIBLE);
            // The icon depends on the auth and artist flags, each compared with 1, and on
            // member_level.
            holder.vipIcon.setImageResource(UiStyleUtils.getPersonVipIcon(isVIP == 1, isArtist == 1, memberLevel));
            // Captured per row for the submit callback. It shadows the userId field, and a missing
            // value gives 0.
            final int userId = json.optInt("userId");
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt uses the name currently shown in the row and the team name from
                    // the intent.
                    String content = "邀请"+holder.nameText.getText().toString()+"加入"+teamName;
                    // The invite request goes out only when the dialog's submit action runs.
                    YogaCommonDialog.newBuilder(MyFriendActivity.this).setMessage(content).setSubmitListener(() -> inviteFriend(String.valueOf(userId))).build().show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } catch (JSONException e) {
            // If the stored text is not valid JSON, the row keeps the contents and listener from
            // its previous binding, or stays blank if it is new.
            e.printStackTrace();
        }
    }

    /**
     * Sends activity_id from the intent and the friend's id as aid. On success it shows a fixed
     * toast without reading the response, and on failure it shows the error message.
     */
    private void inviteFriend(String uid){
        HttpParams params = new HttpParams();
        params.put("activity_id",activityId);
        params.put("aid",uid);
        GetRequest getRequest = YogaHttp.get("Partner/index/inviteFriend").params(params);
        getRequest.execute(getLifecycleTransformer(), new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                showInviteSent((String) result);
            }
            public void showInviteSent(String result){
                ToastUtil.showToast("邀请已经发出");
            }
            @Override
            public void onFail(ApiException e) {
                ToastUtil.showToast(e.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Deletes every cached row under mKey. saveItems calls it only when page is 0, so a refresh
     * replaces the list instead of appending to it.
     */
    public void getSearchGroups() {
        PublicBufferDb.getInstance(this).getItemDao().delete("ItemTable","key=?"
                 ,new String[]{mKey});
    }

    /**
     * Requests one page of 20 from user/getSnsList. Example: with page 0 and type 1 it sends uid,
     * type=1, page=1 and size=20, while type 4 or 5 sends taid=targetId in place of uid.
     */
    public void applyStatusBar(int type,int targetId) {

        HttpParams params = new HttpParams();
        if(type!=4&&type!=5){
          params.put("uid", UserUtil.getUid());
        }else{
         params.put("taid",targetId+"");
        }
        params.put("type",type+"");
        params.put("page",(page+1)+"");
        params.put("size","20");
        GetRequest getRequest = YogaHttp.get("user/getSnsList").params(params);
        getRequest.execute(getLifecycleTransformer(), new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                saveItems((String) result);
            }

            @Override
            public void onFail(ApiException e) {
                loadState = -1;
                updateRefreshState(e, loadState);
            }

            public void saveItems(String result) {

                try {
                    // The response must be a JSON array of friend objects. Anything else throws
                    // and falls into the failure branch below.
                    JSONArray array = new JSONArray(result);
                    // The old rows are cleared only after the array parses, so a refresh whose
                    // response cannot be parsed keeps the cached list.
                    if (page == 0) {
                        getSearchGroups();
                    }
                    ContentValues values = null;
                    int resultCount = array.length();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        values = new ContentValues();
                        values.put("key", mKey);
                        // Each object is stored whole as JSON text under mKey, one insert per
                        // friend.
                        values.put("date", jsonObject.toString());
                        PublicBufferDb.getInstance(MyFriendActivity.this).getItemDao().insert("ItemTable", null, values);
                    }
                    // Example: after the first response page becomes 1, so the next load-more
                    // sends page=2.
                    page = page + 1;
                    // An empty page sets state 3, which makes updateRefreshState block further
                    // load-more.
                    if (resultCount <= 0) {
                        loadState = 3;
                    } else if (page == 0 && resultCount > 0) {
                        loadState = 1;
                    } else {
                        loadState = 2;
                    }
                    // Requerying the same cursor lets the adapter and the count checks in
                    // updateRefreshState see the new rows.
                    friendCursor.requery();
                    friendAdapter.notifyDataSetChanged();
                    // A blank ApiException is enough here because only the -1 state reads the
                    // message.
                    updateRefreshState(new ApiException(), loadState);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadState = -1;
                    updateRefreshState(new ApiException(), loadState);
                }
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Stops both the refresh and load-more spinners in every listed state, and blocks further
     * load-more in states 3 and 4. Afterwards the cursor's row count decides the screen: any rows
     * hide the loading view and show the list. With no rows, a non-failure state shows an empty
     * screen whose button opens AddFriendActivity.
     */
    protected void updateRefreshState(ApiException e, int loadState) {
        try {
            switch (loadState) {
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
                case -1:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(false);
                    // A failure replaces the screen only when nothing is cached, so an existing
                    // list stays visible.
                    if (friendCursor.getCount() < 1) {
                        //加载失败的View的显示
                        loadingLayout.showEmptyNetwork(e.getMessage());
                    }
                    break;
            }
            if (friendCursor.getCount() > 0) {
                loadingLayout.hideLoading();
                //加载成功后始终显示listView
                friendListView.setVisibility(View.VISIBLE);
            }
            if (-1 != loadState) {
                if (friendCursor.getCount() > 0) {
                    loadingLayout.hideEmptyNetwork();
                } else {
                    loadingLayout.showEmptyNetworkFull(R.drawable.img_no_user, getString(R.string.cn_follower_activity_empty_txt),
                            getString(R.string.cn_follower_activity_empty_desc_txt),"查看推荐", new LoadingHelper.ExtraClickListener() {
                                @Override
                                public void onExtraClick() {
                                    startActivity(AddFriendActivity.createIntent(context));
                                }
                            });
                }
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
            CrashReportUtils.reportException(e1);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page to 0 makes saveItems clear the cached rows before inserting the fresh
        // first page.
        page = 0;
        loadData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more reuses page as it is, because saveItems already advanced it after the last
        // successful response.
        loadData();
    }
}
