/*
 * Runs a three-step self-assessment: the user picks one of the levels parsed from the stored
 * "try_rules" JSON, then one or two objectives of that level, and the screen asks the server for a
 * recommended plan and sessions and shows them. Three layouts (level, objective, result) share the
 * window, and visibility changes plus slide animations move between them. Fields such as
 * SELECTDLEVELID, SELECTDOBJECTIVEID and TRY_TYPE carry the choices into the signed request
 * parameters. A successful result stores the level and tags in MemberManager, so the next launch
 * goes straight to the result view and requests it again. From the result the user can restart the
 * assessment or add the recommendation, which sends planId and seesionId and closes the page on
 * success.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.AssessmentInfo;
import com.rendalor.cn.model.bean.AssessmentObjectiveInfo;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.netrequest.AddRecommentTask;
import com.rendalor.cn.netrequest.RecommendListTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click handler for every tappable view on the three step layouts; the views are bound in the init
 * methods called from initView.
 */
public class AssessmentMySelfActivity extends BasicActivity implements View.OnClickListener {
    // 0客户端闯入页面  1float页面
    private int pageType = 0;
    /**
     * Singleton fetched in onCreate; getResultData writes the try_done, try_level and try_tag keys
     * through it.
     */
    MemberManager memberManager;
    RelativeLayout titble_layout;
    TextView nextText;
    RelativeLayout level_layout;
    ImageView choose_level_back_iv;
    Button btn_select_level;
    TextView level_tx_1;
    TextView level_tx_2;
    TextView level_tx_3;
    ImageView level_1_iv;
    ImageView level_2_iv;
    ImageView level_3_iv;

    /**
     * Views of the result step; assessment_ll holds the recommendation and get_again_ll the retry
     * area, and exactly one of them is shown after each response.
     */
    RelativeLayout result_layout;
    ImageView recomment_result_back_iv;
    LinearLayout assessment_ll;
    RelativeLayout get_again_ll;
    TextView text_result_assessment_1;
    TextView text_result_assessment_2;
    TextView text_result_assessment_3;
    TextView plan_name;
    TextView plan_desc;
    TextView session_name1;
    TextView session_name2;
    TextView session_name3;
    SimpleDraweeView recomment_plans;
    SimpleDraweeView recomment_session1;
    SimpleDraweeView recomment_session2;
    SimpleDraweeView recomment_session3;

    /**
     * Views of the objective step; choose_objective_back_liv and text_back return to the level
     * step, while choose_objective_back_iv closes the page.
     */
    RelativeLayout objective_layout;
    ImageView choose_objective_back_iv;
    ImageView choose_objective_back_liv;
    ListView objective_list;
    Button btn_select_objective;

    /**
     * Level entries parsed from try_rules; the list index (0 to 2) is what selectSinglItem and
     * upSingleItemUi use to pick a level.
     */
    private ArrayList<AssessmentInfo> ainfos = new ArrayList<>();
    /**
     * Objectives of the current level, backing the list adapter; it is cleared and refilled in
     * place, followed by notifyDataSetChanged, so the list redraws.
     */
    ArrayList<AssessmentObjectiveInfo> objectiveInfos = new ArrayList<>();
    /**
     * Ids of the ticked objectives, in tap order, capped at two by the item click listener.
     */
    List<String> selectObjectiveList = new ArrayList<>();
    AssessmentObjectiveListAdapter objectiveListAdapter;
    /**
     * Level last passed to setResultTitleWithSP; setResultTitleWithSPMD reads its objectives, so
     * the level must be set before the objective names are resolved.
     */
    AssessmentInfo tempInfo;
    /**
     * Comma-joined objective ids sent as the "tag" parameter, e.g. ids 5 and 9 become "5,9".
     */
    private String SELECTDOBJECTIVEID = "";
    /**
     * Level id sent as "level"; after a successful response it is parsed with Integer.valueOf, so
     * a non-numeric value throws there and the outer catch skips showing the result.
     */
    private String SELECTDLEVELID = "";
    /**
     * Sent as "try_type": "1" after a fresh choice in showResultView, "2" when replaying a stored
     * result in initHasSet.
     */
    private String TRY_TYPE = "";
    /**
     * When false, the response fills the result views without the slide transition; initHasSet
     * clears it because the result layout is already visible.
     */
    private boolean shoudShowAnim = true;
    /**
     * Filled from the recommendation response and sent back by getconfirmRecommentParams when the
     * user adds it.
     */
    private String planId = "";
    private String seesionId = "";
    /**
     * Created as a field, so it is bound to the main thread's looper; messages posted from network
     * callbacks therefore run the view changes on the UI thread. The message code (1 success, 2
     * error) is ignored: both produce the same move to the result layout.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The title-bar action that restarts the assessment only exists on page type 0, where
            // the title bar is visible.
            if (pageType == 0) {
                nextText.setVisibility(View.VISIBLE);
            }
            level_layout.setVisibility(View.GONE);
            objective_layout.setVisibility(View.GONE);
            // The objective layout slides out to the left first; the result layout slides in from
            // the right 200 ms later so the two animations don't overlap.
            startLeftToEmptyAinm(objective_layout);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRightEmptyInAinm(result_layout);
                    result_layout.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    };
    /**
     * 4 means no level chosen yet; upSingleItemUi sets 0, 1 or 2, and showObjectiveView only moves
     * on when the value is below 4.
     */
    private int selectSinglItem = 4;

