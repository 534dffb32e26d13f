/*
 * Feeds a RecyclerView grid of health indicator tiles from a list of strings, one value per
 * position. The constructor stores the list and fixes a tile height. createItemViewHolder inflates
 * each tile at that height, and bindItem picks the icon, label and unit from the position alone
 * and shows the string as the value. A click on any tile goes to the single listener set through
 * setItemClickListener, which is read when the click happens, so it may be set after tiles are
 * bound.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;

public class HealthCenterAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list show up on
     * the next bind; setData keeps it non-null.
     */
    private List<String> mData = new ArrayList<>();

    private Context mContext;

    private int mItemHeight;

    public HealthCenterAdapter(Context context, List<String> data,int itemHeight) {
        mContext = context;
        setData(data);
        // Zero means no height was given, so tiles fall back to 100 dp converted to pixels for
        // this context.
        if (itemHeight == 0) {
            mItemHeight = CommonUtil.dpToPx(mContext, 100.0F);
        } else {
            mItemHeight = itemHeight;
        }
    }

    /**
     * A null list becomes an empty one, so getItemCount and bindItem can use mData without null
     * checks.
     */
    public void setData(List<String> data) {
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.item_health_center, parent, false);

        // The cast requires the RecyclerView to use a GridLayoutManager: inflating with the parent
        // and attachToRoot false takes the params from the layout manager, and any other manager
        // makes this cast fail.
        GridLayoutManager.LayoutParams layoutParams =
                (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // Sets every tile to mItemHeight whatever height the layout file declares.
        layoutParams.height = mItemHeight;
        itemView.setLayoutParams(layoutParams);

        return new ItemViewHolder(itemView);
    }

    public void bindItem(ItemViewHolder itemViewHolder, int position) {
        String data = mData.get(position);

        // Null or empty values show as a dash placeholder; percentage tiles then append the sign
        // to it, giving "--%".
        if (TextUtils.isEmpty(data)) {
            data = "--";
        }

        // Each position shows a fixed health indicator
        switch (position) {
            // Each case sets the units view's visibility explicitly because holders are recycled,
            // and a tile that showed a unit before may now be bound to a unitless position.
            case 0:
                itemViewHolder.icon.setImageResource(R.drawable.icon_tnl);
                itemViewHolder.descView.setText(mContext.getString(R.string.tnl));
                itemViewHolder.unitsView.setVisibility(View.GONE);
                itemViewHolder.valueView.setText(data);
                break;

            case 1:
                itemViewHolder.icon.setImageResource(R.drawable.icon_tzl);
                itemViewHolder.descView.setText(mContext.getString(R.string.tzl));
                itemViewHolder.unitsView.setVisibility(View.GONE);
                // Positions 1, 5, 7 and 8 append a percent sign to the raw string, so "23.5" shows
                // as "23.5%"; no parsing or rounding happens.
                data = data + "%";
                itemViewHolder.valueView.setText(data);
                break;

            case 2:
                itemViewHolder.icon.setImageResource(R.drawable.icon_bmi);
                itemViewHolder.descView.setText(mContext.getString(R.string.bmi));
                itemViewHolder.unitsView.setVisibility(View.GONE);
                itemViewHolder.valueView.setText(data);
                break;

            case 3:
                itemViewHolder.icon.setImageResource(R.drawable.icon_nzzf);
                itemViewHolder.descView.setText(mContext.getString(R.string.nzzf));
                // Positions 3, 4 and 6 show their unit in the separate units view instead of in
                // the value text.
                itemViewHolder.unitsView.setVisibility(View.VISIBLE);
                itemViewHolder.unitsView.setText("级");
                itemViewHolder.valueView.setText(data);
                break;

            case 4:
                itemViewHolder.icon.setImageResource(R.drawable.icon_jrl);
                itemViewHolder.descView.setText(mContext.getString(R.string.jrl));
                itemViewHolder.unitsView.setVisibility(View.VISIBLE);
                itemViewHolder.unitsView.setText(mContext.getString(R.string.kg));
                itemViewHolder.valueView.setText(data);
                break;

            case 5:
                itemViewHolder.icon.setImageResource(R.drawable.icon_ggjl);
                itemViewHolder.descView.setText(mContext.getString(R.string.ggjl));
                itemViewHolder.unitsView.setVisibility(View.GONE);
                data = data + "%";
                itemViewHolder.valueView.setText(data);
                break;

            case 6:
                itemViewHolder.icon.setImageResource(R.drawable.icon_jcdx);
                itemViewHolder.descView.setText(mContext.getString(R.string.jcdx));
                itemViewHolder.unitsView.setVisibility(View.VISIBLE);
                itemViewHolder.unitsView.setText(mContext
                        .getString(R.string.cn_session_completed_calories_text));
                itemViewHolder.valueView.setText(data);
                break;

            case 7:
                itemViewHolder.icon.setImageResource(R.drawable.icon_sf);
                itemViewHolder.descView.setText(mContext.getString(R.string.sf));
                itemViewHolder.unitsView.setVisibility(View.GONE);
                data = data + "%";
                itemViewHolder.valueView.setText(data);
                break;

            case 8:
                itemViewHolder.icon.setImageResource(R.drawable.icon_dbz);
                itemViewHolder.descView.setText(mContext.getString(R.string.dbz));
                itemViewHolder.unitsView.setVisibility(View.GONE);
                data = data + "%";
                itemViewHolder.valueView.setText(data);
                break;

            // Positions past 8 set nothing, so a recycled holder keeps whatever icon and text it
            // was last bound with.
            default:
                break;
        }

        // A new callback is built on each bind and handed to ViewClickHelper for the tile's
        // container. The listener field is checked when the click arrives, so a null listener just
        // ignores it, and the listener is not told which position was clicked.
        ViewClickHelper.ClickCallback clickCallback = new ViewClickHelper.ClickCallback() {
            @Override
            public void accept(Object view) throws Exception {
                onItemViewClicked((View) view);
            }

            public void onItemViewClicked(View view) throws Exception {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick();
                }
            }
        };

        ViewClickHelper.bindClick(clickCallback, itemViewHolder.container);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ItemViewHolder instances.
        bindItem((ItemViewHolder) holder, position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        TextView descView;
        TextView valueView;
        TextView unitsView;
        ImageView icon;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_item);
            icon = itemView.findViewById(R.id.iv_icon);
            descView = itemView.findViewById(R.id.tv_desc);
            valueView = itemView.findViewById(R.id.tv_value);
            unitsView = itemView.findViewById(R.id.tv_units);
        }

    }

    public interface ItemClickListener {
        void onItemClick();
    }

    private ItemClickListener mItemClickListener;

    /**
     * May be called at any time, including with null, since the click callback reads this field on
     * each click.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
