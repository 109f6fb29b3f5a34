package net.nend.android.internal.promise;

import java.util.ArrayList;
import java.util.List;

/**
 * A value that arrives later, or the error that kept it from arriving. Each step runs on the
 * thread that settled the step before, unless runOn hands it to a looper.
 */
public class Promise<T> {

    /** Receives the error of a rejected promise. */
    public interface ErrorCallback {
        void onError(Throwable error);
    }

    /**
     * Set only once. Later resolve or reject calls return without effect.
     */
    private boolean settled;
    private boolean rejected;
    private T value;
    private Throwable error;
    /**
     * Set to null on settling. whenSettled adds to it only while unsettled, under the same lock.
     */
    private List<Runnable> listeners = new ArrayList<>();

    void resolve(T value) {
        settle(false, value, null);
    }

    void reject(Throwable error) {
        settle(true, null, error);
    }

    private void settle(boolean rejected, T value, Throwable error) {
        final List<Runnable> waiting;
        // Listeners run after the lock is released, so a listener can settle or chain other
        // promises without holding this promise's lock.
        synchronized (this) {
            if (settled) {
                return;
            }
            settled = true;
            this.rejected = rejected;
            this.value = value;
            this.error = error;
            waiting = listeners;
            listeners = null;
        }
        // They run on the settling thread, in the order they were added.
        for (Runnable listener : waiting) {
            listener.run();
        }
    }

    private void whenSettled(Runnable listener) {
        synchronized (this) {
            if (!settled) {
                listeners.add(listener);
                return;
            }
        }
        // Already settled: the listener runs at once, on the caller's thread.
        listener.run();
    }

    private void forward(final Promise<? super T> next) {
        whenSettled(new Runnable() {
            @Override
            public void run() {
                // Copies this promise's outcome, rejection and error included.
                next.settle(rejected, value, error);
            }
        });
    }

    /**
     * Runs the transformer with the value once it arrives and settles as the promise it returns.
     * A rejection skips the transformer and is passed on.
     */
    public <R> Promise<R> then(final Transformer<T, Promise<? extends R>> transformer) {
        final Promise<R> next = new Promise<>();
        whenSettled(new Runnable() {
            @Override
            public void run() {
                // A rejection skips the transformer and passes the same error on.
                if (rejected) {
                    next.reject(error);
                    return;
                }
                try {
                    // A RuntimeException from apply rejects next. So does a null return, through
                    // the NullPointerException it causes.
                    transformer.apply(value).forward(next);
                } catch (RuntimeException e) {
                    next.reject(e);
                }
            }
        });
        return next;
    }

    /** Settles the returned promise on the handler's looper, so the next step runs there. */
    public Promise<T> runOn(final MainThreadHandler handler) {
        final Promise<T> next = new Promise<>();
        whenSettled(new Runnable() {
            @Override
            public void run() {
                // Only the hand-off is posted. forward then settles next on the looper's thread,
                // so steps chained on next run there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        forward(next);
                    }
                });
            }
        });
        return next;
    }

    /** Hands the error to the callback if this promise is rejected. */
    public void catchError(final ErrorCallback callback) {
        whenSettled(new Runnable() {
            @Override
            public void run() {
                // A resolved promise never calls the callback.
                if (rejected) {
                    callback.onError(error);
                }
            }
        });
    }
}
