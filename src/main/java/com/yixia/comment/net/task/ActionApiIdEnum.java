/*
 * Maps each action kind to the string sent as the api_id header, and toString returns that same
 * string.
 */
package com.yixia.comment.net.task;

enum ActionApiIdEnum {
	PRAISE("32"), TREAD("22"), COLLECT("50"), HISTORY("40");

	public String actionApiId;

	ActionApiIdEnum(String actionApiId) {
		this.actionApiId = actionApiId;
	}

	@Override
	public String toString() {
		return String.valueOf(actionApiId);
	}
}
