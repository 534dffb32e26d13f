/*
 * Binds system notices to RecyclerView rows in two layouts, one with a picture and one text-only,
 * chosen per item by whether it has an image URL. Each row shows HTML-derived content, optionally
 * followed by a grey link label, plus a formatted time and an unread dot. Tapping the picture
 * opens it in a viewer. Tapping the row logs an analytics event and hands a jump description,
 * built from the notice's link fields, to the JumpManager singleton.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.image.ShowPictureActivity;
import com.rendalor.cn.manager.JumpManager;
import com.rendalor.cn.model.bean.SystemInfo;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.HtmlTextUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SystemNoticeAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * This is the same list the constructor received. A null list gives zero rows.
     */
    public ArrayList<SystemInfo.Info> infos;

    public SystemNoticeAdapter(Context context, ArrayList<SystemInfo.Info> infos) {
        this.context = context;
        this.infos = infos;
    }

    public int getItemViewType(int position) {
        // 100 marks items with a non-empty images string and 200 all others, and
        // onCreateViewHolder inflates the matching layout. Both layouts share one holder class;
        // binding touches its image view only when images is non-empty.
        return !TextUtils.isEmpty(this.infos.get(position).images) ? 100 : 200;
    }

    public int getItemCount() {
        return this.infos == null ? 0 : this.infos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100) {
            return new SystemNoticeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sys_notice_pic, parent, false));
        }
        return new SystemNoticeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sys_notice_txt, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SystemNoticeViewHolder systemNoticeViewHolder = (SystemNoticeViewHolder) viewHolder;
        final SystemInfo.Info info = this.infos.get(i);
        if (!TextUtils.isEmpty(info.images)) {
            // The images string is parsed into a URI once, then used both to load the picture and
            // as the viewer's extra.
            final Uri uri = Uri.parse(info.images);
            systemNoticeViewHolder.image.setImageURI(uri);
            systemNoticeViewHolder.image.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    Intent intent = new Intent(SystemNoticeAdapter.this.context, ShowPictureActivity.class);
                    intent.putExtra("piction_path", uri.toString());
                    SystemNoticeAdapter.this.context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // A linktype above 1 appends the detail label and a linktype of exactly 1 appends the web
        // label. Every other value shows the plain content.
        if (info.linktype > 1) {
            String text = HtmlTextUtils.fromHtml(info.content) + " " + this.context.getString(R.string.text_detail_url) + ">>";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // The last six characters, the two >> plus the four before them, are coloured grey.
            // Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), text.length() - 6, text.length(), 34);
            // A clickable span over the same range draws it grey at 13dp with no underline. Flag
            // 18 is SPAN_INCLUSIVE_INCLUSIVE.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                public final void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    NBSEventTraceEngine.onClickEventExit();
                }

                public final void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setUnderlineText(false);
                    textPaint.setTextSize(CommonUtils.dipToPx(SystemNoticeAdapter.this.context, 13.0f));
                    textPaint.setColor(Color.rgb(153, 153, 153));
                }
            }, text.length() - 6, text.length(), 18);
            systemNoticeViewHolder.content.setText(spannableStringBuilder);
        } else if (info.linktype == 1) {
            // Built the same way as the branch above, with the web label in place of the detail
            // label.
            String text2 = HtmlTextUtils.fromHtml(info.content) + " " + this.context.getString(R.string.text_web_url) + ">>";
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(text2);
            spannableStringBuilder2.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), text2.length() - 6, text2.length(), 34);
            spannableStringBuilder2.setSpan(new ClickableSpan() {
                public final void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    NBSEventTraceEngine.onClickEventExit();
                }

                public final void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setUnderlineText(false);
                    textPaint.setTextSize(CommonUtils.dipToPx(SystemNoticeAdapter.this.context, 13.0f));
                    textPaint.setColor(Color.rgb(153, 153, 153));
                }
            }, text2.length() - 6, text2.length(), 18);
            systemNoticeViewHolder.content.setText(spannableStringBuilder2);
        } else {
            systemNoticeViewHolder.content.setText(HtmlTextUtils.fromHtml(info.content));
        }
        // message time may come in seconds or, with 13 digits, in milliseconds
        long timeMillis = String.valueOf(info.messagetime).trim().length() != 13 ? info.messagetime * 1000L : info.messagetime;
        // A zero or negative result sets no time text at all.
        if (timeMillis > 0) {
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeMillis));
            // The formatted time is blanked if it still shows a 1970 date.
            if (CommonUtils.formatTime(format).contains("1970")) {
                systemNoticeViewHolder.time.setText("");
            } else {
                systemNoticeViewHolder.time.setText(CommonUtils.formatTime(format));
            }
        }
        // An empty click flag is set to "0" on the item itself, so it counts as unread now and
        // stays "0" on later binds.
        if (TextUtils.isEmpty(info.click)) {
            info.click = "0";
        }
        // The unread dot shows only when linktype is not -1 and click is "0".
        if (info.linktype != -1) {
            if (info.click.equals("0")) {
                systemNoticeViewHolder.readPoint.setVisibility(View.VISIBLE);
            } else {
                systemNoticeViewHolder.readPoint.setVisibility(View.GONE);
            }
        } else {
            systemNoticeViewHolder.readPoint.setVisibility(View.GONE);
        }
        systemNoticeViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                TCAgent.onEvent(SystemNoticeAdapter.this.context, "notification_systemnews_click");
                if (SystemNoticeAdapter.this.context != null) {
                    // The jump copies linktype as its source type and objId and link as its
                    // content, with fixed values for the login, title and VIP source fields.
                    YogaJumpBean yogaJumpBean = new YogaJumpBean();
                    yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    yogaJumpBean.mYogaJumpSourceType = info.linktype;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = info.objId;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = info.link;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                    JumpManager.getInstance().jump(SystemNoticeAdapter.this.context, yogaJumpBean, 0, false, false);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Holds the child views of either row layout.
     */
    final class SystemNoticeViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private LinearLayout layout;
        private TextView content;
        private ImageView readPoint;
        private TextView time;

        SystemNoticeViewHolder(View view) {
            super(view);
            this.layout = (LinearLayout) view.findViewById(R.id.layout);
            this.image = (SimpleDraweeView) view.findViewById(R.id.image);
            this.content = (TextView) view.findViewById(R.id.content);
            this.time = (TextView) view.findViewById(R.id.time);
            this.readPoint = (ImageView) view.findViewById(R.id.read_point);
        }
    }
}
