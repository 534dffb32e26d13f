/*
 * Runs a keyword search for single exercises and keeps a history of past search words as tappable
 * tags. A search can start from the search icon, the keyboard's search or send action, a history
 * tag or the loading view's retry. Each of these hides the history panel, shows loading and calls
 * search, which sends the request and fills resultList; the base list reads resultList through
 * getItems when refreshItems runs. A search that succeeds records the text box's contents as a new
 * tag at the front of historyTags, stores the list as JSON in shared preferences and reads it back
 * when the view is created.
 */
package com.rendalor.cn.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.BaseItemView;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.listener.TagClickListener;
import com.rendalor.cn.model.bean.SearchExBean;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.model.item.SearchExPracticeItem;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.JsonUtils;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的单条动作fragment
 */
@NBSInstrumented
public class SearchExerciseFragment extends BaseListViewItemFragment implements View.OnClickListener, TagClickListener
{
	View loadingView;
	LinearLayout horLayout, hotWordLayout, emptyLayout;
	private ImageView searchImage;//搜索按钮
	ImageView clearImage;//清空按钮
	private TextView cancelText;//取消按钮
	/**
	 * screenWidth is in pixels from the default display. tagListWidth is the tag view's width when
	 * measured with no limit, and updateTagWidth refreshes it.
	 */
	int screenWidth, tagListWidth;
	private TagListView tagListView;
	private String keyword;
	private ImageView deleteHistoryImage;
	LoadingHelper loadingHelper;
	EditText searchEditText;//输入框控件
	ArrayList<BaseItemView> resultList = new ArrayList<>();
	/**
	 * Newest tag first; replaced by the parsed saved list in onCreateView when saved history
	 * exists.
	 */
	List<Tag> historyTags = new ArrayList<>();
	public Gson gson = new Gson();

