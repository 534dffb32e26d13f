/*
 * Binds a HotTopicBean post as a grid card: margins by position, a cover cropped to a square or to
 * 3:4, a title line, the author's avatar, name and badge, and a like count with a thumb toggle.
 * The cover URL last loaded is kept in the holder, so rebinding the same post does not start the
 * image request again. Taps on the avatar or a non-artist badge open the author's space, and an
 * artist badge opens the talent page or a configured jump. The thumb and count toggle the like
 * through a server request, and a tap on the rest of the card goes to the TopicItemListener.
 */
package com.rendalor.h2.ui.discover.holder;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.common.WebBrowserHelper;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.topic.main.TopicItemListener;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.ThumbAnimationHelper;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChosenPostHolder extends BasicAdapter.BasicViewHolder<Object> {
    private AttributeConstraintLayout mainLayout;
    private SimpleDraweeView coverView;
    private TextView contentView;
    private SimpleDraweeView avatarView;
    private TextView likeCountView;
    private ImageView thumbView;
    private TextView nicknameView;
    private ImageView statusView;

    /**
     * Draws the thumb state on bind and plays the like animation on click.
     */
    private ThumbAnimationHelper likeHelper = new ThumbAnimationHelper();
    /**
     * Column width in pixels: (screen width - 32 dp) / 2, or (screen width - 40 dp) / 3 on sw600
     * layouts; it sizes the requested cover image.
     */
    private float itemWidth;

    private boolean isStaggered;
    private TopicItemListener listener;

    private String source = "";
    /**
     * URL of the cover this recycled holder currently shows; when it is empty, the next non-empty
     * URL always triggers a load.
     */
    private String lastCoverUrl = "";

    public ChosenPostHolder(View itemView
            , TopicItemListener listener, boolean isStaggered, String source) {
        super(itemView);
        this.source = source;
        this.isStaggered = isStaggered;
        findViews(itemView);
        this.listener = listener;
        if (getResources2().getBoolean(R.bool.isSw600)) {
            itemWidth = (CommonUtil.getScreenWidth(itemView.getContext())
                    - CommonUtil.dip2px(itemView.getContext(), 40)) / 3.0f;
        } else {
            itemWidth = (CommonUtil.getScreenWidth(itemView.getContext())
                    - CommonUtil.dip2px(itemView.getContext(), 32)) / 2.0f;
        }
    }

    @Override
    public void bind2(Object item, int position) {
        if (item instanceof HotTopicBean) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) mainLayout.getLayoutParams();

            // Both branches set all four margins, so a recycled view moving between the first two
            // positions and later ones never keeps a stale top margin: 0 on the top row and 12 dp
            // elsewhere, with 4 dp at each side in both cases.
            if (!isStaggered && position < 2) {
                params.setMargins(CommonUtil.dip2px(mainLayout.getContext(), 4)
                        , 0
                        , CommonUtil.dip2px(mainLayout.getContext(), 4)
                        , 0);
            } else {
                params.setMargins(CommonUtil.dip2px(mainLayout.getContext(), 4)
                        , CommonUtil.dip2px(mainLayout.getContext(), 12)
                        , CommonUtil.dip2px(mainLayout.getContext(), 4)
                        , 0);
            }
            HotTopicBean hotTopicBean = (HotTopicBean) item;
            findPosition(hotTopicBean, getDataList());
            //-----------------------------------content Image-----------------------------------------//
            if (hotTopicBean.coverImage == null || TextUtils.isEmpty(hotTopicBean.coverImage.url)) {
                lastCoverUrl = "";
                coverView.setVisibility(View.GONE);
            } else if (!hotTopicBean.coverImage.url.equals(this.lastCoverUrl)) {
                this.lastCoverUrl = hotTopicBean.coverImage.url;
                String coverUrl;
                float aspectRatio = 1;
                if (hotTopicBean.coverImage.width != 0 && hotTopicBean.coverImage.height != 0) {
                    aspectRatio = CommonUtil.divide(hotTopicBean.coverImage.width
                            , hotTopicBean.coverImage.height, 2);
                }
                // Images wider than 3:4 are cropped to a square around the top centre and
                // requested at itemWidth x itemWidth, for example 492 x 492 for a ratio of 1.5.
                // Narrower ones are shown at 3:4 and requested at itemWidth x itemWidth * 4/3, so
                // a ratio of 0.56 gives 492 x 656.
                if (aspectRatio > 3f / 4f) {
                    FrescoUtil.setScaleType(coverView, 2, new PointF(itemWidth / 2, 0F));
                    coverUrl = CommonUtil.getResizedImageUrl(hotTopicBean.coverImage.url, (int) itemWidth
                            , (int) (itemWidth / 1));
                    aspectRatio = 1;
                } else {
                    FrescoUtil.setScaleType(coverView, 1, null);
                    coverUrl = CommonUtil.getResizedImageUrl(hotTopicBean.coverImage.url, (int) itemWidth
                            , (int) (itemWidth / (3f / 4f)));
                    aspectRatio = 3f / 4f;
                }
                coverView.setAspectRatio(aspectRatio);
                FrescoUtil.loadImage(coverView, coverUrl);
                coverView.setVisibility(View.VISIBLE);
            }
            //-----------------------------------content text-----------------------------------------//
            String title = TextUtils.isEmpty(hotTopicBean.getTitle())
                    ? hotTopicBean.getContent()
                    : hotTopicBean.getTitle();
            // The title falls back to the content when empty, and carriage returns and newlines
            // are stripped so the text shows as one run.
            if (!TextUtils.isEmpty(title)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(title.replaceAll("\r|\n", ""));
            } else {
                contentView.setVisibility(View.GONE);
            }
            //-----------------------------------avatar image-----------------------------------------//
            if (!TextUtils.isEmpty(hotTopicBean.getUserLogo())) {
                FrescoUtil.loadImage(avatarView, hotTopicBean.getUserLogo());
            } else {
                FrescoUtil.loadImageRes(avatarView, R.drawable.icon_user_default);
            }
            // The badge icon comes from the auth and artist flags, each counted as true only when
            // it equals 1.
            statusView.setImageResource(UiStyleUtils.getPersonVipIcon(hotTopicBean.getAuth() == 1
                    , hotTopicBean.getArtist() == 1
                    , -1));
            if (!TextUtils.isEmpty(hotTopicBean.getUsername())) {
                nicknameView.setText(hotTopicBean.getUsername());
            } else {
                nicknameView.setText("");
            }
            // An empty like count is shown as 0.
            if (!TextUtils.isEmpty(hotTopicBean.getLiked())) {
                likeCountView.setText(String.format("%s", hotTopicBean.getLiked()));
            } else {
                likeCountView.setText("0");
            }
            likeHelper.setCarefullyChosenImage(thumbView, hotTopicBean.getIsLike() == 1);
            ClickHelper.of(avatarView).subscribe(v -> onAvatarClick(hotTopicBean, v));
            // The badge tap target depends on the artist flag: artists go to the talent page, and
            // everyone else goes to their own space, the same as an avatar tap.
            if (hotTopicBean.getArtist() == 1) {
                ClickHelper.bind(v -> onTalentClick(v), statusView);
            } else {
                ClickHelper.bind(v -> onNameClick(hotTopicBean, v), statusView);
            }
            ClickHelper.bind(v -> onLikeClick(hotTopicBean, v), thumbView, likeCountView);
            ClickHelper.of(this.itemView).subscribe(v -> onItemClick(hotTopicBean, v));
        }
    }

    //---------------------------------------------click事件----------------------------------------------//

    private void onAvatarClick(HotTopicBean hotTopicBean, View view) throws Exception {
        itemView.getContext().startActivity(OtherSpaceActivity.getStartIntent(getContext2()
                , hotTopicBean.getUserId()));
    }

    private void onTalentClick(View view) throws Exception {
        // A configured talent jump with a non-empty linkContent takes priority; otherwise the
        // fixed talent certification web page opens with the rules string as its title.
        ClientConfig clientConfig = StartupConfigManager.getClientConfig();
        ClientConfig.TalentJumpConfig jumpConfig = clientConfig.config_list != null ?
                clientConfig.config_list.talentJumpConfig : null;
        if (jumpConfig != null && !jumpConfig.linkContent.isEmpty()) {
            YogaJumpBean jumpBean = new YogaJumpBean();
            jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            jumpBean.mYogaJumpSourceType = jumpConfig.linkType;
            jumpBean.mYogaJumpContent.mYogaJumpContentId = jumpConfig.linkContent;
            // linkContent serves both as the jump content id and as the page id from which the
            // jump link is built.
            jumpBean.mYogaJumpContent.mYogaJumpContentLink = CommonUtil.formatUrl(ApiUrls.getH2PageUrl(jumpConfig.linkContent), 1);
            YogaJumpHelper.prepare();
            YogaJumpHelper.jump(getContext2(), jumpBean, 0, false);
        } else {
            String url = CommonUtil.formatUrl(ApiUrls.getTalentCertificationUrl(), 1);
            WebBrowserHelper.openWebBrowser(getContext2(), url, false, getContext2().getString(R.string.daren_rules)
                    , 0, 0, false);
        }
    }

    private void onNameClick(HotTopicBean hotTopicBean, View view) throws Exception {
        itemView.getContext().startActivity(OtherSpaceActivity.getStartIntent(getContext2()
                , hotTopicBean.getUserId()));
    }

    private void onLikeClick(HotTopicBean hotTopicBean, View view) throws Exception {
        // Proceeds only when requireLogin returns true; the animation direction is chosen from the
        // state before the toggle, so an isLike of 0 plays the like animation.
        if (UserUtil.requireLogin(itemView.getContext())) {
            likeHelper.animateCarefullyChosen(thumbView, mainLayout, hotTopicBean.getIsLike() == 0);
            // The request is sent with the isLike value from before the toggle, and only then does
            // processThumb flip the local state; the thumb and count are redrawn from the updated
            // bean.
            YogaHttpCommonRequest.setLikeStatus(
                    3,
                    hotTopicBean.getPostId(), hotTopicBean.getIsLike());
            hotTopicBean.processThumb();
            likeHelper.setCarefullyChosenImage(thumbView, hotTopicBean.getIsLike() == 1);
            likeCountView.setText(hotTopicBean.getLiked());
        }
    }

    private void onItemClick(HotTopicBean hotTopicBean, View view) throws Exception {
        if (listener != null) {
            listener.onTopicCommentClicked(hotTopicBean);
        }
    }

    /**
     * Returns the 1-based rank of the item among the HotTopicBean entries, matched by post id and
     * skipping other types. It returns 0 when either argument is null, and the number of posts
     * plus one when no id matches. For [banner, postA, postB] and postB it starts at 1, skips the
     * banner, goes to 2 at postA and stops at postB with 2.
     */
    private static int findPosition(HotTopicBean item, List<Object> dataList) {
        int position = 0;
        if (item != null && dataList != null) {
            position = 1;
            for (Object value : dataList) {
                if (!(value instanceof HotTopicBean)) {
                    continue;
                }
                if (TextUtils.equals(item.getPostId(), ((HotTopicBean) value).getPostId())) {
                    break;
                }
                position++;
            }
        }
        return position;
    }

    private void findViews(View itemView) {
        mainLayout = itemView.findViewById(R.id.cl_main);
        coverView = itemView.findViewById(R.id.sdv_cover);
        contentView = itemView.findViewById(R.id.tv_content);
        avatarView = itemView.findViewById(R.id.sdv_avatar);
        likeCountView = itemView.findViewById(R.id.tv_like);
        thumbView = itemView.findViewById(R.id.thumbView);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        statusView = itemView.findViewById(R.id.iv_status);
    }
}
