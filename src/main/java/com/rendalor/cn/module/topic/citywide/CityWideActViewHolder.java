/*
 * Binds one activity row: a cover sized by integer resources, the title, an official badge, the
 * formatted start time, the address, an apply-state label, a divider and a click that opens the
 * detail screen through the listener. bind returns without changing any view when the activity or
 * listener is missing, the position is out of range, or the item is not a CityWideActBean, so such
 * a row keeps whatever it showed before.
 */
package com.rendalor.cn.module.topic.citywide;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.CityWideActBean;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.widget.ViewClickBinder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CityWideActViewHolder extends RecyclerView.ViewHolder {

    private Activity activity;

    private CityWideActListener listener;

    private SimpleDraweeView coverView;
    private TextView titleView;
    private ImageView officialIcon;
    private TextView startTimeView;
    private TextView locationView;
    private TextView statusView;
    private LinearLayout dividerView;

    public CityWideActViewHolder(View itemView, Activity activity, CityWideActListener listener) {
        super(itemView);

        this.activity = activity;
        this.listener = listener;

        coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_act);
        titleView = (TextView) itemView.findViewById(R.id.tv_act_title);
        officialIcon = (ImageView) itemView.findViewById(R.id.tv_act_official);
        startTimeView = (TextView) itemView.findViewById(R.id.tv_act_start_time);
        locationView = (TextView) itemView.findViewById(R.id.tv_act_location);
        statusView = (TextView) itemView.findViewById(R.id.tv_act_status);
        dividerView = (LinearLayout) itemView.findViewById(R.id.ll_view_divider);
    }

    /**
     * Takes the whole list rather than one item so the divider can depend on the next entry.
     */
    public void bind(List<Object> items, int position) {
        if (activity == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (items == null
                || items.isEmpty()
                || position >= items.size()) {
            return;
        }

        Object item = items.get(position);

        if (item == null) {
            return;
        }

        if (!(item instanceof CityWideActBean)) {
            return;
        }

        CityWideActBean act = (CityWideActBean) item;

        // Both integers are held as floats so the ratio keeps its fraction; for example values 3
        // and 2 give 1.5, where integer division would give 1.
        float coverWidth = activity.getResources().getInteger(R.integer.cw_act_cover_width);
        float coverHeight = activity.getResources().getInteger(R.integer.cw_act_cover_height);

        coverView.setAspectRatio(coverWidth / coverHeight);
        // The same values, cast back to int, are the image size passed to the URL builder.
        FrescoLoader.load(coverView, AppUtils.getImageUrl(act.getImage(), (int) coverWidth, (int) coverHeight));

        titleView.setText(act.getTitle());

        List<Integer> tags = act.getTags();
        // The badge shows only when the tags contain the value 1, and it is hidden in every other
        // case so recycled rows do not keep it.
        if (tags != null && tags.size() > 0 && tags.contains(1)) {
            officialIcon.setVisibility(View.VISIBLE);
        } else {
            officialIcon.setVisibility(View.GONE);
        }

        startTimeView.setText(AppUtils.formatTime(act.getStart_time()));

        CityWideActBean.LocationBean location = act.getLocation();
        // With no location, the address is cleared, since the view is recycled and may hold a
        // previously bound item's address.
        if (location != null) {
            locationView.setText(location.getAddress());
        } else {
            locationView.setText("");
        }

        // An applied user gets one label in the selected state; otherwise a user who can apply
        // gets another label unselected; in all other cases the label is INVISIBLE, which keeps
        // its space in the layout.
        CityWideActBean.CurrentUserBean current = act.getCurrent_user();
        if (current != null) {
            if (current.getIs_apply() == 1) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.partner_team_info_txt12);
                statusView.setSelected(true);
            } else {
                if (current.getCan_apply() == 1) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(R.string.cn_self_control_fund_join_text);
                    statusView.setSelected(false);
                } else {
                    statusView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            statusView.setVisibility(View.INVISIBLE);
        }

        // The divider is hidden on the last row and before any entry that is not an activity bean,
        // so visible dividers only separate two activity rows.
        dividerView.setVisibility(View.VISIBLE);

        if (position == items.size() - 1) {
            dividerView.setVisibility(View.GONE);
        } else {
            Object nextObj = items.get(position + 1);
            if (nextObj != null && (nextObj instanceof CityWideActBean)) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }

        // The click is rebound on every bind, so a recycled row opens the activity it currently
        // shows.
        ViewClickBinder.bind(itemView).onClick(new ViewClickBinder.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                listener.openActDetail(act);
            }
        });
    }
}
