/*
 * Shows a paged list of users from the "user/getSnsList" endpoint and caches each user as a JSON
 * row in PublicBufferDb's "ItemTable", under the key passed in the "mkey" extra. A CursorAdapter
 * draws the list from those cached rows, so rows stored earlier under the same key appear before
 * the first reply arrives. Each successful reply writes rows, requeries the cursor and updates the
 * refresh and empty views through showListState. A follow click copies its row's identity into
 * shared fields, and requestFollow's reply handler reads them to rewrite that cached row.
 */
package com.rendalor.cn.module.my;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.listener.OnAdapterItemSelectedListener;
import com.rendalor.cn.module.friend.AddFriendActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.PublicBufferDb;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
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

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh, load-more and more-icon click listener. setupAdapter must run before
 * the first loadData, because the reply handler requeries cursor and notifies adapter.
 */
public class MyFollowerActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View>, OnLoadmoreListener, OnRefreshListener {

    /**
     * Count of pages loaded so far, not the page number sent to the server. Requests send page +
     * 1.
     */
    public int page = 0;
    /**
     * List type sent with the request. The sort dialog sets it to 1 or 2.
     */
    public int sortType = 1;
    protected ListView listView;
    protected int userId;
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingView;
    private String[] sortOptions;
    /**
     * Partition key in ItemTable, taken from the "mkey" extra. Every query, insert, delete and
     * update here filters on it or writes it.
     */
    String key = "";
    CursorAdapter adapter;
    Cursor cursor;
    /**
     * rowId, position, targetUserId and followed describe the row whose follow button was last
     * clicked. The click handler sets them and the follow reply reads them back. followed is also
     * overwritten by every bindItemView call.
     */
    int rowId;
    int position;
    String targetUserId;
    boolean followed;
    public ImageView moreButton;
    private ImageView shareButton;

    /**
     * State code passed to showListState: -1 means the request failed, 3 means an empty page, and
     * 1 or 2 mean a page with rows.
     */
    int loadState = 0;

    @Override
    public int getContentLayout() {
        return R.layout.act_follower;
    }


    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    /**
     * Runs before the first load, so the loading view on rl_root_layout stays up until
     * showListState hides it. The share icon in the title menu is hidden and only the more icon is
     * used.
     */
    @Override
    public void initViews() {
        shareButton = findViewById(R.id.iv_share);
        moreButton = findViewById(R.id.iv_more);
        shareButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        refreshLayout = findViewById(R.id.refresh_layout);
        loadingView = new LoadingHelper(this, R.id.rl_root_layout);
        loadingView.showLoading();
    }

    /**
     * Builds the adapter over the cached rows before requesting page 1. The sort labels loaded
     * here feed the dialog in accept.
     */
    @Override
    public void initData() {
        setMiddleTitle(R.string.yulequan_deafult_boutique);
        key = getIntent().getStringExtra("mkey");
        sortOptions = getResources().getStringArray(R.array.follower_list_order);
        setupAdapter();
        page = 0;
        loadData();
    }

