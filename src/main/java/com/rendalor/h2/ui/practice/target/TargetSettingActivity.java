/*
 * Screen where the user picks training target tags from a list and saves them. The ids passed in
 * the intent set the confirm button's starting state and are handed to the presenter, which loads
 * tags marked with that selection and reports back through the NoviceTagView callbacks. Each row
 * toggles its tag's isSelected flag, and that flag on the model is the only selection state. The
 * adapter rebuilds the selected list from these flags whenever it is asked. Confirm sends the
 * selected tags to the presenter, and its success or error callback closes the loading dialog it
 * opened.
 */
package com.rendalor.h2.ui.practice.target;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.sign.onboarding.NoviceTagPresenter;
import com.rendalor.h2.ui.sign.onboarding.NoviceTagView;
import com.rendalor.h2.util.ResultBus;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TargetSettingActivity extends BasicActivity implements NoviceTagView {
    private static final String INTENT_ARRAY_LIST_KEY = "ids";

    /**
     * A null or empty list is allowed; the screen then opens with confirm disabled.
     */
    public static Intent createIntent(Context context, ArrayList<Integer> selectedIds) {
        Intent intent = new Intent(context, TargetSettingActivity.class);
        intent.putIntegerArrayListExtra(INTENT_ARRAY_LIST_KEY, selectedIds);
        return intent;
    }

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.placeholderView)
    PlaceholderView mPlaceholderView;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;


    private NoviceTagPresenter presenter;
    private InnerAdapter adapter;
    /**
     * Holds the ids from the intent unchanged for the whole screen; it drives the first button
     * state, every reload and the analytics prefix.
     */
    private ArrayList<Integer> selectedIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_target_setting);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            selectedIds = getIntent().getIntegerArrayListExtra(INTENT_ARRAY_LIST_KEY);
        }
        // Confirm starts enabled only if at least one id was passed; its label gets a count only
        // after a row is tapped.
        if (selectedIds != null && !selectedIds.isEmpty()) {
            mBtnConfirm.setEnabled(true);
        } else {
            mBtnConfirm.setEnabled(false);
        }

        presenter = new NoviceTagPresenter(this);
        adapter = new InnerAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        // Loading starts after the adapter is attached, so showNoviceTags can fill the list as
        // soon as data arrives.
        presenter.loadNoviceTagsWithSelection(selectedIds);

        // Retry reloads with the ids from the intent, not with the current taps.
        mPlaceholderView.setOnErrorClickListener(this::onRetryClick);
        ClickBinder.bind(this::onConfirmClick, mBtnConfirm);
        ClickBinder.bind(mIvClose).onClick(this::onCloseClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageView("121","");
    }

    @SensorsDataInstrumented
    private void onRetryClick(View v) throws Exception {
        presenter.loadNoviceTagsWithSelection(selectedIds);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) throws Exception {
        // Joins the selected tag names with commas, e.g. tags "A" and "B" give "A,B," and the
        // trailing comma is removed to give "A,B"; with nothing selected the text stays empty.
        StringBuilder stringBuilder = new StringBuilder();
        for (NoviceTagForm.NoviceTag tag : adapter.getSelectedTags()) {
            stringBuilder.append(tag.name).append(",");
        }
        if(stringBuilder.length() > 1) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        // Prefix tells whether targets were already set when the screen was opened
        String type = selectedIds != null && !selectedIds.isEmpty() ? "有_" : "无_";
        AnalyticsUtil.track("", 342, 0, type + stringBuilder.toString(), 0);

        // The dialog stays up until the presenter calls onTagsUpdated or showUpdateError, which
        // both dismiss it.
        showLoadingDialog();
        // getSelectedTags is called again here and rebuilds the same list from the current flags.
        presenter.updateTrainTags(adapter.getSelectedTags());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) throws Exception {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLoading() {
        // Placeholder callbacks return without effect if the bound view field is null, so a late
        // presenter result does nothing.
        if (mPlaceholderView == null) {
            return;
        }
        mPlaceholderView.showLoading();
    }

    @Override
    public void showError(String error) {
        if (mPlaceholderView == null) {
            return;
        }
        mPlaceholderView.showError(error);
    }

    @Override
    public void showNoviceTags(List<NoviceTagForm.NoviceTag> item) {
        if (mPlaceholderView == null) {
            return;
        }
        // The placeholder is hidden before the items are set, so the list becomes visible with the
        // data.
        mPlaceholderView.hide();
        adapter.setItems(item);
    }

    private void finishWithResult(boolean hasJoin) {
        // The flag is posted to the shared ResultBus subject before finishing, so listeners
        // receive it while this screen is still closing.
        ResultBus.subject().onNext(hasJoin);
        finish();
    }

    @Override
    public void onTagsUpdated() {
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void showUpdateError(String error) {
        dismissLoadingDialog();
        ToastUtil.show(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 113 is handled; a result with no data is ignored and the screen stays
        // open, and a missing "has_join" extra counts as false.
        switch (requestCode) {
            case 113:
                if (data == null) {
                    return;
                }
                boolean hasJoin = data.getBooleanExtra("has_join", false);
                finishWithResult(hasJoin);
                break;
        }
    }

    /**
     * Non-static inner class, so its rows can reach the activity's confirm button and resources.
     */
    public class InnerAdapter extends BasicAdapter<NoviceTagForm.NoviceTag> {

        /**
         * One list is reused: each getSelectedTags call clears and refills it, so any list
         * returned earlier changes as well.
         */
        private List<NoviceTagForm.NoviceTag> selectedTags = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Delegates to createHolder, so both entry points build the same row type.
            return createHolder(parent, viewType);
        }

        @NonNull
        public BasicViewHolder<NoviceTagForm.NoviceTag> createHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only for layout params.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_perfect_target, parent, false));
        }

        private List<NoviceTagForm.NoviceTag> getSelectedTags() {
            selectedTags.clear();
            for (NoviceTagForm.NoviceTag tag : getItems()) {
                if (tag.isSelected) {
                    selectedTags.add(tag);
                }
            }
            return selectedTags;
        }

        public class ViewHolder extends BasicViewHolder<NoviceTagForm.NoviceTag> {

            @BindView(R.id.item_layout)
            AttributeConstraintLayout mItemLayout;
            @BindView(R.id.iv_checked)
            ImageView mIvChecked;
            @BindView(R.id.imageView)
            SimpleDraweeView mImageView;
            @BindView(R.id.tv_name)
            TextView mTvName;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bind2(NoviceTagForm.NoviceTag item, int position) {

                FrescoImageLoader.load(mImageView, item.tag_image);
                mTvName.setText(item.name);
                // Resource id 0 clears the check mark on rows that are not selected.
                mIvChecked.setImageResource(item.isSelected ? R.drawable.img_base_normal_selected : 0);
                mItemLayout.setSelected(item.isSelected);
                Drawable drawable = this.mItemLayout.getBackground();
                // A selected row gets the thicker dp_1 border in the base color; any other row
                // gets dp_0_5 in the low remind color.
                int stroke = (int) getResources().getDimension(item.isSelected ? R.dimen.dp_1 : R.dimen.dp_0_5);
                int strokeColor = getResources().getColor(item.isSelected ? R.color.yoga_base_color : R.color.cn_textview_low_remind_color);
                // The border is changed only when the background is a GradientDrawable; any other
                // background is left as is.
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setStroke(stroke, strokeColor);
                }
                // The click listener is rebound on every bind, so a recycled row toggles the item
                // it is showing now.
                ClickBinder.bind(view -> onItemClick(item, view), itemView);
            }

            private void onItemClick(NoviceTagForm.NoviceTag item, View v) throws Exception {
                // The flag is flipped on the data item and every row is redrawn, so the view shows
                // the new state through bind2.
                item.isSelected = !item.isSelected;
                notifyDataSetChanged();

                // The count comes from scanning all items, e.g. three flagged tags enable confirm
                // and label it with the confirm text, a tab and 3 in parentheses; zero disables it
                // and restores the plain text.
                int selectedCount = getSelectedTags().size();
                if (selectedCount == 0) {
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setText(R.string.confirm);
                } else {
                    mBtnConfirm.setEnabled(true);
                    mBtnConfirm.setText(String.format(Locale.CHINA, "%s\t(%d个)", getResources().getString(R.string.confirm), selectedCount));

                }
            }
        }
    }
}
