package com.rendalor.cn.module.friend;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.Contacts;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.rendalor.cn.module.friend.api.ContactBookApi;
import com.rendalor.cn.module.friend.api.ContactBookApiImpl;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.StartupConfigManager;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Syncs Weibo friends with the contact book API in batches of at most uploadMax, keeping a cached
 * record of what has been uploaded.
 */
public class BlogContactsPresenter extends LifecycleHolder<BlogContactsView> {
    private int uploadMax;
    private boolean deleting;
    private ArrayList<Contacts> pendingContacts;
    private List<Contacts> uploadedContacts;
    private ContactBookApi friendRepository;
    /**
     * Reads the uploaded set from the cache when subscribed; a missing entry becomes an empty
     * list.
     */
    private Observable<List<Contacts>> cachedContacts;

    public BlogContactsPresenter(BlogContactsView contractView, LifecycleTransformer contactsLifecycle, Observable<?> errorSourceStream) {
        super(contractView, contactsLifecycle, errorSourceStream);
        uploadMax = StartupConfigManager.getClientConfig().getContactUploadMax();
        cachedContacts = Observable.create(new ObservableOnSubscribe<List<Contacts>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Contacts>> emitter) throws Exception {
                List<Contacts> list = (List<Contacts>)
                        CacheStore.getInstance().getValue("com.rendalor.cn.module.friend.BlogPresenter.UPLOADED_BLOG", new TypeToken<List<Contacts>>() {
                        }.getType());
                emitter.onNext(list == null ? new ArrayList<Contacts>() : list);
            }
        });
        friendRepository = new ContactBookApiImpl();
    }

    public void uploadContacts(final List<Contacts> contacts, final String openId) {
        cachedContacts.compose(RxScheduler.<List<Contacts>>applySchedulers()).subscribe(new Consumer<List<Contacts>>() {
            @Override
            public void accept(List<Contacts> list) throws Exception {
                uploadedContacts = list;
                // Pending holds entries uploaded earlier that are absent from the current friend
                // list; they are sent later as deletions.
                pendingContacts = new ArrayList<>(uploadedContacts);
                pendingContacts.removeAll(contacts);
                uploadBatch(contacts, openId);
                loadRegisteredFriends(openId, 1);
            }
        }).isDisposed();
    }

    /**
     * Sends new entries first, up to uploadMax per call, then the pending deletions, then stops.
     * It recurses from the response and relies on chunk shrinking as uploadedContacts grows.
     */
    public void uploadBatch(final List<Contacts> chunk, final String openId) {
        chunk.removeAll(uploadedContacts);
        deleting = false;
        // For example, 35 new entries with uploadMax 15 go out as 15, 15 and 5.
        List<Contacts> batch = new ArrayList<>(chunk.subList(0, chunk.size() < uploadMax ? chunk.size() : uploadMax));
        if (batch.isEmpty()) {
            deleting = true;
            for (Contacts contact : pendingContacts) {
                batch.add(contact);
                if (batch.size() == uploadMax) break;
            }
            pendingContacts.removeAll(batch);
        }
        // Stops once there are no additions and no deletions left.
        if (batch.isEmpty()) {
            return;
        }
        // not empty
        JSONArray content = new JSONArray();
        for (Contacts contact : batch) {
            JSONObject object = new JSONObject();
            try {
                object.put("content", contact.phone);
                object.put("name", contact.name);
                object.put("image", contact.image);
                if (deleting) {
                    object.put("is_del", "1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            content.put(object);
        }
        friendRepository.uploadContacts(lifecycleTransformer, openId, content.toString(), new ApiObserver<String>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(String s) {
                if (getValue() == null) {
                    return;
                }
                if (deleting) {
                    uploadedContacts.removeAll(batch);
                } else {
                    uploadedContacts.addAll(batch);
                }
                CacheStore.getInstance().putValue("com.rendalor.cn.module.friend.BlogPresenter.UPLOADED_BLOG", uploadedContacts);
                // On success the next batch goes out. Added entries are now in uploadedContacts,
                // so the removeAll at the top moves past them.
                uploadBatch(chunk, openId);
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null) {
                    return;
                }
                // After an error nothing is recorded, so a failed batch of additions ends this run
                // and goes out again on the next upload. Deletions were already removed from
                // pending, so those are not resent and the remaining ones still go out.
                if (deleting) {
                    uploadBatch(chunk, openId);
                }
            }
        });
    }

    public void loadRegisteredFriends(final String openId, final int pageNo) {
        friendRepository.getRegisteredList(lifecycleTransformer, openId, pageNo, new ApiObserver<RegisteredFriendForm>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(RegisteredFriendForm form) {
                // Unlike onError, there is no null check on the view here.
                getValue().showRegisteredFriends(openId, pageNo, form);
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null) {
                    return;
                }
                getValue().showRegisteredError(error);
            }
        });
    }

    public void followFriend(final String openId, final RecommentBean bean) {
        friendRepository.follow(lifecycleTransformer, bean, new ApiObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(true);
            }

            @Override
            public void onNext(String s) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().showFollowSuccess(openId);
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().showBlogFollowError(error);
            }
        });
    }

    public void loadFriendSuggestions(final String openId, final int pageNo) {
        friendRepository.getUnRegisteredList(lifecycleTransformer, openId, pageNo, new ApiObserver<RegisteredFriendForm>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(RegisteredFriendForm form) {
                // Not-registered results go to the same view method as registered ones.
                getValue().showRegisteredFriends(openId, pageNo, form);
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null) {
                    return;
                }
                getValue().showRegisteredError(error);
            }
        });
    }
}