    /**
     * Sets mContext before initView because the objective adapter built there takes it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        memberManager = MemberManager.getInstance();
        setContentView(R.layout.activity_assessmentmyself);
        initTiltBar();
        initView();

    }

    /**
     * Binds the title bar, whose "next" action starts hidden and unclickable until a result
     * exists, then builds the three steps. The steps must be bound before initViewByIntent and
     * initBasicData, which change their visibility.
     */
    private void initView() {
        titble_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        ImageView back = (ImageView) titble_layout.findViewById(R.id.back);
        back.setOnClickListener(this);
        nextText = (TextView) titble_layout.findViewById(R.id.next);
        nextText.setText(R.string.text_assessment_set_again);
        nextText.setVisibility(View.GONE);
        nextText.setOnClickListener(this);
        nextText.setClickable(false);

        TextView title = (TextView) titble_layout.findViewById(R.id.title);
        title.setText(R.string.text_assessment);

        initLevelView();
        initObjectiveView();
        initRecommentResultView();
        initViewByIntent();
        initBasicData();
    }

    /**
     * Reads the int extra "data" into pageType; without extras it stays 0. Page type 1 hides the
     * title bar and shows the in-layout back icons instead, and any other value leaves the layout
     * defaults.
     */
    private void initViewByIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                pageType = bundle.getInt("data");
                switch (pageType) {
                    case 0:
                        titble_layout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        titble_layout.setVisibility(View.GONE);
                        choose_level_back_iv.setVisibility(View.VISIBLE);
                        choose_objective_back_liv.setVisibility(View.VISIBLE);
                        choose_objective_back_iv.setVisibility(View.VISIBLE);
                        recomment_result_back_iv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Parses the "try_rules" string into level entries; a parse failure is caught and printed,
     * leaving the level texts unset. ainfos is assigned before initHasSet because that method
     * searches it for the stored level.
     */
    private void initBasicData() {
        MemberManager memberManager = MemberManager.getInstance();
        if (memberManager != null) {
            String dataStr = memberManager.getStringKay("try_rules");
            try {
                JSONArray jsonArray = new JSONArray(dataStr);
                ArrayList<AssessmentInfo> infoList = AssessmentInfo.parseHotTopicDatas(jsonArray);
                if (infoList != null && infoList.size() > 0) {
                    ainfos = infoList;
                    initHasSet();
                    initTryLevelData(infoList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a MemberManager instance there is nothing to read, so the page closes.
            finish();
        }
    }

    /**
     * 显示级别文案
     */
    private void initTryLevelData(ArrayList<AssessmentInfo> infoList) {
        // Only the first three levels get a label, matching the three fixed rows; further entries
        // are kept in ainfos but never shown.
        for (int i = 0; i < infoList.size(); i++) {
            AssessmentInfo data = infoList.get(i);
            if (data != null) {
                switch (i) {
                    case 0:
                        level_tx_1.setText(data.getTry_level());
                        break;

                    case 1:
                        level_tx_2.setText(data.getTry_level());
                        break;
                    case 2:
                        level_tx_3.setText(data.getTry_level());
                        break;
                }
            }

        }
    }

    /**
     * When a previous assessment succeeded (try_done > 0), rebuilds its choice from storage and
     * requests the result again without passing through the level and objective steps.
     */
    private void initHasSet() {
        MemberManager memberManager = MemberManager.getInstance();
        int try_done = memberManager.getIntKay("try_done");
        if (try_done > 0) {
            // try_tag is the JSON array written by getResultData, such as ["5","9"], which is
            // joined back into "5,9". An empty array leaves the builder empty, so deleteCharAt(-1)
            // throws and the catch keeps SELECTDOBJECTIVEID as it was.
            String try_tag = memberManager.getStringKay("try_tag");
            ArrayList<String> tags = new ArrayList<>();
            try {
                StringBuilder sb = new StringBuilder();
                JSONArray aArray = new JSONArray(try_tag);
                for (int i = 0; i < aArray.length(); i++) {
                    String item = (String) aArray.get(i);
                    sb.append(item + ",");
                    tags.add(item);

                }
                String selectId = sb.deleteCharAt(sb.length() - 1).toString();
                SELECTDOBJECTIVEID = selectId;
            } catch (Exception e) {
                e.printStackTrace();
            }

            int try_level = memberManager.getIntKay("try_level");
            SELECTDLEVELID = try_level + "";
            // Finds the stored level by comparing its id text with try_id, then restores the
            // result titles and the objective list from it; with no match the titles keep their
            // layout text.
            for (int i = 0; i < ainfos.size(); i++) {
                AssessmentInfo data = ainfos.get(i);
                if (data != null && SELECTDLEVELID.equals(data.getTry_id())) {
                    // 设置结果标题
                    setResultTitleWithSP(data);
                    setResultTitleWithSPMD(tags);
                    objectiveInfos.clear();
                    objectiveInfos.addAll(data.getInfos());
                }
            }
            nextText.setClickable(true);
            nextText.setVisibility(View.VISIBLE);
            result_layout.setVisibility(View.VISIBLE);
            objective_layout.setVisibility(View.GONE);
            level_layout.setVisibility(View.GONE);
            // Marks the request as a replay, and turns off the slide because the result layout was
            // made visible just above.
            TRY_TYPE = "2";
            shoudShowAnim = false;
            this.getResultData();
        }
    }

    /**
     * Stores the level in tempInfo for setResultTitleWithSPMD and shows the level line as
     * text_result_1 followed by the level name.
     */
    private void setResultTitleWithSP(AssessmentInfo data) {
        try {
            tempInfo = data;
            String name = data.getTry_level();
            String pre = getString(R.string.text_result_1);
            text_result_assessment_1.setText(pre + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves each tag id to its objective name within tempInfo, in the order of the level's
     * objectives rather than tap order, and joins them with commas. Ids not found are skipped; if
     * none match, the second title line is left unchanged.
     */
    private void setResultTitleWithSPMD(ArrayList<String> tags) {
        try {
            if (tempInfo != null) {
                StringBuilder sb1 = new StringBuilder();

                ArrayList<AssessmentObjectiveInfo> infos = tempInfo
                        .getInfos();
                if (infos.size() > 0) {
                    for (int i = 0; i < infos.size(); i++) {
                        AssessmentObjectiveInfo data = infos.get(i);
                        for (int j = 0; j < tags.size(); j++) {
                            String objId = tags.get(j);
                            if (data != null && data.getId().equals(objId)) {
                                sb1.append(data.getName() + ",");
                            }
                        }
                    }
                }
                if (sb1.length() > 0) {

                    String showName = sb1.deleteCharAt(sb1.length() - 1).toString();
                    String pre = getString(R.string.text_result_2);
                    text_result_assessment_2.setText(pre + showName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the level step; the three level rows share the activity's click handler, which maps
     * them to indices 0, 1 and 2.
     */
    private void initLevelView() {
        level_layout = (RelativeLayout) findViewById(R.id.choose_level_ll);
        choose_level_back_iv = (ImageView) level_layout.findViewById(R.id.choose_level_back_iv);
        RelativeLayout level_1 = (RelativeLayout) level_layout.findViewById(R.id.level_1);
        RelativeLayout level_2 = (RelativeLayout) level_layout.findViewById(R.id.level_2);
        RelativeLayout level_3 = (RelativeLayout) level_layout.findViewById(R.id.level_3);
        btn_select_level = (Button) level_layout.findViewById(R.id.btn_select_level);


        level_1_iv = (ImageView) level_layout.findViewById(R.id.level_1_iv);
        level_2_iv = (ImageView) level_layout.findViewById(R.id.level_2_iv);
        level_3_iv = (ImageView) level_layout.findViewById(R.id.level_3_iv);

        level_tx_1 = (TextView) level_layout.findViewById(R.id.level_tx_1);
        level_tx_2 = (TextView) level_layout.findViewById(R.id.level_tx_2);
        level_tx_3 = (TextView) level_layout.findViewById(R.id.level_tx_3);

        choose_level_back_iv.setOnClickListener(this);
        btn_select_level.setOnClickListener(this);
        level_1.setOnClickListener(this);
        level_2.setOnClickListener(this);
        level_3.setOnClickListener(this);
    }

    /**
     * Binds the objective step and its list; the click listener toggles each item's selected flag
     * and keeps selectObjectiveList in step with it.
     */
    private void initObjectiveView() {
        objective_layout = (RelativeLayout) findViewById(R.id.choose_objective_ll);
        choose_objective_back_iv = (ImageView) objective_layout.findViewById(R.id.choose_objective_back_iv);
        choose_objective_back_liv = (ImageView) objective_layout.findViewById(R.id.choose_objective_back_liv);
        TextView text_back = (TextView) objective_layout.findViewById(R.id.text_back);
        objective_list = (ListView) objective_layout.findViewById(R.id.objective_list);
        objectiveListAdapter = new AssessmentObjectiveListAdapter(mContext, objectiveInfos);
        objective_list.setAdapter(objectiveListAdapter);
        objective_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssessmentObjectiveInfo item = (AssessmentObjectiveInfo) objectiveListAdapter.getItem(position);
                if (item != null) {
                    boolean temp = item.isSelected();
                    if (!temp) {
                        // Selecting a third objective is refused with a toast while two are
                        // already ticked; deselecting is always allowed.
                        if (selectObjectiveList.size() == 2) {
                            CommonUtil.showToast(mContext, R.string.err_unselect_last);
                            return;
                        } else {
                            selectObjectiveList.add(item.getId());
                            btn_select_objective.setEnabled(true);
                        }
                    } else {
                        selectObjectiveList.remove(item.getId());
                    }
                    // The flag is flipped only after the list change, so a refused third pick
                    // leaves the item unticked.
                    item.setSelected(temp ? false : true);
                    objectiveListAdapter.notifyDataSetChanged();
                    // The confirm button turns off again once the last objective is deselected, so
                    // showResultView is normally reached with at least one id.
                    if (selectObjectiveList.size() == 0) {
                        btn_select_objective.setEnabled(false);
                    }
                }

            }
        });
        btn_select_objective = (Button) objective_layout.findViewById(R.id.btn_select_objective);

        choose_objective_back_iv.setOnClickListener(this);
        btn_select_objective.setOnClickListener(this);
        choose_objective_back_liv.setOnClickListener(this);
        text_back.setOnClickListener(this);

    }

    /**
     * Binds the result step and sizes the images from the screen width in pixels.
     */
    private void initRecommentResultView() {
        result_layout = (RelativeLayout) findViewById(R.id.assessment_result_ll);
        recomment_result_back_iv = (ImageView) result_layout.findViewById(R.id.recomment_result_back_iv);
        assessment_ll = (LinearLayout) result_layout.findViewById(R.id.assessment_ll);
        get_again_ll = (RelativeLayout) result_layout.findViewById(R.id.get_again_ll);
        text_result_assessment_1 = (TextView) result_layout.findViewById(R.id.text_result_assessment_1);
        text_result_assessment_2 = (TextView) result_layout.findViewById(R.id.text_result_assessment_2);
        text_result_assessment_3 = (TextView) result_layout.findViewById(R.id.text_result_assessment_3);
        plan_name = (TextView) result_layout.findViewById(R.id.plan_name);
        plan_desc = (TextView) result_layout.findViewById(R.id.plan_desc);
        session_name1 = (TextView) result_layout.findViewById(R.id.session_name1);
        session_name2 = (TextView) result_layout.findViewById(R.id.session_name2);
        session_name3 = (TextView) result_layout.findViewById(R.id.session_name3);

        recomment_plans = (SimpleDraweeView) result_layout.findViewById(R.id.recomment_plans);
        Button btn_add_collect = (Button) result_layout.findViewById(R.id.btn_add_collect);
        Button btn_get_again = (Button) result_layout.findViewById(R.id.btn_get_again);

        recomment_session1 = (SimpleDraweeView) result_layout.findViewById(R.id.recomment_session1);
        recomment_session2 = (SimpleDraweeView) result_layout.findViewById(R.id.recomment_session2);
        recomment_session3 = (SimpleDraweeView) result_layout.findViewById(R.id.recomment_session3);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // The plan banner is 16:9, e.g. 1080 px wide gives 1080*9/16 = 607 px high; on layouts
        // where the isSw600 flag is true it uses 520/1536, so a 1536 px screen gets 520 px.
        int height_plans = widthPixels * 9 / 16;
        if (Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)) {
            height_plans = widthPixels * 520 / 1536;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels, height_plans);
        recomment_plans.setLayoutParams(layoutParams);

        // Three session tiles share the width minus 30 dp; if 30 dp is 90 px on a 1080 px screen,
        // each is (1080-90)/3 = 330 px wide and 330*3/4 = 247 px high. The same params object is
        // given to all three tiles.
        int width_session = (getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(Yoga.getInstance(), 30.0F)) / 3;
        int hight_session = width_session * 3 / 4;
        RelativeLayout.LayoutParams layoutParams_session = new RelativeLayout.LayoutParams(width_session,
                hight_session);
        recomment_session1.setLayoutParams(layoutParams_session);
        recomment_session2.setLayoutParams(layoutParams_session);
        recomment_session3.setLayoutParams(layoutParams_session);

        recomment_result_back_iv.setOnClickListener(this);
        btn_add_collect.setOnClickListener(this);
        btn_get_again.setOnClickListener(this);
    }

    /**
     * Returns from the objective step to the level step, dropping the ticked ids; the level
     * selection and its check icon are kept.
     */
    private void goPreView() {
        nextText.setVisibility(View.GONE);
        selectObjectiveList.clear();
        result_layout.setVisibility(View.GONE);
        objective_layout.setVisibility(View.GONE);
        startRightToEmptyAinm(objective_layout);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startLeftEmptyInAinm(level_layout);
                level_layout.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    /**
     * Moves from the level step to the objective step, loading the chosen level's objectives first
     * so the list is ready when it slides in.
     */
    private void showObjectiveView() {
        if (selectSinglItem < 4) {
            initListDataBySelectOpt(selectSinglItem);
            result_layout.setVisibility(View.GONE);
            level_layout.setVisibility(View.GONE);
            startLeftToEmptyAinm(level_layout);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextText.setVisibility(View.GONE);
                    // Cleared together with the item flags reset in initListDataBySelectOpt, so
                    // list and selection start empty together.
                    selectObjectiveList.clear();
                    objective_layout.setVisibility(View.VISIBLE);
                    startRightEmptyInAinm(objective_layout);

                }
            }, 200);
        } else {
            CommonUtil.showToast(mContext, R.string.err_unselect);
        }
    }

    /**
     * Loads the objectives for level index optIndex, records its id as SELECTDLEVELID and sets the
     * level title line. Every item's selected flag is reset on the shared level object, so earlier
     * ticks don't return. An index past the end of ainfos throws, and the catch closes the page.
     */
    private void initListDataBySelectOpt(int optIndex) {
        try {
            AssessmentInfo data = ainfos.get(optIndex);
            if (data != null) {
                SELECTDLEVELID = data.getTry_id();
                ArrayList<AssessmentObjectiveInfo> infos = data.getInfos();
                if (infos.size() > 0) {
                    for (int i = 0; i < infos.size(); i++) {
                        infos.get(i).setSelected(false);
                    }
                }
                objectiveInfos.clear();
                objectiveInfos.addAll(infos);
                objectiveListAdapter.notifyDataSetChanged();
                setResultTitleWithSP(data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Confirms the objectives: joins the ticked ids into SELECTDOBJECTIVEID, sets the objective
     * title line and requests a fresh result with the slide transition.
     */
    private void showResultView() {
        nextText.setClickable(true);
        nextText.setVisibility(View.VISIBLE);
        Stat.statSign(this, "084");

        if (selectObjectiveList.size() == 0) {
            CommonUtil.showToast(mContext, R.string.err_unselect);
        } else {
            ArrayList<String> tags = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectObjectiveList.size(); i++) {
                String objectiveId = selectObjectiveList.get(i);
                sb.append(objectiveId + ",");
                tags.add(objectiveId);
            }
            setResultTitleWithSPMD(tags);
            // Drops the trailing comma, e.g. "5,9," becomes "5,9"; the list is non-empty here, so
            // the builder has at least one character to remove.
            String selectId = sb.deleteCharAt(sb.length() - 1).toString();
            SELECTDOBJECTIVEID = selectId;
            TRY_TYPE = "1";
            shoudShowAnim = true;
            this.getResultData();
        }
    }

    /**
     * Sends the recommend request built from the current choice fields and hands the result to
     * initRecommentData or, on a non-1 status or a connection error, to showRecommentDataErr.
     * Parse errors after a status of 1 are only printed, so neither view update runs.
     */
    private void getResultData() {
        RecommendListTask task = new RecommendListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long contentLength) {
                try {
                    JSONObject jObject = new JSONObject(str);
                    if (jObject.optInt("status") == 1) {
                        // The choice is stored only once the server accepts it, which is what lets
                        // initHasSet replay it on the next launch.
                        memberManager.setIntKey("try_done", 1);
                        memberManager.setIntKey("try_level", Integer.valueOf(SELECTDLEVELID));
                        try {
                            JSONArray jsonArray = new JSONArray();
                            // The comma-joined id string is turned back into a JSON array of one
                            // or two ids, the form initHasSet reads from try_tag.
                            if (SELECTDOBJECTIVEID.contains(",")) {
                                String[] split1 = SELECTDOBJECTIVEID.split(",");
                                String s1 = split1[0];
                                jsonArray.put(0, s1);
                                String s2 = split1[1];
                                jsonArray.put(1, s2);
                            } else {
                                jsonArray.put(0, SELECTDOBJECTIVEID);
                            }
                            memberManager.setStringKey("try_tag", jsonArray.toString());
                            CommonUtil.log(1, "array", jsonArray.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // "result" is read as a string and parsed again, so it must be a JSON
                        // object or its string form; the plan comes from the first element of
                        // "program".
                        JSONObject resultObj = new JSONObject(jObject.getString("result"));
                        JSONArray plansArray = resultObj.optJSONArray("program");
                        JSONObject jObject2 = (JSONObject) plansArray.get(0);
                        YogaPlanData planData = new Gson().fromJson(jObject2.toString(), YogaPlanData.class);
                        // "session" is optional; when absent, sessionData is null and
                        // initRecommentData leaves the session tiles as they are.
                        Object opt = resultObj.opt("session");
                        ArrayList<Session> sessionData = opt == null ? null : new Gson().<ArrayList<Session>>fromJson(opt.toString(), new TypeToken<ArrayList<Session>>() {
                        }.getType());
                        initRecommentData(planData, sessionData);
                    } else {
                        showRecommentDataErr();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception exception) {
                showRecommentDataErr();
            }
        }, this.getRecommentParams());
        // The task is queued rather than run here, so the listener methods run later, which is why
        // the display methods switch to the UI thread themselves.
        ProjTaskHandler.getInstance().addTask(task);

    }

    /**
     * Builds the recommend request parameters; the LinkedHashMap keeps insertion order, so the
     * signing helper sees the fields in this fixed order. "sign" is put last, after it is
     * computed, so it is not part of its own input.
     */
    public HashMap<String, String> getRecommentParams() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("sid", MemberManager.getInstance().getSid());
        map.put("level", SELECTDLEVELID);
        map.put("tag", SELECTDOBJECTIVEID);
        map.put("try_type", TRY_TYPE);
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("type", CommonUtil.getDeviceType(Yoga.getInstance()));
        map.put("version", CommonUtil.getVersionName());
        // Unix time in whole seconds, e.g. 1,700,000,000,123 ms becomes "1700000000".
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("timezone", CommonUtil.getTimeZoneText());
        String string = CommonUtil.post4linkedHashMap2String(map);
        map.put("sign", string);
        return map;
    }

    /**
     * Same signing scheme as getRecommentParams, but carries the plan id and comma-joined session
     * ids from the last shown recommendation.
     */
    public HashMap<String, String> getconfirmRecommentParams() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("sid", MemberManager.getInstance().getSid());
        map.put("program_id", planId);
        map.put("session_id", seesionId);
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("type", CommonUtil.getDeviceType(Yoga.getInstance()));
        map.put("version", CommonUtil.getVersionName());
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("timezone", CommonUtil.getTimeZoneText());
        String string = CommonUtil.post4linkedHashMap2String(map);
        map.put("sign", string);
        return map;
    }

    // <editor-fold desc="Description">

    protected void initRecommentData(final YogaPlanData planData,
                                     final ArrayList<Session> sessionData) {
        // Runs on the UI thread because the network listener calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (planData != null) {
                    planId = planData.getProgramId() + "";
                    Uri uIconuri = Uri.parse(planData.getLogo_cover());
                    recomment_plans.setImageURI(uIconuri);
                    plan_name.setText(planData.getTitle());
                    plan_desc.setText(planData.getName());
                }
                // Collects every returned session id for seesionId, though only the first three
                // fill the tiles; e.g. sessions 11, 12, 13 give "11,12,13".
                StringBuilder builder = new StringBuilder();
                if (sessionData != null && sessionData.size() > 0) {
                    for (int i = 0; i < sessionData.size(); i++) {
                        Session data = sessionData.get(i);
                        String logo_cover = data.logo_cover;
                        Uri uIconuri = Uri.parse(logo_cover);
                        builder.append(data.getSessionId() + ",");

                        switch (i) {
                            case 0:
                                recomment_session1.setImageURI(uIconuri);
                                session_name1.setText(data.getTitle());
                                break;
                            case 1:
                                recomment_session2.setImageURI(uIconuri);
                                session_name2.setText(data.getTitle());
                                break;
                            case 2:
                                recomment_session3.setImageURI(uIconuri);
                                session_name3.setText(data.getTitle());
                                break;
                        }
                    }
                }
                // With no sessions the builder stays empty and seesionId keeps its previous value.
                if (builder.length() > 0) {
                    seesionId = builder.deleteCharAt(builder.length() - 1).toString();
                }
                assessment_ll.setVisibility(View.VISIBLE);
                text_result_assessment_3.setVisibility(View.VISIBLE);
                get_again_ll.setVisibility(View.GONE);
            }
        });

        // Posted after the runOnUiThread call; the slide runs only for fresh choices, not for the
        // replay from initHasSet.
        if (shoudShowAnim) {
            showRecommentResultPage(1);
        }

    }

    /**
     * Shows the retry area in place of the recommendation; btn_get_again then repeats
     * getResultData with the same choice fields.
     */
    private void showRecommentDataErr() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                assessment_ll.setVisibility(View.GONE);
                text_result_assessment_3.setVisibility(View.GONE);
                get_again_ll.setVisibility(View.VISIBLE);
            }
        });

        if (shoudShowAnim) {
            showRecommentResultPage(2);
        }

    }

