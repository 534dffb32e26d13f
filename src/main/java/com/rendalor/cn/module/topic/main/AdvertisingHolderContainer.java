package com.rendalor.cn.module.topic.main;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the RecyclerView view holders that draw advertising rows in the topic list. Each holder
 * that binds data casts the model to AdvertisingForm.Advertising and reports an exposure to the
 * TopicItemListener on every bind. It shows its top and bottom spacers only when class_id is "71",
 * its close button when can_close is 1, and its promotion mark when extension_type is 1. A close
 * tap calls advertising.close and then onAdvertisingUpdated. A tap on the whole row calls
 * onChoicenessClicked with the bound position.
 */
public class AdvertisingHolderContainer {

    /**
     * 广告位，列表中占一行
     */
    public static class AdvertisingRowSingleHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private ImageView cancel;
        private ImageView adMark;
        private TopicItemListener listener;
        /**
         * Computed once from the screen width at construction and reused for every bind of this
         * holder.
         */
        private final int screenWidth;
        private final int imageHeight;

        private View spaceTop;
        private View spaceBottom;

        AdvertisingRowSingleHolder(TopicItemListener listener, View itemView) {
            super(itemView);
            this.listener = listener;
            image = itemView.findViewById(R.id.sdv_single);
            cancel = itemView.findViewById(R.id.iv_single_cancel);
            adMark = itemView.findViewById(R.id.iv_single_tuiguang);

            spaceTop = itemView.findViewById(R.id.space_top);
            spaceBottom = itemView.findViewById(R.id.space_bottom);
            final DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();

            // 平板宽高比 0.28645834F; 手机宽高比有效图宽高比是 0.44444445F
            float aspectRatio = !YogaApp.getYoga().getResources().getBoolean(R.bool.isSw600)
                ? 1600 * 1.0F / 3600
                : 660 * 1.0F / 2304;
            // The same ratio is passed to the view here and used below to derive imageHeight.
            image.setAspectRatio(aspectRatio);
            screenWidth = displayMetrics.widthPixels;
            // On a 1080 px phone screen, 1080 * 1600 / 3600 gives 480 px. The int cast truncates
            // any fraction.
            imageHeight = (int) (displayMetrics.widthPixels * aspectRatio);
        }

