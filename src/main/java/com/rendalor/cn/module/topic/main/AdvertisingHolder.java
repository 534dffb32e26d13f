/*
 * A RecyclerView item shows one feed advertisement in one of two layouts, chosen per ad. bind
 * reads the ad from a HotTopicBean and reports the impression to the callback. For two SDK names
 * it also sends a tracking event. It then picks either a full-width single image, or a card with
 * publisher avatar, name, title, image and bottom tips. Image sizes come from the screen width
 * once, in the constructor, and bind reuses them. The close buttons tell the ad to close and
 * report the bean to the callback. A tap on the whole item reports the ad and its position.
 */
package com.rendalor.cn.module.topic.main;

import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdvertisingHolder extends RecyclerView.ViewHolder {

    private AdvertisingCallback listener;
    private SimpleDraweeView publisherAvatar;
    private TextView publisherName;
    private ImageView cancelButton;
    private LinearLayout topLayout;
    private TextView contentView;
    private SimpleDraweeView singleImage;
    private final int singleHeight;
    private final int screenWidth;
    private final FrameLayout singleLayout;
    private final ImageView singleCancel;
    private final ImageView singleExtension;
    private SimpleDraweeView image;
    private final int imageHeight;
    private final int imageWidth;
    private final int avatarSize;
    private ImageView extensionIcon;
    private LinearLayout bottomLayout;
    private final TextView bottomTips;
    private final TextView bottomHighlight;

    AdvertisingHolder(AdvertisingCallback listener, View view, boolean isTopicFirst) {
        super(view);
        this.listener = listener;
        // The spacer above the card is shown only when the holder is built with isTopicFirst set.
        view.findViewById(R.id.spaceView).setVisibility(isTopicFirst ? View.VISIBLE : View.GONE);
        //top
        publisherAvatar = view.findViewById(R.id.sdv_avatar);
        publisherName = view.findViewById(R.id.tv_name);
        cancelButton = view.findViewById(R.id.iv_cancel);
        topLayout = view.findViewById(R.id.ll_top);
        //content
        contentView = view.findViewById(R.id.tv_content);
        //single
        singleImage = view.findViewById(R.id.sdv_single);
        singleLayout = view.findViewById(R.id.fl_single);
        singleCancel = view.findViewById(R.id.iv_single_cancel);
        singleExtension = view.findViewById(R.id.iv_single_tuiguang);
        //bottom
        image = view.findViewById(R.id.sdv);
        extensionIcon = view.findViewById(R.id.iv_tuiguang);
        bottomLayout = view.findViewById(R.id.ll_bottom);
        bottomTips = view.findViewById(R.id.tv_bottom);
        bottomHighlight = view.findViewById(R.id.tv_light_bottom);

        DisplayMetrics metrics = itemView.getResources().getDisplayMetrics();
        //single view 图片比例设置
        float sdhwRatio = 0.28645834f;
        if (!Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)) {
            sdhwRatio = 0.44444445f;
        }
        singleImage.setAspectRatio(sdhwRatio);
        screenWidth = metrics.widthPixels;
        singleHeight = (int) (sdhwRatio * metrics.widthPixels);
        //default view 图片比例设置
        float hwRatio = 0.5625f;
        image.setAspectRatio(hwRatio);
        // The card image is narrower than the screen by the dp_20 offset. Its height is computed
        // from the full screen width: (int)(1080 × 0.5625) = 607 on a 1080 px screen.
        imageWidth = metrics.widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        imageHeight = (int) (metrics.widthPixels * hwRatio);
        avatarSize = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_40);
    }

    public final void bind(HotTopicBean bean, int position, String from) {
        final AdvertisingForm.Advertising advertising = bean.getAdvertising();
        // When the bean has no ad or no choiceness entry, bind leaves every view as it was.
        if (advertising != null && advertising.getChoicen() != null) {
            final AdvertisingForm.Choiceness choiceness = advertising.getChoicen();
            listener.onAdvertisingShow(choiceness);
            // type 0 selects the full card and any other value selects the single image. The SDK
            // named "guangdiantong" always gets the card and "yidong" always gets the single
            // image. Any other SDK gets the single image only when ads_show_type is 1.
            int type;
            if ("guangdiantong".equals(choiceness.sdk_name)) {
                //广点通
                type = 0;
            } else if ("yidong".equals(choiceness.sdk_name)) {
                //易动
                type = 1;
                // The fourth argument is 1 for this SDK and 0 in the default branch. Each branch
                // passes the link_type of its own link object, android_yd_link here and
                // android_link below. The first SDK name sends no tracking event from here.
                AnalyticsUtil.trackAdvertising(from, "community", "feed", 1, choiceness.android_yd_link.link_type,
                        choiceness.id, position, 0);
            } else {
                //默认
                type = choiceness.ads_show_type == 1 ? 1 : 0;
                AnalyticsUtil.trackAdvertising(from, "community", "feed", 0, choiceness.android_link.link_type,
                        choiceness.id, position, 0);
            }
            // Each branch sets the visibility of all five sections. This is needed because a
            // recycled holder would otherwise keep the layout of the ad it showed before.
            if (type != 0) {
                topLayout.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                singleLayout.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                singleExtension.setVisibility(choiceness.extension_type == 1 ? View.VISIBLE : View.GONE);
                singleCancel.setVisibility(choiceness.can_close == 1 ? View.VISIBLE : View.GONE);
                // The image is loaded at the computed size, and the layout params are forced to
                // the same size. The view then matches the size the ad was loaded for.
                ImageLoader.load(singleImage, choiceness.image, screenWidth, singleHeight, true);
                singleImage.getLayoutParams().width = screenWidth;
                singleImage.getLayoutParams().height = singleHeight;
                singleImage.requestLayout();
            } else {
                topLayout.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                singleLayout.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                publisherName.setText(choiceness.publisher_name);
                contentView.setText(choiceness.title);
                // Without bottom tips, the plain tip is cleared and the highlight shows the
                // select_detail string. Clearing it keeps a recycled holder from showing the
                // previous ad's text.
                if (choiceness.hadBottomTips()) {
                    bottomTips.setText(choiceness.getTarget_title());
                    bottomHighlight.setText(choiceness.getTarget_title_highlight());
                } else {
                    bottomTips.setText("");
                    bottomHighlight.setText(R.string.select_detail);
                }
                ImageLoader.load(publisherAvatar, choiceness.publisher_image, avatarSize, avatarSize, true);
                ImageLoader.load(image, choiceness.image, imageWidth, imageHeight, true);
                cancelButton.setVisibility(choiceness.can_close == 1 ? View.VISIBLE : View.GONE);
                extensionIcon.setVisibility(choiceness.extension_type == 1 ? View.VISIBLE : View.GONE);
                image.getLayoutParams().width = imageWidth;
                image.getLayoutParams().height = imageHeight;
                image.requestLayout();
            }
            // Both close buttons do the same two steps. First they mark the choiceness closed on
            // the ad, then they pass the whole bean to the callback so it can be taken out of the
            // list.
            ClickBinder.bind(singleCancel).subscribe(new ClickBinder.ClickListener() {
                @Override
                public void onClick(Object view) throws Exception {
                    advertising.close(choiceness);
                    listener.onAdvertisingClose(bean);
                }
            });
            ClickBinder.bind(cancelButton).subscribe(new ClickBinder.ClickListener() {
                @Override
                public void onClick(Object view) throws Exception {
                    advertising.close(choiceness);
                    listener.onAdvertisingClose(bean);
                }
            });
            ClickBinder.bind(singleCancel).subscribe(new ClickBinder.ClickListener() {
                @Override
                public void onClick(Object view) throws Exception {
                    advertising.close(choiceness);
                    listener.onAdvertisingClose(bean);
                }
            });
            // The position is the one captured when bind ran, not looked up at the time of the
            // click.
            ClickBinder.bind(itemView).subscribe(new ClickBinder.ClickListener() {
                @Override
                public void onClick(Object view) throws Exception {
                    listener.onAdvertisingClick(choiceness, position);
                }
            });
        }
    }
}
