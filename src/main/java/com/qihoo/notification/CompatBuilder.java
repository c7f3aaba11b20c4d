/*
 * Turns the fields collected by a NotificationBuilder into a Notification by passing them to a
 * CompatNotificationBuilder. It then replays each stored action and, if a style is set, that
 * style's data on the same impl. Only after that does it call impl.build(), so every action and
 * the style must be added before that last call.
 */
package com.qihoo.notification;

import android.app.Notification;

import java.util.Iterator;

class CompatBuilder implements NotificationImpl {
	@Override
	public Notification build(NotificationBuilder builder) {
		CompatNotificationBuilder impl = new CompatNotificationBuilder(
				builder.context, builder.notification, builder.contentTitle,
				builder.contentText, builder.subText, builder.contentView,
				builder.number, builder.contentIntent, builder.fullScreenIntent,
				builder.largeIcon, builder.progressMax, builder.progress,
				builder.progressIndeterminate, builder.showWhen,
				builder.priority, builder.summaryText);
		// The list is raw, so each element is cast here; an element that isn't a
		// NotificationAction throws ClassCastException and stops the build.
		for (Iterator actionIterator = builder.actions.iterator(); actionIterator.hasNext();) {
			NotificationAction action = (NotificationAction) actionIterator.next();
			impl.addAction(action.icon, action.title, action.actionIntent);
		}

		// With no style, the notification is built plainly. A style of any other type is skipped
		// without error. BigPicture and BigText pass the same four fields, while MediaStyle also
		// passes its secondary content through addExtendedStyle.
		if (builder.style != null) {
			if (builder.style instanceof BigPictureStyle) {
				BigPictureStyle style = (BigPictureStyle) builder.style;
				impl.addStyle(style.bigContentTitle, style.summaryTextSet, style.summaryText, style.content);
			} else if (builder.style instanceof BigTextStyle) {
				BigTextStyle style = (BigTextStyle) builder.style;
				impl.addStyle(style.bigContentTitle, style.summaryTextSet, style.summaryText, style.content);
			} else if (builder.style instanceof MediaStyle) {
				MediaStyle style = (MediaStyle) builder.style;
				impl.addExtendedStyle(style.bigContentTitle, style.summaryTextSet,
						style.summaryText,
						style.content, style.secondaryContent, style.secondaryContentSet);
			}
		}

		return impl.build();
	}
}
