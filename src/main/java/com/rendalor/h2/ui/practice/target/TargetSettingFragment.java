/*
 * A bottom sheet where the user picks training target tags in a two-column grid, with the ids
 * passed to newInstance preselected. onCreate reads the ids, onCreateView binds the views, and
 * onActivityCreated creates the presenter and adapter and starts loading. The presenter reports
 * back through the NoviceTagView callbacks, which drive the placeholder, the loading dialog and
 * error toasts. Confirming saves the selected tags through the presenter. On success it notifies
 * the listener and dismisses the sheet. The confirm button's enabled state and count label are
 * recomputed from the tag models' isSelected flags on every bind and toggle.
 */
package com.rendalor.h2.ui.practice.target;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.cn.model.bean.UserTarget;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.practice.PracticePresenter;
import com.rendalor.h2.ui.sign.onboarding.NoviceTagPresenter;
import com.rendalor.h2.ui.sign.onboarding.NoviceTagView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TargetSettingFragment extends BasicBottomSheetFragment implements NoviceTagView {

    /**
     * Created in onActivityCreated, so it is null before then.
     */
    private NoviceTagPresenter presenter;


    private InnerAdapter tagAdapter;

    private TextView tipsView;
    private RecyclerView recyclerView;
    private Button confirmButton;
    private ImageView closeButton;
    private PlaceholderView placeholderView;
    /**
     * The preselected tag ids from the "ids" argument. They may be null when no arguments or no
     * list were given.
     */
    private ArrayList<Integer> selectedIds;
    /**
     * Can be set by setListener or setOnTargetListener. If the host context implements
     * TargetSettingListener, onAttach replaces any listener set before attach.
     */
    private TargetSettingListener listener;

    public TargetSettingFragment setListener(TargetSettingListener listener){
        this.listener = listener;
        return this;
    }

    public interface TargetSettingListener{
        void onTargetSettingFinished();
    }

    /**
     * A page that shows users' targets: it opens the target setting for a target, and reloads once
     * the new targets are saved.
     */
    public interface OnTargetListener {
        void showTargetSetting(UserTarget userTarget);

        void refreshData();
    }

    /**
     * Adapts an OnTargetListener so that finishing the setting calls its refreshData.
     * showTargetSetting is not called from here.
     */
    public TargetSettingFragment setOnTargetListener(OnTargetListener listener) {
        return setListener(listener::refreshData);
    }
    public static TargetSettingFragment newInstance(ArrayList<Integer> selectedIds){
        TargetSettingFragment targetSettingFragment = new TargetSettingFragment();
        Bundle bundle = new Bundle();
        // A null list is stored as is, and it reads back as null in onCreate.
        bundle.putIntegerArrayList("ids", selectedIds);
        targetSettingFragment.setArguments(bundle);
        return targetSettingFragment;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof TargetSettingListener){
            listener = ((TargetSettingListener) context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
        Bundle arguments = getArguments();
        // Without arguments, selectedIds stays null. The confirm button then starts disabled and
        // the load gets no preselection.
        if (arguments == null){
            return;
        }
        selectedIds = arguments.getIntegerArrayList("ids");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_target_setting, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheetLayout == null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = bottomSheetLayout.getLayoutParams();
        bottomSheetLayout.setLayoutParams(layoutParams);
        if (bottomSheetBehavior == null){
            return;
        }
        // Opens the sheet fully expanded each time the fragment starts.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // dragged almost fully down: dismiss without the window animation
                if (slideOffset <= -0.9f){
                    setWindowAnimations(0);
                    dismissSheet();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the normal window animation. onSlide sets it to 0 only for a drag-dismiss.
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation);
        //设置按钮样式
        if (selectedIds == null || selectedIds.isEmpty()){
            // This is only the initial state. Once tags are bound, refreshConfirmButton recomputes
            // it from the actual selections.
            confirmButton.setEnabled(false);
        }else{
            confirmButton.setEnabled(true);
        }
        confirmButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        //加载数据
        presenter = new NoviceTagPresenter(this);
        tagAdapter = new InnerAdapter();
        // Two columns, so even adapter positions are in the left column and positions 0 and 1 form
        // the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext() ,2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Left-column items get an 8 dp right gap, and every row after the first gets an 8
                // dp top gap. For example, position 3 is right column, second row: top 8 dp and no
                // right gap. NO_POSITION (-1) gives -1 % 2 = -1 and -1 < 2, so it gets neither.
                int adapterPosition = parent.getChildAdapterPosition(view);
                if (adapterPosition%2 ==0){
                    outRect.right = CommonUtil.dpToPx(view.getContext(),8);
                }
                outRect.left = 0;
                outRect.bottom = 0;
                if (adapterPosition < 2){
                }else {
                    outRect.top = CommonUtil.dpToPx(view.getContext(),8);
                }
            }
        });
        recyclerView.setAdapter(tagAdapter);
        // The presenter is expected to mark tags matching selectedIds as isSelected, because the
        // adapter reads only that flag.
        presenter.loadNoviceTagsWithSelection(selectedIds);
        //***设置点击事件***
        placeholderView.setOnErrorClickListener(this::onRetryClick);
        ViewClickHelper.bindClicks(this::onConfirmClick,confirmButton);
        ViewClickHelper.from(closeButton).onClick(this::onCloseClick);
    }

    private void onRetryClick(View v) throws Exception {
        // The retry calls loadNoviceTags, which is given no selectedIds.
        presenter.loadNoviceTags();
    }

    private void onConfirmClick(View view) throws Exception {
        // Signals a practice refresh as soon as confirm is tapped, before the update result is
        // known.
        PracticePresenter.getRefreshSubject().onNext(true);
        StringBuilder stringBuilder1 = new StringBuilder();
        for (NoviceTagForm.NoviceTag item :tagAdapter.getSelectedTags()){
            stringBuilder1.append(item.name).append(",");
        }
        if (stringBuilder1.length()>1){
            // Removes the trailing comma. For example, tags "A" and "B" build "A,B," and become
            // "A,B". With no tags the builder is empty and nothing is removed.
            stringBuilder1.delete(stringBuilder1.length() -1,stringBuilder1.length());
        }
        // The label is prefixed "有_" when preselected ids were passed, otherwise "无_", followed by
        // the joined tag names.
        AnalyticsUtil.trackClickGeneral("",342,0,(selectedIds!=null && !selectedIds.isEmpty()?"有_":"无_") + stringBuilder1.toString(),0);
        showDefaultLoading();
        // The loading shown above is cleared only in onTagsUpdated or showUpdateError.
        presenter.updateTrainTags(tagAdapter.getSelectedTags());
    }
    private void onCloseClick(View view) throws Exception {
        dismissSheet();
    }

    @Override
    public void onVisible() {
        trackPageView();
    }

    public void trackPageView() {
        AnalyticsUtil.trackPageViewLegacy("121","");
    }

    /**
     * Does nothing when there is no dialog or window yet. It changes the window's current
     * attributes in place.
     */
    private void setWindowAnimations(int style) {
        if (getDialog() == null){
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null){
            return;
        }
        window.getAttributes().windowAnimations = style;
    }

    private void dismissSheet() {
        // Allowing state loss lets the sheet close from a drag or a presenter callback even after
        // the host's state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void showLoading() {
        // Presenter callbacks can arrive when the views are not bound, so every view-touching
        // callback checks placeholderView first.
        if (placeholderView == null){
            return;
        }
        placeholderView.showLoading();
    }

    @Override
    public void showError(String msg) {
        if (placeholderView == null){
            return;
        }
        placeholderView.showError(msg);
    }

    @Override
    public void showNoviceTags(List<NoviceTagForm.NoviceTag> items) {
        if (placeholderView == null){
            return;
        }
        placeholderView.hide();
        // The confirm button is made visible only after tags have loaded.
        confirmButton.setVisibility(View.VISIBLE);
        tagAdapter.setItems(items);
    }

    @Override
    public void onTagsUpdated() {
        if (listener != null){
            // The listener is notified before the loading dialog and the sheet are dismissed.
            listener.onTargetSettingFinished();
        }
        dismissLoadingDialog();
        dismissSheet();
    }

    @Override
    public void showUpdateError(String msg) {
        // On a failed save the sheet stays open with the current selection, so the user can
        // confirm again.
        dismissLoadingDialog();
        ToastUtil.show(msg);
    }


    private void bindViews(View view){
        closeButton = view.findViewById(R.id.iv_close);
        placeholderView = view.findViewById(R.id.placeholderView);
        tipsView = view.findViewById(R.id.tv_tips);
        recyclerView = view.findViewById(R.id.recyclerView);
        confirmButton = view.findViewById(R.id.btn_confirm);
    }

    public class InnerAdapter extends BasicAdapter<NoviceTagForm.NoviceTag> {

        /**
         * Reused by every getSelectedTags call. Each call clears and refills this same list, so a
         * caller must not keep the result across calls.
         */
        private List<NoviceTagForm.NoviceTag> tags = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return this.buildViewHolder(parent, viewType);
        }

        public BasicViewHolder<NoviceTagForm.NoviceTag> buildViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_perfect_target, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Scans all items in list order and collects those whose isSelected is true.
         */
        private List<NoviceTagForm.NoviceTag> getSelectedTags(){
            tags.clear();
            for (NoviceTagForm.NoviceTag tag : getItems()){
                if (tag.isSelected){
                    tags.add(tag);
                }
            }
            return tags;
        }

        public class ViewHolder extends BasicViewHolder<NoviceTagForm.NoviceTag>{
            AttributeConstraintLayout itemLayout;
            ImageView checkIcon;
            TextView nameView;
            SimpleDraweeView coverView;
            ViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                checkIcon = itemView.findViewById(R.id.iv_checked);
                coverView = itemView.findViewById(R.id.imageView);
                nameView = itemView.findViewById(R.id.tv_name);
            }

            @Override
            public void bind2(NoviceTagForm.NoviceTag data, int position) {
                FrescoImageLoader2.setImageUri(coverView, data.tag_image);
                nameView.setText(data.name);
                updateItemState(data);
                // Runs for every bound row, rescanning all items each time. This keeps the button
                // correct right after tags load with preselected ones.
                refreshConfirmButton();
                // Rebinding sets a new click handler, so a recycled row always toggles the model
                // it currently shows.
                ViewClickHelper.bindClicks(view -> toggleSelection(data, view),itemView);
            }

            private void toggleSelection(NoviceTagForm.NoviceTag data,View view) throws Exception {
                // Selection is stored on the tag model itself, so it survives view recycling and
                // is what getSelectedTags reads.
                data.isSelected = !data.isSelected;
                updateItemState(data);
                refreshConfirmButton();
            }

            private void updateItemState(NoviceTagForm.NoviceTag data){
                // When the isSw600 bool resource is true, each item is fixed at 326 dp wide
                // instead of the grid's column width.
                if (getResources2().getBoolean(R.bool.isSw600)) {
                    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemLayout.getLayoutParams();
                    layoutParams.width = CommonUtil.dpToPx(itemLayout.getContext(),326);
                    itemLayout.setLayoutParams(layoutParams);
                }
                checkIcon.setImageResource(data.isSelected ? R.drawable.img_base_normal_selected : R.drawable.img_base_noraml_unselected);
                itemLayout.setSelected(data.isSelected);
                Drawable background = itemLayout.getBackground();
                Resources resources = getResources2();
                int strokeDimen = (int) resources.getDimension(R.dimen.dp_1);
                int strokeColor = data.isSelected ? getResources2().getColor(R.color.yoga_base_color) : getResources2().getColor(R.color.color_e5);
                // The 1 dp stroke, colored yoga_base_color when selected and color_e5 otherwise,
                // is applied only when the background is a GradientDrawable.
                if (background instanceof GradientDrawable){
                    ((GradientDrawable) background).setStroke(strokeDimen,strokeColor);
                }
            }
            private void refreshConfirmButton(){
                int selectedTagsCount = getSelectedTags().size();
                if (selectedTagsCount == 0){
                    confirmButton.setEnabled(false);
                    confirmButton.setText(R.string.confirm);
                }else {
                    confirmButton.setEnabled(true);
                    // For example, 3 selected tags give the confirm string, a tab, then "(3个)".
                    // Locale.CHINA fixes how the count is formatted.
                    confirmButton.setText(String.format(Locale.CHINA,"%s\t(%d个)",getResources2().getString(R.string.confirm),selectedTagsCount));
                }
            }
        }

    }






}
