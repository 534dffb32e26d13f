/*
 * Pager adapter for the member-center card carousel. Each page shows either a VipCard or an
 * EquityInfo, chosen by instanceof. Views are inflated per position and kept in an LRU cache of
 * 20. instantiateItem looks up child views into shared fields and binds the item straight away, so
 * those fields point at the most recently instantiated page and each bind must finish within that
 * call. Colours and drawables are picked from the equity type (VipCard pages always pass 0, which
 * falls to the defaults), and clicks go to the VipCenterCallback listener. The current user is
 * read once at construction to decide the paused-membership display.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.EquityInfo;
import com.rendalor.h2.model.VipCard;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.UserUtil;

import java.util.List;

public class VipCardAdapter extends PagerAdapter {
    private int layoutRes;

    private Context context;
    /**
     * Page being bound and its item; each instantiateItem overwrites both.
     */
    private View currentView;
    private Object currentItem;

    private List<Object> items;

    /**
     * Keyed by position, up to 20 views; an evicted position is inflated again when next
     * requested.
     */
    private LruCache<Integer, View> viewCache;

    private ImageView iconView;
    private TextView levelView;
    private TextView remainingDaysView;
    private TextView validityView;
    private ImageView subView;
    private TextView suspensionView;
    private ImageView suspensionIconView;


    private VipCenterCallback listener;
    /**
     * Snapshot of the current user taken at construction.
     */
    private User user;

    public VipCardAdapter(Context context, int layoutRes, List<Object> items, VipCenterCallback listener) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        viewCache = new LruCache<>(20);
        this.listener = listener;
        this.user = UserUtil.getCurrentUser();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the views themselves, so instantiateItem returns the View as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        currentView = obtainView(container, position);
        container.addView(currentView);

        iconView = currentView.findViewById(R.id.iv_icon);
        levelView = currentView.findViewById(R.id.tv_vip_level);
        remainingDaysView = currentView.findViewById(R.id.tv_remaining_days);
        validityView = currentView.findViewById(R.id.tv_validity);
        subView = currentView.findViewById(R.id.iv_sub);
        suspensionView = currentView.findViewById(R.id.tv_suspension_vip);
        suspensionIconView = currentView.findViewById(R.id.iv_suspension_vip);

        currentItem = items.get(position);
        bindCurrentItem();

        return currentView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is found again by position through the cache rather than taken from object.
        container.removeView(obtainView(container, position));
    }


    public View obtainView(ViewGroup parent, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            viewCache.put(position, view);
        }

        // The tag records the page position on the view.
        view.setTag(position);
        return view;
    }


    private void bindCurrentItem() {
        // Items that are neither VipCard nor EquityInfo get no binding beyond the child lookups.
        if (currentItem == null)
            return;

        if (currentItem instanceof VipCard) {
            bindVipCard((VipCard) currentItem);
        } else if (currentItem instanceof EquityInfo) {
            bindEquityInfo((EquityInfo) currentItem);
        }
    }

    private void bindVipCard(VipCard vipCard) {
        // When R.bool.isSw600 is true, the pad variants of the card backgrounds are used.
        boolean isSW600dp = currentView.getResources().getBoolean(R.bool.isSw600);

        currentView.setBackgroundResource(getCardBackgroundRes(isSW600dp, 0));
        iconView.setImageResource(getTopDrawableRes(0));
        levelView.setText(vipCard.name);
        levelView.setTextColor(currentView.getResources().getColor(getTitleColorRes(0)));
        remainingDaysView.setTextColor(currentView.getResources().getColor(getRemainColorRes(0)));
        validityView.setTextColor(currentView.getResources().getColor(getTextColorRes(0)));
        suspensionView.setTextColor(currentView.getResources().getColor(getTextColorRes(0)));
        // For a paused membership, a fixed pause message shows, the remaining pause days are
        // formatted into vip_pause_time, and the recover_vip link and its icon show. Otherwise the
        // card's end text shows and both suspension controls are hidden.
        if (user != null && user.getVipPause().is_pause) {
            int remainder_days = user.getVipPause().remainder_days;
            remainingDaysView.setVisibility(View.VISIBLE);
            remainingDaysView.setText("当前会员处于暂停阶段");
            validityView.setText(String.format(context.getString(R.string.vip_pause_time), remainder_days));
            suspensionView.setText(context.getString(R.string.recover_vip));
            suspensionView.setText(context.getString(R.string.recover_vip));
            suspensionView.setVisibility(View.VISIBLE);
            suspensionIconView.setVisibility(View.VISIBLE);
        } else {
            remainingDaysView.setVisibility(View.VISIBLE);
            remainingDaysView.setText(String.format("", vipCard.remainder_days));
            validityView.setText(vipCard.end_text);
            suspensionView.setVisibility(View.GONE);
            suspensionIconView.setVisibility(View.GONE);
        }
        // The subscription badge shows when the first entry in the card's list is subscribed; an
        // empty list hides it.
        if (!vipCard.getList().isEmpty() && vipCard.getList().get(0).is_subscribe) {
            subView.setVisibility(View.VISIBLE);
        } else {
            subView.setVisibility(View.GONE);
        }
        // Handlers are set on every bind; the subView handler stays even while the badge is
        // hidden.
        ViewClickHelper.setOnClick(this::onSubscribeClick, subView);
        ViewClickHelper.setOnClick(this::onSuspensionClick, suspensionView);
    }

    private void onSubscribeClick(View v) throws Exception {
        ActivityRouter.openWebBrowser(context, ApiUrls.getSubscribeExplainUrl(), true, "", 0, 0, false);
    }

    private void onSuspensionClick(View v) throws Exception {
        if (listener != null && user != null) {
            // The flag is the inverse of is_pause: a user who is not paused sends true, a paused
            // user sends false.
            boolean isSuspension = false;
            if (!user.getVipPause().is_pause) isSuspension = true;
            listener.onVisibilityChange(isSuspension);
        }
    }

    private void bindEquityInfo(EquityInfo equityInfo) {
        boolean isSW600dp = currentView.getResources().getBoolean(R.bool.isSw600);


        currentView.setBackgroundResource(getCardBackgroundRes(isSW600dp, equityInfo.equity_type));
        iconView.setImageResource(getTopDrawableRes(equityInfo.equity_type));
        levelView.setText(equityInfo.name);
        levelView.setTextColor(currentView.getResources().getColor(getTitleColorRes(equityInfo.equity_type)));
        remainingDaysView.setTextColor(currentView.getResources().getColor(getRemainColorRes(equityInfo.equity_type)));
        validityView.setTextColor(currentView.getResources().getColor(getTextColorRes(equityInfo.equity_type)));
        suspensionView.setTextColor(currentView.getResources().getColor(getTextColorRes(equityInfo.equity_type)));
        // The suspension row shows the equity description; its icon is hidden for kol equities.
        if (TextUtils.isEmpty(equityInfo.getDesc())) {
            suspensionView.setVisibility(View.GONE);
            suspensionIconView.setVisibility(View.GONE);
        } else {
            suspensionView.setVisibility(View.VISIBLE);
            suspensionView.setText(equityInfo.getDesc());
            suspensionIconView.setVisibility(equityInfo.isKol() ? View.GONE : View.VISIBLE);
        }

        remainingDaysView.setText(String.format("", equityInfo.remainder_days));
        validityView.setText(equityInfo.end_text);

        // The remaining-days row shows only for kol, now-media or tv equities.
        if (equityInfo.isKol() || equityInfo.isNowMedia() || equityInfo.isTv()) {
            remainingDaysView.setVisibility(View.VISIBLE);
        } else {
            remainingDaysView.setVisibility(View.GONE);
        }

        // The lambdas capture this equityInfo, so each page's clicks refer to its own item even
        // though the view fields are shared.
        ViewClickHelper.setOnClick(v -> onEquityLinkClick(equityInfo, v), suspensionView);
        ViewClickHelper.setOnClick(v -> onEquityTypeClick(equityInfo, v), suspensionIconView);
    }

    private void onEquityLinkClick(EquityInfo equityInfo, View view) throws Exception {
        if (listener != null) {
            listener.onLinkClick(equityInfo.link_info);
        }
    }

    private void onEquityTypeClick(EquityInfo equityInfo, View view) throws Exception {
        if (listener != null) {
            listener.onPageChanged(equityInfo.equity_type);
        }
    }

    /**
     * Types 4, 1 and 5 get their own title colour; any other type, including the 0 passed for
     * VipCard, gets the theme colour.
     */
    private int getTitleColorRes(int equityType) {
        switch (equityType) {
            case 4:
                return R.color.color_F6E8D0;
            case 1:
                return R.color.color_3B342D;
            case 5:
                return R.color.color_424D66;
            default:
                return R.color.cn_textview_theme_color;
        }
    }

    /**
     * flag selects the pad drawable for each type.
     */
    private int getCardBackgroundRes(boolean flag, int equityType) {
        switch (equityType) {
            case 4:
                return flag ? R.drawable.icon_vip_card_tv_pad : R.drawable.icon_vip_card_tv;
            case 1:
                return flag ? R.drawable.icon_vip_card_kol_pad : R.drawable.icon_vip_card_kol;
            case 5:
                return flag ? R.drawable.icon_vip_card_meditation_pad : R.drawable.icon_vip_card_meditation;
            default:
                return flag ? R.drawable.icon_vip_card_member_pad : R.drawable.icon_vip_card_member;
        }
    }


    /**
     * Returns the same mapping as getTextColorRes, case by case; compared with getTitleColorRes,
     * type 1 and the default case swap colours.
     */
    private int getRemainColorRes(int equityType) {
        switch (equityType) {
            case 4:
                return R.color.color_F6E8D0;
            case 1:
                return R.color.cn_textview_theme_color;
            case 5:
                return R.color.color_424D66;
            default:
                return R.color.color_3B342D;
        }
    }

    private int getTextColorRes(int equityType) {
        switch (equityType) {
            case 4:
                return R.color.color_F6E8D0;
            case 1:
                return R.color.cn_textview_theme_color;
            case 5:
                return R.color.color_424D66;
            default:
                return R.color.color_3B342D;
        }
    }

    /**
     * Top icon per type, with the member icon as the fallback.
     */
    private int getTopDrawableRes(int equityType) {
        switch (equityType) {
            case 4:
                return R.drawable.icon_vip_card_tv_top;
            case 1:
                return R.drawable.icon_vip_card_kol_top;
            case 5:
                return R.drawable.icon_vip_card_meditation_top;
            default:
                return R.drawable.icon_vip_card_member_top;
        }
    }
}