    /**
     * Posts to mHandler with no delay so the layout change happens on the main thread; the tag
     * becomes the message code, which the handler ignores.
     */
    private void showRecommentResultPage(int tag) {
        mHandler.sendEmptyMessageDelayed(tag, 0);
    }

    // </editor-fold>


    @Override
    public void onClick(View v) {
        // All "close" back icons and the title-bar back share one path that logs a statistic and
        // finishes. Actions that start requests or page changes are skipped when isFastDoubleClick
        // reports a quick repeat tap.
        switch (v.getId()) {
            case R.id.back:
            case R.id.recomment_result_back_iv:
            case R.id.choose_level_back_iv:
            case R.id.choose_objective_back_iv:
                Stat.statMap(this, "085", "float_operate", "close");
                finish();
                break;
            case R.id.next:
                if (!CommonUtil.isFastDoubleClick()) {
                    setResetAssessmentAgain();
                }
                break;
            case R.id.btn_add_collect:
                if (!CommonUtil.isFastDoubleClick()) {
                    addCollectRequest();
                }
                break;
            case R.id.btn_get_again:
                if (!CommonUtil.isFastDoubleClick()) {
                    getResultData();
                }
                break;
            // Level taps are not throttled; they only move the check mark and record the index.
            case R.id.level_1:
                upSingleItemUi(0);
                break;
            case R.id.level_2:
                upSingleItemUi(1);
                break;
            case R.id.level_3:
                upSingleItemUi(2);
                break;
            case R.id.btn_select_level:
                if (!CommonUtil.isFastDoubleClick()) {
                    showObjectiveView();
                }
                break;
            // These two go back to the level step instead of closing the page.
            case R.id.choose_objective_back_liv:
            case R.id.text_back:
                if (!CommonUtil.isFastDoubleClick()) {
                    goPreView();
                }
                break;

            case R.id.btn_select_objective:
                if (!CommonUtil.isFastDoubleClick()) {
                    showResultView();
                }
                break;
        }
    }

