/*
 * Makes observers receive only values set after they registered, unlike plain LiveData, which
 * replays its current value to a new observer. Each setValue raises a shared version counter.
 * observe and observeForever wrap the caller's observer in an UnPeekObserver that records the
 * counter at registration. The wrapper forwards a dispatch only when the counter has moved past
 * that record and the value is non-null or allowNullValue is set. removeObserver builds an equal
 * wrapper so the registered one can be found and removed.
 */
package com.rendalor.kotlin.extensions.lifecycle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 官方LiveData具有“粘性”特性，通俗的说就是应用生命周期内后续注册的Observer
 * 也能收到注册它之前的消息。粘性特性是一把双刃剑，一方面它能实现我们无需对消息分发或交换数据的进行非常繁琐的处理，只要简单订阅即可；
 * 另一方面正是该特性容易让我们在不经意间编写了bad code。
 * UnPeekLiveData就是用来解决LiveData“粘性”特性的，“UnPeek”实际是“Un-Peek”
 * 即“去窥探”，顾名思义它是一个非粘性的LiveData类。
 */
public class UnPeekLiveData<T> extends LiveData<T> {

    /**
     * 是否允许设置值为空，默认false
     * 1. 为true，表示允许无论怎样都通知观察者，即允许值为空值
     * 2. 为false，表示值为空不进行通知
     */
    protected boolean allowNullValue;

    /**
     * 内容版本号，默认为-1
     */
    private final AtomicInteger version = new AtomicInteger(-1);

    @Override
    public void observe(@NonNull LifecycleOwner owner,@NonNull Observer<? super T> observer) {
        //initialVersion参数，通过版本号来判断是否没有被观察的current value 是否接收
        super.observe(owner, wrapObserver(observer, version.get()));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrapObserver(observer, version.get()));
    }

    @Override
    public void setValue(T value) {
        //内容更新，版本号递增
        version.getAndIncrement();
        // The increment must happen before super.setValue, because LiveData dispatches to active
        // observers synchronously inside it and onChanged compares against the already raised
        // version.
        super.setValue(value);
    }

    /**
     * No increment is needed here: LiveData delivers a posted value later on the main thread by
     * calling setValue, which is the override above.
     */
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        //已为UnPeek类型的Observer直接移除观察者
        //未被UnPeek类型的Observer包装过，则先包装在移除，与wrapObserver对应
        if (observer.getClass().isAssignableFrom(UnPeekObserver.class)) {
            super.removeObserver(observer);
        } else {
            // The -1 passed here never matters, since equals and hashCode look only at the wrapped
            // observer, so this fresh wrapper matches the one registered earlier.
            super.removeObserver(wrapObserver(observer, -1));
        }
    }

    private UnPeekObserver wrapObserver(@NonNull Observer<? super T> observer, int version) {
        return new UnPeekObserver(observer, version);
    }

    class UnPeekObserver implements Observer<T> {
        private final Observer<? super T> observer;
        /**
         * Set once at construction and never updated; because version only grows, once any newer
         * value has been set every later dispatch passes the check.
         */
        private int lastVersion = -1;


        public UnPeekObserver(Observer<? super T> observer,int lastVersion){
            this.observer = observer;
            this.lastVersion = lastVersion;
        }


        //观察者注册时记录LiveData当前的版本号
        //若版本号较新（表示更新了值）且值不为NULL或允许空值，则进行通知
        @Override
        public void onChanged(@Nullable T t) {
            // Example: version is 0 after one setValue, and an observer registers with lastVersion
            // 0. LiveData replays the current value on activation, but 0 > 0 fails, so it is
            // dropped. The next setValue makes version 1, and 1 > 0 delivers it.
            if (version.get() > lastVersion && (t != null || allowNullValue)) {
                observer.onChanged(t);
            }
        }


        /**
         * 实现equals和hashCode，保证包装同一Observer的UnPeekObserver相等
         * 支持removeObserver方法反注册Observer
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            UnPeekObserver that = (UnPeekObserver) o;
            return Objects.equals(observer, that.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }
    }

}
