/*
 * Names four states for a background task: unknown, started, ended, failed.
 */
package com.jalrenor.goodad;

/** 非同期処理の起動状態. */
enum AsyncTaskStatus {
    UnKnown,
    StartThread,
    EndThread,
    ErrorThread
}
