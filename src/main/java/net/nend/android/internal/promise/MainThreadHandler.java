package net.nend.android.internal.promise;

import android.os.Handler;
import android.os.Looper;

/**
 * The looper a promise hands its next step to (see Promise.runOn).
 */
public class MainThreadHandler extends Handler {

    /**
     * Steps posted here run on whichever looper is passed in, main or not.
     */
    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
