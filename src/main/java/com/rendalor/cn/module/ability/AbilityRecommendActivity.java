/*
 * Shows a list of recommendations for one ability id, passed in through the intent built by
 * newIntent. initViews finds the views and builds a loading controller, initData wires the list
 * and asks the presenter to load, and the presenter answers through the AbilityRecommendView
 * callbacks, which fill the adapter or show loading and error states. initData uses the
 * RecyclerView found in initViews, so initViews must run first. The inner adapter picks a row
 * layout from each item's class and opens detail pages on taps. The footer button hands the whole
 * item list back to the presenter.
 */
package com.rendalor.cn.module.ability;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.PageRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.AbilityForm;
import com.rendalor.cn.module.course.plan.PlanDetailActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingController;
import com.rendalor.h2.components.toast.ToastUtils;
import com.rendalor.h2.util.SourceTypeUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.evvavo.http.exception.ApiException;

import java.util.List;

/**
 * 测试结果
 */
@NBSInstrumented
public class AbilityRecommendActivity extends TitleBarActivity implements AbilityRecommendView {

    private RecyclerView recyclerView;
    private View cancelView;
    /**
     * Stays null until initData runs, so the retry handler checks it before reloading.
     */
    private AbilityRecommendPresenter presenter;
    private RecommendAdapter adapter;
    private LoadingController loadingController;
    /**
     * Kept so a retry can reload the same ability that the first load used.
     */
    private String abilityId;

    /**
     * The extra key must match the one read in initData; a null id is stored as is and reaches
     * loadAbility unchanged.
     */
    public static Intent newIntent(Context context, String abilityId) {
        Intent intent = new Intent(context, AbilityRecommendActivity.class);
        intent.putExtra("abilityId", abilityId);
        return intent;
    }

