/*
 * Carries a value into an anonymous ObservableOnSubscribe, as downloadFile does with its task.
 */
package com.yixia.base.observer;

import io.reactivex.ObservableOnSubscribe;

public abstract class ValueSource<T> implements ObservableOnSubscribe<T> {

	protected T value;

	public ValueSource(T value) {
		this.value = value;
	}
}
