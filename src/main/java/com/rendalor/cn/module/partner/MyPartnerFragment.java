/*
 * Shows the current user's partner entries in a list. The entries are read from the local database
 * on a background thread and handed to the list adapter on the main thread. The host must be a
 * PartnerMainActivity that also implements PartnerEligibility: onAttach casts it for the
 * eligibility check, and onCreateView casts it for the list and the search groups. Tapping a row
 * opens task details for that entry's activity id. The create button, which a startup config
 * switch can hide, opens the creation screen after a login check, and setPartners lets outside
 * code push a list into the same adapter.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.module.partner.partnercreate.PartnerCreateActivity;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.ChatMessageHelper;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.MyListView;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.PartnerDao;
import com.rendalor.h2.util.UserUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MyPartnerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Taken from getActivity in onCreateView; when that returns null, the list view and adapter
     * are left unset.
     */
    private PartnerMainActivity mainActivity;
    /**
     * Set in onCreateView before loadPartners runs, because emitPartners reads it on the io
     * thread.
     */
    private PartnerDao partnerDao;
    /**
     * Created with no data and filled by onPartnersLoaded or setPartners; its list is also what
     * onItemClick indexes by row position.
     */
    private PartnerListAdapter2 partnerAdapter;
    private PartnerEligibility mainCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement PartnerEligibility, or this cast throws
        // ClassCastException.
        mainCallback = (PartnerEligibility) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_my_partner, container, false);
        mainActivity = (PartnerMainActivity) getActivity();
        if (mainActivity != null) {
            // Gives the root view to the host's search groups at index 0.
            mainActivity.getSearchGroups().setObjectForPosition(view,0);
            MyListView myListView = view.findViewById(R.id.listView);
            partnerAdapter = new PartnerListAdapter2(mainActivity,null);
            myListView.setAdapter(partnerAdapter);
            myListView.setOnItemClickListener(this);
        }

        TextView createView = view.findViewById(R.id.create_team);
        // The create button is hidden when the client config sets shieldCreateButton, and shown
        // otherwise.
        createView.setVisibility(StartupConfigManager.getClientConfig().getConfigList().getPartnerChallengeSwitch().shieldCreateButton ? View.GONE : View.VISIBLE);
        createView.setOnClickListener(this);

        // Must be assigned before loadPartners below, which queries it.
        partnerDao = YogaDatabase.getInstance().unifyUploadDao();

        // Chat is set up only when the host reports the user as eligible.
        if (mainCallback != null && mainCallback.isEligible()) {
            ChatMessageHelper.initChat(getContext());
        }
        loadPartners();

        return view;
    }

    public void loadPartners() {
        // The query runs on RxScheduler.io and its result is handled on the main thread, so the
        // adapter is only touched from the UI thread; an exception thrown inside emitPartners is
        // routed to onLoadError.
        Observable.<List<Partner>>create(e -> emitPartners(e))
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(partnerList -> onPartnersLoaded(partnerList),
                        throwable -> onLoadError(throwable))
                .isDisposed();
    }

    private void emitPartners(ObservableEmitter e) throws Exception {
        // Emits the whole result of getPartners(1) as a single list.
        List<Partner> partnerList = partnerDao.getPartners(1);
        e.onNext(partnerList);
    }

    private void onPartnersLoaded(List pn) throws Exception {
        // Replaces the adapter's data and then notifies it so the list redraws.
        partnerAdapter.setPartners(pn);
        partnerAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load leaves the list showing whatever it held before.
     */
    private static void onLoadError(Throwable error) throws Exception {
    }

    public void setPartners(List<Partner> list) {
        // Guarded because the adapter exists only after onCreateView ran with a host activity.
        if (partnerAdapter != null) {
            partnerAdapter.setPartners(list);
            partnerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the adapter's list directly, and that entry's
        // partner_activity_info.id is what the details screen receives.
        Intent intent = PartnerTaskDetailsActivity.createIntent(mainActivity, partnerAdapter.getPartners().get(position).partner_activity_info.id);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_team) {
            // The click is reported before the login check, so it is counted even when the user
            // must log in first.
            AnalyticsUtil.trackClickGeneral("83", 108, 0, "", 0);
            // The creation screen opens only when requireLogin returns true.
            if (UserUtil.requireLogin(getContext())) {
                startActivity(new Intent(mainActivity, PartnerCreateActivity.class));
            }
        }
        // Runs for every click this listener receives, not only clicks on create_team.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
