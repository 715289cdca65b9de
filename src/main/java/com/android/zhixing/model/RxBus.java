/*
 * Gives the app one shared event bus. Any code may post an object, and each live subscription from
 * toObserverable whose type matches receives it.
 */
package com.android.zhixing.model;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/* 基于RxJava的事件总线，post发送事件，toObserverable按类型订阅。 */
public class RxBus {

    private static volatile RxBus defaultInstance;

    // PublishSubject只把订阅之后发出的事件交给订阅者；SerializedSubject让多个线程可以同时post。
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet, and volatile
     * makes the finished instance visible to every thread.
     */
    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Emits only events of eventType (or its subclasses), on the thread that posted them.
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
