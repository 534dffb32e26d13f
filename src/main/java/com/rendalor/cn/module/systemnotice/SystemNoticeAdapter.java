package com.rendalor.cn.module.systemnotice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.image.ShowPictureActivity;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.TextHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.NoticeForm;
import com.rendalor.h2.util.sensor.SourceCache;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticeAdapter extends RecyclerView.Adapter<SystemNoticeAdapter.ViewHolder> {
    private List<NoticeForm.SystemMessage> messages;
    private Context context;

    public SystemNoticeAdapter(Context context, List<NoticeForm.SystemMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setMessages(List<NoticeForm.SystemMessage> messages) {
        this.messages = messages;
    }

    public List<NoticeForm.SystemMessage> getMessages() {
        return messages == null ? new ArrayList<>() : messages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sys_notice_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        TextView titleView, contentView, detailView, timeView;
        private float titleMaxWidth, contentMaxWidth;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sdv_img);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.content);
            detailView = itemView.findViewById(R.id.tv_to_detail);
            timeView = itemView.findViewById(R.id.time);
            DisplayMetrics metrics = itemView.getResources().getDisplayMetrics();
            float margins = itemView.getResources().getDimension(R.dimen.dp_12) * 2;
            float imageWidth = itemView.getResources().getDimension(R.dimen.dp_72);
            contentMaxWidth = metrics.widthPixels - margins;
            titleMaxWidth = contentMaxWidth - imageWidth;
        }

        public void bind(NoticeForm.SystemMessage message) {
            if (!TextUtils.isEmpty(message.images)) {
                FrescoImageLoader2.setImageUri(imageView, message.images);
                ViewClickHelper.setClickListener(view ->
                        openImage(message, view), imageView);
                imageView.setVisibility(View.VISIBLE);
                titleView.setMaxWidth((int) titleMaxWidth);
            } else {
                imageView.setVisibility(View.GONE);
                titleView.setMaxWidth((int) contentMaxWidth);
            }
            if (!TextUtils.isEmpty(message.title)) {
                titleView.setText(message.title);
            }
            if (message.linktype > 1) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(itemView.getContext().getString(R.string.click_to_detail));
                String text = TextHelper.decodeUnicodeEscapes(message.content);
                contentView.setText(text);
            } else if (message.linktype == 1) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(itemView.getContext().getString(R.string.text_web_url));
                String text = TextHelper.decodeUnicodeEscapes(message.content);
                contentView.setText(text);
            } else {
                detailView.setVisibility(View.INVISIBLE);
                contentView.setText(TextHelper.decodeUnicodeEscapes(message.content));
            }
            long createtime;
            if (String.valueOf(message.messagetime).trim().length() != 13) {
                createtime = message.messagetime * 1000L;
            } else {
                createtime = message.messagetime;
            }
            if (createtime > 0) {
                String shortTime = CommonUtil.formatDateTimeMillis(createtime);
                if (CommonUtil.formatTimeShort(shortTime).contains("1970")) {
                    timeView.setText("");
                } else {
                    timeView.setText(CommonUtil.formatTimeShort(shortTime));
                }
            }
            if (message.linktype != -1) {
                if (message.click) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_new_sys_notice, 0);
                }
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            ViewClickHelper.setClickListener(view ->
                            onItemClick(message, view), itemView, contentView, titleView, detailView,
                    timeView);
        }

        private void openImage(NoticeForm.SystemMessage message, View view) throws Exception {
            Intent intent = new Intent(itemView.getContext(), ShowPictureActivity.class);
            intent.putExtra("piction_path", message.images);
            itemView.getContext().startActivity(intent);
        }

        private void onItemClick(NoticeForm.SystemMessage message, View view) throws Exception {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            jumpToLink(message.linktype, message.link, message.objId);
        }

        private void jumpToLink(int mYogaJumpSourceType, String mYogaJumpContentLink, String mYogaJumpContentId) {
            if (mYogaJumpSourceType == 4) {
                SourceCache.getInstance().setSourceCode(17);
            }
            VipSourceUtil.getInstance().recordSource(30055, "");
            YogaJumpBean bean = new YogaJumpBean();
            bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            bean.mYogaJumpSourceType = mYogaJumpSourceType;
            bean.mYogaJumpContent.mYogaJumpContentId = mYogaJumpContentId;
            bean.mYogaJumpContent.mYogaJumpContentLink = mYogaJumpContentLink;
            bean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            bean.mYogaJumpContent.mYogaJumpConetntTitle = "";
            bean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
            bean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
            if (mYogaJumpSourceType == 88) {
                bean.mYogaJumpContent.mYogaJumpExtra = mYogaJumpContentLink;
            } else if (mYogaJumpSourceType == 36) {
                VipCenterNewActivity.VipCenterExtra extra = new VipCenterNewActivity.VipCenterExtra();
                extra.autoPurchase = isPaymentOpen(mYogaJumpContentLink);
                bean.mYogaJumpContent.mYogaJumpExtra = extra;
            } else if (mYogaJumpSourceType == 28 || mYogaJumpSourceType == 89) {
                //是否携带参数open_payment
                bean.mYogaJumpContent.mYogaJumpExtra = isPaymentOpen(mYogaJumpContentLink);
            }
            YogaJumpHelper.getInstance();
            YogaJumpHelper.jump(itemView.getContext(), bean, 0, false);
        }
    }

    public static boolean isPaymentOpen(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        return TextUtils.equals("open_payment=1", link.replaceAll(" ", ""));
    }
}
