/*
 * Lists special practice subjects and opens a training category when one is tapped. initData
 * installs the adapter and calls loadSubjects, which reads the cached form stored under
 * "course/special_category/list" on the schedulers that RxScheduler supplies. That method shows
 * the cached list or the loading view and then calls getPageSource, from both its success and its
 * error consumer. getPageSource requests the same path from the API: success hides the loading
 * view and replaces the list, onSave writes the response back under the same key, and failure
 * shows the network-error state. The LoadingHelper subclass also calls getPageSource when its
 * superclass reports a logged-in user.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.SpecialSubjectForm;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PracticeSubjectActivity extends TitleBarActivity {

    private RecyclerView subjectList;
    private LoadingHelper loadingHelper;
    private SubjectAdapter adapter;

    public static Intent createIntent(Context activity) {
        return new Intent(activity, PracticeSubjectActivity.class);
    }

    @Override
    public void initViews() {
        setMiddleTitle(R.string.practice_subject);
        subjectList = findViewById(R.id.recyclerView);
        // The anonymous subclass makes the helper's login check also start a network request.
        this.loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    // The field stays null until this constructor call returns, so a check made
                    // before that point skips the request.
                    if (PracticeSubjectActivity.this.loadingHelper != null) {
                        PracticeSubjectActivity.this.getPageSource();
                    }
                }
                // The check answers true whatever the superclass reported.
                return true;
            }

        };
    }

    @Override
    protected void initData() {
        super.initData();
        // This runs after initViews has found subjectList and built loadingHelper, and
        // loadSubjects relies on both of those and on this adapter.
        adapter = new SubjectAdapter();
        subjectList.setAdapter(adapter);
        subjectList.setLayoutManager(new LinearLayoutManager(context));
        loadSubjects();
    }

    // Shows the cached list first, then refreshes it from the network
    private void loadSubjects() {
        Observable.create(new ObservableOnSubscribe<SpecialSubjectForm>() {
            @Override
            public void subscribe(ObservableEmitter<SpecialSubjectForm> emitter) throws Exception {
                // The cache key equals the API path, so this reads back what cacheForm stored
                // after an earlier request.
                SpecialSubjectForm form = (SpecialSubjectForm) CacheStore.getInstance().getValue("course/special_category/list", SpecialSubjectForm.class);
                emitter.onNext(form);
            }
        }).compose(RxScheduler.applySchedulers()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                SpecialSubjectForm form = (SpecialSubjectForm) o;
                // Without a cached form the loading view is shown. With one, its list is displayed
                // at once. In either case the network request follows.
                if (form == null) {
                    PracticeSubjectActivity.this.loadingHelper.showLoading();
                } else {
                    adapter.setItems(form.getList());
                }
                PracticeSubjectActivity.this.getPageSource();
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // An error while reading the cache still leads to the network request, though
                // without showing the loading view first.
                PracticeSubjectActivity.this.getPageSource();
            }
        }).isDisposed();
    }

    private void getPageSource() {
        YogaHttp.get("course/special_category/list").baseUrl(ApiUrls.getApiUrl()).execute(getLifecycleTransformer(), new HttpCallBack<SpecialSubjectForm>() {
            @Override
            public void onSuccess(SpecialSubjectForm value) {
                showForm(value);
            }

            @Override
            public void onSave(SpecialSubjectForm value) {
                // onSave hands the response to cacheForm, which calls the superclass's onSave
                // before storing the form.
                cacheForm(value);
            }

            @Override
            public void onFail(ApiException e) {
                if (PracticeSubjectActivity.this.loadingHelper == null) {
                    return;
                }
                // The network-error state shows the exception's message.
                PracticeSubjectActivity.this.loadingHelper.showEmptyNetwork(e.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable d) {
            }

            public void showForm(SpecialSubjectForm form) {
                if (PracticeSubjectActivity.this.loadingHelper == null) {
                    return;
                }
                PracticeSubjectActivity.this.loadingHelper.hideLoading();
                // A network result replaces any cached items shown earlier.
                adapter.setItems(form.getList());
            }

            public void cacheForm(SpecialSubjectForm form) {
                super.onSave(form);
                try {
                    CacheStore.getInstance().putValue("course/special_category/list", form);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_practice_subject;
    }

    private class SubjectAdapter extends BaseAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_subject, parent, false);
            return new SubjectViewHolder(view);
        }

        private class SubjectViewHolder extends BaseViewHolder {

            private SimpleDraweeView coverImage;
            private TextView titleText;
            private TextView descText;

            public SubjectViewHolder(View view) {
                super(view);
                coverImage = view.findViewById(R.id.sdv);
                titleText = view.findViewById(R.id.tv_title);
                descText = view.findViewById(R.id.tv_describe);
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                final SpecialSubjectForm.SpecialSubject item = (SpecialSubjectForm.SpecialSubject) SubjectAdapter.this.items.get(position);
                FrescoImageLoader2.setImageUri(coverImage, item.special_detail_cover);
                titleText.setText(item.name);
                descText.setText(item.special_description);
                // A tap on the row opens the training category with the subject's name and id.
                ViewClickHelper.bind((view) -> onItemClick(item, view), itemView);
            }

            private void onItemClick(SpecialSubjectForm.SpecialSubject item, View view) throws Exception {
                ActivityRouter.openTrainingCategory(itemView.getContext(), item.name, item.id, 0, false);
            }
        }
    }

}
