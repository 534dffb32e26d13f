package com.rendalor.cn.module.friend;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.Contacts;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.rendalor.cn.module.friend.api.ContactSyncApi;
import com.rendalor.cn.module.friend.api.ContactSyncApiImpl;
import com.rendalor.cn.utils.AesUtils;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads device contacts, uploads new ones encrypted in batches of uploadMax, sends deletions for
 * removed ones, and caches what was uploaded.
 */
public class ContactsPresenter extends LifecycleHolder<ContactsView> {
    private int uploadMax;
    private boolean deleting;
    private List<Contacts> pendingContacts;
    private List<Contacts> registeredContacts;
    private Observable<List<Contacts>> localContactsSource;
    private Observable<List<Contacts>> uploadedContactsSource;
    private ContactSyncApi friendRepository;


    public ContactsPresenter(ContactsView contractView, LifecycleTransformer s, Observable<?> observable) {
        super(contractView, s, observable);
        uploadMax = StartupConfigManager.getClientConfig().getContactUploadMax();
        localContactsSource = Observable.create(emitter -> queryLocalContacts(emitter));
        uploadedContactsSource = Observable.create(emitter -> loadUploadedContacts(emitter));
        friendRepository = new ContactSyncApiImpl();
    }

    private static void queryLocalContacts(ObservableEmitter emitter) throws Exception {
        Context context = YogaApp.getYoga().getApplicationContext();
        // Only the projection columns (_ID and DISPLAY_NAME) are read; phones come from a second
        // query for each contact.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, ContactsView.projection, null, null, null);
        Set<Contacts> set = new HashSet<>();
        while (cursor != null && cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID)), null, null);
            String phone = null;
            while (phoneCursor != null && phoneCursor.moveToNext()) {
                String rawPhone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (rawPhone != null)
                    rawPhone = rawPhone.replace("-", "").replace(" ", "");
                // Only the first number with exactly 11 characters is kept; contacts without one
                // are skipped.
                if (rawPhone != null && rawPhone.length() == 11) {
                    phone = rawPhone;
                    break;
                }
            }
            if (phoneCursor != null) {
                phoneCursor.close();
            }
            if (name != null && phone != null) {
                // The HashSet collapses duplicates according to the equals method of Contacts.
                set.add(new Contacts(name, phone));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        emitter.onNext(new ArrayList<>(set));
    }

    private void loadUploadedContacts(ObservableEmitter emitter) throws Exception {
        List<Contacts> list = (List<Contacts>)
                CacheStore.getInstance().getValue("com.rendalor.cn.module.friend.ContactsPresenter.UPLOADED_CONTACTS", new TypeToken<List<Contacts>>() {
                }.getType());
        emitter.onNext(list == null ? new ArrayList<Contacts>() : list);
    }

    public void loadContacts() {
        // Zip waits for both the device list and the cached uploaded list, so pending deletions
        // are computed before anything is uploaded.
        Observable.zip(localContactsSource, uploadedContactsSource, (local, uploaded) -> filterNewContacts(local, uploaded))
                .compose(RxScheduler.applySchedulers()).subscribe(contacts -> onContactsLoaded(contacts), error -> ignoreError(error)).isDisposed();
    }

    private List filterNewContacts(List list, List registered) throws Exception {
        this.registeredContacts = registered;
        pendingContacts = new ArrayList<>(this.registeredContacts);
        // Pending holds entries uploaded before that are no longer on the device.
        pendingContacts.removeAll(list);
        return list;
    }

    private void onContactsLoaded(List list) throws Exception {
        if (getValue() == null) {
            return;
        }
        if (list.isEmpty()) {
            // With no local contacts, deletions are not sent; the view just proceeds.
            getValue().getPageSource();
        } else {
            // Registered friends are shown straight away only if an earlier upload exists.
            if (!registeredContacts.isEmpty()) {
                loadRegisteredFriends(1);
            }
            uploadContacts(list);
        }
    }

    private void ignoreError(Throwable error) throws Exception {
        if (getValue() == null) {
            return;
        }
        getValue().getPageSource();
    }

    public void loadRegisteredFriends(final int pageNo) {
        friendRepository.getRegisteredList(lifecycleTransformer, pageNo, new ApiObserver<RegisteredFriendForm>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(RegisteredFriendForm form) {
                getValue().showContactFriends(pageNo, form);
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null) {
                    return;
                }
                getValue().showLoadError(error);
            }
        });
    }

    /**
     * Same batching as the blog flow: additions first, then deletions, then a final reload of
     * registered friends. newContacts is changed in place.
     */
    private void uploadContacts(final List<Contacts> newContacts) {
        final List<Contacts> chunk = newContacts;
        chunk.removeAll(registeredContacts);
        deleting = false;
        final List<Contacts> batch = new ArrayList<>(chunk.subList(0, chunk.size() < uploadMax ? chunk.size() : uploadMax));
        if (batch.isEmpty()) {
            deleting = true;
            for (Contacts contact : pendingContacts) {
                batch.add(contact);
                if (batch.size() == uploadMax) break;
            }
            pendingContacts.removeAll(batch);
        }
        if (batch.isEmpty()) {
            // Once everything is synced, the registered list is refreshed from page 1.
            loadRegisteredFriends(1);
            return;
        }
        JSONArray content = new JSONArray();
        for (Contacts contact : batch) {
            JSONObject object = new JSONObject();
            try {
                object.put("content", contact.phone);
                object.put("name", contact.name);
                if (deleting) {
                    object.put("is_del", "1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            content.put(object);
        }
        ClientConfig.SecretConfig secretConfig = StartupConfigManager.getClientConfig().getSecretConfig();
        // The batch is AES-encrypted with key and offset from the client config; if encryption
        // returns null, an empty string is sent.
        String enContent = AesUtils.encrypt(content.toString(), secretConfig.contacts_key, secretConfig.contacts_offset);
        friendRepository.uploadContacts(lifecycleTransformer, enContent == null ? "" : enContent, new ApiObserver<String>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(String s) {
                if (getValue() == null) {
                    return;
                }
                if (deleting) {
                    registeredContacts.removeAll(batch);
                } else {
                    registeredContacts.addAll(batch);
                }
                CacheStore.getInstance().putValue("com.rendalor.cn.module.friend.ContactsPresenter.UPLOADED_CONTACTS", registeredContacts);
                uploadContacts(newContacts);
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null) {
                    return;
                }
                // Nothing is recorded after an error, so the same additions are retried. This
                // repeats for as long as the request keeps failing.
                uploadContacts(newContacts);
            }
        });
    }

    public void followFriend(RecommentBean bean) {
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
                getValue().onFollowSuccess();
            }

            @Override
            public void onError(ApiException error) {
                if (getValue() == null) {
                    return;
                }
                getValue().setLoading(false);
                getValue().showContactFollowError(error);
            }
        });
    }
}
