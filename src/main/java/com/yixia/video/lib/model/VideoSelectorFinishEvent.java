package com.yixia.video.lib.model;

/**
 * Posted when publishing is done, so that the screens of the picking flow close.
 */
public class VideoSelectorFinishEvent {
}
