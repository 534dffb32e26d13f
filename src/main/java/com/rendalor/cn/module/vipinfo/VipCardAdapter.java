/*
 * Pages a list of membership cards in a ViewPager, one page per VipCardInfo. instantiateItem takes
 * the page view from an LRU cache keyed by position, inflating one when none is cached. It looks
 * up the page's child views into adapter fields and then calls bindCardState with the level of the
 * previous card. Because cardInfo and all view fields are shared by the adapter, bindCardState and
 * updateLevelImages only act on the page instantiated last, so the lookups must run before
 * binding. A card is shown either in a renewal-reminder layout or in a normal layout, and the
 * renew icons in both open the renewal URL.
 */
package com.rendalor.cn.module.vipinfo;

import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CourseLauncher;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.VipCardInfo;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.CornerConstraintLayout;

import java.util.ArrayList;

/**
 * 会员卡PageAdapter
 */
public class VipCardAdapter extends PagerAdapter {
    //context
    private Context context;
    //视图缓存
    private LruCache<Integer, View> viewCache;
    //会员卡数据
    private ArrayList<VipCardInfo> cardList;
    //会员卡信息
    private VipCardInfo cardInfo;
    //loader
    private LayoutInflater inflater;
    //layoutId
    private int layoutResId;

    private CornerConstraintLayout mainLayout;
    private CardView cardView;
    private ImageView statusIcon;
    private ImageView levelIcon;
    private ImageView vipIcon;
    private ConstraintLayout normalLayout;
    private TextView normalDaysText;
    private TextView normalValidityText;
    private ImageView normalSubIcon;
    private ConstraintLayout specificLayout;
    private TextView specificDaysText;
    private TextView specificValidityText;
    private TextView specificRemindText;
    private ImageView specificSubIcon;


    VipCardAdapter(Context context, int layoutResId, ArrayList<VipCardInfo> cardList) {
        this.context = context;
        this.cardList = cardList;
        this.layoutResId = layoutResId;
        inflater = LayoutInflater.from(context);
        // Up to 20 page views are kept by position; past that, the least recently used entry is
        // dropped.
        viewCache = new LruCache<>(20);
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the page key, so identity comparison is
        // enough here.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //布局
        View itemView = getOrCreateView(container, position);
        container.addView(itemView);
        //寻址
        mainLayout = itemView.findViewById(R.id.cl_main);
        cardView = itemView.findViewById(R.id.card_view);
        statusIcon = itemView.findViewById(R.id.iv_vip_status);
        levelIcon = itemView.findViewById(R.id.iv_vip_level);
        vipIcon = itemView.findViewById(R.id.iv_vip_icon);
        normalLayout = itemView.findViewById(R.id.cl_normal);
        normalDaysText = itemView.findViewById(R.id.tv_nor_remaining_days);
        normalValidityText = itemView.findViewById(R.id.tv_nor_validity);
        normalSubIcon = itemView.findViewById(R.id.iv_nor_sub);
        specificLayout = itemView.findViewById(R.id.cl_specific);
        specificDaysText = itemView.findViewById(R.id.tv_spe_remaining_days);
        specificValidityText = itemView.findViewById(R.id.tv_spe_validity);
        specificRemindText = itemView.findViewById(R.id.tv_spe_subscribe_remind);
        specificSubIcon = itemView.findViewById(R.id.iv_spe_sub);
        //设置卡
        cardInfo = cardList.get(position);
        // The previous card's level is used in the reminder texts; for example position 2 gets
        // cardList.get(1).level, and position 0 gets -1.
        if (position != 0)//传入前一张卡的等级
            bindCardState(cardList.get(position - 1).level);
        else //首项没有前一张卡
            bindCardState(-1);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is looked up again by position through the cache, so it is the same instance
        // added in instantiateItem while the entry is still cached.
        container.removeView(getOrCreateView(container, position));
    }

    /**
     * 从缓存获取页面视图，没有时新建
     *
     * @param container parent
     */
    public View getOrCreateView(ViewGroup container, int position) {
        // Views are cached by position only, so a view is reused for the same index whatever card
        // is now at that index.
        View itemView = viewCache.get(position);
        if (itemView == null) {
            itemView = inflater.inflate(layoutResId, container, false);
            viewCache.put(position, itemView);
        }
        // The tag records the position the view was last handed out for.
        itemView.setTag(position);
        return itemView;
    }

    /**
     * vipLevel is the previous card's level, or -1 for the first card. It is only used in the
     * "takes effect" texts; the card's own level comes from cardInfo.
     */
    private void bindCardState(int vipLevel) {
        // The corner radius is set before the null check, so even a page with no card data gets
        // rounded corners.
        mainLayout.setRound(5);
        //无卡片信息时不执行后续
        if (cardInfo == null)
            return;

        // On Lollipop and newer the card gets a 5dp shadow; older versions get no elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setCardElevation(AppUtil.dip2px(context, 5.0F));
        } else {
            cardView.setCardElevation(0);
        }

        //标题标签
        if (cardInfo.is_active) {
            statusIcon.setImageResource(R.drawable.icon_vip_active);
        } else {
            statusIcon.setImageResource(R.drawable.icon_vip_no_active);
        }

        //卡的图标
        updateLevelImages();

