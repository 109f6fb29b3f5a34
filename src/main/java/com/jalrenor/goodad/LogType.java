/*
 * Levels for Util.log, each carrying the android.util.Log priority passed to Log.println.
 */
package com.jalrenor.goodad;

import android.util.Log;

/** ログの種類. */
enum LogType {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    /** android.util.Logの優先度 */
    final int priority;

    LogType(int priority) {
        this.priority = priority;
    }
}
