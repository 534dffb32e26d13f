/*
 * Shows the current user's new-follower notices as a list backed by rows of the local SQLite table
 * ItemTable, where every row carries mKey and the notice as a JSON string. getPostUrl builds the
 * list request, and savePostResult stores its JSON reply: queryDataBase first removes stored rows
 * whose uid appears again, then each entry is inserted and the shared mCursor is requeried.
 * bindView draws each row from that JSON and packs the row's ids into the follow button's tag. A
 * click copies them into the fields position, userUid and mCursorPosition, which follow reads when
 * the server replies. Deletes ask the server first and change the local table only after a
 * "success" status.
 */
package com.rendalor.cn.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.base.BaseListFragments;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.MyDialog;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFansFragment extends BaseListFragments {
    /**
     * Local ItemTable _id of the row whose follow button was clicked last, taken from part 0 of
     * the button tag and used as the where argument when follow updates that row.
     */
    int position;
    AsyncTask<Void, Void, Boolean> _folloWasyncTask;
    String userUid;
    /**
     * Cursor position of that same row, taken from part 2 of the tag; follow moves mCursor here to
     * read the stored JSON before changing isFollow.
     */
    int mCursorPosition;
    TextView mFollowText;
    boolean isFollowed; // 用于界面刷新判断当前是否已经被关注

    /**
     * mKey is both the ItemTable key column value and the SharedPreferences name, so every row of
     * this list is stored and deleted under it.
     */
    public static NewFansFragment getnewInstanc() {
        NewFansFragment instanc = new NewFansFragment();
        instanc.mKey = "NewFansFragment";
        return instanc;
    }


    @Override
    protected View newItemNew(LayoutInflater layoutInflater, Cursor cursor) {
        // Inflated with a null parent; bindView fills in all row content later.
        return layoutInflater.inflate(R.layout.newfans_item, null);

    }

    @Override
    protected List<BasicNameValuePair> getPostValuePairs() {
        return null;
    }

    @Override
    protected String getPostUrl() {
        // Unix time in seconds, truncated to int.
        int time = (int) (System.currentTimeMillis() / 1000);
        // LinkedHashMap keeps insertion order, so the query string lists createtime, page, size,
        // time, timezone and uid in exactly this order. It asks for page 1 with up to 500 entries.
        LinkedHashMap<String, String> signs = new LinkedHashMap<String, String>();
        MemberManager manager = MemberManager.getInstance();
        signs.put("createtime", "0");
        signs.put("page", "1");
        signs.put("size", "500");
        signs.put("time", time + "");
        signs.put("timezone", "8");
        signs.put("uid", manager.getUid());
        return ConstServer.getBaseAppUrl() + "/notice/newfansList?" + CommonUtil.get4linkedHashMap2String(signs);
    }

    @Override
    protected ViewGroup getHeaderView(LayoutInflater inflater) {

        return null;
    }

    @Override
    protected int savePostResult(String result) {
        // Stays -1 when the reply cannot be parsed; otherwise it becomes the number of entries in
        // the reply.
        int length = -1;
        SharedPreferences msPreferences = getActivity().getSharedPreferences(mKey, Context.MODE_PRIVATE);
        // Must run before the inserts below, so that a follower already stored and returned again
        // ends up with only the new row.
        queryDataBase(result);
        try {
            msPreferences.edit().putLong("share_cratetime", new JSONObject(result).getInt("error_code")).commit();
            JSONArray jsonArray = new JSONArray(new JSONObject(result).getString("result"));
            // Inserts from the last entry to the first, so the reply's first entry is the most
            // recently inserted row; queryNewdata reads rows by _id descending.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                ContentValues contentValues = new ContentValues();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                contentValues.put("key", mKey);
                contentValues.put("date", jsonObject.toString());
                PublicDBManager.getInstence(mActivity).getSycSqlite().insert("ItemTable", null, contentValues);
            }
            // Refreshes the adapter's cursor so the new rows appear without rebuilding the list.
            mCursor.requery();
            mCursorAdapter.notifyDataSetChanged();
            length = jsonArray.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }


    @Override
    protected void bindView(View view, Context context, Cursor cursor) {
        TextView tv_name = (TextView) view.findViewById(R.id.name);
        TextView tv_time = (TextView) view.findViewById(R.id.time);
        TextView tv_body = (TextView) view.findViewById(R.id.body);
        SimpleDraweeView idea_user_icon = (SimpleDraweeView) view.findViewById(R.id.sdv_fans_user_icon);
        ImageView user_icon_pro = (ImageView) view.findViewById(R.id.user_icon_pro);
        try {
            // Column 0 is read as the local row id and column 1 as the stored notice JSON,
            // matching the _id and date columns written in savePostResult.
            final JSONObject jsonObject = new JSONObject(cursor.getString(1));
            tv_name.setText(jsonObject.getString("username"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // messagetime is in seconds and Date needs milliseconds. optLong gives 0 when the
            // field is absent, which formats to a date near the 1970 epoch, and the check below
            // blanks such labels.
            String time = simpleDateFormat.format(new Date(jsonObject.optLong("messagetime") * 1000));
            String timestr = CommonUtil.getIntervals(time);
            if (timestr.contains("1970")) {
                tv_time.setText("");
            } else {
                tv_time.setText(timestr);
            }

            tv_body.setText(jsonObject.getString("action"));

            // getInt throws when auth, isVip or member_level is missing; the outer catch then
            // stops binding the rest of this row.
            int isAuth = jsonObject.getInt("auth");
            jsonObject.getInt("isVip");
            int artist = jsonObject.optInt("artist");
            int member_level = jsonObject.getInt("member_level");

            // Only one badge is shown, in priority order auth, then artist, then member level. For
            // example auth 0, artist 0 and member_level 4 shows the svip badge, and member_level 6
            // falls to the default case and hides the badge.
            if (isAuth == 1 || artist == 1 || member_level > 1) {
                user_icon_pro.setVisibility(View.VISIBLE);
                if (isAuth == 1) {
                    user_icon_pro.setImageResource(R.drawable.cn_person_auth);
                } else if (artist == 1) {
                    user_icon_pro.setImageResource(R.drawable.cn_person_famous);
                } else if (member_level > 1) {
                    switch (member_level) {
                        case 2:
                            user_icon_pro.setImageResource(R.drawable.cn_person_vip);
                            break;
                        case 3:
                            user_icon_pro.setImageResource(R.drawable.cn_person_vip_year);
                            break;
                        case 4:
                            user_icon_pro.setImageResource(R.drawable.cn_person_svip);
                            break;
                        case 5:
                            user_icon_pro.setImageResource(R.drawable.cn_person_svip_year);
                            break;
                        default:
                            user_icon_pro.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                user_icon_pro.setVisibility(View.GONE);
            }
            // Loads the avatar from the logo URL through the shared Fresco helper.
            idea_user_icon.setController(FrescoUtil.getInstance().getDeafultDraweeController(idea_user_icon, jsonObject.getString("logo")));


            // The final jsonObject is captured per row, so each avatar opens TaPersonalActvity for
            // its own uid, passed as the string extra "tauid".
            idea_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int uid = jsonObject.getInt("uid");
                        Intent intent = new Intent();
                        intent.putExtra("tauid", uid + "");
                        intent.setClass(NewFansFragment.this.getActivity(), TaPersonalActvity.class);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            /**
             * 关注者列表中关注按钮状态区分及相关绑定监听器
             * */
            ViewGroup mFollowView = (ViewGroup) view.findViewById(R.id.follow_action);
            mFollowText = (TextView) mFollowView.getChildAt(0);
            // A server isFollow of 1 means the current user already follows this fan; the button
            // is styled grey and reads as followed.
            isFollowed = jsonObject.getInt("isFollow") == 1;
            if (isFollowed) {
                mFollowView.setBackgroundResource(R.drawable.button_gry_bg);
                mFollowText.setTextColor(getResources().getColor(R.color.cn_textview_low_remind_color));
                mFollowText.setText(getString(R.string.user_followed));
            } else {
                mFollowView.setBackgroundResource(R.drawable.button_follow_bg);
                mFollowText.setTextColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                mFollowText.setText(getString(R.string.user_follow));
            }
            // 标签格式：_id-uid-游标位置-是否已关注
            mFollowView.setTag(cursor.getString(0) + "-" + jsonObject.getInt("uid") + "-" + cursor.getPosition() + "-" + isFollowed);
            // Splits the tag back into its four parts. For example, tag "12-3456-2-true" gives
            // position 12, userUid "3456", mCursorPosition 2 and isFollowed true. Any parse error
            // is swallowed, so nothing happens on that click.
            mFollowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        position = Integer.valueOf(v.getTag().toString().split("-")[0]);
                        userUid = v.getTag().toString().split("-")[1];
                        mCursorPosition = Integer.valueOf(v.getTag().toString().split("-")[2]);
                        // 取出是否已经关注
                        isFollowed = v.getTag().toString().split("-")[3].equals("true") ? true : false;
                        followAction(mFollowText, isFollowed);
                    } catch (Exception e) {
                    }
                }
            });

            // id is the server-side notice id sent with a delete, while the view tag holds the
            // local _id used to delete the ItemTable row.
            final int id = jsonObject.getInt("id");
            view.setTag(cursor.getInt(0));
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // postion is the local _id stored on the row view by setTag above.
                    final int postion = (Integer) v.getTag();
                    displayOpretion(getResources().getString(R.string.warning), postion, id);
                    return true;
                }
            });

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 长按条目弹出删除dialog
     *
     * @param title
     * @param position
     * @param id
     */
    private void displayOpretion(final String title, final int position, final int id) {
        // The shared dialog layout has four option rows; only the first is kept, relabelled as
        // delete.
        final MyDialog dialog = new MyDialog(getActivity(), R.style.my_dialog);
        dialog.setContentView(R.layout.my_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        RelativeLayout re_1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
        RelativeLayout re_2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
        RelativeLayout re_3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
        RelativeLayout re_4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);
        re_2.setVisibility(View.GONE);
        re_3.setVisibility(View.GONE);
        re_4.setVisibility(View.GONE);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);

        TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
        text_1.setText(getString(R.string.post_option_delete));

        re_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Runs the server delete after closing the dialog; the local row is removed only
                // if the server reports success.
                syncDeleteSingleData(position, id);
            }
        });


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

    }

    /**
     * 关注或取消关注用户，取消关注前先弹出确认框
     */
    public void followAction(TextView mFollowText, boolean isFollowed) {
        // Unfollowing needs a confirmation whose left button confirms, while following is sent at
        // once. The dialog cannot be dismissed by back or outside taps, so one of its buttons must
        // be chosen.
        if (isFollowed) {
            YogaCommonDialog dialog = new YogaCommonDialog.Builder(getActivity())
                    .setMessage(getString(R.string.cancal_follow))
                    .setLeftText(getString(R.string.confirm))
                    .setRightText(getString(R.string.cancel))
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
     * Builds the /user/follow parameters using the userUid field set by the last button click.
     * type 1 is sent when the user already follows and 0 when not.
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
        linkPHashMap.put("uid", userUid);
        // The sign is computed from the entries put so far, so it must stay last; any parameter
        // added after it would not be covered by the signature.
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));

        return linkPHashMap;
    }

    /**
     * 请求关注/取消关注，成功后更新本地数据和关注数量
     */
    private void follow(final TextView mFollowText, final boolean isFollowed) {
        // Sent with request code 1, no loading dialog and the request tag "follow"; an error reply
        // is ignored, so the row keeps its old state.
        JsonVolleyRequest.requestPost(getActivity(), FollowUserLinkParams(isFollowed),
                ConstServer.getBaseAppUrl() + "/user/follow", 1,
                new VolleyPostListner() {

                    @Override
                    public void volleyPostSuccess(int tag, JSONObject response) {
                        try {
                            // The response's result field is itself a JSON string whose own result
                            // must equal "success".
                            if (new JSONObject(response.getString("result")).getString("result").equals("success")) {
                                mCursor.moveToPosition(mCursorPosition);
                                String data = mCursor.getString(1);

                                ContentValues contentValues = new ContentValues();
                                contentValues.put("key", mKey);
                                // Flips isFollow in the stored JSON and keeps the follow count in
                                // step: unfollowing decrements it and following increments it.
                                if (isFollowed) {
                                    contentValues.put("date", new JSONObject(data).put("isFollow", 0).toString());
                                    removefollowers();
                                } else {
                                    contentValues.put("date", new JSONObject(data).put("isFollow", 1).toString());
                                    addFollowers();
                                }
                                String data1 = mCursor.getString(1);
                                Log.i("isFollowed_data111", data1 + "=");
                                PublicDBManager.getInstence(mActivity).getSycSqlite()
                                        .update("ItemTable", contentValues, "_id=?", new String[]{"" + position});
                                mCursor.requery();
                                mCursorAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void volleyPostError(int tag, VolleyError error) {
                    }
                }, null, "follow");
    }

    /**
     * 关注数量 +1
     */
    public void addFollowers() {
        // Raises the current member's follow count by one in MemberManager.
        int follows = MemberManager.getInstance().getFollow();
        follows += 1;
        MemberManager.getInstance().setFollow(follows);
    }

    /**
     * 关注数量 -1
     */
    public void removefollowers() {
        int follows = MemberManager.getInstance().getFollow();
        // Keeps the count from going below zero: a count of 0 stays 0.
        if (follows > 0) {
            follows -= 1;
            MemberManager.getInstance().setFollow(follows);
        }
    }

    @Override
    public String getEmptyMessage() {
        return "暂无新增粉丝";
    }

    /**
     * syncDeleteAllData only sends a request, so the Dao update runs immediately, before the
     * server has answered.
     */
    public void DeleteData() {
        syncDeleteAllData();
        Dao.getMessageData().updateMessage(3);
    }

    /**
     * Maps the uid of every stored row to its _id; if two stored rows share a uid, only the _id
     * read last stays in the map. The local Cursor shadows the mCursor field, and any failure is
     * swallowed.
     */
    public void queryDataBase(String result) {
        try {
            Cursor mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite().query(true, "ItemTable",
                    new String[]{"_id", "date"}, "key=?", new String[]{mKey}, null, null, null, null);
            HashMap<String, String> mhHashMap = new HashMap<String, String>();
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    String data = mCursor.getString(1);
                    int uid = new JSONObject(data).getInt("uid");
                    String itemID = mCursor.getString(0);
                    mhHashMap.put(uid + "", itemID);
                }
            }

            // Collects every uid in the new reply so that stored rows for the same users can be
            // matched.
            JSONArray jsonArray = new JSONArray(new JSONObject(result).getString("result"));
            ArrayList<Integer> newData = new ArrayList<Integer>();
            int i;
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int userid = jsonObject.getInt("uid");
                newData.add(userid);
            }
            // 删除本地已存在且在新数据中重复出现的用户
            for (Map.Entry<String, String> entry : mhHashMap.entrySet()) {
                int oldID = Integer.valueOf(entry.getKey());
                for (i = 0; i < newData.size(); i++) {
                    // newData.get(i) is an Integer compared with an int, so it is unboxed and
                    // compared by value. Each match deletes the stored row, so a returning
                    // follower is not shown twice.
                    if (newData.get(i) == oldID) {
                        PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "_id=?",
                                new String[]{entry.getValue()});
                    }
                }
            }

            mCursor.close();
        } catch (Exception e) {

        }
    }

    /**
     * position is the local _id, and id is the server notice id passed to DeleteDataLinkParams.
     */
    public void syncDeleteSingleData(int position, int id) {
        JsonVolleyRequest.requestPost(getActivity(), DeleteDataLinkParams(id),
                ConstServer.getBaseAppUrl() + "/notice/clearLocalData", 1,
                new VolleyPostListner() {

                    @Override
                    public void volleyPostSuccess(int tag, JSONObject response) {
                        try {
                            if (new JSONObject(response.getString("result")).getString("status").equals("success")) {
                                PublicDBManager.getInstence(mActivity).getSycSqlite()
                                        .delete("ItemTable", "_id=?", new String[]{"" + position});
                                mCursor.requery();
                                mCursorAdapter.notifyDataSetChanged();
                                // Refreshes the message summary from whatever rows remain after
                                // the delete.
                                queryNewdata();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void volleyPostError(int tag, VolleyError error) {
                    }
                }, null, "syncDeleteSingleData");
    }

    /**
     * Reads this list's rows newest _id first and hands the first row's JSON to
     * updateSinglFansMessage. When no rows remain, it calls updateMessage(3) as DeleteData does.
     */
    public void queryNewdata() {
        try {
            Cursor mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite().query(true, "ItemTable",
                    new String[]{"_id", "date"}, "key=?", new String[]{mKey}, null, null, "_id desc", null);
            // moveToFirst returns false on an empty cursor, so the single-message update runs only
            // when a row exists.
            if (mCursor.moveToFirst() && mCursor.getCount() != 0) {
                Dao.getMessageData().updateSinglFansMessage(mCursor.getString(1));
            }
            if (mCursor.getCount() == 0) {
                Dao.getMessageData().updateMessage(3);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Passes id 0 to DeleteDataLinkParams and shows the activity's loading dialog while the
     * request runs.
     */
    public void syncDeleteAllData() {
        JsonVolleyRequest.requestPost(getActivity(), DeleteDataLinkParams(0),
                ConstServer.getBaseAppUrl() + "/notice/clearLocalData", 1,
                new VolleyPostListner() {

                    @Override
                    public void volleyPostSuccess(int tag, JSONObject response) {
                        try {
                            if (new JSONObject(response.getString("result")).getString("status").equals("success")) {
                                Log.i("syncDeleteData", new JSONObject(response.getString("result")).getString("status"));
                                // Deletes every row stored under mKey, then requeries and shows
                                // the empty view with getEmptyMessage's text.
                                PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "key=?", new String[]{mKey});
                                mCursor.requery();
                                mCursorAdapter.notifyDataSetChanged();
                                updateEmptyView();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void volleyPostError(int tag, VolleyError error) {
                    }
                }, mActivity.getmYogaLoadingDialog(), "syncDeleteData");
    }

    /**
     * Either set of keys is added in alphabetical order. Without a sid the request names the user
     * by uid, and with a sid it sends the sid instead. In both cases type is 3 and the sign is
     * computed last over the entries put before it.
     */
    public LinkedHashMap<String, String> DeleteDataLinkParams(int id) {
        int time = (int) (System.currentTimeMillis() / 1000);
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        if (sid == null || sid.equals("")) {
            linkPHashMap.put("createtime", "0");
            linkPHashMap.put("id", id + "");
            linkPHashMap.put("time", time + "");
            linkPHashMap.put("timezone", "8");
            linkPHashMap.put("type", "3");
            linkPHashMap.put("uid", manager.getUid());
        } else {
            linkPHashMap.put("createtime", "0");
            linkPHashMap.put("id", id + "");
            linkPHashMap.put("sid", manager.getSid());
            linkPHashMap.put("time", time + "");
            linkPHashMap.put("timezone", "8");
            linkPHashMap.put("type", "3");
        }
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }
}
