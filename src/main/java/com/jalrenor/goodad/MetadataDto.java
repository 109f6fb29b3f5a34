package com.jalrenor.goodad;

/** マニフェストのmeta-dataの値. */
class MetadataDto {

    /** アプリのkey */
    static String key = null;

    /** 広告の準備中にグレーバックを表示する場合は"TRUE" */
    static String showGrayBack = null;
}
