/*
 * One method maps a NotificationBuilder to a finished system Notification.
 */
package com.qihoo.notification;

import android.app.Notification;

interface NotificationImpl {
	Notification build(NotificationBuilder builder);
}
