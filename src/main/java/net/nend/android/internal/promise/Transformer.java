package net.nend.android.internal.promise;

/**
 * One step of a promise chain: turns the value of the step before into the next promise.
 */
public interface Transformer<I, O> {

    /**
     * Inside then, a RuntimeException thrown here rejects the next promise instead of reaching the
     * caller.
     */
    O apply(I input);
}
