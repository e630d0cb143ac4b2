/*
 * Contract for a task that can be stopped and asked whether it was.
 */
package com.dortefen.watermask;

public interface Cancellable {
	void cancel();
	boolean isCancelled();
}
