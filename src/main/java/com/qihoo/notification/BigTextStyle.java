/*
 * Notification style data whose expanded content is a block of text.
 */
package com.qihoo.notification;

class BigTextStyle extends NotificationStyle {
	CharSequence content;
}
