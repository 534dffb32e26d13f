/*
 * A friend-search screen: it restores a search-history list saved as JSON through UserManager,
 * shows it as tags, and runs a remote search when the user submits text, taps the search icon or
 * taps a history tag. performSearch is the single entry point for a query. It moves the term to
 * the front of the history, persists the history, switches the LoadingHelper to loading, and hands
 * results to InnerAdapter. The history list `tags` is shared state: the text watcher, the delete
 * dialog, saveTags and performSearch all read or change it, so onActivityCreated must assign it
 * before any of these can fire.
 */
package com.rendalor.cn.module.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.callback.TagClickListener;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.SearchFriendForm;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that also acts as the TagClickListener for the history tags, so tapping a tag reuses
 * the same search path as typing.
 */
public class SearchFriendFragment extends BaseFragment implements TagClickListener {
    private EditText searchInput;
    private ImageView clearButton;
    private TextView cancelButton;
    private RecyclerView recyclerView;
    private ImageView searchButton;
    private TagListView tagListView;
    LinearLayout historyLayout;
    private ImageView deleteHistoryButton;
    LoadingHelper loadingView;
    private InnerAdapter adapter;
    private Gson gson = new Gson();
    /**
     * Search history, newest first, with no duplicate titles; it is null until onActivityCreated
     * restores it.
     */
    private List<Tag> tags;
    /**
     * Last submitted query, kept so the result adapter can attach it to the click analytics event.
     */
    String keyword;

