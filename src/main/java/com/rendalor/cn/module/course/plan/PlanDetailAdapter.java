/*
 * Feeds a RecyclerView on the plan detail screen from one mixed list of objects, picking a row
 * type from the runtime class of each item and building a matching holder for it. The host calls
 * updateData to supply the plan, the recommendations and the row list. getItemViewType maps each
 * item to a numeric type, onCreateViewHolder inflates a layout and wires listeners for that type,
 * and onBindViewHolder hands the holder its item or plan-wide data. Taps come back through
 * ItemClickListener or the private handlers, which call into PlanDetailActivity when that is the
 * host. Attach and detach callbacks register download listeners on session rows and report block
 * exposures for analytics.
 */
package com.rendalor.cn.module.course.plan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.model.bean.PlanRecommendBean;
import com.rendalor.cn.model.bean.PlanRelatedExercises;
import com.rendalor.cn.model.bean.PlanRelatedTitleBean;
import com.rendalor.cn.model.bean.RelatedSubBottomBean;
import com.rendalor.cn.model.bean.RelatedSubTitleBean;
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.model.bean.SessionSpace;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.session.SessionActionCallback;
import com.rendalor.cn.module.topic.SessionFeedbackTopicHolder;
import com.rendalor.cn.module.topic.SessionFeedbackTopicSpaceHolder;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.h2.model.PlanRelatedBottomBean;
import com.rendalor.h2.model.SessionPlanActionBean;
import com.rendalor.h2.model.WechatDiversion;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.course.plan.adapter.PlanRecommendListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from items, the only per-screen state is planData and mode, which are shared by every row
 * that needs plan-wide values, so planData must be set through updateData before such rows appear.
 */
