/*
 * A LiveData whose value is delivered once per setValue. Each observer is wrapped so it forwards a
 * value only while the pending flag is set, and the first wrapper to see the flag clears it.
 */
package com.rs.basedemo.base.vm;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只能传递一次的消息
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {

        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T data) {
                // With two observers, only the first notified gets the value. An observer added
                // after delivery, for example after a rotation, receives nothing because pending
                // is already false.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(data);
                }
            }
        });
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        // The flag has to be set before super.setValue, which notifies active observers
        // immediately.
        pending.set(true);
        super.setValue(t);
    }

}
