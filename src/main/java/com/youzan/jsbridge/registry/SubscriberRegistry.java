/*
 * Keeps Subscribers in a map keyed by the name each one returns from subscribe(). dispatch looks
 * up the subscriber named by the method and hands both to the subclass's invoke. Registration must
 * come before dispatch for a name to be found; each name maps to at most one subscriber.
 */
package com.youzan.jsbridge.registry;

import android.text.TextUtils;

import com.youzan.jsbridge.method.BridgeMethod;
import com.youzan.jsbridge.subscriber.Subscriber;
import com.youzan.jsbridge.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅者注册中心，管理订阅者Map，并提供注册、消息分发的能力
 *
 * @param <T>
 */
public abstract class SubscriberRegistry<T extends BridgeMethod> {

    protected Map<String, Subscriber<T>> subscribers = new HashMap<>();

    /**
     * 将Method交付到同名的Subscriber
     *
     * @param method 将要交付到Subscriber的Method
     * @return 消息是否成功交付
     */
    public final boolean dispatch(T method) {
        String name = method.getName();
        // A null or empty name is rejected before the lookup.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        Subscriber<T> subscriber = subscribers.get(name);
        if (subscriber == null) {
            return false;
        }
        // invoke is reached only after a match, so implementations always get a registered
        // subscriber for that name.
        invoke(method, subscriber);
        return true;
    }

    /**
     * 注册一个{@link Subscriber}对象到注册中心
     *
     * @param subscriber 将要注册的{@link Subscriber}对象
     */
    public final void register(Subscriber<T> subscriber) {
        // A duplicate name is only warned about; the put below replaces it, so the last
        // registration wins.
        Subscriber<T> exist = subscribers.get(subscriber.subscribe());
        if (exist != null) {
            Logger.w("Subscriber named " + subscriber.subscribe() + " has already existed.");
        }
        subscribers.put(subscriber.subscribe(), subscriber);
    }

    public abstract void invoke(T method, Subscriber<T> subscriber);
}
