/*
 * Shows the members of one partner team in a paged list, loaded 20 at a time from the server for
 * the activity id passed in the starting intent. initData reads the intent and requests page 1.
 * Pull-to-refresh restarts at page 1 and load-more asks for the next page. These listeners and the
 * request callbacks share the pageIndex, noMoreData and isLoading fields. Each success rebuilds or
 * extends one adapter, while a failure falls back to the member list carried by the intent.
 * Tapping a row opens that member's space, kicking a member removes it and reloads, and leaving
 * returns the activity id to the caller.
 */
package com.rendalor.cn.module.partner.partnermember;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.PartnerTeamMemberBean;
import com.rendalor.cn.module.partner.PartnerTeamMemberAdapter;
import com.rendalor.cn.utils.TextHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class PartnerTeamMemberActivity extends TitleBarActivity implements AdapterView.OnItemClickListener, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener {
    /**
     * Members currently shown: first the list from the intent, then replaced by the page-1
     * response and grown by later pages; the failure path displays it as it stands.
     */
    private List<PartnerTeamMemberBean> members;
    /**
     * Holds the first 20 intent members when page 1 fails; it is built nowhere else.
     */
    private List<PartnerTeamMemberBean> filteredMembers;
    /**
     * Next page to request, counted from 1; raised only after a non-empty page and reset to 1 by
     * onRefresh.
     */
    private int pageIndex = 1;
    private String captainUid = "";
    private String activityId = "";
    private boolean isSpecialTeam = false;
    private ListView listView;
    private PartnerTeamMemberAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set once a page comes back empty; while set, loadMembers sends no request and only closes
     * the indicators, until onRefresh clears it.
     */
    private boolean noMoreData = false;
    /**
     * Set by onLoadmore before it asks for a page and cleared by either request callback, so a
     * second load-more pull during a request is ignored unless noMoreData is set.
     */
    private boolean isLoading = false;


    @Override
    public void initViews() {
        listView = findViewById(R.id.listView);
        refreshLayout = findViewById(R.id.refresh_layout);
    }

    @Override
    public void initData() {
        // Requires the intent to carry extras; this list is what the failure path shows, since a
        // page-1 success replaces it.
        members = (List<PartnerTeamMemberBean>) getIntent().getExtras().getSerializable("member");
        captainUid = getIntent().getExtras().getString("captain_uid");
        activityId = getIntent().getExtras().getString("activity_id");
        // A team_type of 1 reaches the adapter through setOfficial.
        isSpecialTeam = getIntent().getExtras().getInt("team_type") == 1;
        //标题
        setMiddleTitle(TextHelper.decodeUnicodeEscapes(getIntent().getExtras().getString("title")));
        // The spinner shown next is hidden by each callback and by the no-more-data branch of
        // loadMembers.
        loadMembers(pageIndex);
        setLoadingVisible(true);
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Requests one page of 20 members for activityId; the parameter goes to the server while the
     * callbacks read and advance the pageIndex field. Every path ends by finishing both refresh
     * indicators and keeping load-more enabled.
     */
    private void loadMembers(final int pageIndex) {
        if (!noMoreData) {
            YogaHttpCommonRequest.getPartnerMemberList(getLifecycleTransformer(), activityId, pageIndex, 20, new HttpCallBack<List<PartnerTeamMemberBean>>() {
                @Override
                public void doOnSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onSuccess(List<PartnerTeamMemberBean> partnerTeamMemberBeans) {
                    handleMembers(partnerTeamMemberBeans);
                }


                @Override
                public void onFail(ApiException ex) {
                    // Cleared before the try block so a later load-more pull can retry even if
                    // building the fallback list throws.
                    isLoading = false;
                    try {
                        setLoadingVisible(false);
                        // On failure the list falls back to the intent's members, capped at the
                        // first 20 so it matches one page. For example, 35 passed members show 0
                        // to 19. Past page 1 every loaded member stays. Any exception, such as a
                        // null list, is only logged.
                        if (PartnerTeamMemberActivity.this.pageIndex == 1 && members.size() > 20) {
                            filteredMembers = new ArrayList<>();
                            for (int i = 0; i < 20; i++) {
                                filteredMembers.add(members.get(i));
                            }
                            adapter = new PartnerTeamMemberAdapter(PartnerTeamMemberActivity.this, filteredMembers, "2");
                        } else {
                            adapter = new PartnerTeamMemberAdapter(PartnerTeamMemberActivity.this, members, "2");
                        }
                        adapter.setCaptainUid(captainUid);
                        adapter.setOfficial(isSpecialTeam);
                        listView.setAdapter(adapter);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                // Applies one page: page 1 replaces members and builds a new adapter with the
                // captain uid and official flag, later pages append to the same list and refresh
                // the existing adapter.
                public void handleMembers(List<PartnerTeamMemberBean> partnerTeamMemberBeans) {
                    try {
                        setLoadingVisible(false);
                        // Reads the field, which still names the page just requested because it is
                        // advanced only further down.
                        if (PartnerTeamMemberActivity.this.pageIndex == 1) {
                            members = partnerTeamMemberBeans;
                            adapter = new PartnerTeamMemberAdapter(PartnerTeamMemberActivity.this, members, "2");
                            adapter.setCaptainUid(captainUid);
                            adapter.setOfficial(isSpecialTeam);
                            listView.setAdapter(adapter);
                        } else {
                            members.addAll(partnerTeamMemberBeans);
                            adapter.setTeamMembers(members);
                            adapter.notifyDataSetChanged();
                        }

                        // An empty page ends paging; a short one does not. With 20, 20 and then 7
                        // members, pageIndex goes to 2, 3 and 4, and only the empty page 4 sets
                        // noMoreData while pageIndex stays at 4.
                        if (partnerTeamMemberBeans.size() != 0) {
                            PartnerTeamMemberActivity.this.pageIndex++;
                        } else {
                            noMoreData = true;
                        }
                        // Clearing isLoading here, as on failure, lets onLoadmore send the next
                        // request.
                        isLoading = false;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Load-more stays enabled even after the end is reached; further pulls
                        // land in the no-more-data branch below.
                        refreshLayout.setLoadmoreFinished(false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // No request is sent: the spinner is hidden and the indicators are closed so the pull
            // does not stay open.
            setLoadingVisible(false);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            refreshLayout.setLoadmoreFinished(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the activity id with RESULT_OK; super is not called, so finish() alone closes
        // the screen.
        Intent intent = new Intent();
        intent.putExtra("activity_id", activityId);
        setResult(RESULT_OK, intent);
        PartnerTeamMemberActivity.this.finish();
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_team_member;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the adapter's list, which is members or, after a failed first page, the
        // first 20 of them.
        String uid = adapter.getTeamMember(position).uid;
        startActivity(OtherSpaceActivity.getStartIntent(context, uid));
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Asks the server to remove uid from the activity's team, passing the fixed code "17" with it.
     * On success the member is dropped locally and page 1 is reloaded; on failure the server
     * message is shown as a toast.
     */
    public void kickMember(final String uid) {
        YogaHttpCommonRequest.leavePartner(getLifecycleTransformer(), activityId, "17", uid, new HttpCallBack<String>() {
            @Override
            public void doOnSubscribe(io.reactivex.disposables.Disposable d) {
                setLoadingVisible(true);
            }

            @Override
            public void onSuccess(String uid) {
                handleKicked(uid);
            }


            @Override
            public void onFail(ApiException ex) {
                setLoadingVisible(false);
                ToastUtil.showToast(ex.getMessage());
            }

            // Ignores the server string and removes the uid given to kickMember, which the
            // anonymous class captures.
            public void handleKicked(String s) {
                setLoadingVisible(false);
                removeMemberByUid(uid);
            }
        });
    }

    /**
     * 根据uid删除对应的member
     *
     * @param uid 用户id
     */
    private void removeMemberByUid(String uid) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).uid.equals(uid)) {
                members.remove(i);
            }
        }
        // The list is then reloaded from page 1, which replaces members with the server's current
        // list.
        onRefresh(refreshLayout);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets paging so loadMembers requests page 1 even after the end was reached; isLoading
        // is left as it is.
        pageIndex = 1;
        noMoreData = false;
        loadMembers(pageIndex);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Loads the next page when no request is pending; when noMoreData is set it also proceeds,
        // and loadMembers then only closes the indicators.
        if (!isLoading || noMoreData) {
            isLoading = true;
            loadMembers(pageIndex);
        }
    }
}
