/*
 * Callback that reports changes to the player's volume and mute state.
 */
package com.yixia.hetun.callback;

public interface PlayerSettingsListener {
    void onVolumeChanged(float leftVolume);

    void onMuteChanged(boolean mute);
}
