/*
 * Parcelable playback item that exposes a unique address and a display name.
 */
package com.melroria.family.model.play;

import android.os.Parcelable;

public interface Playable extends Parcelable {

    /**
     * 播放对象的唯一地址
     */
    String getUrl();

    /*播放的昵称*/
    String getPlayName();
}
