/*
 * Lets the user pick one schedule category before the body-part step of schedule creation.
 * loadData fetches the category list, optionally scoped by a schedule_id extra, and renderData
 * hands it to InnerAdapter. Tapping a row calls selectCategory, which marks that one entry and
 * gives the Next button its enabled style. Next writes the chosen id into the shared
 * IntelligenceStore and opens the body-part screen. A LoadingHelper covers the root layout while
 * loading and reloads from its login callback.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.IntelligenceCreateBean;
import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeBodyPartActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.widget.Toolbar;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

public class IntelligenceCreateActivity extends BasicActivity {

    private Toolbar toolbar;
    private TextView subtitleText;
    private RecyclerView recyclerView;
    private TextView nextButton;

    /**
     * Optional, read from the schedule_id extra; when empty the request carries no schedule_id.
     */
    private String scheduleId;
    private InnerAdapter adapter;
    /**
     * The category the Next button acts on; null until the user picks one or the list arrives with
     * a single entry.
     */
    private NoviceTagForm.NoviceTag selectedTag;
    private IntelligenceCreateBean createBean;
    private LoadingHelper loadingHelper;

    public static Intent createIntent(Context context) {
        return new Intent(context, IntelligenceCreateActivity.class);
    }

    /**
     * Scopes the category request to an existing schedule id.
     */
    public static Intent createIntentForSchedule(Context context, String scheduleId) {
        Intent intent = new Intent(context, IntelligenceCreateActivity.class);
        intent.putExtra("schedule_id", scheduleId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intelligence_create);
        bindViews();
        setupRecycler();
        setupClickListeners();
        // Runs last because setupRecycler sets scheduleId and loadingHelper, both of which
        // loadData reads.
        loadData();

    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);
        loadingHelper = new LoadingHelper(this, R.id.cl_root) {
            @Override
            public boolean isUserLoggedIn() {
                // When the base check reports a logged-in user the data is reloaded; the override
                // returns true in every case.
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadData();
                    }
                }
                return true;
            }
        };
        if (getIntent() != null) {
            scheduleId = getIntent().getStringExtra("schedule_id");
        }
    }

    private void setupClickListeners() {
        ViewClickHelper.bindClick(v -> {
            if (selectedTag != null) {
                // Runs only with a selection, so a click with nothing chosen does nothing;
                // title_change is flagged on the tag object itself.
                selectedTag.title_change = true;
                int source = 281;
                String sourceContent = selectedTag.name;
                AnalyticsUtil.trackClickSourceGeneral(source, 0, sourceContent, 0, "");
                // The category id becomes the store's title, which
                // BuildingIntelligenceScheduleActivity later reads and sends as goal_id.
                IntelligenceStore.getInstance().setTitle(selectedTag.id);
                startActivity(IntelligenceInitializeBodyPartActivity.Companion.buildIntent(getContext(), 1, 0, null, null, null, false));
            }
        }, nextButton);
    }


    private void loadData() {
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(scheduleId)) {
            params.put("schedule_id", scheduleId);
        }
        YogaHttp.get("session/Intelligenceschedule/index")
                .params(params)
                .generateObservable(IntelligenceCreateBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<IntelligenceCreateBean>() {
                    @Override
                    public void onNext(IntelligenceCreateBean response) {
                        if (loadingHelper != null) {
                            loadingHelper.hideLoading();
                        }
                        createBean = response;
                        renderData();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (loadingHelper != null) {
                            // Error code 1000 gets the no-network image together with the message;
                            // other errors show the message only.
                            if (e.getErrorCode() == 1000) {
                                loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_net, e.getMessage());
                            } else {
                                loadingHelper.showEmptyNetwork(e.getMessage());
                            }
                        }
                    }
                });
    }

    private void renderData() {
        if (createBean == null) {
            return;
        }
        subtitleText.setText(createBean.default_top_text);
        // A null or empty list leaves the adapter untouched.
        if (createBean.category_list != null && !createBean.category_list.isEmpty()) {
            // 只有一项时默认选中它，并追加一个 id 为 "0" 的占位项
            if (createBean.category_list.size() == 1) {
                NoviceTagForm.NoviceTag noviceTag = createBean.category_list.get(0);
                noviceTag.is_switch = true;
                selectedTag = noviceTag;
                nextButton.setBackgroundResource(R.drawable.selector_primary_radius48);

                NoviceTagForm.NoviceTag coming = new NoviceTagForm.NoviceTag();
                coming.id = "0";
                coming.name = getString(R.string.coming_soon);
                // The placeholder is added to the response's own list, so it is part of the data
                // selectCategory iterates; its id "0" keeps it from being selected. Example: a
                // response with [A] shows A already selected followed by the coming-soon row.
                createBean.category_list.add(coming);
            }
            if (adapter != null) {
                adapter.setItems(createBean.category_list);
            }
        }
    }

    private void selectCategory(int selectedPosition) {
        if (createBean == null) {
            return;
        }
        // Each pass sets is_switch on the clicked position and clears it on all others; a position
        // beyond the list leaves selectedTag unchanged. Example: [A, B] with position 1 leaves B
        // true, A false and selectedTag B.
        for (int i = 0; i < createBean.category_list.size(); i++) {
            NoviceTagForm.NoviceTag category = createBean.category_list.get(i);
            if (i == selectedPosition) {
                // 选中状态
                selectedTag = category;
                category.is_switch = true;
            } else {
                // 取消选中状态
                category.is_switch = false;
            }
        }
        if (selectedTag != null) {
            // Once any category is chosen the Next button takes the enabled background; nothing
            // here resets it.
            nextButton.setBackgroundResource(R.drawable.selector_primary_radius48);
        }
        // Passes the updated list back to the adapter so the rows rebind with the new flags.
        adapter.setItems(createBean.category_list);
    }


    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        subtitleText = (TextView) findViewById(R.id.tv_sub_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        nextButton = (TextView) findViewById(R.id.tv_next);
    }

    /**
     * Rows bind through bind2 with the tag and its adapter position; that position is what a click
     * passes to selectCategory.
     */
    public class InnerAdapter extends BasicAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public BasicViewHolder<NoviceTagForm.NoviceTag> createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligence_create, parent, false);
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends BasicViewHolder<NoviceTagForm.NoviceTag> {

            TextView tagText;
            ImageView selectIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                tagText = (TextView) itemView.findViewById(R.id.tv_select);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            }

            @Override
            public void bind2(NoviceTagForm.NoviceTag tag, int position) {
                tagText.setText(tag.name);
                // Checked before is_switch so the placeholder always looks inactive; every tag
                // needs a non-null id here.
                if (tag.id.equals("0")) {
                    // 特殊处理：id为0显示为灰色
                    tagText.setTextColor(getResources2().getColor(R.color.cn_textview_low_remind_color));
                    tagText.setBackgroundResource(R.drawable.shape_intelligence_create_normal);
                    selectIcon.setVisibility(View.GONE);
                } else if (tag.is_switch) {
                    // 选中状态的样式
                    tagText.setTextColor(getResources2().getColor(R.color.yoga_base_color));
                    tagText.setBackgroundResource(R.drawable.shape_select_target);
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    // 未选中状态的样式
                    tagText.setTextColor(getResources2().getColor(R.color.yoga_base_color));
                    tagText.setBackgroundResource(R.drawable.selector_btn_corner_0_5_yoga_base);
                    selectIcon.setVisibility(View.GONE);
                }
                // The listener is rebound on each bind, capturing the tag and position of the
                // current bind.
                ViewClickHelper.bindClick((v) -> {
                    onItemClick(tag, position, v);
                }, tagText);
            }

            private void onItemClick(NoviceTagForm.NoviceTag tag, int position, View v) throws Exception {
                // The coming-soon placeholder ignores clicks, so it never becomes the selection.
                if (tag.id.equals("0")) {
                    //coming soon
                } else {
                    selectCategory(position);
                }
            }
        }
    }
}
