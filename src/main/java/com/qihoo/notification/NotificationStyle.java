/*
 * Common style fields: an expanded title, and a summary whose flag separates an explicit value
 * from none.
 */
package com.qihoo.notification;

abstract class NotificationStyle {
	CharSequence bigContentTitle;
	CharSequence summaryText;
	boolean summaryTextSet;
}