	/**
	 * Stores the keyword and sends the request; "3" is passed as given. The request is bound to
	 * the fragment's DESTROY event, so callbacks are tied to the fragment's lifetime.
	 */
	private void search(String keyword)
	{
		this.keyword = keyword;
		RequestHelper.search(this.bindUntilEvent(FragmentEvent.DESTROY), keyword, "3", new HttpCallback()
		{
			@Override
			public void doOnSubscribe(@NonNull Disposable d)
			{
			}

			@Override
			public void onSuccess(Object response)
			{
				// The success payload is expected to be the raw JSON string, which Gson parses
				// below.
				String data = (String) response;
				loadingHelper.showContent();
				try
				{
					TCAgent.onEvent(getActivity(), "253");
					hideKeyboard(searchEditText);
					// Old results are dropped before parsing, so a response that parses to nothing
					// leaves an empty list and the empty state below.
					resultList.clear();
					SearchExBean result = gson.fromJson(data, SearchExBean.class);

					try
					{

						// All found exercises go into one list item, so resultList holds zero or
						// one entry. If getList() returns null, the inner catch absorbs the error
						// and history is still saved.
						if (result.getList().size() > 0)
						{
							SearchExPracticeItem resultItem = new SearchExPracticeItem(result.getList());
							resultList.add(resultItem);
						}

					} catch (Exception e)
					{
						e.printStackTrace();
					}
					//保存history
					Tag tag = new Tag();
					// The tag title comes from the text box as typed, untrimmed, not from the
					// keyword argument. For a history-tag search the two match, because onTagClick
					// sets the text first.
					tag.setTitle(searchEditText.getText().toString());
					boolean change = false;
					if (historyTags.size() > 0)
					{
						for (int i = 0; i < historyTags.size(); i++)
						{
							// A title that is already present leaves the history unchanged: it is
							// not moved to the front and nothing is saved.
							if (historyTags.get(i).getTitle().equals(tag.getTitle()))
							{
								change = true;
							}
						}
					}
					if (change == false)
					{
						historyTags.add(0, tag);
						tagListView.setTags(historyTags, SearchExerciseFragment.this);
						updateTagWidth();
						// 标签总宽度超过屏幕宽度的1.8倍时，移除最旧的记录
						while ((tagListWidth + historyTags.size() * 8) > screenWidth * 1.8)
						{
							historyTags.remove(historyTags.size() - 1);
							tagListView.setTags(historyTags, SearchExerciseFragment.this);
							updateTagWidth();
						}

						String save = JsonUtils.toJson(historyTags);
						// commit() writes synchronously. The key and file must match
						// readSavedHistory and the delete action.
						getActivity().getSharedPreferences("msg_ex", Context.MODE_PRIVATE).edit().putString("save_msg", save).commit();
					}
					horLayout.setVisibility(View.VISIBLE);
					if (resultList.size() > 0)
					{
						loadingHelper.showContent();
					} else
					{
						loadingHelper.showEmpty(R.drawable.no_search_result_img, "暂无搜索内容");
					}
					refreshItems();
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(ApiException e)
			{
				// A failed request keeps earlier results visible if there are any. Otherwise it
				// shows the error page, whose retry leads to onRetry below.
				if (resultList != null && resultList.size() != 0)
				{
					loadingHelper.showContent();
				} else
				{
					loadingHelper.showError(e.getMessage(), 0);
				}
			}
		});
	}

	@Override
	public final ArrayList<BaseItemView> getItems()
	{
		// Returns the live list, so changes made in search appear after refreshItems.
		return resultList;
	}

	@Override
	protected final int getLayoutRes()
	{
		return R.layout.search_ex_listlayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		loadingView = view.findViewById(R.id.loadingview_search);

		horLayout = (LinearLayout) loadingView.findViewById(R.id.loading_hor);
		deleteHistoryImage = (ImageView) loadingView.findViewById(R.id.mivDeleteHorstroy);
		tagListView = (TagListView) loadingView.findViewById(R.id.tagview);
		hotWordLayout = (LinearLayout) loadingView.findViewById(R.id.loading_gv_hotword);
		emptyLayout = (LinearLayout) loadingView.findViewById(R.id.empytlayout);
		// An empty or missing saved string skips parsing and keeps the empty list from the field
		// initializer.
		if (!TextUtils.isEmpty(readSavedHistory(getActivity())))
		{
			historyTags = gson.fromJson(readSavedHistory(getActivity()), new TypeToken<List<Tag>>()
			{
			}.getType());
			tagListView.setTags(historyTags, this);
		}
		// With saved history, the history panel is shown and the hot-word and empty layouts are
		// hidden.
		if (historyTags.size() > 0)
		{
			loadingView.setVisibility(View.VISIBLE);
			hotWordLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			horLayout.setVisibility(View.VISIBLE);
		}
		deleteHistoryImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				YogaCommonDialog.Builder builder = YogaCommonDialog.builder(getActivity());
				builder.message = getString(R.string.delete_search_hor_msg);
				builder.cancelText = getString(R.string.ok);
				builder.submitText = getString(R.string.cancal);
				// The builder's cancel slot carries the ok label and the clearing action; the
				// submit slot carries the cancel label.
				builder.cancelAction = new YogaCommonDialog.CancelAction()
				{
					@Override
					public void perform()
					{
						// clear() wipes every key in the msg_ex preferences file, not only the
						// history entry.
						getActivity().getSharedPreferences("msg_ex", Context.MODE_PRIVATE).edit().clear().commit();
						historyTags.clear();
						horLayout.setVisibility(View.GONE);
					}
				};
				YogaCommonDialog dialog = builder.build();
				dialog.show();
			}
		});
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tagListView.measure(w, h);
		// The first measurement gives the starting width for the trimming loop in search.
		tagListWidth = tagListView.getMeasuredWidth();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

		screenWidth = wm.getDefaultDisplay().getWidth();
		clearImage = (ImageView) view.findViewById(R.id.clear);
		cancelText = (TextView) view.findViewById(R.id.mtvCancel);
		searchImage = (ImageView) view.findViewById(R.id.iv_search);
		searchEditText = (EditText) view.findViewById(R.id.mEtKeywordSearch);

		searchImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// loadingHelper is assigned later in this method. This check keeps a tap
					// before that assignment from doing anything.
					if (searchEditText != null && loadingHelper != null)
					{
						String keywords = searchEditText.getText().toString().trim();
						if (!TextUtils.isEmpty(keywords))
						{
							loadingView.setVisibility(View.GONE);
							loadingHelper.showLoading();
							hideKeyboard(searchEditText);

							search(keywords);
						} else
						{
							CommonUtils.showToast(getActivity(), "请输入搜索词");
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});
		// After one second, focus goes to the text box and the soft keyboard is forced open. The
		// focus settings at the end run even when the activity has gone.
		searchEditText.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (searchEditText != null)
				{
					try
					{
						if (getActivity() != null)
						{
							// 获得焦点
							searchEditText.requestFocus();
							// 获取InputMethodManager
							InputMethodManager inputManager = (InputMethodManager) getActivity()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							// 弹出输入法
							inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
							// 切换输入法显示状态
							inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
									InputMethodManager.HIDE_IMPLICIT_ONLY);
						}

					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				searchEditText.findFocus();
				searchEditText.setFocusable(true);
				searchEditText.setFocusableInTouchMode(true);
			}
		}, 1000L);

		loadingHelper = new LoadingHelper(view, R.id.ll_ex_search)
		{
			@Override
			public boolean onRetry()
			{
				// Runs a new search with the current text only when the base class's retry returns
				// true. The method returns true in every case.
				if (super.onRetry())
				{
					if (loadingHelper != null)
					{
						if (searchEditText == null)
						{
							return true;
						}
						try
						{
							String keywords = searchEditText.getText().toString().trim();
							if (!TextUtils.isEmpty(keywords))
							{
								loadingView.setVisibility(View.GONE);
								loadingHelper.showLoading();
								hideKeyboard(searchEditText);

								search(keywords);
							} else
							{
								CommonUtils.showToast(getActivity(), "请输入搜索词");
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				}

				return true;
			}
		};

		clearImage.setOnClickListener(this);
		loadingHelper.showLoading();
		cancelText.setOnClickListener(this);
		// Empty text hides the clear icon, drops the results and shows the history panel again.
		// Any non-empty text shows the clear icon.
		searchEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s.length() > 0)
				{
					clearImage.setVisibility(View.VISIBLE);
				} else
				{
					clearImage.setVisibility(View.INVISIBLE);
					resultList.clear();
					loadingView.setVisibility(View.VISIBLE);
				}

			}
		});

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{

				try
				{
					if ((actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) && searchEditText != null)
					{
						String keywords = searchEditText.getText().toString().trim();
						if (!TextUtils.isEmpty(keywords))
						{
							loadingView.setVisibility(View.GONE);
							loadingHelper.showLoading();
							search(keywords);
						} else
						{
							CommonUtils.showToast(getActivity(), "请输入搜索词");
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				// Returning false means the editor action is not consumed here, so the system's
				// default handling still runs.
				return false;
			}
		});
		return view;
	}

	/**
	 * Returns an empty string when no history has been saved. That case is checked with
	 * TextUtils.isEmpty in onCreateView.
	 */
	private static String readSavedHistory(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("msg_ex", Context.MODE_PRIVATE);
		return prefs.getString("save_msg", "");
	}

	public final void hideKeyboard(EditText editText)
	{
		try
		{
			if (editText != null && getActivity() != null)
			{
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.clear:
				// Clearing the text triggers afterTextChanged, which empties the results and shows
				// history again.
				searchEditText.setText("");
				break;
			case R.id.mtvCancel://取消
				getActivity().finish();
				break;

			default:
				break;
		}
	}


	@Override
	public final void onTagClick(Tag tag)
	{
		// Putting the tag into the text box first makes the history entry in search match the tag,
		// so nothing is duplicated. The cursor is then moved to the end.
		searchEditText.setText(tag.getTitle());
		Editable ea = searchEditText.getText();
		searchEditText.setSelection(ea.length());
		loadingView.setVisibility(View.GONE);
		loadingHelper.showLoading();
		search(tag.getTitle());
	}


	/**
	 * An UNSPECIFIED measure spec lets the tag view report its full width with no limit, which the
	 * trimming loop compares against 1.8 times the screen width.
	 */
	private void updateTagWidth()
	{
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tagListView.measure(w, h);
		tagListWidth = tagListView.getMeasuredWidth();
	}


}