        public void bind(Object model, int position, String class_id) {
            final AdvertisingForm.Advertising advertising = (AdvertisingForm.Advertising) model;
            // With no advertising or no choiceness, the bind stops before exposure, visibility or
            // click setup, so a reused view keeps whatever the previous bind left.
            if (advertising == null || advertising.getChoicen() == null) {
                return;
            }
            final AdvertisingForm.Choiceness choiceness = advertising.getChoicen();
            // Exposure is reported each time the row is bound, so scrolling the row back into view
            // reports it again.
            listener.onChoicenessExposed(choiceness, position);
            spaceTop.setVisibility(TextUtils.equals("71", class_id) ? View.VISIBLE : View.GONE);
            spaceBottom.setVisibility(TextUtils.equals("71", class_id) ? View.VISIBLE : View.GONE);
            cancel.setVisibility(choiceness.can_close == 1 ? View.VISIBLE : View.GONE);
            adMark.setVisibility(choiceness.extension_type == 1 ? View.VISIBLE : View.GONE);

            // The image is requested at the row's size, and the layout params are set to that same
            // size, so the view is laid out at exactly the requested dimensions.
            FrescoImageLoader2.setImageUriResized(image, choiceness.image, screenWidth, imageHeight);
            image.getLayoutParams().width = screenWidth;
            image.getLayoutParams().height = imageHeight;
            image.requestLayout();

            // A new consumer is set on every bind, so close and row taps act on this bind's
            // advertising, choiceness and position rather than on an earlier item shown in the
            // same view.
            ViewClickHelper.of(cancel).setListener(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    // The choiceness is closed on the advertising before the listener is told the
                    // advertising changed.
                    advertising.close(choiceness);
                    listener.onAdvertisingUpdated(advertising);
                }
            });

            ViewClickHelper.of(itemView).setListener(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    listener.onChoicenessClicked(choiceness, position);
                }
            });
        }
    }

    /**
     * Draws an ad as a post-like row: publisher avatar and name, title text, a wide image and a
     * bottom line of tips.
     */
    public static class AdvertisingRowHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatar;
        private TextView name;
        private ImageView cancel;
        private TextView content;
        private SimpleDraweeView image;
        private LinearLayout bottomLayout;
        private TextView bottomText;
        private ImageView adMark;
        private TopicItemListener listener;
        private final int imageWidth;
        private final int imageHeight;
        private final int avatarSize;

        private TextView lightBottomText;
        private View spaceTop;
        private View spaceBottom;

        AdvertisingRowHolder(TopicItemListener listener, View itemView) {
            super(itemView);
            this.listener = listener;
            avatar = itemView.findViewById(R.id.sdv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            cancel = itemView.findViewById(R.id.iv_cancel);
            content = itemView.findViewById(R.id.tv_content);
            image = itemView.findViewById(R.id.sdv);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
            bottomText = itemView.findViewById(R.id.tv_bottom);
            lightBottomText = itemView.findViewById(R.id.tv_light_bottom);
            adMark = itemView.findViewById(R.id.iv_tuiguang);

            spaceTop = itemView.findViewById(R.id.space_top);
            spaceBottom = itemView.findViewById(R.id.space_bottom);

            final DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
            final float aspectRatio = 1440 * 1.0F / 2560;
            image.setAspectRatio(aspectRatio);

            // The image width is the screen width less dp_20, but the height comes from the full
            // width. On a 1080 px screen with dp_20 at 60 px, the width is 1020 and the height is
            // (int)(1080 * 1440 / 2560) = 607.
            imageWidth = displayMetrics.widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dp_20);
            imageHeight = (int) (displayMetrics.widthPixels * aspectRatio);

            // The avatar is loaded as a square of this size.
            avatarSize = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        }

        public void bind(Object model, int position, String class_id) {
            final AdvertisingForm.Advertising advertising = (AdvertisingForm.Advertising) model;
            if (advertising == null || advertising.getChoicen() == null) {
                return;
            }
            final AdvertisingForm.Choiceness choiceness = advertising.getChoicen();
            listener.onChoicenessExposed(choiceness, position);
            spaceTop.setVisibility(TextUtils.equals("71", class_id) ? View.VISIBLE : View.GONE);
            spaceBottom.setVisibility(TextUtils.equals("71", class_id) ? View.VISIBLE : View.GONE);
            // These three views are made visible on every bind, which undoes any hidden state a
            // reused view may carry.
            content.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

            name.setText(choiceness.publisher_name);
            content.setText(choiceness.title);
            // With bottom tips, both texts come from the choiceness. Without them, the plain text
            // is cleared and the highlighted text falls back to a string resource.
            if (choiceness.hadBottomTips()) {
                bottomText.setText(choiceness.getTarget_title());
                lightBottomText.setText(choiceness.getTarget_title_highlight());
            } else {
                bottomText.setText("");
                lightBottomText.setText(R.string.select_detail);
            }
            FrescoImageLoader2.setImageUriResized(avatar, choiceness.publisher_image, avatarSize, avatarSize);
            FrescoImageLoader2.setImageUriResized(image, choiceness.image, imageWidth, imageHeight);

            cancel.setVisibility(choiceness.can_close == 1 ? View.VISIBLE : View.GONE);
            adMark.setVisibility(choiceness.extension_type == 1 ? View.VISIBLE : View.GONE);

            image.getLayoutParams().width = imageWidth;
            image.getLayoutParams().height = imageHeight;
            image.requestLayout();

            ViewClickHelper.of(cancel).setListener(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    advertising.close(choiceness);
                    listener.onAdvertisingUpdated(advertising);
                }
            });

            ViewClickHelper.of(itemView).setListener(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    listener.onChoicenessClicked(choiceness, position);
                }
            });
        }
    }

    public static class AdvertisingHolder extends RecyclerView.ViewHolder {
        protected AdvertisingHolder() {
            super(null);
        }
    }

    public static class AdvertisingSingleHolder extends RecyclerView.ViewHolder {
        protected AdvertisingSingleHolder() {
            super(null);
        }
    }

    /**
     * Draws an ad from the first choiceness in one of two layouts: a single image, or a titled
     * layout with either one large image or three thumbnails. Each layout has its own close and
     * mark views.
     */
    public static class AdvertisingMeiShuHolder extends RecyclerView.ViewHolder {
        private TopicItemListener listener;

        SimpleDraweeView singleImage;
        ImageView singleCancel, singleAdvert;
        ConstraintLayout singleLayout;

        SimpleDraweeView largeImage;
        TextView multiTitle;
        SimpleDraweeView multiImage1, multiImage2, multiImage3;
        ImageView multiCancel, multiAdvert;
        ConstraintLayout multiLayout;

        View spaceTop;
        View spaceBottom;

        public AdvertisingMeiShuHolder(TopicItemListener listener, View itemView) {
            super(itemView);
            this.listener = listener;
            singleImage = itemView.findViewById(R.id.sdv_single);
            singleCancel = itemView.findViewById(R.id.iv_single_cancel);
            singleAdvert = itemView.findViewById(R.id.iv_single_advert);
            singleLayout = itemView.findViewById(R.id.cl_single);

            largeImage = itemView.findViewById(R.id.sdv_large);
            multiImage1 = itemView.findViewById(R.id.sdv_1);
            multiImage2 = itemView.findViewById(R.id.sdv_2);
            multiImage3 = itemView.findViewById(R.id.sdv_3);
            multiTitle = itemView.findViewById(R.id.tv_title);
            multiCancel = itemView.findViewById(R.id.iv_multiple_cancel);
            multiAdvert = itemView.findViewById(R.id.iv_multiple_advert);
            multiLayout = itemView.findViewById(R.id.cl_multiple);

            spaceTop = itemView.findViewById(R.id.space_top);
            spaceBottom = itemView.findViewById(R.id.space_bottom);
        }

        public void bind(Object model, int position, String class_id) {
            final AdvertisingForm.Advertising advertising = (AdvertisingForm.Advertising) model;
            // Unlike the other holders, this bind has no null check. The model must be an
            // Advertising whose choiceness list has at least one entry, and only that first entry
            // is shown.
            final AdvertisingForm.Choiceness choiceness = advertising.getChoiceness().get(0);
            listener.onChoicenessExposed(choiceness, position);
            // An empty title selects the single-image layout; any other title selects the titled
            // layout. Whichever layout is not chosen is hidden.
            if (TextUtils.isEmpty(choiceness.title)) {
                // 单张图
                multiLayout.setVisibility(View.GONE);
                singleLayout.setVisibility(View.VISIBLE);
                bindSingle(choiceness);
            } else {
                multiLayout.setVisibility(View.VISIBLE);
                singleLayout.setVisibility(View.GONE);
                bindMulti(choiceness);
            }
            spaceTop.setVisibility(TextUtils.equals("71", class_id) ? View.VISIBLE : View.GONE);
            spaceBottom.setVisibility(TextUtils.equals("71", class_id) ? View.VISIBLE : View.GONE);
            // One consumer serves both close buttons; only the button in the visible layout can be
            // tapped.
            ViewClickHelper.bindAll(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    // 删除
                    advertising.close(choiceness);
                    listener.onAdvertisingUpdated(advertising);
                }
            }, singleCancel, multiCancel);

            ViewClickHelper.of(itemView).setListener(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    // 点击广告
                    listener.onChoicenessClicked(choiceness, position);
                }
            });
        }

        private void bindSingle(AdvertisingForm.Choiceness choiceness) {
            // With no image URLs the method returns before setting the close and mark visibility,
            // so those keep their state from an earlier bind.
            if (choiceness.getSrcUrls().isEmpty()) {
                return;
            }
            FrescoImageLoader2.setImageUri(singleImage, choiceness.getSrcUrls().get(0));
            singleCancel.setVisibility(choiceness.can_close == 1 ? View.VISIBLE : View.GONE);
            singleAdvert.setVisibility(choiceness.extension_type == 1 ? View.VISIBLE : View.GONE);
        }

        private void bindMulti(AdvertisingForm.Choiceness choiceness) {
            if (choiceness.getSrcUrls().isEmpty()) {
                return;
            }
            // Exactly three URLs fill the thumbnail row. Any other count, such as 1, 2 or 4, shows
            // only the first URL as the large image.
            if (choiceness.getSrcUrls().size() == 3) {
                multiImage1.setVisibility(View.VISIBLE);
                multiImage2.setVisibility(View.VISIBLE);
                multiImage3.setVisibility(View.VISIBLE);
                largeImage.setVisibility(View.GONE);

                FrescoImageLoader2.setImageUri(multiImage1, choiceness.getSrcUrls().get(0));
                FrescoImageLoader2.setImageUri(multiImage2, choiceness.getSrcUrls().get(1));
                FrescoImageLoader2.setImageUri(multiImage3, choiceness.getSrcUrls().get(2));
            } else {
                largeImage.setVisibility(View.VISIBLE);
                multiImage1.setVisibility(View.GONE);
                multiImage2.setVisibility(View.GONE);
                multiImage3.setVisibility(View.GONE);
                FrescoImageLoader2.setImageUri(largeImage, choiceness.getSrcUrls().get(0));
            }

            // The title and flags are set after either image branch, and are skipped together with
            // it when there are no URLs.
            multiTitle.setText(choiceness.title);
            multiCancel.setVisibility(choiceness.can_close == 1 ? View.VISIBLE : View.GONE);
            multiAdvert.setVisibility(choiceness.extension_type == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
