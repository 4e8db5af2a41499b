/*
 * Empty event class whose type alone is the signal, as it carries no data.
 */
package com.yixia.hetun.event;

public class VideoPublishEvent {
}
