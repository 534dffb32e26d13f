/*
 * Shows a full-screen popup where practice filter tags are toggled before being applied. The
 * constructor clones the caller's filters, lists them in an InnerAdapter and, 100 ms later,
 * scrolls the list by the offset it was given. Tag taps change the clones through
 * PracticeFilterForm.magicClick and refresh the reset button's label. Showing the popup dims the
 * activity window after 300 ms, and dismiss restores it. Reset clears the non-dynamic tags when
 * any are selected and otherwise closes the popup. Confirm hands the edited clones to the
 * FilterListener and closes it. Scrolling is reported to the listener as a running offset.
 */
package com.rendalor.cn.module.course.practice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.model.bean.PracticeFilterForm;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.widget.FilterTagView;
import com.rendalor.cn.widget.ViewClickHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PracticeFilterDialog extends PopupWindow implements ViewClickHelper.ClickConsumer {

    private InnerAdapter adapter;
    private RecyclerView filterRecyclerView;
    private Button resetButton;
    private Button confirmButton;
    private Activity activity;
    private FilterListener listener;
    private View spaceBottomView;
    /**
     * This is the running sum of negated vertical scroll deltas, so scrolling down 50 px and then
     * up 20 px leaves -30.
     */
    private int scrollOffset;

    /**
     * The list is scrolled down by the absolute value of filterScrollX. A negative offset such as
     * -30, as reported through onScrolled2, therefore scrolls 30 px down.
     */
    public PracticeFilterDialog(Activity activity, int filterScrollX, List<PracticeFilterForm.PracticeFilter> originList, FilterListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        setAnimationStyle(R.style.PracticeFilterDialogAnimation);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_practice_filter, null);
        setContentView(view);
        initViews(view);

        // The dialog edits copies, so the caller's filters stay untouched until confirmed
        List<PracticeFilterForm.PracticeFilter> copyFilters = new ArrayList<>();
        for (PracticeFilterForm.PracticeFilter filter : originList) {
            PracticeFilterForm.PracticeFilter copyFilter = filter.clone();
            // A clone that comes back null is skipped, so the dialog can list fewer groups than
            // originList holds.
            if (copyFilter == null) {
                continue;
            }
            copyFilters.add(copyFilter);
        }
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new InnerAdapter(copyFilters);
        filterRecyclerView.setAdapter(adapter);
        // This must run after the adapter is assigned, because updateResetButton returns early
        // while adapter is null.
        updateResetButton();
        // The scroll runs 100 ms later on the main thread, after the list has been given its
        // adapter and layout manager.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            scrollFilterList(filterScrollX);
        }, 100L, TimeUnit.MILLISECONDS);
    }

    private void scrollFilterList(int filterScrollX) {
        this.filterRecyclerView.scrollBy(0, Math.abs(filterScrollX));
    }

    private void updateResetButton() {
        if (resetButton == null || adapter == null) {
            return;
        }
        int selectedCount = countSelected(adapter.getItems());
        // The label shows clear_empty when at least one non-dynamic tag is selected and cancel
        // otherwise, which matches what a reset tap does in onClick.
        resetButton.setText(selectedCount > 0 ? R.string.clear_empty : R.string.cancel);
    }

    private void initViews(View view) {
        resetButton = view.findViewById(R.id.btn_reset);
        confirmButton = view.findViewById(R.id.btn_conform);
        filterRecyclerView = view.findViewById(R.id.recyclerView);
        spaceBottomView = view.findViewById(R.id.spaceBottom);
        // The confirm, reset and bottom-space views all report clicks to this dialog's accept, and
        // onClick tells them apart by view id.
        ViewClickHelper.attach(this, 100L, TimeUnit.MILLISECONDS,
                confirmButton, resetButton, spaceBottomView);
        filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negated before it is added, so scrolling down makes the offset more
                // negative.
                scrollOffset -= dy;
                if (listener != null) {
                    listener.onScrolled2(scrollOffset);
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The dim is applied 300 ms after the popup appears, on the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(() -> dimBackground(), 300L, TimeUnit.MILLISECONDS);
    }

    private void dimBackground() {
        // A popup dismissed within the 300 ms has restored the alpha already: the window stays lit.
        if (isShowing()) {
            setWindowAlpha(0.35f);
        }
    }

    @Override
    public void dismiss() {
        // The alpha is restored before super.dismiss, so every close path (reset, confirm, bottom
        // space, or any outside dismiss call) brings the window back to full brightness.
        setWindowAlpha(1f);
        super.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        if (activity == null) {
            return;
        }
        try {
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void accept(Object o) throws Exception {
        onClick((View) o);
    }

    public void onClick(View view) throws Exception {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btn_reset:
                int selectedCount = countSelected(adapter.getItems());
                // Reset does two jobs: with a selection it clears the tags and relabels the
                // button, and with no selection the same button closes the dialog.
                if (selectedCount > 0) {
                    resetFilters();
                    updateResetButton();
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_conform:
                // The listener receives the dialog's edited clones, not the list passed to the
                // constructor. A null listener would throw at this point.
                listener.onConfirm(adapter.getItems());
                dismiss();
                break;
            case R.id.spaceBottom:
                dismiss();
                break;
        }
    }

    private void resetFilters() {
        if (this.adapter == null) {
            return;
        }
        final List<PracticeFilterForm.PracticeFilter> filters = this.adapter.getItems();
        if (filters == null || filters.isEmpty()) {
            return;
        }
        // Dynamic tags stay selected, all others are cleared
        for (PracticeFilterForm.PracticeFilter filter : filters) {
            for (PracticeFilterForm.Filter tag : filter.getList()) {
                tag.selected = tag.isDynamic();
            }
        }
        // The listener is told about the reset before the list redraws the cleared tags.
        listener.onReset();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only selected, non-dynamic tags are counted. A group holding one selected dynamic tag and
     * two selected ordinary tags counts 2, and a null or empty list gives 0.
     */
    public static int countSelected(List<PracticeFilterForm.PracticeFilter> originFilters) {
        int count = 0;
        if (originFilters != null && !originFilters.isEmpty()) {
            for (PracticeFilterForm.PracticeFilter filter : originFilters) {
                for (PracticeFilterForm.Filter tag : filter.getList()) {
                    if (tag.isDynamic()) {
                        continue;
                    }
                    if (tag.isSelected()) {
                        count += 1;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Every callback defaults to a no-op, so an implementation overrides only the ones it needs.
     */
    public interface FilterListener {

        default void onReset() {
        }

        default void onIconClick() {
        }

        default void onConfirm(List<PracticeFilterForm.PracticeFilter> filters) {
        }

        default void onScrolled2(int scrollOffset) {
        }

    }

    public class InnerAdapter extends BaseAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public InnerAdapter(List<PracticeFilterForm.PracticeFilter> items) {
            super(items);
        }

        public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_filter, parent, false);
            return new ViewHolder(view);
        }


        public class ViewHolder extends BaseViewHolder {

            private TextView titleView;
            private FilterTagView tagView;
            private Drawable iconDrawable;

            ViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tv_title);
                tagView = view.findViewById(R.id.tagView);
                // Each holder loads one icon drawable here and reuses it on every bind.
                iconDrawable = itemView.getResources().getDrawable(R.drawable.icon_session_level_introduction);
                int dimension = (int) itemView.getResources().getDimension(R.dimen.dp_16);
                iconDrawable.setBounds(0, 0, dimension, dimension);
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                final PracticeFilterForm.PracticeFilter item = (PracticeFilterForm.PracticeFilter) InnerAdapter.this.items.get(position);
                titleView.setText(item.name);
                // The icon is shown only when has_icon is set, which is the same flag onTitleClick
                // checks before reporting a click.
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, item.has_icon ? iconDrawable : null, null);
                // The tag list and both click handlers are set again on each bind because the
                // holder is reused for other groups.
                tagView.setTagList(item.getList(), (tag, view) -> {
                    onTagClick(item, tag, view);
                });
                ViewClickHelper.attach(titleView).onClick((view) -> {
                    onTitleClick(item, view);
                });
            }

            private void onTagClick(PracticeFilterForm.PracticeFilter familyTag, Tag data, View view) {
                // magicClick is given the tapped tag together with its group's whole list.
                // Afterwards the reset label is recounted across all groups and the tag styles are
                // redrawn.
                PracticeFilterForm.magicClick((PracticeFilterForm.Filter) data, familyTag.getList());
                PracticeFilterDialog.this.updateResetButton();
                tagView.refreshTagStyles();
            }

            private void onTitleClick(final PracticeFilterForm.PracticeFilter item, View view) throws Exception {
                // Taps on titles without an icon are ignored.
                if (!item.has_icon) {
                    return;
                }
                listener.onIconClick();
            }

        }
    }
}