public class PlanDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Starts as an empty list so getItemCount returns 0 before updateData is first called; after
     * that it is the caller's own list object, not a copy.
     */
    private List<Object> items = new ArrayList<>();
    private SessionActionCallback sessionHelper;
    private ItemClickListener itemClickListener;
    private YogaPlanData planData;
    /**
     * Passed unchanged to the description row on every bind; the adapter itself never branches on
     * it.
     */
    private int mode;
    private PlanRecommendBean recommendPractice;
    /**
     * Package-private, so only code in this package builds the adapter; sessionHelper is handed to
     * every session row created later.
     */
    PlanDetailAdapter(Activity activity, int mode, SessionActionCallback sessionHelper) {
        this.activity = activity;
        this.mode=mode;
        this.sessionHelper=sessionHelper;
    }

    /**
     * Read when holders are created, not when they are bound, so it should be set before the first
     * layout pass; rows created earlier were given the value held at that time.
     */
    void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    private PlanSessionFragment.InteractionListener sessionActionListener;
    /**
     * Like the item listener, this is handed to action-list rows only at creation.
     */
    void setSessionActionListener(PlanSessionFragment.InteractionListener listener) {
        this.sessionActionListener = listener;
    }
    /**
     * Empties the list currently held, then adopts the caller's list by reference, so the caller
     * should not reuse the list it passed before. notifyDataSetChanged rebinds every visible row,
     * which is how rows bound from planData, such as the description, pick up the new plan.
     */
    public void updateData(YogaPlanData planData,PlanRecommendBean huo,  List<Object> items) {
        this.planData = planData;
        this.recommendPractice=huo;
        this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, so changes made through it are not shown until someone issues a
     * notify call.
     */
    public List<Object> getItems() {
        return items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins. An item of any class not listed falls
        // through to the superclass value, which onCreateViewHolder sends to its default branch
        // and onBindViewHolder then casts to YogaPlanDetailData.
        Object object = items.get(position);
        if (object instanceof YogaPlanData.PlanDescAndPartner) {
            return 110;
        } else if (object instanceof Topic) {
            return 111;
        } else if (object instanceof SessionSpace) {
            return 113;
        }else if ((object instanceof SessionFeedbackTopicSpace)) {
            return 112;
        }else if ((object instanceof PlanRelatedExercises.RelateExercisesTitle)) {
            return 115;
        }else if ((object instanceof YogaPlanData)) {
            // YogaPlanData gets one of two layouts from its isFirstPosition flag: true gives the
            // level row (116), false the content row (117).
            if (((YogaPlanData)object).isFirstPosition){
                return 116;
            }else {
                return 117;
            }
        }else if ((object instanceof  PlanRecommendBean.RecommendPracticeDetail)) {
            return 119;
        }else if ((object instanceof  SessionPlanActionBean)) {
            return 122;
        }else if ((object instanceof  PlanRelatedTitleBean)) {
            return 114;
        }else if ((object instanceof  RelatedSubTitleBean)) {
            return 118;
        }else if ((object instanceof  RelatedSubBottomBean)) {
            return 120;
        }else if ((object instanceof  PlanRelatedBottomBean)) {
            return 121;
        }else if ((object instanceof  WechatDiversion.Diversion)) {
            return 123;
        }
        return super.getItemViewType(position);
    }



    /**
     * Only clickItem must be implemented. The defaults forward the row-facing callbacks to
     * onTopicClick, onPlanDataClick and onPracticeDetailClick, which do nothing unless an
     * implementer overrides them.
     */
    public interface  ItemClickListener extends PlanTopicCallbacks.TopicClickListener, PlanRecommendListener {
        void clickItem(Topic  topic,int position);

        default public void onTopicClick(Topic  topic) {};
        default public void onPlanDataClick(YogaPlanData  data) {};
        default public void onPracticeDetailClick(PlanRecommendBean.RecommendPracticeDetail  data) {};

        // the topic and recommendation rows call these under their own names
        @Override
        default void onTopicSelected(Topic topic) { onTopicClick(topic); }

        @Override
        default void onYogaPlanClick(YogaPlanData data) { onPlanDataClick(data); }

        @Override
        default void onRecommendPracticeClick(PlanRecommendBean.RecommendPracticeDetail data) { onPracticeDetailClick(data); }

        /**
         * Section clicks are ignored unless an implementer overrides this.
         */
        @Override
        default void onRecommendSectionClick(String title, int type, int index) {}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each case inflates with attachToRoot false because RecyclerView attaches the view
        // itself. The types from getItemViewType map one to one onto these cases, and any other
        // value reaches default.
        switch (viewType) {

            case 110:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_detail_desc, viewGroup, false);
                return new PlanDetailDescHolder(view, activity);
            case 111:
                View  topicView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_session_feedback_topic, viewGroup, false);
                return new SessionFeedbackTopicHolder(topicView, itemClickListener);
            case 112:
                View  topicSpaceView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_session_feedback_topic_space, viewGroup, false);
                // The two method references route the space row's write and more taps to the
                // private handlers below, which use this adapter's activity and planData.
                return new SessionFeedbackTopicSpaceHolder(topicSpaceView, this::onFeedbackWriteClick, this::onMoreClick);
            case 115:
                return new RelatedExercisesTitleHolder(LayoutInflater.from(viewGroup.getContext())
                       .inflate(R.layout.item_plan_related_exercises_title, viewGroup, false));
            case 118:
                return new RelatedSubTitleHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_plan_relate_sub_title, viewGroup, false));
            case 119:
                return new RelatedKolO2Holder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_plan_relate_o2_kol, viewGroup, false),itemClickListener);
            case 116:
                return new RelatedExercisesLevelHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_plan_related_exercises_level, viewGroup, false),itemClickListener);
            case 117:

                return new RelatedExercisesContentHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_plan_related_exercises_content, viewGroup, false),itemClickListener);
            case 122:

                // planData and sessionActionListener are passed as they stand at creation; if
                // updateData later swaps in a new plan object, this holder was given the earlier
                // one.
                return new SessionPlanActionHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_session_plan_action_list, viewGroup, false),planData,sessionActionListener);
            case 114:

                return new RelatedTotalTitleHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_plan_related_total_title, viewGroup, false));

            case 120:

                return new RelatedSubBottoHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_plan_relate_sub_bottom, viewGroup, false));
            case 121:

                return new RelatedBottomHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_plan_relate_bottom, viewGroup, false));
            case 123:

                // As with the action list, the diversion row receives the planData object held
                // when it is created.
                return new WechatDiversionHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_wechat_diversion, viewGroup, false),planData);
            case 113:
                View  sessionSpaceView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_session_space, viewGroup, false);
                return new SessionSpaceHolder(sessionSpaceView,this::onSessionSpaceClick);
            default:
                View sessionView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_detail_adapter, viewGroup, false);
                // Session rows receive the adapter itself as well as sessionHelper.
                return new PlanSessionViewHolder(sessionView, sessionHelper,this);
        }
    }

    /**
     * Does nothing unless the host is PlanDetailActivity; the refresh covers the whole screen
     * rather than only the tapped space.
     */
    private void onSessionSpaceClick(SessionSpace session) {
        if (activity instanceof  PlanDetailActivity){
            ((PlanDetailActivity)activity).refreshUi();
        }

    }


    /**
     * Opens the topic editor, then reports a click on block 75 labelled 写反馈. planData is read here
     * without a null check, so it must already be set when this row can be tapped.
     */
    private void onFeedbackWriteClick(SessionFeedbackTopicSpace space) throws Exception {
        if (activity instanceof  PlanDetailActivity){
            ((PlanDetailActivity)activity).openCreateTopic();
            //写反馈
            BlockClick.pageBlockInfoExtraUrl(planData.getTotalPageId(), 75,planData.getProgramId()+"",planData.getJoinInfo(), "写反馈");

        }

    }


    /**
     * Reports the tap on block 75 with the label 查看更多, the same block as the write action but told
     * apart by its label. It logs through AnalyticsUtil first and does no navigation of its own,
     * and it returns early while planData is null.
     */
    private void onMoreClick(SessionFeedbackTopicSpace space) throws Exception {
        if (activity instanceof  PlanDetailActivity){
            if (planData == null) return;
            AnalyticsUtil.logClick(planData.getPageName(),214,-1,"",0);
            BlockClick.pageBlockInfoExtraUrl(planData.getTotalPageId(), 75,planData.getProgramId()+"",planData.getJoinInfo(), "查看更多");

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class, not by view type. The description row ignores its item and
        // binds from planData and mode. The level and content rows also read planData's program
        // id, so planData must be non-null when they bind.
        if (viewHolder instanceof  PlanDetailDescHolder){
            ((PlanDetailDescHolder) viewHolder).bind(planData,mode);
        }else if ((viewHolder instanceof  SessionFeedbackTopicHolder)){
            ((SessionFeedbackTopicHolder) viewHolder).bind((Topic) items.get(position));
        }else if ((viewHolder instanceof  SessionFeedbackTopicSpaceHolder)){
            ((SessionFeedbackTopicSpaceHolder) viewHolder).bind((SessionFeedbackTopicSpace) items.get(position));
        }else if ((viewHolder instanceof  SessionSpaceHolder)){
            ((SessionSpaceHolder) viewHolder).bind((SessionSpace) items.get(position));
        }else if ((viewHolder instanceof  PlanSessionViewHolder)){
            ((PlanSessionViewHolder) viewHolder).bind((YogaPlanDetailData) items.get(position),planData);
        }else if (viewHolder instanceof  RelatedExercisesTitleHolder){
            ((RelatedExercisesTitleHolder) viewHolder).bind2(items.get(position),position);
        }else if (viewHolder instanceof  RelatedExercisesLevelHolder){
            ((RelatedExercisesLevelHolder) viewHolder).bind2(items.get(position),planData.getProgramId());
        }else if (viewHolder instanceof  RelatedExercisesContentHolder){
            ((RelatedExercisesContentHolder) viewHolder).bind2(items.get(position),planData.getProgramId());
        }else if (viewHolder instanceof  RelatedTotalTitleHolder){
            ((RelatedTotalTitleHolder) viewHolder).bind2(items.get(position),position);
        }else  if (viewHolder instanceof   SessionPlanActionHolder){
            ((SessionPlanActionHolder) viewHolder).bind2(items.get(position),position);
        }else  if (viewHolder instanceof   RelatedSubTitleHolder){
            ((RelatedSubTitleHolder) viewHolder).bind2(items.get(position),position);
        }else  if (viewHolder instanceof   RelatedSubBottoHolder){
            ((RelatedSubBottoHolder) viewHolder).bind2(items.get(position),position);
        }else  if (viewHolder instanceof   RelatedKolO2Holder){
            ((RelatedKolO2Holder) viewHolder).bind2(items.get(position),position);
        }else  if (viewHolder instanceof   RelatedBottomHolder){
            ((RelatedBottomHolder) viewHolder).bind2(items.get(position),position);
        }else  if (viewHolder instanceof   WechatDiversionHolder){
            ((WechatDiversionHolder) viewHolder).bind(items.get(position),position);
        }

    }
    /**
     * The session row attached most recently; it is cleared whenever a session row detaches.
     */
    private PlanSessionViewHolder currentSessionHolder;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Pairs with the unregister in onViewDetachedFromWindow, so only session rows currently
        // attached listen for downloads.
        if (holder instanceof PlanSessionViewHolder) {
            // 当Session item附加到窗口时，设置为当前活跃Holder
            currentSessionHolder = (PlanSessionViewHolder) holder;
            currentSessionHolder.registerDownloadListener();
        }
       // Runs for every holder type, and trackExposure skips types it does not report. It reads
       // each holder's bound item, which RecyclerView has bound before attaching the view.
       trackExposure(holder);
    }

    /**
     * Exposure is reported every time a row is attached. FirstShowFilter.markFirstShown is
     * keyed by page id and a composed string id, so it decides whether a repeat attach is reported
     * again. planData must be set before rows are attached.
     */
    private void trackExposure(RecyclerView.ViewHolder holder) {
        // Each branch builds a string key from the block number, the plan's program id and join
        // info, plus per-item parts. For example, program id 12, join info a, topic index 3 and
        // post id p9 give 75_12_a_3_p9. A topic row with no bound topic reports nothing.
        if (holder instanceof SessionFeedbackTopicHolder) {
            Topic topic=((SessionFeedbackTopicHolder) holder).getTopic();
            if (topic==null) return;
            String id="75_"+ planData.getProgramId()+"_"+planData.getJoinInfo()+"_"+topic.index+"_"+topic.postId;
            if (FirstShowFilter.markFirstShown(planData.getTotalPageId(), id)){
                BlockView.pageBlockInfoExtraFrameId(planData.getTotalPageId(), 75,planData.getProgramId()+"",planData.getJoinInfo(),topic.index+"", CommonUtils.parseId(topic.postId));
            }

        }else if ((holder instanceof SessionFeedbackTopicSpaceHolder)){
            SessionFeedbackTopicSpace space=((SessionFeedbackTopicSpaceHolder) holder).getSpace();
            // The space row is reported only when it shows the more link. Its key has no per-item
            // part, so all more links for one plan and join share one key.
            if (space==null||!space.more) return;
            String id="75_"+  planData.getProgramId()+"_"+planData.getJoinInfo()+"_查看更多";
            if (FirstShowFilter.markFirstShown(planData.getTotalPageId(), id))
                BlockView.pageBlockInfoExtraFrame(planData.getTotalPageId(), 75,planData.getProgramId()+"",planData.getJoinInfo(),"查看更多");
        }else if ((holder instanceof RelatedExercisesLevelHolder)){
            YogaPlanData data=((RelatedExercisesLevelHolder) holder).getPlan();
            if (data==null) return;
            // The level and content branches build the same key, ending in the type 3 that they
            // report, so a plan shown in either layout maps to the same filter entry.
            String id="76_"+ planData.getProgramId()+"_"+planData.getJoinInfo()+"_"+data.list_index+"_"+data.getProgramId()+"_3";
            if (FirstShowFilter.markFirstShown(planData.getTotalPageId(), id))
                BlockView.pageBlockInfoExtraFrameIdType(planData.getTotalPageId(),76,planData.getProgramId()+"",planData.getJoinInfo(),data.list_index+"",data.getProgramId(),3);
        }else if (holder instanceof RelatedExercisesContentHolder){
            YogaPlanData data=((RelatedExercisesContentHolder) holder).getPlanData();
            if (data==null) return;
            String id="76_"+ planData.getProgramId()+"_"+planData.getJoinInfo()+"_"+data.list_index+"_"+data.getProgramId()+"_3";
            if (FirstShowFilter.markFirstShown(planData.getTotalPageId(), id))
                BlockView.pageBlockInfoExtraFrameIdType(planData.getTotalPageId(),76,planData.getProgramId()+"",planData.getJoinInfo(),data.list_index+"",data.getProgramId(),3);
        }else if (holder instanceof WechatDiversionHolder){
            // The diversion key has no per-item part, so every diversion row for one plan and join
            // shares one key.
            if (((WechatDiversionHolder) holder).getDiversion()==null) return;
            String id="81_"+ planData.getProgramId()+"_"+planData.getJoinInfo();
            if (FirstShowFilter.markFirstShown(planData.getTotalPageId(), id)) {
                BlockView.pageBlockInfoExtra(planData.getTotalPageId(), 81, planData.getProgramId() + "", planData.getJoinInfo());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Undoes the registration made on attach; a holder that detaches and later reattaches
        // registers again there.
        if (holder instanceof PlanSessionViewHolder) {
            // 当Session item从窗口分离时，移除监听器
            ((PlanSessionViewHolder) holder).unregisterDownloadListener();
            currentSessionHolder = null;
        }
    }
}
