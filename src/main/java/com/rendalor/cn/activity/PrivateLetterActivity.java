/*
 * Lists private-letter conversations, starting from the list passed in the "letter" extra and
 * reloading it from Dao on the first pull-to-refresh and after each return from ChatActivity. The
 * nested adapter reads the activity's data field on every call, so handlers change the list by
 * replacing or editing that field and then calling notifyDataSetChanged. onActivityResult copies
 * the last message of each single-chat Hyphenate conversation into Dao before reloading. A long
 * press on a type 0 row opens a dialog that deletes the conversation from the chat client, from
 * Dao and from the list in memory.
 */
package com.rendalor.cn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.bean.MessageInfo;
import com.rendalor.cn.model.bean.OtherUserInfo;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.netrequest.GetUserNameTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.widget.MyDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrivateLetterActivity extends BasicActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, OnRefreshListener {
    private TextView title_name;
    private ImageView order_title;
    private ListView listView;
    /**
     * Set in onCreate to the newest instance, so other code can reach this screen, for example to
     * call setData.
     */
    public static PrivateLetterActivity privateLetterActivity;
    private LinearLayout empty_layout;
    /**
     * Backs the adapter and the click handlers; onRefresh and onActivityResult replace it with a
     * new list from Dao.
     */
    private ArrayList<MessageInfo> data;
    private NoticeListAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Once set by the first pull-to-refresh it stays true, so later pulls only close the refresh
     * header.
     */
    private boolean mIsLoadData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.private_letter_activity);
        privateLetterActivity = this;
        // Requires an extras bundle; the "letter" entry may be absent, and initView then shows the
        // empty layout for an empty list.
        data = (ArrayList<MessageInfo>) getIntent().getExtras().getSerializable("letter");
        if (data == null) data = new ArrayList<MessageInfo>();
        initView();
    }

    /**
     * Changes the list only when l has more than five items: it sorts l, then copies every item
     * from index 5 on into data. For example, a list of 8 items leaves the sorted items at indices
     * 5, 6 and 7 in data. Lists of five or fewer are ignored.
     */
    public void setData(ArrayList<MessageInfo> l) {
        if (l.size() > 5) {
            // Items whose type is not 0 sort ahead of type 0 items and are ordered by uid between
            // themselves. Type 0 items are ordered newest messagetime first.
            Collections.sort(l, new Comparator<MessageInfo>() {
                @Override
                public int compare(MessageInfo lhs, MessageInfo rhs) {
                    int mCompare = 0;
                    if (lhs.type == 0 && rhs.type == 0) {
                        if (lhs.messagetime > rhs.messagetime) {
                            mCompare = -1;
                        } else if (lhs.messagetime < rhs.messagetime) {
                            mCompare = 1;
                        }
                        return mCompare;
                    } else if (lhs.type != 0) {
                        if (rhs.type == 0) {
                            return -1;
                        }
                        if (lhs.uid > rhs.uid) {
                            return 1;
                        }
                        return -1;
                    }
                    return 1;
                }
            });
            data.clear();
            for (int i = 5; i < l.size(); i++) {
                data.add(l.get(i));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // The empty or list view is chosen here, from the list given at creation.
        if (data == null || data.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.setVisibility(View.GONE);
        } else {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        }
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getString(R.string.messagetlist_title));
        order_title = (ImageView) findViewById(R.id.order_title);
        order_title.setVisibility(View.INVISIBLE);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; loading more at the bottom is turned off.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mAdapter = new NoticeListAdapter();
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final MessageInfo info = data.get(position);
        // Clears the unread mark in Dao before opening the chat, so the refreshed list from
        // onActivityResult no longer shows the badge.
        Dao.getMessageData().updateUread(info.uid);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("mes_uid", info.uid + "");
        intent.putExtra("logo_url", info.imageurl);
        intent.putExtra("username", info.title);
        // onActivityResult re-syncs the list when the chat returns, whatever the request and
        // result codes are.
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final MessageInfo info = (MessageInfo) mAdapter.getItem(position);
        // Only type 0 rows offer the delete dialog and consume the long press; other rows return
        // false, so the event is not consumed.
        if (info.type == 0) {
            displayOperation(getResources().getString(R.string.warning), info);
            return true;
        }
        return false;
    }

    // 弹出删除会话的操作框
    private void displayOperation(String title, final MessageInfo info) {
        // The dialog layout has four option rows; rows 2 to 4 are hidden, so row 1 is the only
        // choice and is labelled as delete.
        final MyDialog dialog = new MyDialog(this, R.style.my_dialog);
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
                // The chat client keys conversations by the uid as a string, and Dao by the int
                // uid.
                EMClient.getInstance().chatManager().deleteConversation(info.uid + "", true);
                Dao.getMessageData().deleteMessage(info.uid);
                // 从数据库和内存中删除该会话
                data.remove(info);
                mAdapter.notifyDataSetChanged();
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (!mIsLoadData) {
            mIsLoadData = true;
            data = Dao.getMessageData().getPrivateLetterMessage();
            mAdapter.notifyDataSetChanged();
        }
        // Runs on every pull, so the header closes even when no reload happens.
        mSmartRefreshLayout.finishRefresh();
    }

    class NoticeListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent and reused through convertView; the child
                // views are looked up through ViewHolder.get on each bind.
                convertView = LayoutInflater.from(PrivateLetterActivity.this).inflate(R.layout.message_item_normal,
                        null);
            }
            if (position < data.size()) {
                TextView title = ViewHolder.get(convertView, R.id.name);
                TextView content = ViewHolder.get(convertView, R.id.body);
                TextView time = ViewHolder.get(convertView, R.id.time);
                TextView number = ViewHolder.get(convertView, R.id.unreadCount);
                final SimpleDraweeView mSdvUserIcon = ViewHolder.get(convertView, R.id.sdv_user_icon);
                final ImageView user_icon_pro = ViewHolder.get(convertView, R.id.user_icon_pro);
                final MessageInfo info = data.get(position);
                title.setText(info.title);
                mSdvUserIcon.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvUserIcon,
                        info.imageurl));
                time.setText("");
                // A messagetime of 0 or less leaves the time blank. A formatted interval that
                // still contains "1970" is also blanked.
                if (info.messagetime > 0) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = f.format(new Date(info.messagetime));
                    if (CommonUtil.getIntervals(date).contains("1970")) {
                        time.setText("");
                    } else {
                        time.setText(CommonUtil.getIntervals(date));
                    }
                }
                content.setText("");
                if (!TextUtils.isEmpty(info.content)) {
                    // Strips leading whitespace before display.
                    content.setText(getNoNullStr(info.content));
                }

                // Sends a user lookup by uid every time a row is bound, including when it scrolls
                // back into view. The badge is set when the response arrives.
                GetUserNameTask task = new GetUserNameTask(new ProjJSONNetTaskListener() {

                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask task, final String str, long contentLength) {
                        // The listener is not called on the main thread here, and the views may
                        // only be changed on the UI thread.
                        PrivateLetterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(str)) {
                                    ResultInfo<List<OtherUserInfo>> respones = GsonUtil.parseJsonWithGson(str,
                                            new TypeToken<ResultInfo<List<OtherUserInfo>>>() {
                                            }.getType());
                                    // Only a response with status 1 and at least one user changes
                                    // the badge; any other response leaves it as it was.
                                    if (respones.status == 1 && respones.result.size() > 0) {
                                        int member_level = respones.result.get(0).member_level;
                                        user_icon_pro.setVisibility(View.VISIBLE);
                                        // Precedence is auth, then artist, then member level. For
                                        // example, auth 0, artist 0 and member_level 3 shows the
                                        // yearly VIP icon. A level of 1 or less, or above 5, hides
                                        // the badge.
                                        if (info.auth == 1) {
                                            user_icon_pro.setImageResource(R.drawable.cn_person_auth);
                                        } else if (info.artist == 1) {
                                            user_icon_pro.setImageResource(R.drawable.cn_person_famous);
                                        } else {
                                            if (member_level <= 1) {
                                                user_icon_pro.setVisibility(View.GONE);
                                            } else {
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
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask task, Exception e) {
                        e.printStackTrace();
                    }
                }, info.uid + "");
                ProjTaskHandler.getInstance().addTask(task);

                if (info.unread == 0) {
                    number.setVisibility(View.GONE);
                } else {
                    number.setVisibility(View.VISIBLE);
                    number.setText(info.unread + "");
                }
            }
            return convertView;
        }

        /**
         * Removes the first leading space, then a leading tab; for example " \tHi" becomes "Hi".
         */
        private String getNoNullStr(String content) {
            if (content.startsWith(" ")) {
                content = content.replaceFirst(" ", "");
                getNoNullStr(content);
            }
            if (content.startsWith("\t")) {
                content = content.replaceFirst("\t", "");
                getNoNullStr(content);
            }
            return content;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Walks every conversation the chat client knows of. It skips conversations with no last
        // message and those that are not one-to-one chats.
        Map<String, EMConversation> emConversations = EMClient.getInstance().chatManager().getAllConversations();
        Iterator<String> iter = emConversations.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            EMConversation conversation = emConversations.get(key);
            if (conversation == null) {
                continue;
            }
            EMMessage message = conversation.getLastMessage();
            if (message == null || message.getChatType() != EMMessage.ChatType.Chat) {
                continue;
            }
            // The peer uid is the sender for received messages and the recipient for sent ones. It
            // stays 0 when the sender id is not all digits.
            int uid = 0;
            if (message != null && message.getFrom() != null && TextUtils.isDigitsOnly(message.getFrom())) {
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    uid = Integer.valueOf(message.getFrom());
                } else {
                    uid = Integer.valueOf(message.getTo());
                }
            }
            MessageInfo info = Dao.getMessageData().getMessage(uid);
            // Only peers that already have a Dao record are updated; new conversations are not
            // added here.
            if (info == null) {
                continue;
            }
            info.messagetime = message.getMsgTime();
            // Text messages show their body. File, voice and video messages show a bracketed
            // label. Other types keep the content already stored.
            if (message.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                info.content = body.getMessage();
            } else if (message.getType() == EMMessage.Type.FILE) {
                info.content = "[图片]";
            } else if (message.getType() == EMMessage.Type.VOICE) {
                info.content = "[语音]";
            } else if (message.getType() == EMMessage.Type.VIDEO) {
                info.content = "[视频]";
            }
            info.uid = uid;
            info.unread = conversation.getUnreadMsgCount();
            // Stored as type 0 with createtime equal to the message time, so the row sorts as an
            // ordinary conversation and can be deleted by long press.
            info.type = 0;
            info.createtime = info.messagetime;
            Dao.getMessageData().insertOrUpdate(info);
        }
        // Reloads the full list from Dao so that all the updates above appear at once.
        data = Dao.getMessageData().getPrivateLetterMessage();
        mAdapter.notifyDataSetChanged();
    }

}