    /**
     * Registers this activity for refresh and load-more. It is also bound as the click consumer
     * for the more icon, whose accept opens the sort dialog.
     */
    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        ViewClickHelper.bind(this, moreButton);
    }

    /**
     * Always requests with the current sortType. userId only reaches the request when the type is
     * 4 or 5.
     */
    public void loadData() {
        loadFollowList(sortType, userId);
    }


    /**
     * Selects _id and date for this key, in that order. bindItemView reads them as column 0 (row
     * id) and column 1 (user JSON). A failure is printed and leaves the previous cursor in place.
     */
    public void queryCachedItems() {
        try {
            cursor = PublicBufferDb.getInstance(this).getItemDao().query("ItemTable", new String[]{"_id", "date"}, "key=?", new String[]{key}, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        listView = (ListView) findViewById(R.id.listview_follow);
        queryCachedItems();
        // autoRequery is true. newView builds a row through createItemView and bindView fills it
        // through bindItemView; recycled rows skip newView and are only rebound.
        adapter = new CursorAdapter(this, cursor, true) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return createItemView(getLayoutInflater());
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                bindItemView(view, context, cursor);
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Opens the sort options. Picking the first entry sets sortType 1 and the second sets 2, and
     * either reloads from page 0. Any other position does nothing.
     */
    @Override
    public void accept(View v) throws Exception {
        new DialogHelper(this).showCategoryDialog(sortOptions, new OnAdapterItemSelectedListener() {

            @Override
            public void onItem(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        sortType = 1;
                        page = 0;
                        loadData();
                        break;
                    case 1:
                        sortType = 2;
                        page = 0;
                        loadData();
                        break;
                }
            }
        });
    }

    /**
     * Inflates a row without a parent and stores a FollowerViewHolder in its tag, which
     * bindItemView casts back. The first child of follow_action must be a TextView, because
     * bindItemView casts it.
     */
    protected View createItemView(LayoutInflater inflater) {
        View convertView = inflater.inflate(R.layout.item_my_follower, null);
        FollowerViewHolder holder = new FollowerViewHolder();
        holder.itemView = convertView.findViewById(R.id.item_view);
        holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_icon);
        holder.statusIcon = (ImageView) convertView.findViewById(R.id.yulequan_status);
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.gender = (TextView) convertView.findViewById(R.id.gender);
        holder.province = (TextView) convertView.findViewById(R.id.provice);
        holder.city = (TextView) convertView.findViewById(R.id.city);
        holder.followAction = (ViewGroup) convertView.findViewById(R.id.follow_action);
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Fills one row from the cached user JSON. logo and username are read
     * with getString, which throws when a key is absent. Binding then stops at that point and the
     * rest of the row keeps its previous values. Fields read with optInt default to 0, so a
     * missing gender shows the female label.
     */
    protected void bindItemView(View view, Context context, Cursor cursor) {

        final FollowerViewHolder holder = (FollowerViewHolder) view.getTag();
        // Label inside the follow button. The click listener captures it and passes it on to
        // toggleFollow.
        TextView tv = (TextView) holder.followAction.getChildAt(0);
        try {
            JSONObject userJsonObject = new JSONObject(cursor.getString(1));
            String avatarurl_userlist = userJsonObject.getString("logo");
            if (!TextUtils.isEmpty(avatarurl_userlist)) {
                FrescoImageLoader2.setImageUri(holder.avatar, avatarurl_userlist);
            } else {
                FrescoImageLoader2.setResImage(holder.avatar, R.drawable.icon_user_default);
            }
            String ivUserName = userJsonObject.getString("username");

            holder.name.setText(ivUserName);
            // Only a gender of 1 gives the male label; any other value, such as 2, gives the
            // female label.
            String ivUserGender = userJsonObject.optInt("gender") == 1 ? getResources().getString(R.string.male) : getResources().getString(R.string.female);
            holder.gender.setText(ivUserGender);

            String province = userJsonObject.optString("provinceName");
            holder.province.setText(province);

            String city = userJsonObject.optString("cityName");
            holder.city.setText(city);

            int authCode = userJsonObject.optInt("auth");
            int artisanCode = userJsonObject.optInt("artist");
            userJsonObject.optInt("isVip");
            int userType = userJsonObject.optInt("userType");
            holder.statusIcon.setVisibility(View.VISIBLE);
            // The icon is chosen from the auth and artist flags, each true only when equal to 1,
            // plus userType.
            holder.statusIcon.setImageResource(UiStyleUtils.getPersonVipIcon(authCode == 1, artisanCode == 1, userType));

            // Writes the shared followed field for each bound row. The click handler does not rely
            // on it and re-reads the flag from the tag instead.
            followed = userJsonObject.optInt("isFollow") == 1;
            if (followed) {
                holder.followAction.setBackgroundResource(R.drawable.shape_bg_gry);
                tv.setTextColor(getResources().getColor(R.color.cn_textview_low_remind_color));
                tv.setText(getString(R.string.cancel));
            } else {
                holder.followAction.setBackgroundResource(R.drawable.shape_bg_follow);
                tv.setTextColor(getResources().getColor(R.color.yoga_base_color));
                tv.setText(getString(R.string.follow));

            }
            // tag format: rowId-userId-position-followed
            holder.followAction.setTag(cursor.getString(0) + "-" + userJsonObject.optInt("userId") + "-" + cursor.getPosition() + "-" + followed);
            int otherUserId = userJsonObject.optInt("userId");
            // Splits the tag on "-" into rowId, target user id, cursor position and follow flag.
            // Example: tag "12-345-3-true" gives rowId 12, targetUserId "345", position 3 and
            // followed true, so toggleFollow sends an unfollow. Nothing is sent when requireLogin
            // returns false, but the click is tracked either way.
            holder.followAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (UserUtil.requireLogin(MyFollowerActivity.this.context)) {
                            rowId = CommonUtil.parseIntSafe(v.getTag().toString().split("-")[0]);
                            targetUserId = v.getTag().toString().split("-")[1];
                            position = CommonUtil.parseIntSafe(v.getTag().toString().split("-")[2]);
                            followed = v.getTag().toString().split("-")[3].equals("true");
                            toggleFollow(tv, followed);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The avatar and the whole row both open the space of the userId captured when this
            // row was bound.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserSpace(otherUserId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserSpace(otherUserId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Child views looked up once per inflated row and kept in that row's tag.
     */
    private class FollowerViewHolder {
        LinearLayout itemView;
        SimpleDraweeView avatar;
        ImageView statusIcon;
        TextView name;
        TextView gender;
        TextView province;
        TextView city;
        ViewGroup followAction;

    }

    /**
     * Passes the id as a string. A missing userId was read as 0 by optInt and is passed as "0".
     */
    private void openUserSpace(int otherUserId) {
        String uid = otherUserId + "";
        startActivity(OtherSpaceActivity.getStartIntent(context, uid));
    }


    /**
     * Deletes every cached row under the key. It runs only when first-page data arrives, so the
     * old list stays visible until then.
     */
    public void clearCachedItems() {
        try {
            PublicBufferDb.getInstance(this).getItemDao().delete("ItemTable", "key=?", new String[]{key});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests one page of 20 users for the given type. Types 4 and 5 send trainerId as uid; every
     * other type sends the logged-in uid from UserUtil.
     */
    public void loadFollowList(final int type, int trainerId) {
        HttpParams params = new HttpParams();
        // types 4 and 5 list another user's follows or fans
        if (type == 5 || type == 4) {
            params.put("uid", trainerId + "");
        } else {
            params.put("uid", UserUtil.getUid());
        }
        params.put("type", type + "");
        // Server pages start at 1, while page counts pages already loaded: page 0 requests 1 and
        // page 2 requests 3.
        params.put("page", (page + 1) + "");
        params.put("size", 20 + "");
        YogaHttp.get("user/getSnsList").params(params).execute(getLifecycleTransformer(), new HttpCallBack() {
            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onFail(ApiException e) {
                // A failure leaves page unchanged, so the next load-more asks for the same page
                // again.
                loadState = -1;
                showListState(e, loadState, type);
            }

            public void handleResponse(String response) {
                try {
                    // Clears rows only on a first-page reply. Refresh and re-sort therefore
                    // replace the list, while load-more appends to it.
                    if (page == 0) {
                        clearCachedItems();
                    }
                    JSONArray userList = new JSONArray(response);
                    // Each user object is stored whole in the date column, tagged with the current
                    // key.
                    for (int i = 0; i < userList.length(); i++) {
                        ContentValues cv = new ContentValues();
                        cv.put("key", key);
                        cv.put("date", userList.getJSONObject(i).toString());
                        PublicBufferDb.getInstance(MyFollowerActivity.this).getItemDao().insert("ItemTable", null, cv);
                    }
                    int size = userList.length();
                    // page grows only after the reply parses. A parsing exception skips both the
                    // increment and the showListState call.
                    page++;

                    // Example: a reply with 0 users sets 3, which stops further load-more. A reply
                    // with 20 users sets 2.
                    if (size <= 0) {
                        loadState = 3;
                    } else if (page == 0 && size > 0) {
                        loadState = 1;
                    } else {
                        loadState = 2;
                    }
                    // The requery must come before showListState, whose checks read
                    // cursor.getCount() and need the rows just inserted or deleted.
                    cursor.requery();
                    adapter.notifyDataSetChanged();
                    showListState(new ApiException(), loadState, type);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Finishes both refresh animations and sets whether load-more may continue. It then chooses
     * between the list, the network error and an empty view by the cached row count. Any throwable
     * is printed and reported through CrashReportUtils.
     */
    protected void showListState(ApiException e, int loadState, final int type) {
        try {
            switch (loadState) {
                // On failure the error view appears only when nothing is cached. With rows cached,
                // the list stays as it is.
                case -1:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(false);
                    if (cursor.getCount() < 1) {
                        loadingView.showEmptyNetwork(e.getMessage());
                    }
                    break;
                case 1:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(false);
                    loadingView.hideLoading();
                    break;
                case 2:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(false);
                    break;
                case 3:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    // Marks load-more finished, so an empty page stops further paging until the
                    // next refresh or re-sort.
                    refreshLayout.setLoadmoreFinished(true);
                    break;
                case 4:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(true);
                    loadingView.hideLoading();

                    break;
            }
            // Any cached rows reveal the list, whatever the state code.
            if (cursor.getCount() > 0) {
                loadingView.hideLoading();
                listView.setVisibility(View.VISIBLE);
            }

            // Empty views are chosen only after a successful reply. A failure keeps the network
            // error set in case -1.
            if (-1 != loadState) {
                if (cursor.getCount() > 0) {
                    loadingView.hideEmptyNetwork();
                } else {
                    // Types 5 and 4 show a text-only message and type 3 shows a message with a
                    // description. Every other type, including sort types 1 and 2, shows a message
                    // with a button.
                    switch (type) {
                        case 5:
                            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_user, getString(R.string.cn_ta_fans_activity_empty_txt));
                            break;
                        case 3:
                            loadingView.showEmptyNetworkWithDesc(R.drawable.img_no_user, getString(R.string.cn_fans_activity_empty_txt), getString(R.string.cn_fans_activity_empty_desc_txt));
                            break;
                        case 4:
                            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_user, getString(R.string.cn_ta_follower_activity_empty_txt));
                            break;
                        default:
                            // The button closes this screen and opens AddFriendActivity.
                            loadingView.showEmptyNetworkFull(R.drawable.img_no_user, getString(R.string.cn_follower_activity_empty_txt), getString(R.string.cn_follower_activity_empty_desc_txt), "查看推荐", new LoadingHelper.ExtraClickListener() {
                                @Override
                                public void onExtraClick() {
                                    finish();
                                    startActivity(AddFriendActivity.createIntent(context));
                                }
                            });
                            break;
                    }


                }
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
            CrashReportUtils.reportException(e1);
        }
    }


    /**
     * cancel is the row's current followed flag. A followed user gets an unfollow request; any
     * other user gets a follow request.
     */
    public void toggleFollow(final TextView tv, boolean cancel) {
        if (cancel) {
            requestFollow(tv, true);
        } else {
            requestFollow(tv, false);
        }
    }

    // cancel: true unfollows the user, false follows
    private void requestFollow(final TextView tv, final boolean cancel) {
        // The uid sent is targetUserId, as set by the most recent follow click.
        HttpParams params = new HttpParams();
        if (cancel) {
            params.put("type", "1");
        } else {
            params.put("type", "0");
        }

        params.put("uid", targetUserId);
        YogaHttp.post("user/follow").params(params).execute(getLifecycleTransformer(), new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.show(e.getMessage());
                setLoadingVisible(false);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                // The loading indicator shows when the request subscribes and hides on failure or
                // on reply.
                setLoadingVisible(true);
            }

            public void handleResponse(String response) {
                setLoadingVisible(false);
                try {

                    // position and rowId are read when the reply arrives, so they refer to the
                    // most recently clicked row. position finds the JSON to edit and rowId the
                    // database row to update.
                    cursor.moveToPosition(position);
                    String data = cursor.getString(1);
                    ContentValues cv = new ContentValues();
                    cv.put("key", key);
                    if (cancel) {
                        // Only isFollow changes. The rest of the cached JSON is written back
                        // unchanged, together with the same key.
                        cv.put("date", new JSONObject(data).put("isFollow", 0).toString());
                        decreaseFollowCount();

                    } else {
                        cv.put("date", new JSONObject(data).put("isFollow", 1).toString());
                        increaseFollowCount();

                    }
                    // Updates by _id so that only the clicked row changes. The requery and notify
                    // then redraw its button.
                    PublicBufferDb.getInstance(MyFollowerActivity.this).getItemDao().update("ItemTable", cv, "_id=?", new String[]{"" + rowId});
                    cursor.requery();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Adds one to the member's stored follow count after a successful follow.
     */
    public void increaseFollowCount() {
        MemberManager.getInstance().setFollowCount(MemberManager.getInstance().getFollowCount() + 1);
    }

    /**
     * Lowers the stored follow count by one without going below zero. The confirmation toast shows
     * even when the count was already zero.
     */
    public void decreaseFollowCount() {
        int followingnum = MemberManager.getInstance().getFollowCount();
        if (followingnum > 0) {
            followingnum = followingnum - 1;
            MemberManager.getInstance().setFollowCount(followingnum);
        }
        ToastUtil.show("取消成功");

    }

    /**
     * Reloads from page 1. The existing rows stay until the reply clears them.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
        loadData();
    }

    /**
     * Keeps page, so the next page is requested. page only advances after a successful reply.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadData();
    }
}
