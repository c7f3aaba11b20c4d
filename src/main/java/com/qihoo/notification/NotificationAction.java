/*
 * One notification button: icon resource, label and the PendingIntent it fires.
 */
package com.qihoo.notification;

import android.app.PendingIntent;

class NotificationAction {
	int icon;
	CharSequence title;
	PendingIntent actionIntent;
}
