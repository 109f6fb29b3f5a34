package net.nend.android.internal.promise;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Makes promises: from a task on an executor, from three promises, or already settled.
 */
public final class Promises {

    private Promises() {
    }

    /** Runs the task on the executor; the promise resolves with its result or rejects with its exception. */
    public static <T> Promise<T> submit(ExecutorService executor, final Callable<T> task) {
        final Promise<T> promise = new Promise<>();
        // The task starts right away. Steps chained later still get its outcome, because settled
        // promises run new listeners at once.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = task.call();
                } catch (Exception e) {
                    promise.reject(e);
                    return;
                }
                promise.resolve(result);
            }
        });
        return promise;
    }

    /** Resolves with all three values once each has arrived; rejects with the first error met. */
    public static <A, B, C> Promise<Triple<A, B, C>> zip(final Promise<A> a, final Promise<B> b, final Promise<C> c) {
        // Waits on a, then b, then c, although all three already run. So an error from b is seen
        // only after a resolves, and if a rejects, the outcomes of b and c are ignored.
        return a.then(new Transformer<A, Promise<? extends Triple<A, B, C>>>() {
            @Override
            public Promise<? extends Triple<A, B, C>> apply(final A first) {
                return b.then(new Transformer<B, Promise<? extends Triple<A, B, C>>>() {
                    @Override
                    public Promise<? extends Triple<A, B, C>> apply(final B second) {
                        return c.then(new Transformer<C, Promise<? extends Triple<A, B, C>>>() {
                            @Override
                            public Promise<? extends Triple<A, B, C>> apply(C third) {
                                return resolve(new Triple<>(first, second, third));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Already resolved, so steps chained on it run at once, on the chaining thread.
     */
    public static <T> Promise<T> resolve(T value) {
        final Promise<T> promise = new Promise<>();
        promise.resolve(value);
        return promise;
    }

    /**
     * Already rejected, so then passes the error on and catchError receives it at once.
     */
    public static <T> Promise<T> reject(Throwable error) {
        final Promise<T> promise = new Promise<>();
        promise.reject(error);
        return promise;
    }
}
