/*
 * Shows a refreshable list of a user's recent practice or meditation items, capped at one page of
 * 30. onCreate reads the uid and the meditation flag from the intent, wires the RecyclerView and
 * SmartRefreshLayout, then calls loadData. loadData picks one of two endpoints by the flag and
 * hands the response list to InnerAdapter. Pull-to-refresh reloads without the loading overlay,
 * and the LoadingHelper's login hook reloads with it. InnerAdapter binds each ExercisesBean by the
 * runtime type of its model (Session, YogaPlanData or TrainingListBean), and each branch sets its
 * own badge and click route.
 */
package com.rendalor.h2.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.ExercisesBean;
import com.rendalor.h2.model.TrainingListBean;
import com.rendalor.h2.model.ZoneExercisesBean;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.Locale;

public class UserPracticeHistoryActivity extends BasicActivity implements OnRefreshListener {

    private RecyclerView recyclerView;
    private InnerAdapter adapter;
    /**
     * User whose history is shown; when it is empty or equals the logged-in uid, the request
     * carries no taid and so covers the user's own history.
     */
    private String uid;
    /**
     * Read from the intent; selects the endpoint, the toolbar subtitle and the footer text of the
     * last row.
     */
    private boolean isMeditation;
    private Toolbar toolbar;
    /**
     * Overlay on R.id.fl_root for the loading, empty and error states; it is created after
     * initViews but before the intent is read.
     */
    private LoadingHelper loadingView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Builds the launch intent; the extra keys "uid" and "ismeditation" must match the keys read
     * in onCreate.
     */
    public static Intent newIntent(Context context, String uid, boolean isMeditation) {
        Intent intent = new Intent(context, UserPracticeHistoryActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("ismeditation", isMeditation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_practice_history);
        // Must run first, because the rest of onCreate dereferences toolbar, recyclerView and
        // refreshLayout.
        initViews();
        // The override turns the helper's login check into a reload: when the base check passes,
        // it reloads with the overlay, and it returns true in every case.
        loadingView = new LoadingHelper(this, R.id.fl_root) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    // loadingView is still null until this constructor returns, and uid stays null
                    // until the intent is read; either case skips the reload, so loadData never
                    // runs half-initialised.
                    if (loadingView == null || TextUtils.isEmpty(uid)) {
                        return true;
                    }
                    loadData(true);
                }
                return true;
            }
        };
        // Without an intent there is no uid or flag, so only the empty network state is shown and
        // the adapter is never created.
        if (getIntent() == null) {
            loadingView.showEmptyNetworkDefault();
            return;
        }
        uid = getIntent().getStringExtra("uid");
        isMeditation = getIntent().getBooleanExtra("ismeditation", false);
        toolbar.setSubtitle(isMeditation ?
                getString(R.string.normal_mediation) : getString(R.string.normal_practice));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is enabled, because the list is a single fixed page.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        // The first load shows the full loading overlay.
        loadData(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Passing false keeps the overlay hidden so the refresh header alone shows progress; a
        // failed refresh then keeps the current list unless the error code is 50024.
        loadData(false);
    }

    /**
     * Requests page 1 with page_size 30 and pushes data.list into the adapter. showLoading
     * controls both the overlay and whether a generic error replaces the content.
     */
    private void loadData(boolean showLoading) {
        if (showLoading) {
            loadingView.showLoading();
        }
        HttpParams params = new HttpParams();
        params.put("sid", UserUtil.getSid());
        params.put("page", 1);
        params.put("page_size", 30);
        // only sent when viewing another user's history
        if (!TextUtils.isEmpty(uid) && !uid.equals(UserUtil.getUid())) {
            // The target uid is encrypted by CommonUtil before it is sent as taid.
            params.put("taid", CommonUtil.encryptTaId(uid));
        }
        GetRequest request = YogaHttp.get(isMeditation ? "user/zone/getUserRecentMeditationMore" :
                "user/zone/getUserRecentExercisesMore").params(params);
        // The activity's lifecycle transformer and the shared schedulers are applied before
        // subscribing.
        request.generateObservable(ZoneExercisesBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<ZoneExercisesBean>() {
                    @Override
                    public void onNext(ZoneExercisesBean data) {
                        // Both outcomes finish the refresh header, so it does not keep spinning
                        // after either success or failure.
                        refreshLayout.finishRefresh();
                        loadingView.hideLoading();
                        // adapter stays null when onCreate returned early for a missing intent.
                        if (adapter != null) {
                            adapter.setItems(data.list);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        refreshLayout.finishRefresh();
                        // Error code 50024 always gets the image-and-text empty state with the
                        // server message, even on a silent refresh; other errors replace the list
                        // only when showLoading was requested.
                        if (e.getErrorCode() == 50024) {
                            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_search,
                                    e.getMessage());
                        } else if (showLoading) {
                            loadingView.showEmptyNetwork(e.getMessage());
                        }
                    }
                });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smart_refresh);
    }

    /**
     * Adapter over ExercisesBean rows; each successful load passes its list to setItems.
     */
    public class InnerAdapter extends BasicAdapter<ExercisesBean> {
        @Override
        public BasicViewHolder<ExercisesBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_history, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Holds one row's views. Holders are recycled across model types, so each bind helper sets
         * the visibility of level, time and badge itself.
         */
        public class MyViewHolder extends BasicViewHolder<ExercisesBean> {
            SimpleDraweeView cover;
            AttributeTextView icon;
            TextView title;
            TextView level;
            TextView time;
            TextView desc;
            View bottomDivider;

            public MyViewHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.sdv_content);
                icon = itemView.findViewById(R.id.tv_icon);
                title = itemView.findViewById(R.id.tv_title);
                level = itemView.findViewById(R.id.tv_level);
                time = itemView.findViewById(R.id.tv_time);
                desc = itemView.findViewById(R.id.tv_desc);
                bottomDivider = itemView.findViewById(R.id.view_bottom);
            }

            @Override
            public void bind2(ExercisesBean item, int position) {
                // getSessionBackground returns 0 when there is no resource, which gives a null
                // drawable; otherwise it is called a second time to load that resource.
                Drawable iconDrawable = UiStyleUtils.getSessionBackground(item.id) == 0 ? null : getResources2()
                        .getDrawable(UiStyleUtils.getSessionBackground(item.id));
                if (iconDrawable != null) {
                    // Gives the drawable its intrinsic size before it is passed to the image
                    // loader.
                    iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                }
                // Dispatch is on the runtime type of item.model; a model of any other type leaves
                // the row's content views as they were last bound.
                if (item.model instanceof Session) {
                    bindSession((Session) item.model, iconDrawable, item);
                } else if (item.model instanceof YogaPlanData) {
                    bindPlan((YogaPlanData) item.model, iconDrawable, item);
                } else if (item.model instanceof TrainingListBean) {
                    bindTraining((TrainingListBean) item.model, iconDrawable, item);
                }
                // the last row also shows the footer description
                if (position == getItems().size() - 1) {
                    // With 30 items, only position 29 reaches here; the footer fills
                    // practice_subject_desc with the same practice or meditation label as the
                    // toolbar subtitle.
                    bottomDivider.setVisibility(View.VISIBLE);
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(String.format(context.getString(R.string.practice_subject_desc),
                            isMeditation ? getString(R.string.normal_mediation) : getString(R.string.normal_practice)));
                } else {
                    // Other rows hide both views explicitly, since a recycled holder may last have
                    // been the final row.
                    bottomDivider.setVisibility(View.GONE);
                    desc.setVisibility(View.GONE);
                }
            }

            /**
             * Fills a row from a Session: a resized cover, the title, a level label hidden when
             * empty, the duration, and a VIP badge shown only for advanced member levels.
             */
            private void bindSession(Session session, Drawable icon, ExercisesBean item) {
                FrescoImageLoader2.setImageUriResized(cover, session.logo_cover,
                        context.getResources().getDimension(R.dimen.item_practice_subject_course_large_width),
                        context.getResources().getDimension(R.dimen.item_practice_subject_course_large_height), icon);
                title.setText(session.title);
                String levelTitle = session.getLevelTitle();
                level.setText(levelTitle);
                level.setVisibility(TextUtils.isEmpty(levelTitle) ? View.GONE : View.VISIBLE);
                time.setText(session.getDisplayDuration());
                time.setVisibility(View.VISIBLE);
                this.icon.setVisibility(SessionHelper.isAdvancedLevel(session.member_level) ? View.VISIBLE : View.GONE);
                this.icon.setTextColor(item.getIconTextColor());
                this.icon.setText(context.getString(R.string.vip));
                // The badge background is recoloured with the item's gradient only when it is a
                // GradientDrawable; other background types keep their colours.
                Drawable iconDrawable = this.icon.getBackground();
                if (iconDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) iconDrawable).setColors(item.getGradientColors());
                }
                // The click is rebound on every bind, so a recycled row opens the session it
                // currently shows.
                ViewClickHelper.setOnClick(view -> onSessionClick(session, view), new View[]{itemView});

            }

            private void onSessionClick(Session session, View view) throws Exception {
                // Opens the session detail using the sessionId converted to a string; the
                // remaining arguments are fixed at 0, 0 and false.
                ActivityRouter.openSessionDetail(itemView.getContext(), session.sessionId + "", 0, 0, false);
            }

            /**
             * Plan rows use the session count as their time text. Series type 2 always shows the
             * teaching label badge; other series types show the VIP badge only at an advanced
             * member level.
             */
            private void bindPlan(YogaPlanData plan, Drawable icon, ExercisesBean item) {
                FrescoImageLoader2.setImageUriResized(cover, plan.logo_detail,
                        context.getResources().getDimension(R.dimen.item_practice_subject_course_large_width),
                        context.getResources().getDimension(R.dimen.item_practice_subject_course_large_height), icon);
                title.setText(plan.getTitle());
                String levelTitle = plan.getLevelTitle();
                level.setText(levelTitle);
                level.setVisibility(TextUtils.isEmpty(levelTitle) ? View.GONE : View.VISIBLE);
                // Example: 12 sessions format under Locale.CHINA as 12 followed directly by the
                // yoga_node string, with no space.
                time.setText(String.format(Locale.CHINA, "%d%s", plan.getmSessionCount(), YogaApp.getYoga().getResources().getString(R.string.yoga_node)));
                time.setVisibility(View.VISIBLE);
                this.icon.setVisibility(SessionHelper.isAdvancedLevel(plan.getmMemberLevel()) &&
                        plan.getmSeriesType() != 2 ? View.VISIBLE : View.GONE);
                time.setVisibility(View.VISIBLE);
                // This branch decides the final badge visibility, text and colour for both kinds
                // of series.
                if (plan.getmSeriesType() != 2) {
                    this.icon.setVisibility(SessionHelper.isAdvancedLevel(plan.getmMemberLevel()) ? View.VISIBLE : View.GONE);
                    this.icon.setTextColor(item.getIconTextColor());
                    this.icon.setText(context.getString(R.string.vip));
                } else {
                    this.icon.setVisibility(View.VISIBLE);
                    this.icon.setTextColor(item.getIconTextColor());
                    this.icon.setText(context.getString(R.string.cn_teaching_kol_text));
                }

                Drawable iconDrawable = this.icon.getBackground();
                if (iconDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) iconDrawable).setColors(item.getGradientColors());
                }
                ViewClickHelper.setOnClick(view -> onPlanClick(plan, view), new View[]{itemView});

            }

            private void onPlanClick(YogaPlanData plan, View view) throws Exception {
                // Opens the plan detail by the program id as a string and by series_type, with an
                // ABTestBean built from the plan's test_version_id.
                ActivityRouter.openPlanDetail(itemView.getContext(), plan.getProgramId() + "", plan.series_type, "", 0, false, ABTestBean.getInstance(plan.test_version_id));
            }

            /**
             * Training rows hide level and time and always show a badge. The badge reads train
             * when resource_type is 4 and shows the other training text otherwise.
             */
            private void bindTraining(TrainingListBean training, Drawable icon, ExercisesBean item) {
                FrescoImageLoader2.setImageUriResized(cover, training.image,
                        context.getResources().getDimension(R.dimen.item_practice_subject_course_large_width),
                        context.getResources().getDimension(R.dimen.item_practice_subject_course_large_height), icon);
                title.setText(training.session_name);
                level.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                this.icon.setVisibility(View.VISIBLE);
                this.icon.setTextColor(item.getIconTextColor());
                this.icon.setText(item.resource_type == 4 ? context.getString(R.string.train)
                        : context.getString(R.string.dicover_underline_train_text));
                Drawable iconDrawable = this.icon.getBackground();
                if (iconDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) iconDrawable).setColors(item.getGradientColors());
                }
                ViewClickHelper.setOnClick(view -> onTrainingClick(item, training, view), new View[]{itemView});
            }

            private void onTrainingClick(ExercisesBean item, TrainingListBean trainingBean, View view) throws Exception {
                // resource_type 4 maps to router type 1 and any other value maps to 2, matching
                // the badge choice made in bindTraining.
                ActivityRouter.openTrainingDetail(itemView.getContext(), item.resource_type == 4 ? 1 : 2, trainingBean.id, trainingBean.session_name, 0, 0, false, ABTestBean.getInstance(trainingBean.test_version_id));
            }
        }
    }
}
