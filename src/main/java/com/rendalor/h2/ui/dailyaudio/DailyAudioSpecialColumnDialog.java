/*
 * Shows a full-screen, transparent PopupWindow that lists daily audio groups, with the list pushed
 * down by offsetY. Tapping the root view or the bottom space dismisses it; those taps are
 * throttled to one per 100 ms and routed through accept to onRootClick. Each row highlights the
 * group that DailyAudioManager currently holds. A row tap logs an analytics click, dismisses the
 * popup and then passes the group to the listener set through setListener.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.DailyAudioForm;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DailyAudioSpecialColumnDialog extends PopupWindow implements ViewClickHelper.ClickConsumer {
    private View rootView;
    private RecyclerView recyclerView;
    private View spaceBottom;
    private InnerAdapter adapter;

    @Override
    public void accept(Object v) throws Exception {
        onRootClick((View) v);
    }

    /**
     * bindViews must run before the click binding and the layout changes below, since both use the
     * fields it fills.
     */
    public DailyAudioSpecialColumnDialog(Context context, List<DailyAudioForm.DailyAudioGroup> groupList, float offsetY) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_daily_audio_special_column,null);
        setContentView(view);
        bindViews(view);
        ViewClickHelper.throttleClick(this, 100, TimeUnit.MILLISECONDS, rootView, spaceBottom);
        ConstraintLayout.LayoutParams recyclerLayoutParams = (ConstraintLayout.LayoutParams)
                recyclerView.getLayoutParams();
        // The top margin is offsetY truncated to whole pixels, so 120.7 becomes 120.
        recyclerLayoutParams.topMargin = (int) offsetY;
        recyclerView.setLayoutParams(recyclerLayoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerAdapter(groupList);
        recyclerView.setAdapter(adapter);
    }

    private ItemClickListener listener;
    /**
     * Returns this for chaining. The field is read at click time, so setting it after construction
     * still takes effect.
     */
    public DailyAudioSpecialColumnDialog setListener(ItemClickListener listener){
        this.listener = listener;
        return this;
    }

    public void onRootClick(View view) throws Exception{
        dismiss();
    }

    private void bindViews(View view) {
        rootView = view.findViewById(R.id.root_view);
        recyclerView = view.findViewById(R.id.recyclerView);
        spaceBottom = view.findViewById(R.id.spaceBottom);
    }

    public class ViewHolder extends BasicAdapter.BasicViewHolder<DailyAudioForm.DailyAudioGroup> {
        TextView titleView;
        TextView periodView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            periodView = itemView.findViewById(R.id.tv_period);
        }

        @Override
        public void bind2(DailyAudioForm.DailyAudioGroup group, int position) {
            titleView.setText(group.column_name);
            periodView.setText(String.format("(%s)",group.update_text));
            // Compares against the manager's current group at the moment the row is bound, and
            // selects both texts to highlight it.
            boolean isCurrentGroup = DailyAudioForm.DailyAudioGroup.equals(group,
                    DailyAudioManager.getInstance().getCurrentGroup());
            titleView.setSelected(isCurrentGroup);
            periodView.setSelected(isCurrentGroup);
            ViewClickHelper.bindClick((object)-> onItemClicked(group, object), itemView);
        }

        private void onItemClicked(DailyAudioForm.DailyAudioGroup group , View view) throws Exception {
            AnalyticsUtil.trackClickSourceGeneral(288,
                    0, titleView.getText().toString(),0,"");
            // Dismisses before calling the listener, so the popup is already closed when the
            // listener runs.
            dismiss();
            if(listener!=null){
                listener.onItemClick(group);
            }
        }
    }

    /**
     * Creates ViewHolder rows from the item_daily_audio_special_column layout over the group list
     * passed in.
     */
    public class InnerAdapter extends BasicAdapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public InnerAdapter(List<DailyAudioForm.DailyAudioGroup> data) {
            super(data);
        }

        public BasicViewHolder<DailyAudioForm.DailyAudioGroup> createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_audio_special_column
                    ,parent,false);
            return new ViewHolder(itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(DailyAudioForm.DailyAudioGroup group);
    }
}
