package com.rendalor.cn.fragment;

import android.content.Intent;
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
import com.rendalor.cn.activity.CreatePartnerActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.module.partner.PartnerMainActivity;
import com.rendalor.cn.module.partner.PartnerListAdapter2;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;
import com.rendalor.cn.adapter.PartnerSessionAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.data.ChatManager;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerYogaSchool;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.activity.YogaSchoolChatActivity;
import com.rendalor.cn.module.course.yogaschool.YogaSchoolPreparingActivity;
import com.rendalor.cn.utils.ChatUtils;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.NotificationUtils;
import com.rendalor.cn.widget.MyListView;
import com.hyphenate.chat.EMConversation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MyPartnerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView createTeamView;
    PartnerListAdapter2 partnerAdapter;
    PartnerSessionAdapter headAdapter;
    private MyListView listView;
    private MyListView headList;
    LinearLayout emptyLayout;
    private TextView emptyCreateTeamView;
    PartnerMainActivity mainActivity;
    View heightLine;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_partner_layout, container, false);
        mainActivity = (PartnerMainActivity) getActivity();
        mainActivity.pagerAdapter.setObjectForPosition(view, 0);
        listView = view.findViewById(R.id.listView);
        View headView = LayoutInflater.from(mainActivity).inflate(R.layout.my_partner_head, null);
        headList = headView.findViewById(R.id.head_list);
        heightLine = headView.findViewById(R.id.height_line);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyCreateTeamView = view.findViewById(R.id.empty_create_team);
        createTeamView = view.findViewById(R.id.create_team);
        createTeamView.setOnClickListener(this);
        emptyCreateTeamView.setOnClickListener(this);
        headAdapter = new PartnerSessionAdapter(mainActivity);
        headList.setAdapter(headAdapter);
        listView.addHeaderView(headView);
        partnerAdapter = new PartnerListAdapter2(mainActivity, null);
        listView.setAdapter(partnerAdapter);
        listView.setOnItemClickListener(this);
        io.reactivex.Observable.create(new ObservableOnSubscribe<Map<Integer, Object>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<Integer, Object>> emitter) throws Exception {
                List<SchoolSession> sessions = ChatManager.getSessionCache().getSessions("1");
                List<Partner> partners = ChatManager.getPartnerCache().getPartners("1");
                Map<Integer, Object> map = new HashMap<>();
                map.put(1, sessions);
                map.put(2, partners);
                emitter.onNext(map);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Map<Integer, Object> map = (Map<Integer, Object>) o;
                        List<SchoolSession> sessions = (List<SchoolSession>) map.get(1);
                        List<Partner> partners = (List<Partner>) map.get(2);
                        if (sessions == null || sessions.size() == 0) {
                            heightLine.setVisibility(View.GONE);
                        }
                        headAdapter.setSessions(sessions);
                        headAdapter.notifyDataSetChanged();
                        partnerAdapter.setPartners(partners);
                        partnerAdapter.notifyDataSetChanged();
                        if (partners.size() == 0 && sessions.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            createTeamView.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            createTeamView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {

                    }
                });
        headList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);//AOP
                SchoolSession schoolSession = headAdapter.sessions.get(position);
                if (schoolSession.o2_session_info.session_link_type == 21
                        || schoolSession.o2_session_info.session_link_type == 3) {
                    Intent intent = new Intent(mainActivity, YogaSchoolChatActivity.class);
                    intent.putExtra("o2_session_id", headAdapter.sessions.get(position).o2_session_info.id + "");
                    intent.putExtra("team_id", headAdapter.sessions.get(position).partner_info != null && headAdapter.sessions.get(position).partner_info.partner_team != null ? headAdapter.sessions.get(position).partner_info.partner_team.team_id : "");
                    startActivity(intent);

                } else {
                    if (getActivity() != null) {
                        SchoolSession.SchoolSessionInfo session = headAdapter.sessions.get(position).o2_session_info;
                        Intent intent = new Intent(getActivity(), YogaSchoolPreparingActivity.class);
                        YogaSchoolTransmitBean bean = new YogaSchoolTransmitBean();
                        bean.session_name = session.session_name;
                        bean.count_down = Integer.parseInt(session.count_down);
                        bean.session_start_time = Long.parseLong(session.session_start_time);
                        bean.image = session.image;
                        if (session.equipment_info != null) {
                            bean.mEquipmentImage = session.equipment_info.image;
                            bean.mEquimentUrl = session.equipment_info.link_url;
                        }
                        intent.putExtra("yoga_school_transmit", bean);
                        intent.putExtra("finish_type", 0);
                        getActivity().startActivity(intent);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();//AOP
            }

        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        UserManager.refreshUser();
        if (UserManager.isLogin()) {
            HttpParams params = new HttpParams();
            params.put("page", "0");
            params.put("size", "20");
            EasyHttp.post("Yogao2School/Practice/myPracticeList")
                    .params(params)
                    .execute(this.<PartnerYogaSchool>bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<PartnerYogaSchool>() {
                        @Override
                        public void onSuccess(PartnerYogaSchool partnerYogaSchool) {
                            try {
                                boolean nullData;
                                if (partnerYogaSchool.o2_session_list != null && partnerYogaSchool.o2_session_list.size() > 0) {
                                    heightLine.setVisibility(View.VISIBLE);
                                    headAdapter.setSessions(partnerYogaSchool.o2_session_list);
                                    headAdapter.notifyDataSetChanged();
                                    emptyLayout.setVisibility(View.GONE);
                                    nullData = false;
                                } else {
                                    heightLine.setVisibility(View.GONE);
                                    headAdapter.setSessions(null);
                                    nullData = true;
                                }
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("partner_list_page", "1");
                                httpParams.put("partner_list_size", "20");
                                EasyHttp.get("Partner/index/getMyPartnerList")
                                        .params(httpParams)
                                        .execute(MyPartnerFragment.this.<List<Partner>>bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<List<Partner>>() {
                                            @Override
                                            public void onSuccess(List<Partner> partners) {
                                                try {
                                                    partnerAdapter.setPartners(partners);
                                                    partnerAdapter.notifyDataSetChanged();
                                                    if (partners.size() > 0) {
                                                        emptyLayout.setVisibility(View.GONE);
                                                        createTeamView.setVisibility(View.VISIBLE);
                                                    } else {
                                                        if (nullData) {
                                                            emptyLayout.setVisibility(View.VISIBLE);
                                                            createTeamView.setVisibility(View.GONE);
                                                        } else {
                                                            emptyLayout.setVisibility(View.GONE);
                                                            createTeamView.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onSave(List<Partner> partners) {
                                                ChatManager.getPartnerCache().savePartners(partners, "1");
                                            }

                                            @Override
                                            public void onFail(ApiException e) {
                                                if (mainActivity != null) {
                                                    CommonUtils.showToast(mainActivity, e.getMessage());
                                                }

                                            }

                                            @Override
                                            public void doOnSubscribe(@NonNull Disposable d) {

                                            }

                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                        @Override
                        public void onFail(ApiException e) {
                            if (mainActivity != null) {
                                CommonUtils.showToast(mainActivity, e.getMessage());
                            }

                        }

                        @Override
                        public void onSave(final PartnerYogaSchool partnerYogaSchool) {
                            if (partnerYogaSchool.o2_session_list != null && partnerYogaSchool.o2_session_list.size() > 0) {
                                ChatManager.getSessionCache().saveSessions(partnerYogaSchool.o2_session_list, "1");
                            } else {
                                ChatManager.getSessionCache().clearSessions("1");
                            }
                        }

                        @Override
                        public void doOnSubscribe(@NonNull Disposable d) {

                        }
                    });

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            createTeamView.setVisibility(View.GONE);
        }
        Schedulers.io().scheduleDirect(new Runnable() {

            @Override
            public void run() {
                boolean sessionUnread;
                boolean partnerUnread;
                if (headAdapter != null) {
                    sessionUnread = false;
                    for (SchoolSession s : headAdapter.sessions) {
                        if (s != null && s.partner_info != null && s.partner_info.partner_team != null && !TextUtils.isEmpty(s.partner_info.partner_team.groupid)) {
                            EMConversation conversation = ChatUtils.getConversation(s.partner_info.partner_team.groupid);
                            if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                                sessionUnread = true;
                            }
                        }
                    }
                } else {
                    sessionUnread = false;
                }
                if (partnerAdapter != null) {
                    partnerUnread = false;
                    for (Partner p : partnerAdapter.getPartners()) {
                        if (p != null && p.partner_team_info != null && !TextUtils.isEmpty(p.partner_team_info.groupid)) {
                            EMConversation conversation = ChatUtils.getConversation(p.partner_team_info.groupid);
                            if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                                partnerUnread = true;
                            }
                        }
                    }
                } else {
                    partnerUnread = false;
                }
                if (partnerUnread || sessionUnread) {
                    NotificationUtils.saveSetting(getActivity(), "notification", "practice", true);
                } else {
                    NotificationUtils.saveSetting(getActivity(), "notification", "practice", false);
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);//AOP
        Intent i = new Intent(mainActivity, PartnerChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Partner", (Serializable) partnerAdapter.getPartners().get(position - 1));
        i.putExtras(bundle);
        startActivity(i);
        NBSEventTraceEngine.onItemClickExit();//AOP
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);//AOP
        switch (v.getId()) {
            case R.id.create_team:
            case R.id.empty_create_team:
                UserManager.refreshUser();
                if (UserManager.isLogin()) {
                    Intent intent = new Intent(mainActivity, CreatePartnerActivity.class);
                    startActivity(intent);
                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(mainActivity, NewLogInActivity.class);
                    startActivity(loginIntent);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();//AOP
    }
}
