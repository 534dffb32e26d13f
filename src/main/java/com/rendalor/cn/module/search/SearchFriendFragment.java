/*
 * Runs a friend search screen where a typed or tapped keyword goes through search. Search moves
 * the keyword to the front of a history list, saves that list as JSON in a member preference,
 * hides the history panel and loads results into the inner adapter. The history is read back from
 * the same preference key when the activity is created. Clearing it goes through a confirmation
 * dialog that empties the list and saves it again. A text watcher brings back the history panel
 * and empties the results when the input becomes empty and history exists. Result rows show an
 * avatar, a name and a badge, and open the user's space when tapped.
 */
package com.rendalor.cn.module.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.SearchFriendForm;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Acts as the click listener for the history tag view, so tapping a stored tag runs the search
 * again with that tag's text.
 */
public class SearchFriendFragment extends BaseFragment implements TagListView.OnTagClickListener {

    private EditText inputEditText;
    private ImageView clearButton;
    private TextView cancelView;
    private RecyclerView recyclerView;
    private InnerAdapter adapter;
    private ImageView searchButton;
    private TagListView tagListView;
    private LinearLayout historyLayout;
    private ImageView deleteHistoryButton;
    /**
     * Search history, newest first, shared by the tag view, the preference cache and the duplicate
     * check in search. It stays null until onActivityCreated runs, and search and the text watcher
     * use it without a null check.
     */
    private List<Tag> tagList;
    private LoadingHelper loadingHelper;
    /**
     * Last keyword passed to search. loadData sends it, and row clicks report it to analytics even
     * if the input field has changed since.
     */
    private String keyword;

    private Gson gson = new Gson();