    /**
     * 重新测试
     */
    private void setResetAssessmentAgain() {
        // Clears the level and objective choices, greys and hides the three check icons and
        // disables both confirm buttons, then shows the level step at once without animation.
        // TRY_TYPE, shoudShowAnim and the stored MemberManager keys are left unchanged until the
        // next successful result.
        try {
            Stat.statMap(this, "085", "set_operate", "reset");
            selectSinglItem = 4;
            SELECTDOBJECTIVEID = "";
            SELECTDLEVELID = "";
            level_1_iv.setImageResource(R.drawable.icon_right_gary);
            level_2_iv.setImageResource(R.drawable.icon_right_gary);
            level_3_iv.setImageResource(R.drawable.icon_right_gary);
            CommonUtil.showOrHideView(level_1_iv, false);
            CommonUtil.showOrHideView(level_2_iv, false);
            CommonUtil.showOrHideView(level_3_iv, false);
            btn_select_level.setEnabled(false);
            btn_select_objective.setEnabled(false);
            level_layout.setVisibility(View.VISIBLE);
            objective_layout.setVisibility(View.GONE);
            result_layout.setVisibility(View.GONE);
            nextText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加到我的收藏
     */
    private void addCollectRequest() {
        // Logs which page type the add came from; other page types log nothing but still send the
        // request.
        switch (pageType) {
            case 0:
                Stat.statMap(AssessmentMySelfActivity.this, "085", "set_operate", "collect");
                break;
            case 1:
                Stat.statMap(AssessmentMySelfActivity.this, "085", "float_operate", "collect");
                break;
        }
        // Sends planId and seesionId; the listener switches to the UI thread because it finishes
        // the activity and shows toasts.
        AddRecommentTask task = new AddRecommentTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long contentLength) {
                final String tempData = str;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jObject = new JSONObject(tempData);
                            if (jObject.optInt("status") == 1) {
                                try {
                                    // On success the page closes and SessionActivity's static
                                    // mIsSetDeafultItem is set to true.
                                    finish();
                                    SessionActivity.mIsSetDeafultItem = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A non-1 status, an unparsable body and a connection error all
                                // show the same failure toast and keep the page open.
                                CommonUtil.showToast(AssessmentMySelfActivity.this, R.string.cn_self_asset_join_fail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtil.showToast(AssessmentMySelfActivity.this, R.string.cn_self_asset_join_fail);
                        }
                    }
                });

            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.showToast(AssessmentMySelfActivity.this, R.string.cn_self_asset_join_fail);
                    }
                });
            }
        }, this.getconfirmRecommentParams());
        ProjTaskHandler.getInstance().addTask(task);
    }


    /**
     * Records the chosen level index, enables the level confirm button and shows the highlighted
     * check icon on that row only, greying and hiding the other two. Indices outside 0 to 2 only
     * record the index and enable the button.
     */
    private void upSingleItemUi(int selectPos) {
        btn_select_level.setEnabled(true);
        selectSinglItem = selectPos;
        switch (selectPos) {
            case 0:
                level_1_iv.setImageResource(R.drawable.icon_right);
                level_2_iv.setImageResource(R.drawable.icon_right_gary);
                level_3_iv.setImageResource(R.drawable.icon_right_gary);

                CommonUtil.showOrHideView(level_1_iv, true);
                CommonUtil.showOrHideView(level_2_iv, false);
                CommonUtil.showOrHideView(level_3_iv, false);
                break;
            case 1:
                level_1_iv.setImageResource(R.drawable.icon_right_gary);
                level_2_iv.setImageResource(R.drawable.icon_right);
                level_3_iv.setImageResource(R.drawable.icon_right_gary);

                CommonUtil.showOrHideView(level_2_iv, true);
                CommonUtil.showOrHideView(level_1_iv, false);
                CommonUtil.showOrHideView(level_3_iv, false);
                break;
            case 2:
                level_1_iv.setImageResource(R.drawable.icon_right_gary);
                level_2_iv.setImageResource(R.drawable.icon_right_gary);
                level_3_iv.setImageResource(R.drawable.icon_right);

                CommonUtil.showOrHideView(level_1_iv, false);
                CommonUtil.showOrHideView(level_2_iv, false);
                CommonUtil.showOrHideView(level_3_iv, true);
                break;
        }
    }


    // <editor-fold desc="动画">

    /**
     * 由右进入
     *
     * @param view
     */
    public void startRightEmptyInAinm(View view) {
        // Each of the four slide helpers loads its animation resource, replaces its interpolator
        // with a linear one so the slide moves at constant speed, and starts it on the given view;
        // none changes visibility, so callers set it themselves.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        view.startAnimation(operatingAnim);
    }

    /**
     * 由右退出
     *
     * @param view
     */
    public void startRightToEmptyAinm(View view) {
        // Used in goPreView while the level layout waits 200 ms to slide in from the left.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        view.startAnimation(operatingAnim);
    }

    /**
     * 由左进入
     *
     * @param view
     */
    public void startLeftEmptyInAinm(View view) {

        // Paired with startRightToEmptyAinm so the level step appears to return from the left.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        view.startAnimation(operatingAnim);
    }

    /**
     * 由左退出
     *
     * @param view
     */
    public void startLeftToEmptyAinm(View view) {

        // Used on the outgoing layout when moving forward, before the next layout slides in from
        // the right.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.out_to_left);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        view.startAnimation(operatingAnim);
    }


    // </editor-fold>

}
