/*
 * Fills a partner-team list and a horizontal gallery of school sessions inside
 * PartnerMainActivity, first from a local cache and then from the network. onCreateView reads both
 * lists cached under key "0" on an IO thread and draws them on the main thread, or shows the
 * activity's loading state when both are empty. onResume then requests school sessions and page 1
 * of partners; the replies rebuild the gallery and the list and are written back under the same
 * key. loadPartners reports each page to the activity through onLoadFinished. A RESULT_OK for
 * request 1001 reloads both lists.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.navigation.ActivityNavigator;
import com.rendalor.cn.activity.CreatePartnerActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.module.partner.PartnerMainActivity;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;
import com.rendalor.cn.adapter.PartnerAdapter;
import com.rendalor.cn.db.ChatManager;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerBean;
import com.rendalor.cn.model.bean.PartnerYogaSchool;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.module.partner.partnermember.PartnerTeamInfoActivity;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.DensityUtil;
import com.rendalor.cn.utils.NotificationUtils;
import com.rendalor.cn.widget.MyListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 寻找Partner
 */
@NBSInstrumented
public class RecruitPartnerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The host activity, cast in onCreateView, so this fragment must be hosted by
     * PartnerMainActivity. The fragment drives the activity's loading indicator, member count and
     * paging callbacks through this field.
     */
    public PartnerMainActivity partnerActivity;

    public int page = 1;
    public PartnerAdapter partnerAdapter;
    private MyListView listView;
    /**
     * Backing list handed to the adapter. It is replaced by the cached list on the first read;
     * after that, page 1 clears it and later pages append to it.
     */
    private List<Partner> partners;
    private LinearLayout emptyLayout;
    private TextView emptyCreateTeamView;
    public LinearLayout schoolLayout;
    /**
     * Holds one image view per school session that has a phone image. It is emptied before each
     * rebuild, so repeated loads never duplicate images.
     */
    private LinearLayout galleryLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recruit_partner_layout, container, false);
        partnerActivity = (PartnerMainActivity) getActivity();
        // Gives this page's root view to the activity's pager at position 1.
        partnerActivity.viewPager.setObjectForPosition(view, 1);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyCreateTeamView = view.findViewById(R.id.empty_create_team);
        emptyCreateTeamView.setOnClickListener(this);

        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);


        // Created before the adapter, so the adapter starts with an empty list until the cache or
        // the network fills it.
        partners = new ArrayList<>();

        schoolLayout = view.findViewById(R.id.yoga_school_layout);
        galleryLayout = view.findViewById(R.id.gallery);

        partnerAdapter = new PartnerAdapter(partnerActivity, partners);
        listView.setAdapter(partnerAdapter);

        // Reads the cached partners and sessions off the main thread and hands both to the main
        // thread in one map, so the two lists are drawn together.
        Observable.create(new ObservableOnSubscribe<Map<String, Object>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, Object>> e) throws Exception {

                // Key "0" is the same key that loadPartners and loadSchoolSessions use when
                // saving, so this read returns the last saved first page of partners and the last
                // saved session list.
                List<Partner> partner = ChatManager.getPartnerDao().query("0");
                List<SchoolSession> schoolSession = ChatManager.getSchoolSessionDao().query("0");
                Map<String, Object> mapReturn = new HashMap<>();
                mapReturn.put("partner", partner);
                mapReturn.put("schoolSession", schoolSession);
                e.onNext(mapReturn);

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> map) throws Exception {

                        // The read finishes asynchronously, so the fragment's state is checked
                        // again before any view is touched.
                        if (partnerActivity == null || partnerAdapter == null) return;
                        List<Partner> partner = (List<Partner>) map.get("partner");
                        List<SchoolSession> schoolSession = (List<SchoolSession>) map.get("schoolSession");
                        // With nothing cached at all, the activity shows its loading state.
                        // loadSchoolSessions hides it again on both success and failure.
                        if (partner.size() == 0 && schoolSession.size() == 0) {
                            partnerActivity.showLoading(true);
                        } else {
                            // The cached list becomes the new backing list. The next page-1
                            // network reply clears it and refills it.
                            partners = partner;
                            partnerAdapter.setPartners(partners);
                            partnerAdapter.notifyDataSetChanged();

                            if (schoolSession != null && schoolSession.size() > 0) {
                                schoolLayout.setVisibility(View.VISIBLE);
                                galleryLayout.removeAllViews();
                                // The isSw600 resource flag picks a branch, but both branches
                                // build the same tiles: 220 dp wide, full height, with an 11 dp
                                // right margin converted to pixels by DensityUtil.
                                if (!partnerActivity.getResources().getBoolean(R.bool.isSw600)) {
                                    for (final SchoolSession session : schoolSession) {
                                        // Sessions without session info or without a phone image
                                        // URL are skipped, so the gallery can hold fewer tiles
                                        // than the list has entries.
                                        if (session != null && session.o2_session_info != null && !TextUtils.isEmpty(session.o2_session_info.image_phone)) {
                                            SimpleDraweeView imageView = new SimpleDraweeView(partnerActivity);
                                            imageView.setImageURI(Uri.parse(session.o2_session_info.image_phone));
                                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(partnerActivity, 220), LinearLayout.LayoutParams.MATCH_PARENT);
                                            lp.setMargins(0, 0, DensityUtil.dp2px(partnerActivity, 11), 0);
                                            imageView.setLayoutParams(lp);
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                                    // Records two analytics events, one carrying the
                                                    // session id and one recording that the detail page
                                                    // was opened from this gallery.
                                                    TCAgent.onEvent(getActivity(), "yogastudio_together_discover", session.o2_session_info.id + "");
                                                    TCAgent.onEvent(getActivity(), "yogastudio_detailpage_from", "together_yogastudio");
                                                    // Request code 1001 is the value onActivityResult
                                                    // checks to reload both lists after the detail
                                                    // screen returns.
                                                    ActivityNavigator.startSchoolSessionDetail(partnerActivity, session.o2_session_info.id, "", 9, 1001, true, false);
                                                    NBSEventTraceEngine.onClickEventExit();
                                                }
                                            });
                                            galleryLayout.addView(imageView);
                                        }
                                    }
                                } else {
                                    for (final SchoolSession session : schoolSession) {
                                        if (session != null && session.o2_session_info != null && !TextUtils.isEmpty(session.o2_session_info.image_phone)) {
                                            SimpleDraweeView imageView = new SimpleDraweeView(partnerActivity);
                                            imageView.setImageURI(Uri.parse(session.o2_session_info.image_phone));
                                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(partnerActivity, 220), LinearLayout.LayoutParams.MATCH_PARENT);
                                            lp.width = DensityUtil.dp2px(partnerActivity, 220);
                                            lp.setMargins(0, 0, DensityUtil.dp2px(partnerActivity, 11), 0);
                                            imageView.setLayoutParams(lp);
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                                    TCAgent.onEvent(getActivity(), "yogastudio_together_discover", session.o2_session_info.id + "");
                                                    TCAgent.onEvent(getActivity(), "yogastudio_detailpage_from", "together_yogastudio");
                                                    ActivityNavigator.startSchoolSessionDetail(partnerActivity, session.o2_session_info.id, "", 9, 1001, true, false);
                                                    NBSEventTraceEngine.onClickEventExit();
                                                }
                                            });
                                            galleryLayout.addView(imageView);
                                        }
                                    }
                                }
                            } else {
                                // Reached when cached partners exist but no cached sessions do, so
                                // the gallery section is hidden.
                                schoolLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches both sources and resets the partner list to page 1, discarding
        // any pages appended earlier.
        loadSchoolSessions();
        loadPartners(1);
    }

    /**
     * Requests one page of partners. Page 1 replaces the list and the cache, and later pages
     * append. An empty page 1 switches to the empty-state layout, and an empty later page is the
     * only path that passes true to onLoadFinished.
     */
    public void loadPartners(final int page) {

        RequestHelper.getPartnerList(bindUntilEvent(FragmentEvent.DESTROY), "", page, new HttpCallback<PartnerBean>() {
            @Override
            public void onSuccess(final PartnerBean bean) {

                if (partnerActivity == null || partners == null)
                    return;

                // The member count is stored under "go_with"/"people_count" and pushed to the
                // activity before the list is checked, so it updates even when the list comes back
                // empty.
                NotificationUtils.saveInt(partnerActivity, "go_with", "people_count", bean.partner_main.partner_member_count);
                partnerActivity.setMemberCount(bean.partner_main.partner_member_count);

                if (bean.partner_list != null && bean.partner_list.size() != 0) {
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        // Only page 1 is cached, and the write runs on an IO thread. After a cold
                        // start the cache therefore shows only the first page.
                        Schedulers.io().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                ChatManager.getPartnerDao().save(bean.partner_list, "0");
                            }
                        });
                        // Clearing before addAll makes page 1 a replacement. For example, 20 shown
                        // rows and a 10-item page 1 give 10 rows; a later 10-item page 2 then
                        // gives 20.
                        partners.clear();
                    }

                    List<Partner> partnersPage = bean.partner_list;
                    partners.addAll(partnersPage);
                    partnerAdapter.setPartners(partners);
                    partnerAdapter.notifyDataSetChanged();
                    if (partnerActivity != null && partnerActivity instanceof PartnerMainActivity) {
                        partnerActivity.onLoadFinished(false);
                    }
                } else {
                    if (page == 1) {
                        Schedulers.io().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                // Saves an empty list, so the next cache read in onCreateView
                                // finds no partners instead of older ones.
                                ChatManager.getPartnerDao().save(new ArrayList<Partner>(), "0");
                            }
                        });
                        partners.clear();
                        partnerAdapter.setPartners(partners);
                        partnerAdapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        if (partnerActivity != null && partnerActivity instanceof PartnerMainActivity) {
                            partnerActivity.onLoadFinished(false);
                        }
                    } else {
                        if (partnerActivity != null && partnerActivity instanceof PartnerMainActivity) {
                            // An empty reply for a page after the first leaves the existing rows
                            // and only signals the activity, with true.
                            partnerActivity.onLoadFinished(true);
                        }
                    }
                }

            }

            @Override
            public void onFail(ApiException e) {
                // A failure on any page ends the activity's loading with false and shows the error
                // message.
                if (partnerActivity != null) {
                    if (partnerActivity instanceof PartnerMainActivity) {
                        partnerActivity.onLoadFinished(false);
                    }
                    CommonUtils.showToast(partnerActivity, e.getMessage());
                }
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable disposable) {

            }
        });
    }

    /**
     * Requests a single batch of school sessions (page "0", size "50") with no paging. The gallery
     * shows only what this one reply contains.
     */
    private void loadSchoolSessions() {

        HttpParams httpParams = new HttpParams();
        httpParams.put("page", "0");
        httpParams.put("size", "50");

        EasyHttp.post("Yogao2School/Practice/list")
                .params(httpParams)
                .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<PartnerYogaSchool>() {
                    @Override
                    public void onSave(final PartnerYogaSchool partnerYogaSchool) {
                        ChatManager.getSchoolSessionDao().save(partnerYogaSchool.o2_session_list, "0");
                    }

                    @Override
                    public void onSuccess(final PartnerYogaSchool partnerYogaSchool) {
                        if (partnerActivity == null) {
                            return;
                        }
                        // Hides the loading state that the cache path showed when both caches were
                        // empty.
                        partnerActivity.hideLoading();
                        // Shown first and hidden again below when the reply has no sessions.
                        schoolLayout.setVisibility(View.VISIBLE);
                        List<SchoolSession> schoolSession = partnerYogaSchool.o2_session_list;
                        if (schoolSession != null && schoolSession.size() > 0) {
                            // The gallery is rebuilt from scratch, replacing tiles built from the
                            // cache or from an earlier resume.
                            galleryLayout.removeAllViews();
                            if (!partnerActivity.getResources().getBoolean(R.bool.isSw600)) {
                                for (final SchoolSession session : schoolSession) {
                                    if (session != null && session.o2_session_info != null && !TextUtils.isEmpty(session.o2_session_info.image_phone)) {
                                        SimpleDraweeView imageView = new SimpleDraweeView(partnerActivity);
                                        imageView.setImageURI(Uri.parse(session.o2_session_info.image_phone));
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(partnerActivity, 220), LinearLayout.LayoutParams.MATCH_PARENT);
                                        lp.setMargins(0, 0, DensityUtil.dp2px(partnerActivity, 11), 0);
                                        imageView.setLayoutParams(lp);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                                TCAgent.onEvent(getActivity(), "yogastudio_together_discover", session.o2_session_info.id + "");
                                                TCAgent.onEvent(getActivity(), "yogastudio_detailpage_from", "together_yogastudio");
                                                // Uses the same request code 1001 as the cached
                                                // gallery, so returning from either version of a
                                                // tile triggers the same reload.
                                                ActivityNavigator.startSchoolSessionDetail(partnerActivity, session.o2_session_info.id, "", 9, 1001, true, false);
                                                NBSEventTraceEngine.onClickEventExit();

                                            }
                                        });
                                        galleryLayout.addView(imageView);
                                    }
                                }
                            } else {
                                for (final SchoolSession session : schoolSession) {
                                    if (session != null && session.o2_session_info != null && !TextUtils.isEmpty(session.o2_session_info.image_phone)) {
                                        SimpleDraweeView imageView = new SimpleDraweeView(partnerActivity);
                                        imageView.setImageURI(Uri.parse(session.o2_session_info.image_phone));
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(partnerActivity, 220), LinearLayout.LayoutParams.MATCH_PARENT);
                                        lp.width = DensityUtil.dp2px(partnerActivity, 220);
                                        lp.setMargins(0, 0, DensityUtil.dp2px(partnerActivity, 11), 0);
                                        imageView.setLayoutParams(lp);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                                TCAgent.onEvent(getActivity(), "yogastudio_together_discover", session.o2_session_info.id + "");
                                                TCAgent.onEvent(getActivity(), "yogastudio_detailpage_from", "together_yogastudio");
                                                ActivityNavigator.startSchoolSessionDetail(partnerActivity, session.o2_session_info.id, "", 9, 1001, true, false);
                                                NBSEventTraceEngine.onClickEventExit();

                                            }
                                        });
                                        galleryLayout.addView(imageView);
                                    }
                                }
                            }
                        } else {
                            // An empty or missing session list hides the whole gallery section.
                            schoolLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (partnerActivity != null) {
                            partnerActivity.hideLoading();
                            // On failure the gallery is hidden even if cached tiles were showing.
                            schoolLayout.setVisibility(View.GONE);
                            CommonUtils.showToast(partnerActivity, e.getMessage());
                        }
                    }

                    @Override
                    public void doOnSubscribe(@NonNull Disposable disposable) {

                    }

                });

    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The empty-state button opens team creation for a logged-in user and the login screen
            // otherwise.
            case R.id.empty_create_team:

                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(partnerActivity, CreatePartnerActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(partnerActivity, NewLogInActivity.class);
                    startActivity(intent);
                }


                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (partnerAdapter != null) {
            TCAgent.onEvent(partnerActivity, "together_main_recruit");

            // A positive user_team_status_id opens the team chat; zero or a negative value opens
            // the team info screen. The position indexes the adapter's own list.
            if (partnerAdapter.partners.get(position).partner_team_info.user_team_status_id > 0) {
                Intent intent = new Intent(partnerActivity, PartnerChatActivity.class);
                Bundle bundle = new Bundle();
                // The chosen Partner is passed as a Serializable extra under the key "Partner".
                bundle.putSerializable("Partner", partnerAdapter.partners.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(partnerActivity, PartnerTeamInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Partner", partnerAdapter.partners.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1001 matches the request code passed to startSchoolSessionDetail from the gallery tiles.
        // Only RESULT_OK refreshes partners from page 1 and reloads the sessions.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                loadPartners(1);
                loadSchoolSessions();
            }
        }
    }
}
