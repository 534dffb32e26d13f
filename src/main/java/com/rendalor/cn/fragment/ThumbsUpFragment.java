/*
 * Shows the signed-in user's like notifications as a list and lets the user delete one entry or
 * all of them. Each like record is stored as a JSON string in the local ItemTable under this
 * fragment's mKey. The base list fragment fetches getPostUrl(), checks the reply with
 * filterPostResult() and stores rows through savePostResult(). The createtime saved there is sent
 * back on the next list request and on every delete request. Deletes go to the server first, and
 * the local rows are removed only after the server reports success, after which the cursor is
 * requeried and the message state in Dao is updated.
 */
package com.rendalor.cn.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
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
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on mKey, set in getnewInstanc(), both as the SharedPreferences file name and as the key
 * column value for its ItemTable rows.
 */
public class ThumbsUpFragment extends BaseListFragments {

    @Override
    protected String getPostUrl() {
        // Unix time in seconds; the int cast holds until 2038.
        final int time = (int) (System.currentTimeMillis() / 1000);// 時間戳

        final LinkedHashMap<String, String> signs = new LinkedHashMap<>();

        final MemberManager manager = MemberManager.getInstance();
        // Sends the value savePostResult() last stored, or 0 on the first load, so the server can
        // limit the reply by it.
        signs.put("createtime", getRequestTime() + "");
        signs.put("page", "1");
        // Always asks for page 1 with up to 500 items, so there is no paging for this list.
        signs.put("size", "500");
        signs.put("time", time + "");
        signs.put("timezone", "8");
        signs.put("uid", manager.getUid());

        // The query parameters are unsigned here, unlike the delete parameters built in
        // DeleteDataLinkParams().
        return ConstServer.getBaseAppUrl() + "/notice/notice/likeList?" + CommonUtil.get4linkedHashMap2String(signs);
    }

    @Override
    public String getEmptyMessage() {
        return "暂无点赞";
    }

    @Override
    protected View newItemNew(LayoutInflater inflater, Cursor cursor) {
        return inflater.inflate(R.layout.thumbs_up_item, null);
    }

    @Override
    protected void bindView(View view, Context context, Cursor cursor) {
        SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.user_icon);

        TextView userName = (TextView) view.findViewById(R.id.name);
        SimpleDraweeView post_image_iv = (SimpleDraweeView) view.findViewById(R.id.post_icon);
        TextView postContent = (TextView) view.findViewById(R.id.post_tv);
        TextView action = (TextView) view.findViewById(R.id.action);
        final TextView comment = (TextView) view.findViewById(R.id.comment);
        TextView time = (TextView) view.findViewById(R.id.time);

        final ImageView pro = (ImageView) view.findViewById(R.id.user_icon_pro);
        try {
            // Column 1 holds the like record JSON that savePostResult() stored in the "date"
            // column. A missing required key throws JSONException, which is caught at the end,
            // leaving the rest of the row unbound.
            final JSONObject jsonObject = new JSONObject(cursor.getString(1));
            userName.setText(jsonObject.getString("username"));
            final int isAtuh = jsonObject.getInt("auth");
            final int artist = jsonObject.getInt("artist");
            final int member_level = jsonObject.getInt("member_level");
            // The badge follows a priority order: official auth wins over artist, which wins over
            // member level. For example, auth 0, artist 1 and member_level 4 shows the famous
            // badge and not the svip one.
            if (isAtuh == 1 || artist == 1 || member_level > 1) {
                pro.setVisibility(View.VISIBLE);
                // 官方认证
                if (isAtuh == 1) {
                    pro.setImageResource(R.drawable.cn_person_auth);
                } else if (artist == 1) {  // 大师认证
                    pro.setImageResource(R.drawable.cn_person_famous);
                } else if (member_level > 1) {
                    switch (member_level) {
                        case 2:
                            pro.setImageResource(R.drawable.cn_person_vip);
                            break;
                        case 3:
                            pro.setImageResource(R.drawable.cn_person_vip_year);
                            break;
                        case 4:
                            pro.setImageResource(R.drawable.cn_person_svip);
                            break;
                        case 5:
                            pro.setImageResource(R.drawable.cn_person_svip_year);
                            break;
                        // Member levels above 5 (e.g. 6) pass the outer check but have no icon, so
                        // the badge is hidden again.
                        default: {
                            pro.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            } else {
                pro.setVisibility(View.GONE);
            }

            final String commentContent = jsonObject.getString("comment");
            // With a non-empty comment the action text gets a trailing colon so it reads as a
            // lead-in to the comment shown beside it.
            if ((commentContent == null) | (commentContent.equals(""))) {
                action.setText(jsonObject.getString("action"));
            } else {
                action.setText(jsonObject.getString("action") + ":");
            }
            comment.setText(commentContent);

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // messagetime is in seconds and is multiplied by 1000 for Date. optLong gives 0 when
            // the key is absent, which formats near the epoch.
            String timestr = CommonUtil.getIntervals(f.format(new Date(jsonObject.optLong("messagetime") * 1000)));
            // A result mentioning 1970 is treated as having no real time, so the time field is
            // left blank.
            if (timestr.contains("1970")) {
                time.setText("");
            } else {
                time.setText(timestr);
            }

            icon.setImageURI(Uri.parse(jsonObject.getString("logo")));
            // uid is captured as a final local so the avatar click listener opens that user's
            // personal page.
            final int uid = jsonObject.getInt("uid");
            icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("tauid", "" + uid);
                    intent.setClass(getActivity(), TaPersonalActvity.class);
                    startActivity(intent);
                }
            });

            String post_url = jsonObject.getString("postImage");
            String post_content = jsonObject.getString("postContent");
            String post_title = jsonObject.optString("post_title");
            // Shows the post image when there is one, fetched at a 200 x 200 size, and hides the
            // text preview. Otherwise the text preview is shown, falling back to post_title, which
            // optString returns as "" when absent.
            if (!(post_url.equals("")) && (post_url != null)) {

                post_image_iv.setController(FrescoUtil.getInstance().getDeafultDraweeController(post_image_iv, CommonUtil.getSpeicalImageBywh(post_url, 200, 200)));

                post_image_iv.setVisibility(View.VISIBLE);
                postContent.setVisibility(View.GONE);
            } else {
                post_image_iv.setVisibility(View.GONE);
                postContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(post_content)) {
                    postContent.setText(post_content);
                } else {
                    postContent.setText(post_title);
                }
            }

