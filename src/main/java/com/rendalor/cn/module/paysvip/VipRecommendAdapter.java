/*
 * Feeds a RecyclerView with MembersData modules, picking a holder and layout for each module type
 * and remembering where the module of type 3 sits. setItems passes the list to the base adapter
 * and then scans it for that module. getItemViewType turns each module's moduleType into a view
 * type, with type 1 replaced by the header view type given to the constructor. createHolder builds
 * the holder for that view type and hands most holders the shared VipCenterCallback. Holders read
 * the listener only when they are built, so setListener has to run before the first holder is
 * created.
 */
package com.rendalor.cn.module.paysvip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.DefaultViewHolder;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.members.holder.HotProjectHolder;
import com.rendalor.h2.ui.members.holder.MembersDataHolder;
import com.rendalor.h2.ui.members.holder.NewProgramCalendarHolder;
import com.rendalor.h2.ui.members.holder.VipCenterRightPackagingHolder;
import com.rendalor.h2.ui.vip.MemberPrivilegeHolder;
import com.rendalor.h2.ui.vip.PreferentialPackageHolder;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VipRecommendAdapter extends BasicAdapter {

    private VipCenterCallback listener;
    private int headerViewType;
    /**
     * Index of the type-3 module in the last list scanned; it stays -1 until one is found, and the
     * scans only ever assign a found index, never -1 again.
     */
    public int preferentialPosition = -1;


    public VipRecommendAdapter(int headerViewType) {
        this.headerViewType = headerViewType;
    }

    public void setListener(VipCenterCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
        if (items != null && !items.isEmpty()) {
            // The loop stops at size() - 2, so the last item is never checked, and the last match
            // wins: for types [1, 3, 2, 3, 5] it sets 1, then 3; for [1, 3] it checks only index 0
            // and leaves the field as it was.
            for (int i = 0; i < items.size() - 1; i++) {
                // Every item must be a MembersData, or this cast throws ClassCastException.
                int moduleType = ((MembersData) items.get(i)).moduleType;
                if (moduleType == 3) {
                    preferentialPosition = i;
                }
            }
        }
    }

    @Override
    public void setItems(List items, boolean isLoadMore) {
        super.setItems(items, isLoadMore);
        if (items != null && !items.isEmpty()) {
            // Same scan as the other setItems; i counts positions within the list passed here,
            // even when isLoadMore is true.
            for (int i = 0; i < items.size() - 1; i++) {
                int moduleType = ((MembersData) items.get(i)).moduleType;
                if (moduleType == 3) {
                    preferentialPosition = i;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position indexes getItems() directly, so the view type is the module's own
        // moduleType except for type 1.
        MembersData data = (MembersData) getItems().get(position);

        // the header module is shown with the view type given to the constructor
        if (data.moduleType == 1) {
            return headerViewType;
        }
        return data.moduleType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Types -2 and -1 have their own layouts here; any view type without a case gets a bare View
     * in a DefaultViewHolder, so that module shows nothing.
     */
    public BasicViewHolder<MembersData> createHolder(ViewGroup parent, int viewType) {
        View convertView;
        switch (viewType) {
            case -2:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_sku_recommend, parent, false);
                return new MemberSkuRecommendHolder(convertView,listener);
            case 3:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preferential_package, parent, false);
                return new PreferentialPackageHolder(convertView, listener);
            case 4:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_banner, parent, false);
                return new CenterBannerHolder(convertView, listener);
            case -1:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_sku_vip, parent, false);
                return new MemberSkuVipHolder(convertView, listener);
            case 10:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_activity, parent, false);
                return new MemberActivityHolder(convertView, listener);
            case 2:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_privilege, parent, false);
                return new MemberPrivilegeHolder(convertView, listener);
            case 12:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_program_calendar, parent, false);
                return new NewProgramCalendarHolder(convertView, listener);
            case 5:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price_difference, parent, false);
                // The only holder here built without the listener.
                return new PriceDifferenceHolder(convertView);
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 13:
            case 15:
            case 17:
            case 18:
                // These types share one layout and holder; viewType is passed in so the holder can
                // tell them apart.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_members_data, parent, false);
                return new MembersDataHolder(convertView,viewType, listener);
            case 14:
            case 16:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_project, parent, false);
                // Types 14 and 16 likewise share the hot-project layout, with viewType passed on.
                return new HotProjectHolder(convertView,viewType,listener);
            case 19:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_packaging, parent, false);
                return new VipCenterRightPackagingHolder(convertView,listener);
            default:
                View view = new View(parent.getContext());
                return new DefaultViewHolder(view);
        }
    }

    /**
     * Shows the image of the module's first detail entry.
     */
    public static class PriceDifferenceHolder extends BasicAdapter.BasicViewHolder<MembersData> {

        SimpleDraweeView cover;

        PriceDifferenceHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_cover);
        }

        @Override
        public void bind2(MembersData data, int position) {
            // The detail list must hold at least one entry, or get(0) throws
            // IndexOutOfBoundsException.
            MembersData.DataDetail dataDetail = data.getDetailList().get(0);
            // The aspect ratio is chosen from the isSw600 boolean resource and set before the
            // image loads, so the view's height follows from its width.
            if (itemView.getContext().getResources().getBoolean(R.bool.isSw600)) {
                cover.setAspectRatio(2.9055119F);
            } else {
                cover.setAspectRatio(1.2992126F);
            }
            FrescoImageLoader2.setImageUri(cover, dataDetail.image);
        }

    }

}
