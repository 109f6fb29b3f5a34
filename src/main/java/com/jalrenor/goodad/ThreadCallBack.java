package com.jalrenor.goodad;

import android.app.Activity;

/** 処理完了時にUIスレッドで呼ばれるコールバック. */
interface ThreadCallBack {

    /**
     * @param activity
     * @param object 処理結果
     */
    void execute(Activity activity, Object object);
}