    @Override
    public void initViews() {
        // Records a fixed source type before anything loads, so later pages opened from here see
        // this value.
        SourceTypeUtil.getInstance().setSourceType(30020, "");
        hideTitleBar();
        recyclerView = findViewById(R.id.recyclerView);
        cancelView = findViewById(R.id.iv_cancel);
        // Anonymous subclass so retry can reload the same ability. It reloads only when
        // super.onRetry() returns true and the presenter exists, and it reports true whether or
        // not it reloaded.
        loadingController = new LoadingController(this, R.id.rl_root_layout) {
            @Override
            public boolean onRetry() {
                if (super.onRetry() && loadingController != null && presenter != null) {
                    presenter.loadAbility(abilityId);
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        // The presenter gets the lifecycle transformer and lifecycle so its requests are tied to
        // this activity's lifecycle.
        presenter = new AbilityRecommendPresenter(this,
                getLifecycleTransformer(), lifecycle());

        // The adapter is attached before loading starts, so an early showList callback already has
        // an adapter to fill.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
        // The id is read only after the presenter and adapter exist, and loadAbility comes last so
        // every callback finds its targets ready.
        abilityId = getIntent().getStringExtra("abilityId");
        presenter.loadAbility(abilityId);
    }

    @Override
    public void bindListeners() {
        // The cancel view only closes the page; nothing is sent to the presenter first.
        ViewClickHelper.of(cancelView).setClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) throws Exception {
        finish();
    }

    @Override
    public void showList(List<Object> items) {
        // Replaces the adapter's items with the presenter's mixed list, whose element classes
        // later decide each row's view type.
        adapter.setItems(items);
    }

    @Override
    public void showListError(ApiException e) {
        // On a list error the list is only made visible; no message is shown here.
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showErrorToast(ApiException e) {
        // Brief message for errors that leave the page usable, unlike showLoadingError, which
        // fills the loading area.
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void showLoading(boolean showLoading) {
        showLoadingDialog(showLoading);
    }

    /**
     * Drives the in-page loading state held by the controller, separate from the dialog that
     * showLoading toggles.
     */
    @Override
    public void updateLoading(boolean isShowSkeleton) {
        if (isShowSkeleton) {
            loadingController.showLoading();
        } else {
            loadingController.hideLoading();
        }
    }

    @Override
    public void showLoadingError(ApiException e) {
        // Puts the error message into the loading controller, whose retry leads back to onRetry
        // and a fresh loadAbility.
        loadingController.showError(e.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_ability_recommend;
    }

    /**
     * The trace is started before super.onCreate and closed after it, so the measurement covers
     * the base class's setup.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The key event is recorded and then handled by the superclass as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets the super call with begin and end instrumentation calls and
     * changes nothing else.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the state monitor before the super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Holds a mixed list of Objects and maps each one to a holder by its class; unknown classes
     * get the footer row.
     */
    private class RecommendAdapter extends BaseAdapter {

        /**
         * These values are only tags for the switch in createHolder. Any other type, such as the
         * one the base class returns, falls to the footer branch.
         */
        private static final int TYPE_SESSION = 33;
        private static final int TYPE_PROGRAM = 22;
        private static final int TYPE_O2_SESSION = 11;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        /**
         * Example: an O2Session item gives type 11, so the program row layout is inflated but
         * wrapped in O2SessionViewHolder, which hides the program-only fields.
         */
        public BaseViewHolder createHolder(@NonNull ViewGroup viewGroup, int viewType) {
            switch (viewType) {
                case TYPE_SESSION:
                    View sessionView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ability_recommend_session, viewGroup, false);
                    return new SessionViewHolder(sessionView);
                case TYPE_PROGRAM:
                    View programView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ability_recommend_program, viewGroup, false);
                    return new ProgramViewHolder(programView);
                case TYPE_O2_SESSION:
                    View o2SessionView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ability_recommend_program, viewGroup, false);
                    return new O2SessionViewHolder(o2SessionView);
                default:
                    View footerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ability_recommend_footer, viewGroup, false);
                    return new FooterViewHolder(footerView);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The checks run in this order and the first match wins. A class matching none of them
            // gets the base adapter's type and therefore the footer.
            Object item = items.get(position);
            if (item instanceof AbilityForm.O2Session) {
                return TYPE_O2_SESSION;
            } else if (item instanceof AbilityForm.Program) {
                return TYPE_PROGRAM;
            } else if (item instanceof AbilityForm.RecommendResult) {
                return TYPE_SESSION;
            }
            return super.getItemViewType(position);
        }

        /**
         * The footer's button passes the adapter's whole current item list to presenter.recommend.
         */
        private class FooterViewHolder extends BaseViewHolder {

            private Button button;

            FooterViewHolder(View itemView) {
                super(itemView);
                button = itemView.findViewById(R.id.btn_recommend);

                ViewClickHelper.of(button).setClickListener(new ViewClickHelper.ClickListener<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // Sends the list as it stands at tap time, not a copy made when the holder
                        // was built.
                        presenter.recommend(items);
                    }
                });
            }

        }

        private class SessionViewHolder extends BaseViewHolder {

            /**
             * Parallel arrays: index i pairs a cover with its title, giving three fixed slots per
             * row.
             */
            private final SimpleDraweeView[] covers;
            private final TextView[] titles;

            SessionViewHolder(View itemView) {
                super(itemView);
                covers = new SimpleDraweeView[]{
                        itemView.findViewById(R.id.sdv_1),
                        itemView.findViewById(R.id.sdv_2),
                        itemView.findViewById(R.id.sdv_3)};
                titles = new TextView[]{
                        itemView.findViewById(R.id.tv_1),
                        itemView.findViewById(R.id.tv_2),
                        itemView.findViewById(R.id.tv_3)
                };
            }

            /**
             * Fills up to three slots from the result's session list. Example: two sessions show
             * slots 0 and 1 and make slot 2 invisible. A null entry is skipped, so its slot keeps
             * whatever visibility and content a previous bind left there.
             */
            @Override
            public void bind(final int position) {
                Object item = items.get(position);
                if (!(item instanceof AbilityForm.RecommendResult)) {
                    return;
                }
                final AbilityForm.RecommendResult o2Session = (AbilityForm.RecommendResult) item;
                if (o2Session.getSession().isEmpty()) {
                    return;
                }
                final List<AbilityForm.Session> session = o2Session.getSession();
                if (session == null) {
                    return;
                }
                // Slots beyond the list size are made invisible, not gone, so the row keeps its
                // three-column spacing.
                for (int i = 0; i < covers.length; i++) {
                    if (i < session.size()) {
                        final AbilityForm.Session sessionItem = session.get(i);
                        if (sessionItem == null) {
                            continue;
                        }
                        covers[i].setVisibility(View.VISIBLE);
                        titles[i].setVisibility(View.VISIBLE);
                        covers[i].setImageURI(Uri.parse(sessionItem.logo_cover));
                        titles[i].setText(sessionItem.title);

                        // The listener captures this slot's session, so each cover opens its own
                        // session.
                        ViewClickHelper.of(covers[i]).setClickListener(new ViewClickHelper.ClickListener<View>() {
                            @Override
                            public void accept(View view) throws Exception {
                                // The session id is held as text and parsed here; text that is not
                                // a number makes parseInt throw NumberFormatException when tapped.
                                startActivity(SessionDetailActivity.createIntent(getBaseContext(),
                                        Integer.parseInt(sessionItem.sessionId)));
                            }
                        });
                    } else {
                        covers[i].setVisibility(View.INVISIBLE);
                        titles[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        private class ProgramViewHolder extends BaseViewHolder {
            private TextView topText;
            private SimpleDraweeView cover;
            private TextView title;
            private TextView sessionCount;
            private TextView contentType;
            private TextView level;

            ProgramViewHolder(View itemView) {
                super(itemView);
                topText = itemView.findViewById(R.id.tv_top);
                cover = itemView.findViewById(R.id.sdv_top);
                title = itemView.findViewById(R.id.tv_title);
                level = itemView.findViewById(R.id.tv_level);
                sessionCount = itemView.findViewById(R.id.tv_session_count);
                contentType = itemView.findViewById(R.id.tv_content_type);
                // The resource flag picks the wider cover ratio when true and the narrower one
                // otherwise; the choice is made once per holder.
                if (getResources().getBoolean(R.bool.isSw600)) {
                    cover.setAspectRatio(2.9538462f);
                } else {
                    cover.setAspectRatio(1.7772512f);
                }
            }

            @Override
            public void bind(final int position) {
                Object item = items.get(position);
                if (!(item instanceof AbilityForm.Program)) {
                    return;
                }
                final AbilityForm.Program program = (AbilityForm.Program) item;

                // series_type 2 hides the title, session count, level and download text, leaving
                // only the cover and top text. Any other value shows all four.
                title.setVisibility(program.series_type == 2 ? View.GONE : View.VISIBLE);
                title.setText(program.title);
                sessionCount.setVisibility(program.series_type == 2 ? View.GONE : View.VISIBLE);
                // Example: a session_count of 12 gives "12 " followed by the localized suffix,
                // with one space between them.
                sessionCount.setText(String.format("%s %s", program.session_count, getString(R.string.p_finish_session_v)));
                level.setVisibility(program.series_type == 2 ? View.GONE : View.VISIBLE);
                level.setText(program.getLevelTitle());
                contentType.setVisibility(program.series_type == 2 ? View.GONE : View.VISIBLE);
                // Downloads and its suffix are joined with no space, unlike the session count
                // above.
                contentType.setText(String.format("%s%s", program.downloads, getString(R.string.exercise_persons_item)));

                cover.setImageURI(Uri.parse(program.logo_cover));
                topText.setText(program.topText);
                // The top text is gone when null or empty and visible otherwise; the text is set
                // first either way.
                topText.setVisibility(TextUtils.isEmpty(program.topText) ? View.GONE : View.VISIBLE);
                ViewClickHelper.of(itemView).setClickListener(new ViewClickHelper.ClickListener<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // Plan detail reads the program under the "id" extra.
                        Intent intent = new Intent(getBaseContext(), PlanDetailActivity.class);
                        intent.putExtra("id", program.programId);
                        startActivity(intent);
                    }
                });
            }
        }

        private class O2SessionViewHolder extends BaseViewHolder {
            private TextView topText;
            private SimpleDraweeView cover;
            private TextView title;
            private TextView sessionCount;
            private TextView contentType;
            private TextView bottomText;
            private TextView level;

            O2SessionViewHolder(View itemView) {
                super(itemView);
                topText = itemView.findViewById(R.id.tv_top);
                cover = itemView.findViewById(R.id.sdv_top);
                title = itemView.findViewById(R.id.tv_title);
                sessionCount = itemView.findViewById(R.id.tv_session_count);
                level = itemView.findViewById(R.id.tv_level);
                contentType = itemView.findViewById(R.id.tv_content_type);
                bottomText = itemView.findViewById(R.id.tv_bottom);
                if (getResources().getBoolean(R.bool.isSw600)) {
                    cover.setAspectRatio(2.9538462f);
                } else {
                    cover.setAspectRatio(1.7772512f);
                }
                // This holder shares the program layout but only ever binds O2Session rows, so the
                // four program fields are hidden once here and bind never shows them again.
                title.setVisibility(View.GONE);
                sessionCount.setVisibility(View.GONE);
                level.setVisibility(View.GONE);
                contentType.setVisibility(View.GONE);
            }

            @Override
            public void bind(final int position) {
                Object item = items.get(position);
                if (!(item instanceof AbilityForm.O2Session)) {
                    return;
                }
                final AbilityForm.O2Session o2Session = (AbilityForm.O2Session) item;

                // Only the image, top and bottom texts come from the item; each text view is
                // hidden when its text is empty.
                cover.setImageURI(Uri.parse(o2Session.image));
                topText.setText(o2Session.topText);
                bottomText.setText(o2Session.bottomText);
                topText.setVisibility(TextUtils.isEmpty(o2Session.topText) ? View.GONE : View.VISIBLE);
                bottomText.setVisibility(TextUtils.isEmpty(o2Session.bottomText) ? View.GONE : View.VISIBLE);
                ViewClickHelper.of(itemView).setClickListener(new ViewClickHelper.ClickListener<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // PageRouter chooses the target from the session type and id, with fixed
                        // trailing arguments and the A/B test bean looked up by the item's test
                        // version id.
                        PageRouter.openPage(context, o2Session.session_type, o2Session.id, o2Session.title, 22,
                                0, false, ABTestBean.getInstance(o2Session.test_version_id));
                    }
                });
            }
        }

    }


}