            // The tag holds column 0 of the row. The long-press delete later uses it as the local
            // _id to remove, while the JSON id is what the server is told to delete.
            view.setTag(cursor.getInt(0));
            final int id = jsonObject.getInt("id");
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int postion = (Integer) v.getTag();
                    displayOpretion(getResources().getString(R.string.warning), postion, id);
                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // optString and optInt give "" and 0 for missing keys, so a record without
                        // postId still opens the details screen with empty extras.
                        final String postId = jsonObject.optString("postId");
                        final int cursor = jsonObject.optInt("cursor");
                        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                        intent.putExtra("postId", "" + postId);
                        intent.putExtra("cursor", cursor);
                        intent.putExtra("from", 1);
                        // from = 1 and topictype = 5 are fixed values passed to
                        // TopicDetailsActivity for every like entry.
                        intent.putExtra("topictype", 5);

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }


    @Override
    protected boolean filterPostResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("msg").equals("no data")) {
                return true;
            } else if (jsonObject.getInt("status") == mState) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected List<BasicNameValuePair> getPostValuePairs() {
        // The list request is sent by URL alone, so there are no POST pairs.
        return null;
    }

    @Override
    protected ViewGroup getHeaderView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected int savePostResult(String result) {
        int newplus = -1;
        SharedPreferences msPreferences = getActivity().getSharedPreferences(mKey, Context.MODE_PRIVATE);
        try {
            // The reply's error_code is stored as share_cratetime, the value getRequestTime()
            // later returns. It is written before the result array is parsed, so it is saved even
            // when parsing fails afterwards.
            msPreferences.edit().putLong("share_cratetime", new JSONObject(result).getInt("error_code")).commit();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
            ContentValues contentValues;
            // Inserts from the last array element down to the first, so element 0 gets the highest
            // _id. With three records, index 2 is inserted first and index 0 last, which is the
            // row queryNewdata() picks through "_id desc".
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                contentValues = new ContentValues();
                JSONObject json = jsonArray.getJSONObject(i);
                contentValues.put("key", mKey);
                contentValues.put("date", json.toString());
                PublicDBManager.getInstence(mActivity).getSycSqlite().insert("ItemTable", null, contentValues);
            }
            newplus = jsonArray.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newplus;
    }

    public static ThumbsUpFragment getnewInstanc() {
        // The only place in this file that assigns mKey. Preferences, the rows stored in ItemTable
        // and the delete filter all use "ThumbsUpFragment".
        ThumbsUpFragment sysFragment = new ThumbsUpFragment();
        sysFragment.mKey = "ThumbsUpFragment";
        return sysFragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Reuses a four-row option dialog: rows 2 to 4 are hidden and row 1 is relabelled as delete.
     * position is the local _id and id is the server record id.
     */
    private void displayOpretion(String title, final int position, final int id) {
        final MyDialog dialog = new MyDialog(getActivity(), R.style.my_dialog);
        dialog.setContentView(R.layout.my_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final RelativeLayout re_1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
        final RelativeLayout re_2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
        final RelativeLayout re_3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
        final RelativeLayout re_4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);

        re_2.setVisibility(View.GONE);
        re_3.setVisibility(View.GONE);
        re_4.setVisibility(View.GONE);

        final TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);

        final TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
        text_1.setText(getString(R.string.post_option_delete));

        re_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling right away closes the dialog while the delete request is still in
                // flight; the list refreshes only when the server answers.
                syncDeleteSingleData(position, id);
                dialog.cancel();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    public void DeleteData() {
        // The request is asynchronous, so updateMessage(5) runs before the server has confirmed
        // the delete.
        syncDeleteAllData();
        Dao.getMessageData().updateMessage(5);
    }

    public long getRequestTime() {
        // Returns 0 until savePostResult() has stored a value under this mKey.
        return getActivity().getSharedPreferences(mKey, Context.MODE_PRIVATE).getLong("share_cratetime", 0);
    }

    /**
     * Description： 获取最后一条，更新消息状态
     */
    public void queryNewdata() {
        try {
            // Reads this key's rows newest first by _id, so the first row is the one inserted
            // last.
            Cursor mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite().query(true, "ItemTable", new String[]{"_id", "date"}, "key=?", new String[]{mKey}, null, null, "_id desc", null);
            // For a non-empty table the newest record's JSON is handed to the message store. For
            // an empty one the count check below sets message state 2 instead. Any exception is
            // swallowed.
            if (mCursor.moveToFirst() && (mCursor.getCount() != 0)) {
                Dao.getMessageData().updateSinglReplyMessage(mCursor.getString(1));
            }
            if (mCursor.getCount() == 0) {
                Dao.getMessageData().updateMessage(2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Description： 同步删除单条数据
     */
    public void syncDeleteSingleData(final int position, final int id) {
        // Sends the server record id. The local row is deleted by its _id (position) only after
        // the server replies.
        JsonVolleyRequest.requestPost(getActivity(), DeleteDataLinkParams(id), ConstServer.getBaseAppUrl() + "/notice/clearLocalData", 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {
                try {
                    // The reply's result field is itself a JSON string and must be parsed again to
                    // read status. Any other status, or a parse error, leaves local data
                    // unchanged.
                    if (new JSONObject(response.getString("result")).getString("status").equals("success")) {
                        PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "_id=?", new String[]{"" + position});
                        // The cursor is requeried after the delete so the adapter drops the row,
                        // and queryNewdata() then updates the message state from whatever row is
                        // now newest.
                        mCursor.requery();
                        mCursorAdapter.notifyDataSetChanged();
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
     * Description： 同步删除当前节点所有数据
     */
    public void syncDeleteAllData() {
        // Passing id 0 builds the same parameters as a single delete. On success every local row
        // under mKey is removed.
        JsonVolleyRequest.requestPost(getActivity(), DeleteDataLinkParams(0), ConstServer.getBaseAppUrl() + "/notice/clearLocalData", 1, new VolleyPostListner() {

            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {
                try {
                    if (new JSONObject(response.getString("result")).getString("status").equals("success")) {
                        PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "key=?", new String[]{mKey});
                        mCursor.requery();
                        mCursorAdapter.notifyDataSetChanged();
                        // Shows the empty message, since the list now has no rows.
                        updateEmptyView();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void volleyPostError(int tag, VolleyError error) {
            }

        }, null, "ReplysyncDeleteData");
    }

    /**
     * Description： 同步删除请求参数
     */
    public LinkedHashMap<String, String> DeleteDataLinkParams(int id) {
        final int time = (int) (System.currentTimeMillis() / 1000);// 时间戳

        final LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();

        final MemberManager manager = MemberManager.getInstance();

        String sid = manager.getSid();

        linkPHashMap.put("createtime", getRequestTime() + "");
        linkPHashMap.put("id", id + "");
        linkPHashMap.put("time", time + "");
        linkPHashMap.put("timezone", "8");
        linkPHashMap.put("type", "2");


        // Putting keys that already exist again only updates their values; a LinkedHashMap keeps
        // their original positions. The final order is therefore createtime, id, time, timezone,
        // type, then uid or sid, then sign.
        linkPHashMap.put("createtime", getRequestTime() + "");
        linkPHashMap.put("id", id + "");
        // Sends sid when the member manager has one, and falls back to uid when sid is null or
        // empty.
        if (sid == null || sid.equals("")) {
            linkPHashMap.put("uid", manager.getUid());
        } else {
            linkPHashMap.put("sid", manager.getSid());
        }
        linkPHashMap.put("time", time + "");
        linkPHashMap.put("timezone", "8");
        linkPHashMap.put("type", "2");
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;

    }
}
