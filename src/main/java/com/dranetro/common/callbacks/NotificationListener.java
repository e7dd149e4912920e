package com.dranetro.common.callbacks;

/**
 * <p>
 * Interface used for communicating events and data changes
 * between a notification-related host and a child component.
 * </p>
 */

public interface NotificationListener {

	/**
	 * Reports a notification being shown, together with its type and message text.
	 */
	void onNotificationShown(String type, String message);

	void onNotificationCountChanged(int count);

}
