/*
 * Shows a paged ranking list that is read from a local SQLite cache and filled from HTTP requests.
 * getPointsTopic builds its URL with getgetPointsTopicUrl and fetches one page. On the first page
 * it clears this fragment's cached rows, then stores each result as JSON text in ItemTable and
 * requeries the cursor that the CursorAdapter reads. bindUpdataView parses each cached row's JSON
 * to fill one list item, and loadingResult maps a state code to refresh-layout and loading-view
 * updates on the UI thread. The page offset mStart and the guard isSuccessLoadData are shared by
 * the refresh, load-more and response paths, and initGridView must run before the first request
 * because the success callback uses mCursor and mCursorAdapter.
 */
package com.rendalor.cn.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.utils.CommonUtil;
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
 * Serves as both the pull-to-refresh and the load-more listener of its own SmartRefreshLayout, so
 * both gestures feed into getPointsTopic.
 */
public class RankFragment extends BaseFragment implements OnLoadmoreListener, OnRefreshListener {
    private View mView;
    private YogaLoadingView mYogaLoadingView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ListView listview;
    Cursor mCursor;
    CursorAdapter mCursorAdapter;
    /**
     * Zero-based index of the next page to request; the URL sends mStart + 1, and each successful
     * response increments it.
     */
    public int mStart = 0;
    /**
     * Page size sent as the size parameter.
     */
    int mLength = 20;
    /**
     * Result code passed to loadingResult: -1 means a network error, 3 means an empty page so
     * load-more is switched off, and the other codes keep load-more enabled.
     */
    int mLoadState = 0;
    /**
     * Passed unchanged as the type and where request parameters on every page request.
     */
    int type, mwhere;
    /**
     * Partition key for ItemTable: queryData, deleteData and the inserts all filter on or write
     * this value, so several fragments can share the table.
     */
    String mkey;
    boolean isSuccessLoadData = true;