    public static SearchFriendFragment newInstance() {
        return new SearchFriendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_friend, container, false);
        searchInput = view.findViewById(R.id.et_input);
        clearButton = view.findViewById(R.id.iv_clear);
        cancelButton = view.findViewById(R.id.tv_cancel);
        recyclerView = view.findViewById(R.id.recyclerView);
        searchButton = view.findViewById(R.id.iv_search);
        tagListView = view.findViewById(R.id.tagView);
        historyLayout = view.findViewById(R.id.ll_history);
        deleteHistoryButton = view.findViewById(R.id.iv_delete_history);
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The helper wraps the root view and swaps the recyclerView area between loading, content,
        // empty and error states; the retry override only calls super and reports the click as
        // handled.
        loadingView = new LoadingHelper(view.findViewById(R.id.rootView), R.id.recyclerView) {
            @Override
            public final boolean onRetryClick() {
                super.onRetryClick();
                return true;
            }
        };
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the persisted history under the same key that saveTags writes, so the two strings
        // must stay identical.
        String tagsStr = UserManager.getInstance().getString("com.rendalor.cn.module.friend.SearchFriendFragment.TAG_LIST");
        if (!TextUtils.isEmpty(tagsStr)) {
            // A TypeToken is needed because List<Tag>.class cannot express the element type to
            // Gson after erasure.
            Type TagListType = new TypeToken<List<Tag>>() {
            }.getType();
            tags = gson.fromJson(tagsStr, TagListType);
        } else {
            tags = new ArrayList<>();
        }
        tagListView.setTags(tags, this);
        // The history block is hidden entirely when there is nothing to show.
        historyLayout.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        ClickBinder.bind(cancelButton).setListener(aVoid -> getActivity().finish());
        ClickBinder.bind(clearButton).setListener(aVoid -> searchInput.setText(""));
        ClickBinder.bind(deleteHistoryButton).setListener(aVoid -> {
            YogaCommonDialog.Builder builder = YogaCommonDialog.builder(getActivity());
            builder.message = getString(R.string.delete_search_hor_msg);
            builder.cancelText = getString(R.string.ok);
            builder.submitText = getString(R.string.cancal);
            // Only this action clears the history: saveTags(true) empties `tags` in memory and
            // then writes an empty JSON list.
            builder.cancelAction = new YogaCommonDialog.CancelAction() {
                @Override
                public final void perform() {
                    saveTags(true);
                    historyLayout.setVisibility(View.GONE);
                }
            };
            YogaCommonDialog commonDialog = builder.build();
            commonDialog.show();
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                clearButton.setVisibility(searchInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
                // Clearing the input returns to the history view and empties the results, but only
                // when history exists; with no history, the previous results stay on screen.
                if (searchInput.getText().length() == 0 && !tags.isEmpty()) {
                    loadingView.dismiss();
                    historyLayout.setVisibility(View.VISIBLE);
                    adapter.setFriends(new ArrayList<>());
                }
            }

            public final void afterTextChanged(Editable editable) {
            }
        });
        ClickBinder.bind(searchButton).setListener(aVoid -> performSearch(searchInput.getText().toString()));
        // Any editor action, not only the search key, triggers a search and consumes the event.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                performSearch(searchInput.getText().toString());
                return true;
            }
        });
        // Focus and the soft keyboard are requested after a 300 ms delay. The null check skips
        // this if the view field is gone by the time the runnable runs.
        searchInput.postDelayed(new Runnable() {
            @Override
            public final void run() {
                EditText input = searchInput;
                if (input != null) {
                    input.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_FORCED);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }, 300);
    }

    /**
     * The query is recorded as `keyword` even when empty. An empty query only shows a toast asking
     * for a search term, and no request is made.
     */
    private void performSearch(String str) {
        keyword = str;
        if (!str.isEmpty()) {
            if (searchInput != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
            // Removes an existing entry with the same title so the term appears once. The break is
            // required because removing while iterating with for-each would otherwise throw
            // ConcurrentModificationException.
            for (Tag tag : tags) {
                if (tag.getTitle().equals(str)) {
                    tags.remove(tag);
                    break;
                }
            }
            // Example: history [a, b, c] and query "b" gives [b, a, c]; a new query "d" gives [d,
            // b, a, c].
            Tag t = new Tag();
            t.setTitle(str);
            tags.add(0, t);
            tagListView.setTags(tags, false);
            // Persists immediately, so the history survives even if the request fails or the
            // screen closes.
            saveTags(false);
            historyLayout.setVisibility(View.GONE);
            loadingView.showLoading();
            // bindUntilEvent(DESTROY) ties the request to the fragment lifecycle, so its callbacks
            // are not delivered once the fragment is destroyed.
            RequestHelper.search(bindUntilEvent(FragmentEvent.DESTROY), str, "2", new HttpCallback<SearchFriendForm>() {
                @Override
                public final void onSuccess(SearchFriendForm value) {
                    // An empty result list shows the empty-state image and message instead of an
                    // empty RecyclerView; the adapter keeps whatever it held before.
                    if (value.getList().isEmpty()) {
                        loadingView.showEmpty(R.drawable.no_search_result_img, getString(R.string.yulequan_search_content_null));
                    } else {
                        loadingView.showContent();
                        adapter.setFriends(value.getList());
                    }
                }

                @Override
                public final void onFail(ApiException e) {
                    // Failures surface the exception message through the helper's error state.
                    loadingView.showError(e.getMessage(), 0);
                }

                @Override
                public final void doOnSubscribe(@NonNull Disposable d) {
                }
            });
        } else {
            CommonUtils.showToast(getActivity(), "请输入搜索词");
        }
    }

    /**
     * Writes the whole current history as JSON; with clear set, the in-memory list is emptied
     * first, so both copies stay in step.
     */
    private void saveTags(boolean clear) {
        if (clear) {
            tags.clear();
        }
        UserManager.getInstance().putString("com.rendalor.cn.module.friend.SearchFriendFragment.TAG_LIST", gson.toJson(tags));
    }

    /**
     * The tag title is put in the input with the cursor at its end, then searched. This also
     * reorders the history, so the tapped tag moves to the front.
     */
    @Override
    public final void onTagClick(Tag tag) {
        searchInput.setText(tag.getTitle());
        searchInput.setSelection(searchInput.getText().length());
        performSearch(searchInput.getText().toString());
    }

    /**
     * Adapter over its own list of search results; the list starts empty and is replaced wholesale
     * through setFriends.
     */
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<SearchFriendForm.Friend> friends = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root layout params in the item layout are not
            // applied by the inflater.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_friend, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            SearchFriendForm.Friend friend = friends.get(position);
            // A missing or empty thumbnail falls back to the bundled default avatar resource.
            if (TextUtils.isEmpty(friend.thumbnail)) {
                ImageLoader.loadResource(viewHolder.avatar, R.drawable.user_default_icon);
            } else {
                ImageLoader.loadUrl(viewHolder.avatar, friend.thumbnail);
            }
            viewHolder.nameView.setText(friend.firstname);
            ClickBinder.bind(viewHolder.itemView).setListener(new ClickBinder.ClickListener() {
                @Override
                public final void onClick(Object view) {
                    // The position logged is the one captured when this row was bound, together
                    // with the query stored by performSearch.
                    AnalyticsUtil.logEvent("find_fri", keyword, "user", position);
                    // The numeric id is turned into a string by concatenation, because the start
                    // intent takes a string id.
                    startActivity(OtherSpaceActivity.getStartIntent(getContext(), "" + friend.id));
                }
            });
        }

        @Override
        public int getItemCount() {
            return friends.size();
        }

        /**
         * Copies the given elements into the adapter's own list and redraws every row; an empty
         * list clears the results.
         */
        public final void setFriends(List<SearchFriendForm.Friend> friend) {
            friends.clear();
            friends.addAll(friend);
            notifyDataSetChanged();
        }

        /**
         * Holds the avatar, user-type and name views found once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView avatar;
            private ImageView userTypeView;
            TextView nameView;

            ViewHolder(View view) {
                super(view);
                avatar = view.findViewById(R.id.sdv_avatar);
                userTypeView = view.findViewById(R.id.tv_user_type);
                nameView = view.findViewById(R.id.tv_name);
            }
        }
    }
}
