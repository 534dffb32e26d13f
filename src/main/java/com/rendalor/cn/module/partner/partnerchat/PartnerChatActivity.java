package com.rendalor.cn.module.partner.partnerchat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.module.partner.PartnerChatAdapter;
import com.rendalor.cn.module.partner.api.PartnerTeamApiImpl;
import com.rendalor.h2.components.toast.ToastUtil;
import com.evvavo.http.exception.ApiException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import io.reactivex.disposables.Disposable;

/**
 * The group chat of a partner team: its messages, and a line to send one. The team comes with the
 * intent ("Partner"), or is loaded by its activity id ("activity_id").
 */
public class PartnerChatActivity extends TitleBarActivity {
    /** The open chat, whose input the emoticon keyboard's pages type into. */
    public static PartnerChatActivity instance;

    private ListView messageList;
    private EditText contentEdit;
    private Partner partner;
    private EMConversation conversation;
    private PartnerChatAdapter adapter;

    public static Intent createIntent(Context context, String activityId) {
        Intent intent = new Intent(context, PartnerChatActivity.class);
        intent.putExtra("activity_id", activityId);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.act_partner_chat;
    }

    @Override
    protected void initViews() {
        messageList = findViewById(R.id.lv_chat);
        contentEdit = findViewById(R.id.et_chat_content);
        instance = this;
        findViewById(R.id.btn_chat_send).setOnClickListener(this::onSendClick);
    }

    @Override
    protected void initData() {
        partner = (Partner) getIntent().getSerializableExtra("Partner");
        if (partner != null) {
            showPartner(partner);
            return;
        }
        new PartnerTeamApiImpl().getPartner(getLifecycleTransformer(), getIntent().getStringExtra("activity_id"),
                new ApiObserver<Partner>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        setLoading(true);
                    }

                    @Override
                    public void onNext(Partner result) {
                        setLoading(false);
                        partner = result;
                        showPartner(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        setLoading(false);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    public EditText getEditView() {
        return contentEdit;
    }

    private void showPartner(Partner partner) {
        setMiddleTitle(partner.partner_team_info.team_name);
        conversation = EMClient.getInstance().chatManager().getConversation(partner.partner_team_info.groupid,
                EMConversation.EMConversationType.GroupChat, true);
        conversation.markAllMessagesAsRead();
        adapter = new PartnerChatAdapter(this, conversation);
        messageList.setAdapter(adapter);
        messageList.setSelection(adapter.getCount() - 1);
    }

    private void onSendClick(View view) {
        String content = contentEdit.getText().toString().trim();
        if (conversation == null || TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, partner.partner_team_info.groupid);
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
        contentEdit.setText("");
        adapter.setMessages(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        messageList.setSelection(adapter.getCount() - 1);
    }

    /** The result of a share started from this chat; 1 is a success. */
    public void shareCommon(int result) {
        if (result == 1) {
            ToastUtil.show(R.string.share_suc);
        }
    }

    public void onShareResult(int result) {
        shareCommon(result);
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}