    public static SearchFriendFragment newInstance() {
        return new SearchFriendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_search_friend, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        inputEditText = view.findViewById(R.id.et_input);
        clearButton = view.findViewById(R.id.iv_clear);
        cancelView = view.findViewById(R.id.tv_cancel);
        recyclerView = view.findViewById(R.id.recyclerView);
        searchButton = view.findViewById(R.id.iv_search);
        tagListView = view.findViewById(R.id.tagView);
        historyLayout = view.findViewById(R.id.ll_history);
        deleteHistoryButton = view.findViewById(R.id.iv_delete_history);

        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The helper covers the recycler view inside the root view. Its login check calls the base
        // version but always reports true.
        loadingHelper = new LoadingHelper(view.findViewById(R.id.rootView), R.id.recyclerView) {
            @Override
            public boolean isUserLoggedIn() {
                super.isUserLoggedIn();
                return true;
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the history written by saveTagList under TAG_LIST. A missing or empty
        // preference, or JSON that parses to null, leaves an empty list instead. For example, a
        // saved "[]" parses to an empty list and the history panel is hidden.
        String cacheJson = MemberManager.getInstance().getPreference(TAG_LIST);
        if (!TextUtils.isEmpty(cacheJson))
        {
            tagList = gson.fromJson(cacheJson, new TypeToken<List<Tag>>(){}.getType());
        }
        if (tagList == null)
        {
            tagList = new ArrayList<>();
        }
        // Passes this fragment as the tag listener so onTagClick receives taps.
        tagListView.setTagList(tagList, this);
        historyLayout.setVisibility(tagList.isEmpty() ? View.GONE : View.VISIBLE);
        ViewClickHelper.of(cancelView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                getActivity().finish();
            }
        });
        ViewClickHelper.of(clearButton).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                inputEditText.setText("");
            }
        });
        ViewClickHelper.of(deleteHistoryButton).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                showDeleteHistoryDialog();
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. The clear button shows only while there is
                // at least one character.
                clearButton.setVisibility(inputEditText.getText().length() > 0 ? View.VISIBLE : View.GONE);
                // When the field is emptied and history exists, it clears any empty or error state
                // and the result rows, and shows history again. With no history, the current
                // results and state are left as they are.
                if (inputEditText.getText().length() == 0 && !tagList.isEmpty())
                {
                    loadingHelper.hideEmptyNetwork();
                    historyLayout.setVisibility(View.VISIBLE);
                    adapter.updateFriends(new ArrayList<>());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ViewClickHelper.of(searchButton).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                search(inputEditText.getText().toString());
            }
        });
        // Any editor action, not only the search key, starts a search, and returning true consumes
        // the event.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                search(inputEditText.getText().toString());
                return true;
            }
        });
        // Opens the keyboard after a 300 ms delay. showSoftInput returns without effect if the
        // fragment has no context by then.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(inputEditText);
            }
        }, 300);
    }

    /**
     * Stores the keyword before the empty check, so an empty query still replaces the keyword that
     * row clicks report. The text is not trimmed, so a keyword with spaces differs from one
     * without.
     */
    private void search(String keyword) {
        this.keyword = keyword;
        if (keyword.isEmpty())
        {
            ToastUtil.show(R.string.please_input_search_words);
            return;
        }
        hideSoftInput(inputEditText);
        // Removes at most one earlier entry with exactly the same text (case-sensitive equals),
        // then inserts the keyword at index 0. The iterator's remove keeps the loop valid while
        // deleting. For example, history [yoga, run] and a search for run gives [run, yoga].
        Iterator<Tag> iterator = tagList.iterator();
        while(iterator.hasNext())
        {
            if (iterator.next().getText().equals(keyword))
            {
                iterator.remove();
                break;
            }
        }
        Tag tag = new Tag(keyword);
        tagList.add(0, tag);

        tagListView.setTagList(tagList);
        // False keeps the entries, and the whole list is written again as JSON on every search. A
        // new keyword adds one entry and nothing here limits the size.
        saveTagList(false);
        historyLayout.setVisibility(View.GONE);

        // The loading state is shown before the request so it covers the old rows until a callback
        // replaces it.
        loadingHelper.showLoading();
        loadData();
    }

    private void loadData() {
        // Sends the keyword stored by search together with the fixed argument "2".
        YogaHttpCommonRequest.searchMore(getLifecycleTransformer(), keyword, "2", new HttpCallBack<SearchFriendForm>() {
            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(SearchFriendForm result) {
                // An empty list switches to the no-result image and text but leaves the previous
                // rows in the adapter. Only a non-empty list replaces them.
                if (result.getList().isEmpty())
                {
                    loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.yulequan_search_content_null));
                }
                else
                {
                    loadingHelper.hideLoading();
                    adapter.updateFriends(result.getList());
                }
            }

            @Override
            public void onFail(ApiException e) {
                // The failure message is shown in the helper's empty-network state.
                loadingHelper.showEmptyNetwork(e.getMessage());
            }
        });
    }

    /**
     * Returns without effect when the field or the fragment's context is missing. The system
     * service is fetched through PrivacyApiTransform with a caller label string.
     */
    public void hideSoftInput(EditText et) {
        Context act = getContext();
        if (et == null || act == null)
            return;
        InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.search.SearchFriendFragment.hideSoft(android.widget.EditText)",act, Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(EditText et) {
        Context context = getContext();
        if (et == null || context == null)
            return;
        // Focuses the field first so that the keyboard request targets it.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.search.SearchFriendFragment.showSoft(android.widget.EditText)",context, Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        // Requests the keyboard for the field, then also calls toggleSoftInput with SHOW_FORCED.
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Fixed preference key, shared by the restore in onActivityCreated and every write in
     * saveTagList.
     */
    private static final String TAG_LIST = "com.rendalor.cn.module.search.SearchFriendFragment.TAG_LIST";
    /**
     * With isClear true, the in-memory list is emptied first, so the saved JSON becomes an empty
     * array and later searches start a new history. In both cases the stored preference is
     * overwritten with the current list.
     */
    private void saveTagList(boolean isClear)
    {
        if (isClear)
        {
            tagList.clear();
        }
        String cacheJson = gson.toJson(tagList);
        MemberManager.getInstance().putPreference(TAG_LIST, cacheJson);
    }

    @Override
    public void onTagClick(Tag tag, View view) {
        // Moves the cursor to the end of the filled-in text. The search then uses the field's
        // text, which equals the tag text, so that tag moves to the front of the history.
        inputEditText.setText(tag.getText());
        inputEditText.setSelection(inputEditText.getText().length());
        search(inputEditText.getText().toString());
    }

    /**
     * 删除搜索历史对话框
     */
    private void showDeleteHistoryDialog() {
        // Only the submit button clears and saves the history and hides its panel. Cancel leaves
        // everything unchanged.
        YogaCommonDialog.newBuilder(getActivity())
                .setMessage(getString(R.string.delete_search_hor_msg))
                .setSubmitText(getString(R.string.confirm))
                .setCancelText(getString(R.string.cancel))
                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                    @Override
                    public void onClick() {
                        saveTagList(true);
                        historyLayout.setVisibility(View.GONE);
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hides the keyboard as the fragment is destroyed. The null-context guard in hideSoftInput
        // covers the case where the fragment is already detached.
        hideSoftInput(inputEditText);
    }

    /**
     * Keeps its own list of rows. updateFriends replaces that list entirely and redraws every row.
     */
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<SearchFriendForm.Friend> friends = new ArrayList<>();
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_friend, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(friends.get(position), position);
        }

        @Override
        public int getItemCount() {
            return friends.size();
        }

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list do not reach it. An empty argument clears all rows.
         */
        public void updateFriends(List<SearchFriendForm.Friend> friends) {
            this.friends.clear();
            this.friends.addAll(friends);
            notifyDataSetChanged();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView avatarView;
            private ImageView userTypeView;
            private TextView nameView;

            ViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.sdv_avatar);
                userTypeView = itemView.findViewById(R.id.tv_user_type);
                nameView = itemView.findViewById(R.id.tv_name);
            }

            public void bind(SearchFriendForm.Friend friend, int position)
            {
                // A missing or empty thumbnail falls back to the default user icon.
                if (TextUtils.isEmpty(friend.thumbnail))
                {
                    FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
                }
                else
                {
                    FrescoImageLoader2.setImageUri(avatarView, friend.thumbnail);
                }
                nameView.setText(friend.firstname);
                // The badge is always visible. Its icon is chosen from whether auth and artist
                // equal 1 and from member_level, so authArray must not be null.
                userTypeView.setVisibility(View.VISIBLE);
                userTypeView.setImageResource(UiStyleUtils.getPersonVipIcon(friend.authArray.auth == 1,
                        friend.authArray.artist == 1, friend.member_level));
                // A new click subscription is made on every bind. The bind-time position and the
                // last keyword are sent to analytics before the user's space is opened with the
                // friend's id.
                ViewClickHelper.of(itemView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        AnalyticsUtil.trackSearchClick("find_fri", keyword, "user", position);
                        startActivity(OtherSpaceActivity.getStartIntent(getContext(), friend.id));
                    }
                });
            }
        }
    }
}
