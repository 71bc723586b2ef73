// Stand-in for Play services' Task (com.google.android.gms.tasks), which is not served: completes
// once, and runs each listener on the main thread, as the real one does by default.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<Runnable> mListeners = new ArrayList<>();
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;

    /**
     * A second call overwrites the earlier outcome and posts no listeners again, whereas Play
     * services throws when a task is completed twice.
     */
    protected synchronized void complete(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
        mComplete = true;
        notifyAll();
        for (Runnable listener : mListeners) {
            post(listener);
        }
        mListeners.clear();
    }

    synchronized void await() throws InterruptedException {
        while (!mComplete) {
            wait();
        }
    }

    private synchronized Task<TResult> whenComplete(Runnable listener) {
        if (mComplete) {
            post(listener);
        } else {
            mListeners.add(listener);
        }
        return this;
    }

    private static void post(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }

    public synchronized boolean isSuccessful() {
        return mComplete && mException == null;
    }

    /**
     * This gives null before completion or after a failure, whereas Play services throws
     * IllegalStateException before completion and RuntimeExecutionException after a failure.
     */
    public synchronized TResult getResult() {
        return mResult;
    }

    public synchronized Exception getException() {
        return mException;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        return whenComplete(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(getResult());
                }
            }
        });
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        return whenComplete(new Runnable() {
            @Override
            public void run() {
                if (!isSuccessful()) {
                    listener.onFailure(getException());
                }
            }
        });
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        return whenComplete(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }
}
