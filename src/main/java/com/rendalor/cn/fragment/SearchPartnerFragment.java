/*
 * Runs the partner-team search screen: the user types a keyword, RequestHelper.searchPartner
 * returns matching teams, and PartnerAdapter shows them. Past keywords are kept as tags, stored as
 * a JSON list of Tag under the key partner_search_history in the private SharedPreferences file of
 * the same name. They are loaded in onCreateView, added on a keyboard search action and erased
 * from the delete dialog. search() records the keyword and sends the request; its callback stores
 * the result in partners and posts message 0 (success) or 1 (failure) to handler, which fills the
 * adapter and picks the empty or error state. Tapping a history tag runs the search again, and
 * tapping a result opens the team info screen.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.CreatePartnerActivity;
import com.rendalor.cn.activity.YogaSearchActivity;
import com.rendalor.cn.adapter.PartnerAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.listener.TagClickListener;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.components.widget.loading.LoadingHelper.RetryListener;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.module.partner.partnermember.PartnerTeamInfoActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.JsonUtils;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.YogaCommonDialog.SubmitAction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchPartnerFragment extends BaseFragment
implements
AdapterView.OnItemClickListener,
View.OnClickListener,
TagClickListener {

    /**
     * Shows partnerAdapter's list; item clicks read that list by position.
     */
    private ListView listView;
    private PartnerAdapter partnerAdapter;
    /**
     * Null until the first response and set back to null on failure; the handler copies it into
     * the adapter.
     */
    private List<Partner> partners;
    private ImageView searchImage;
    private ImageView deleteHistoryButton;
    private TextView backButton;
    private LoadingHelper loadingHelper;
    /**
     * The keyword of the latest request, kept for the click analytics in onItemClick.
     */
    private String searchKeyword;
    ImageView clearButton;
    EditText searchEdit;
    /**
     * Holds the search history; it is shown only while there are history tags and hidden whenever
     * a search starts.
     */
    LinearLayout loadingLayout;
    TagListView tagListView;

    /**
     * Natural width of tagListView after the latest measure, used by the history trimming loop.
     */
    int tagViewWidth;
    int screenWidth;
    /**
     * Keeps history newest first: new keywords go in at index 0 and trimming removes from the end.
     */
    List<Tag> historyTags = new ArrayList<>();
    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that created the
     * fragment, so the adapter and views are updated there; msg.what is 0 after success and 1
     * after failure.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (msg != null && loadingHelper != null) {
                loadingHelper.showContent();
                ((YogaSearchActivity)getActivity()).hideSoftInput(searchEdit);
                loadingLayout.setVisibility(View.GONE);
                // The adapter gets the new list, including null after a failure, before the empty
                // and error checks.
                partnerAdapter.setPartners(partners);
                partnerAdapter.notifyDataSetChanged();
                // A non-empty list leaves only the content visible; an empty or null list chooses
                // the state from msg.what.
                if (partners == null || partners.size() == 0) {
                    switch (msg.what) {
                    case 0:
                        // After an empty success the empty state offers a button that opens
                        // CreatePartnerActivity.
                        loadingHelper.showEmpty(R.drawable.img_no_sys_notice,
                                getString(R.string.partner_search_null));
                        loadingHelper.setActionButton(new RetryListener() {
                            @Override
                            public void onAction() {
                                Intent intent = new Intent(getActivity(),
                                        CreatePartnerActivity.class);
                                startActivity(intent);
                            }
                        }, getString(R.string.create_my_partner));
                        break;
                    case 1:
                        loadingHelper.showError("", 0);
                        break;

                    }
                }
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the root element of the XML are not
        // applied.
        View view = inflater.inflate(R.layout.partner_search_layout, null);
        loadingHelper = new LoadingHelper(view, R.id.listView) {
            @Override
            public boolean onRetry() {
                // Retries only when the superclass accepts, and reuses the current text in the
                // edit box.
                if (super.onRetry()) {
                    if (loadingHelper != null) {
                        search();
                    }
                }
                return true;
            }
        };
        searchImage = (ImageView) view.findViewById(R.id.search_img);
        clearButton = (ImageView) view.findViewById(R.id.clear);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        backButton = (TextView) view.findViewById(R.id.back);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_hor);
        deleteHistoryButton = (ImageView) view
                .findViewById(R.id.mivDeleteHistory);
        tagListView = (TagListView) view.findViewById(R.id.tagView);
        // UNSPECIFIED specs let the tag view report the width its tags need with no parent limit,
        // which the trimming loop compares with the screen width.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        tagListView.measure(w, h);
        tagViewWidth = tagListView.getMeasuredWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        listView = (ListView) view.findViewById(R.id.listView);
        // partners is still null here; the adapter gets real data in handler.
        partnerAdapter = new PartnerAdapter(getActivity(),partners);
        partnerAdapter.source = "search";
        listView.setAdapter(partnerAdapter);
        listView.setOnItemClickListener(this);
        // An empty string means there is no stored history, so parsing is skipped and historyTags
        // stays empty.
        if (!TextUtils.isEmpty(getSearchHistory(getActivity()))) {
            Gson gson = new Gson();
            historyTags = (List<Tag>) NBSGsonInstrumentation.fromJson(gson, getSearchHistory(getActivity()),
                    new TypeToken<List<Tag>>() {
 }.getType());
            tagListView.setTags(historyTags, this);
        }
        if (historyTags.size() > 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
        searchImage.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteHistoryButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear button is hidden, not removed, so the edit box keeps its position.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only send and search actions start a search; other editor actions do nothing.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {

                    loadingLayout.setVisibility(View.GONE);
                    // Blank text neither updates the history nor starts a search.
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        Tag tag1 = new Tag();
                        tag1.setTitle(searchEdit.getText().toString());
                        // A keyword already in the history is not added again and stays where it
                        // is.
                        boolean isRepeat = false;
                        if (historyTags.size() > 0) {
                            for (Tag tag : historyTags) {
                                if (tag.getTitle()
                                        .equals(tag1.getTitle()))
                                    isRepeat = true;
                            }
                        }
                        if (!isRepeat) {
                            historyTags.add(0, tag1);
                            tagListView.setTags(historyTags,
                                    SearchPartnerFragment.this);
                            // Measure after setTags so tagViewWidth matches the new tag set before
                            // the loop checks it.
                            measureTagView();
                            // drop the oldest tags until the history fits into about two rows
                            while (tagViewWidth
                                    + historyTags.size() * 8 > screenWidth * 1.8) {
                                // For example, with screenWidth 1080 the limit is 1944; 6 tags of
                                // width 1900 give 1900 + 48 = 1948, so the oldest tag is dropped
                                // and the view measured again.
                                historyTags.remove(historyTags.size() - 1);
                                tagListView.setTags(historyTags,
                                        SearchPartnerFragment.this);
                                measureTagView();

                            }

                            // Only a changed history is written; commit writes it synchronously.
                            String  s = JsonUtils.toJson(historyTags);
                            getActivity().getSharedPreferences("partner_search_history", Context.MODE_PRIVATE).edit()
                                    .putString("partner_search_history", s).commit();

                        }
                        // Rebuilding the list from storage replaces historyTags with a freshly
                        // parsed copy, so the tags and the list stay in step with what was saved.
                        if (!TextUtils
                                .isEmpty(getSearchHistory(getActivity()))) {
                            Gson gson = new Gson();
                            historyTags = (List<Tag>) NBSGsonInstrumentation.fromJson(gson,
                                    getSearchHistory(getActivity()),
                                    new TypeToken<List<Tag>>() {
                                    }.getType());
                            tagListView.setTags(historyTags,
                                    SearchPartnerFragment.this);
                        }
                        search();
                    }
                }
                // Returning false lets the editor's default handling of the action go on.
                return false;
            }
        });
        // After one second the keyboard is opened and the field made focusable, only while the
        // host is still a YogaSearchActivity.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getActivity() instanceof YogaSearchActivity) {
                    ((YogaSearchActivity) getActivity()).showSoftInput(searchEdit);
                    searchEdit.findFocus();
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                }
            }
        }, 1000);
        return view;
    }

    void search() {
        loadingHelper.showLoading();
        // Saved before the request so onItemClick logs the keyword whose results are showing.
        searchKeyword = searchEdit.getText().toString();
        // Bound to DESTROY so the callback stops once the fragment is destroyed; the callback
        // posts to handler instead of touching views.
        RequestHelper.searchPartner(bindUntilEvent(FragmentEvent.DESTROY), searchEdit.getText().toString(), new HttpCallback<List<Partner>>(){
            @Override
            public void onSuccess(List<Partner> result) {
                partners = result;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFail(ApiException e) {
                partners = null;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable disposable) {
            }
        });
    }

    /**
     * Re-measures tagListView the same way as onCreateView and refreshes tagViewWidth.
     */
    void measureTagView(){
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        tagListView.measure(w, h);
        tagViewWidth = tagListView.getMeasuredWidth();
    }


    /**
     * Returns "" when nothing is stored, which callers treat as no history.
     */
    private static String getSearchHistory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "partner_search_history", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("partner_search_history", "");
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.clear:
            // Clearing the text also triggers afterTextChanged, which hides the same button.
            searchEdit.setText("");
            clearButton.setVisibility(View.INVISIBLE);
            break;
        case R.id.search_img:
            // Empty text shows a hint toast instead of sending a request.
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                search();
            } else {
                Toast.makeText(getActivity(), "请输入小队id",
                        Toast.LENGTH_SHORT).show();
            }

            break;
        case R.id.back:
            // The keyboard is hidden only for a YogaSearchActivity host, but the host is finished
            // in every case.
            if (getActivity() != null && getActivity() instanceof YogaSearchActivity) {
                ((YogaSearchActivity)getActivity()).hideSoftInput(searchEdit);
            }
            getActivity().finish();
            break;
        case R.id.mivDeleteHistory:

            YogaCommonDialog.Builder builder = YogaCommonDialog
                    .builder(getActivity());
            builder.message = getString(R.string.delete_search_hor_msg);
            builder.submitText = getString(R.string.ok);
            builder.cancelText = getString(R.string.cancal);
            // The clear runs only if the user confirms; cancel leaves the stored history as is.
            builder.submitAction = new SubmitAction() {
                @Override
                public void perform() {
                    // clear() removes every key in this preferences file, not only the history
                    // key.
                    getActivity().getSharedPreferences("partner_search_history",Context.MODE_PRIVATE ).edit().clear()
                            .commit();
                    // Clearing happens in the dialog's submit (ok) action; the tag view itself is
                    // not reset, only hidden.
                    historyTags.clear();
                    loadingLayout.setVisibility(View.GONE);
                }
            };
            builder.build().show();
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        AnalyticsUtil.logSearchItemClick("partner", searchKeyword,
                "partner", position);
        Intent intent = new Intent(getActivity(),PartnerTeamInfoActivity.class);
        Bundle b = new Bundle();
        // The selected Partner is sent as a Serializable extra, so Partner must be serializable.
        b.putSerializable("Partner", partnerAdapter.partners.get(position));
        // type 1 is sent when user_team_status_id is positive and 0 otherwise, for example 0 for a
        // status id of 0.
        if (partnerAdapter.partners.get(position).partner_team_info.user_team_status_id>0) {
            b.putInt("type", 1);
        }else {
            b.putInt("type", 0);
        }
        intent.putExtras(b);
        startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onTagClick(Tag tag) {
        // The cursor goes to the end of the text; the search below does not change the history.
        searchEdit.setText(tag.getTitle());
        searchEdit.setSelection(searchEdit.getText().length());
        loadingLayout.setVisibility(View.GONE);
        search();
    }
}