    /**
     * Arguments are set as fields and also kept in a Bundle, so they are restored if the system
     * recreates the fragment.
     */
    public static RankFragment newInstance(int type, String key, int where) {
        RankFragment fragment = new RankFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("mkey", key);
        args.putInt("where", where);
        fragment.setArguments(args);
        fragment.type = type;
        fragment.mkey = key;
        fragment.mwhere = where;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_rank_layout, container, false);
        mSmartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        // Loading is shown before any data exists; later response callbacks hide it, or replace it
        // with an empty or network-error view.
        mYogaLoadingView = new YogaLoadingView(mView, R.id.refresh_layout);
        mYogaLoadingView.showLoading();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reading the Bundle covers recreation by the system, where only the arguments survive and
        // the fields assigned in newInstance are lost.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
            mkey = args.getString("mkey");
            mwhere = args.getInt("where");
        }
        // The order matters: the cursor and adapter must exist before the request, because its
        // success callback requeries mCursor and notifies mCursorAdapter.
        mStart = 0;
        initGridView();
        getPointsTopic(type, mwhere);
    }


    /**
     * Inflated with a null parent, so the item's root layout parameters from XML are not applied
     * by the inflater.
     */
    protected View newItemNew(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ranking_item_layout, null);
    }

    /**
     * Binds one cached row; the ViewHolder is created on the first bind of a view and kept in its
     * tag, so recycled views skip the findViewById lookups.
     */
    protected void bindUpdataView(View convertView, Context context, Cursor cursor) {
        try {
            ViewHolder viewHold;
            if (convertView.getTag() == null) {
                viewHold = new ViewHolder();
                viewHold.userIcon = (SimpleDraweeView) convertView.findViewById(R.id.user_icon);
                viewHold.rank_icon = (ImageView) convertView.findViewById(R.id.rank_icon);
                viewHold.auth_iv = (ImageView) convertView.findViewById(R.id.user_icon_auth);
                viewHold.name = (TextView) convertView.findViewById(R.id.name);
                viewHold.txtPortion = (TextView) convertView.findViewById(R.id.txtPortion);
                viewHold.txtPractice = (TextView) convertView.findViewById(R.id.txtPractice);
                viewHold.click_item = (RelativeLayout) convertView.findViewById(R.id.click_item);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHolder) convertView.getTag();
            }
            // The first three cursor positions get medals 1 to 3, and every other row hides the
            // icon, which is needed because a recycled view may still show a medal.
            switch (cursor.getPosition()) {
                case 0:
                    viewHold.rank_icon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.medal_1));
                    viewHold.rank_icon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    viewHold.rank_icon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.medal_2));
                    viewHold.rank_icon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHold.rank_icon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.medal_3));
                    viewHold.rank_icon.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHold.rank_icon.setVisibility(View.GONE);
                    break;
            }
            // Column 1 is "date" from the queryData projection, which holds the JSON text of one
            // server result object as inserted by getPointsTopic.
            JSONObject jsonObject = new JSONObject(cursor.getString(1));
            String logo = jsonObject.getString("logo");
            String username = jsonObject.getString("username");
            jsonObject.getInt("points");
            int play_time = jsonObject.optInt("play_time");
            jsonObject.optInt("calories");
            // getInt throws JSONException when a key is absent or not an int; the catch then ends
            // binding, so the remaining views of that row keep their previous values, while optInt
            // fields default to 0.
            int exercise = jsonObject.getInt("exercise");
            int auth = jsonObject.getInt("auth");
            jsonObject.getInt("isVip");
            int artist = jsonObject.getInt("artist");
            int member_level = jsonObject.getInt("member_level");
            viewHold.userIcon.setImageURI(Uri.parse(logo));
            viewHold.name.setText(username);
            // Badge precedence is auth, then artist, then member_level 2 to 5; for example auth 0,
            // artist 0 and member_level 6 passes this test but reaches the default case and hides
            // the badge.
            if (auth != 1 && artist != 1 && member_level <= 1) {
                viewHold.auth_iv.setVisibility(View.GONE);
            } else {
                viewHold.auth_iv.setVisibility(View.VISIBLE);
                if (auth == 1) {
                    viewHold.auth_iv.setImageResource(R.drawable.cn_person_auth);
                } else if (artist == 1) {
                    viewHold.auth_iv.setImageResource(R.drawable.cn_person_famous);
                } else if (member_level > 1) {
                    switch (member_level) {
                        case 2:
                            viewHold.auth_iv.setImageResource(R.drawable.cn_person_vip);
                            break;
                        case 3:
                            viewHold.auth_iv.setImageResource(R.drawable.cn_person_vip_year);
                            break;
                        case 4:
                            viewHold.auth_iv.setImageResource(R.drawable.cn_person_svip);
                            break;
                        case 5:
                            viewHold.auth_iv.setImageResource(R.drawable.cn_person_svip_year);
                            break;
                        default:
                            viewHold.auth_iv.setVisibility(View.GONE);
                            break;
                    }
                }
            }
            // play_time is shown with a minutes suffix, and exercise as a bare count.
            viewHold.txtPortion.setText(" " + play_time + "分钟");
            viewHold.txtPractice.setText(exercise + "");
            // Captured as final for the click listeners; the avatar and the whole row both open
            // the same profile screen, with the id passed as a string extra.
            final int userId = jsonObject.getInt("userId");
            viewHold.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("tauid", userId + "");
                    intent.setClass(getActivity(), TaPersonalActvity.class);
                    startActivity(intent);
                }
            });
            viewHold.click_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("tauid", userId + "");
                    intent.setClass(getActivity(), TaPersonalActvity.class);
                    startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The list starts hidden and is shown by loadingResult once the cursor has rows; queryData
     * runs first because the adapter is built around mCursor, and the adapter is created with
     * autoRequery set to true.
     */
    public void initGridView() {
        listview = (ListView) mView.findViewById(R.id.lv_rank);
        listview.setVisibility(View.GONE);
        listview.setCacheColorHint(0);
        listview.setScrollingCacheEnabled(false);
        listview.setScrollContainer(false);
        listview.setSmoothScrollbarEnabled(true);
        queryData();
        mCursorAdapter = new CursorAdapter(getActivity(), mCursor, true) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return newItemNew(getActivity().getLayoutInflater());

            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                bindUpdataView(view, context, cursor);
            }
        };

        listview.setAdapter(mCursorAdapter);
    }

    /**
     * Selects _id and the JSON column for rows whose key equals mkey; there is no order clause, so
     * the row order is whatever the query returns.
     */
    public Cursor queryData() {
        mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite()
                .query("ItemTable", new String[]{"_id", "date"}, "key=?",
                        new String[]{mkey}, null, null, null);
        return mCursor;
    }

    /**
     * 拼接排行榜请求地址
     *
     * @return 拼接完成字符串
     */
    public String getgetPointsTopicUrl(int tpye, int where) {
        // Current time in whole seconds since the epoch, truncated to int.
        int time = (int) (System.currentTimeMillis() / 1000);
        // LinkedHashMap keeps insertion order, so the parameters are handed to the serializer in
        // the order they are put here.
        LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        mHashMap.put("sid", sid);
        mHashMap.put("type", tpye + "");
        mHashMap.put("where", where + "");
        // The server page is 1-based: mStart 0 sends page=1, and after two successful loads mStart
        // is 2, which sends page=3.
        mHashMap.put("page", (mStart + 1) + "");
        mHashMap.put("size", mLength + "");
        mHashMap.put("time", time + "");
        // The timezone parameter is always sent as 8.
        mHashMap.put("timezone", "8");
        return new StringBuilder().append(ConstServer.getBaseAppUrl())
                .append("/user/pointsTopic?")
                .append(CommonUtil.get4linkedHashMap2String(mHashMap))
                .toString();
    }


    /**
     * Removes only the rows under this fragment's mkey, leaving other keys' cached lists in place.
     */
    public void deleteData() {
        PublicDBManager.getInstence(getActivity()).getSycSqlite()
                .delete("ItemTable", "key=?", new String[]{mkey});
    }

    /**
     * 获取排行榜数据并写入本地缓存
     */
    public void getPointsTopic(int type, int where) {
        // Acts as an in-flight guard: onRefresh and onLoadmore only start a request while this is
        // true. It becomes true again once a response has been handled or on a network error.
        isSuccessLoadData = false;
        JsonVolleyRequest.requestGet(getActivity(),
                getgetPointsTopicUrl(type, where), 1, new VolleyPostListner() {
                    @Override
                    public void volleyPostSuccess(int tag, JSONObject response) {
                        // The loading view is hidden only while the fragment is still attached,
                        // since getActivity() is null after detaching.
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mYogaLoadingView.hideLoading();
                                }
                            });
                        try {
                            if (response.getInt("status") == 1) {
                                isSuccessLoadData = true;
                                // A first-page response replaces the whole cache, while later
                                // pages append; if the request fails, the previously cached rows
                                // stay on screen.
                                if (mStart == 0) {
                                    deleteData();
                                }
                                // result arrives as a string and is parsed into an array; each
                                // element becomes one ItemTable row under mkey.
                                JSONArray mArray = new JSONArray(response.getString("result"));
                                for (int i = 0; i < mArray.length(); i++) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("key", mkey);
                                    contentValues.put("date", mArray.getJSONObject(i)
                                            .toString());
                                    PublicDBManager
                                            .getInstence(getActivity())
                                            .getSycSqlite()
                                            .insert("ItemTable", null,
                                                    contentValues);
                                }
                                int index = mArray.length();
                                // Tracing a first load of 20 items: mStart goes from 0 to 1, index
                                // is 20, and the state becomes 2; a later empty page gives index 0
                                // and state 3, which disables load-more.
                                mStart++;
                                if (index <= 0) {
                                    mLoadState = 3;
                                } else if (mStart == 0 && index > 0) {
                                    mLoadState = 1;
                                } else {
                                    mLoadState = 2;
                                }
                                // The requery must come before the notify so the adapter rebinds
                                // against the rows just inserted.
                                mCursor.requery();
                                mCursorAdapter.notifyDataSetChanged();
                                loadingResult(mLoadState);
                            } else {
                                // A non-1 status shows the empty hint.
                                postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        listview.setVisibility(View.VISIBLE);
                                        mYogaLoadingView.showEmpty(R.drawable.no_fans_bg,"暂无好友，快去添加一些好友吧");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whatever the status was, and also after a parse exception, so the
                        // guard is always released and both refresh indicators stop.
                        isSuccessLoadData = true;
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadmore();
                            }
                        });

                    }

                    @Override
                    public void volleyPostError(int tag, VolleyError error) {
                        // On a network error mStart is left unchanged, so the next refresh or
                        // load-more asks for the same page again.
                        mLoadState = -1;
                        loadingResult(mLoadState);
                        isSuccessLoadData = true;
                    }
                }, null, "getPointsTopic");

    }

    /**
     * Every state stops the refresh and load-more indicators; states 3 and 4 mark load-more as
     * finished, while -1, 1 and 2 re-enable it.
     */
    protected void loadingResult(final int state) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case -1:
                        //网络不好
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
                    default:

                        break;
                }
                // The list is shown whenever cached rows exist, so a failed request still displays
                // earlier data instead of an error.
                if (mCursor.getCount() > 0) {
                    mYogaLoadingView.hideLoading();
                    listview.setVisibility(View.VISIBLE);
                }

                // For a network error the empty hint is not applied, so the net-error view shown
                // in case -1 is not replaced.
                if (-1 != state) {
                    if (mCursor.getCount() > 0) {
                        mYogaLoadingView.hideEmpty();
                    } else {
                        mYogaLoadingView.showEmpty(R.drawable.no_fans_bg,"暂无好友，快去添加一些好友吧");
                    }
                }
            }
        });
    }

    /**
     * Holds the views of one item, cached in its tag by bindUpdataView.
     */
    private class ViewHolder {
        SimpleDraweeView userIcon;
        ImageView rank_icon;
        TextView name, txtPortion, txtPractice;
        RelativeLayout click_item;
        ImageView auth_iv;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The offset is reset only when a request is started, so that request starts again from
        // page 1.
        if (isSuccessLoadData){
            mStart = 0;
            getPointsTopic(type, mwhere);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Keeps mStart, so the request asks for the next page; it is ignored while an earlier
        // request is still pending.
        if (isSuccessLoadData){
            getPointsTopic(type, mwhere);
        }
    }
}
