/*
 * Builds a system Notification with Notification.Builder. The constructor copies the time, small
 * icon and some flag bits from a template Notification and sets every other field; optional calls
 * then add actions and a style, and build returns the result. Each style call replaces the one
 * before, so only the last addStyle or addExtendedStyle call takes effect.
 */
package com.qihoo.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * 用系统的Notification.Builder生成通知
 */
class CompatNotificationBuilder {
	private final Notification.Builder b;

	CompatNotificationBuilder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText,
			CharSequence subText, RemoteViews contentView, int number, PendingIntent contentIntent,
			PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress,
			boolean progressIndeterminate, boolean showWhen, int priority, CharSequence summaryText) {
		// Flag bits are tested one by one, so flags with FLAG_AUTO_CANCEL set give
		// setAutoCancel(true); other bits of n.flags are not carried over. The full-screen intent
		// is passed with false, so it is not marked high priority.
		b = new Notification.Builder(context).setWhen(n.when).setSmallIcon(n.icon).setContentTitle(contentTitle)
				.setContentText(contentText).setSubText(subText).setContent(contentView).setNumber(number)
				.setContentIntent(contentIntent).setFullScreenIntent(fullScreenIntent, false).setLargeIcon(largeIcon)
				.setProgress(progressMax, progress, progressIndeterminate).setShowWhen(showWhen).setPriority(priority)
				.setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
				.setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
				.setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	void addAction(int icon, CharSequence title, PendingIntent intent) {
		b.addAction(icon, title, intent);
	}

	/**
	 * The overload is chosen by the last argument: a Bitmap gives the big picture style, a
	 * CharSequence the big text style below.
	 */
	void addStyle(CharSequence bigContentTitle, boolean summaryTextSet, CharSequence summaryText, Bitmap picture) {
		Notification.BigPictureStyle style = new Notification.BigPictureStyle().setBigContentTitle(bigContentTitle)
				.bigPicture(picture);
		// The summary is applied only when flagged, so an unset summary never overrides what the
		// style shows by default.
		if (summaryTextSet) {
			style.setSummaryText(summaryText);
		}
		b.setStyle(style);
	}

	void addStyle(CharSequence bigContentTitle, boolean summaryTextSet, CharSequence summaryText, CharSequence text) {
		Notification.BigTextStyle style = new Notification.BigTextStyle().setBigContentTitle(bigContentTitle)
				.bigText(text);
		if (summaryTextSet) {
			style.setSummaryText(summaryText);
		}
		b.setStyle(style);
	}

	void addExtendedStyle(CharSequence bigContentTitle, boolean summaryTextSet, CharSequence summaryText,
			CharSequence content, CharSequence secondaryContent, boolean secondaryContentSet) {
		// Inbox style: content is always the first line, and secondaryContent becomes the second
		// line only when flagged.
		Notification.InboxStyle style = new Notification.InboxStyle().setBigContentTitle(bigContentTitle)
				.addLine(content);
		if (secondaryContentSet) {
			style.addLine(secondaryContent);
		}
		if (summaryTextSet) {
			style.setSummaryText(summaryText);
		}
		b.setStyle(style);
	}

	Notification build() {
		return b.build();
	}
}