        // These layout params are changed in either branch and set back on vipIcon after the
        // branches, which makes the new top margin take effect.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vipIcon.getLayoutParams();
        //显示续费提醒时
        if (cardInfo.is_show_sub_remind) {
            params.topMargin = AppUtil.dip2px(context, 6.0F);
            normalLayout.setVisibility(View.GONE);
            specificLayout.setVisibility(View.VISIBLE);
            specificDaysText.setText(cardInfo.left_days);
            String expired_time = AppUtil.formatDate(cardInfo.next_subscribe_time);
            specificValidityText.setText(String.format(context.getString(R.string.renew_time_remind),
                    expired_time));
            specificSubIcon.setVisibility(View.VISIBLE);
            // The reminder names the previous card's level, not this card's.
            specificRemindText.setText(String.format(context.getString(R.string.remind_vip_take_effect_2),
                    AppUtil.getLevelText(vipLevel)));
        }
        //不显示续费提醒时
        else {
            params.topMargin = AppUtil.dip2px(context, 19.0F);
            specificLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            normalDaysText.setText(cardInfo.left_days);
            if (cardInfo.is_active) {
                normalDaysText.setTextColor(context.getResources().getColor(R.color.cn_item_super_view_text_color));
            } else {
                normalDaysText.setTextColor(context.getResources().getColor(R.color.cn_textview_normal_color));
            }

            // Order of cases for the validity line: a subscribed card shows its next renewal time;
            // an unsubscribed active card shows its own level and expiry date; an unsubscribed
            // inactive card shows the previous card's level with the take-effect text.
            if (cardInfo.is_subscribe) {
                String expired_time = AppUtil.formatDate(cardInfo.next_subscribe_time);
                normalValidityText.setText(String.format(context.getString(R.string.renew_time_remind),
                        expired_time));
                normalSubIcon.setVisibility(View.VISIBLE);
            } else {
                normalSubIcon.setVisibility(View.GONE);
                if (cardInfo.is_active) {
                    String expired_time = AppUtil.formatDate(cardInfo.expired_time);
                    normalValidityText.setText(String.format(context.getString(R.string.vip_expired_time),
                            AppUtil.getLevelText(cardInfo.level), expired_time));
                } else {
                    normalValidityText.setText(String.format(context.getString(R.string.remind_vip_take_effect),
                            AppUtil.getLevelText(vipLevel)));
                }
            }
        }
        vipIcon.setLayoutParams(params);

        //续费
        ClickBinder.setOnClick(new ClickBinder.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                CourseLauncher.launch(context, ApiUrls.getRenewUrl(), true, "", 0, true, 0,
                        false, false);
            }
        }, normalSubIcon);

        //特殊卡 续费
        ClickBinder.setOnClick(new ClickBinder.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                CourseLauncher.launch(context, ApiUrls.getRenewUrl(), true, "", 0, true, 0,
                        false, false);
            }
        }, specificSubIcon);
    }

    /**
     * Picks the level badge and the main icon from cardInfo.level and is_active. Levels 2 and 3
     * use the common images and levels 4 to 7 use the super images. Every inactive card, and every
     * level outside 2 to 7 whether active or not, gets the suspension icon.
     */
    private void updateLevelImages() {
        switch (cardInfo.level) {
            case 2:
                if (cardInfo.is_active) {
                    levelIcon.setImageResource(R.drawable.img_common_vip_second);
                    vipIcon.setImageResource(R.drawable.img_common_vip);
                } else {
                    levelIcon.setImageResource(R.drawable.img_common_vip_no_active);
                    vipIcon.setImageResource(R.drawable.icon_suspension_vip);
                }
                break;
            case 3:
                if (cardInfo.is_active) {
                    levelIcon.setImageResource(R.drawable.img_common_year_vip);
                    vipIcon.setImageResource(R.drawable.img_common_vip);
                } else {
                    levelIcon.setImageResource(R.drawable.img_common_year_vip_no_active);
                    vipIcon.setImageResource(R.drawable.icon_suspension_vip);
                }
                break;
            case 4:
                if (cardInfo.is_active) {
                    levelIcon.setImageResource(R.drawable.img_super_vip_second);
                    vipIcon.setImageResource(R.drawable.img_super_vip);
                } else {
                    levelIcon.setImageResource(R.drawable.img_super_vip_no_active);
                    vipIcon.setImageResource(R.drawable.icon_suspension_vip);
                }
                break;
            case 5:
                if (cardInfo.is_active) {
                    levelIcon.setImageResource(R.drawable.img_super_year_vip);
                    vipIcon.setImageResource(R.drawable.img_super_vip);
                } else {
                    levelIcon.setImageResource(R.drawable.img_super_year_vip_no_active);
                    vipIcon.setImageResource(R.drawable.icon_suspension_vip);
                }
                break;
            case 6:
                if (cardInfo.is_active) {
                    levelIcon.setImageResource(R.drawable.img_super_vip_best);
                    vipIcon.setImageResource(R.drawable.img_super_vip);
                } else {
                    levelIcon.setImageResource(R.drawable.img_super_vip_best_no_active);
                    vipIcon.setImageResource(R.drawable.icon_suspension_vip);
                }
                break;
            case 7:
                if (cardInfo.is_active) {
                    levelIcon.setImageResource(R.drawable.img_super_year_vip_best);
                    vipIcon.setImageResource(R.drawable.img_super_vip);
                } else {
                    levelIcon.setImageResource(R.drawable.img_super_year_vip_best_no_active);
                    vipIcon.setImageResource(R.drawable.icon_suspension_vip);
                }
                break;
            default://非会员
                levelIcon.setImageResource(R.drawable.img_not_vip);
                vipIcon.setImageResource(R.drawable.icon_suspension_vip);
                break;
        }
    }
}
