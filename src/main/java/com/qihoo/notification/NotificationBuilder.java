/*
 * Fluent builder for a Notification. The timestamp, small icon and flags are written straight onto
 * one Notification instance. The remaining fields are kept in package-private fields, which the
 * implementation reads through the builder reference. build() hands the whole builder to
 * NotificationFactory.IMPL, so each setter only needs to run before build().
 */
package com.qihoo.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationBuilder {
	// builder data
	Context context;
	CharSequence contentTitle;
	CharSequence contentText;
	PendingIntent contentIntent;
	PendingIntent fullScreenIntent;
	ArrayList actions = new ArrayList();
	Bitmap largeIcon;
	int number;
	CharSequence subText;
	CharSequence summaryText;
	int priority;
	RemoteViews contentView;
	NotificationStyle style;
	boolean showWhen;
	int progress;
	int progressMax;
	boolean progressIndeterminate;

	/**
	 * A single instance is created per builder. setWhen, setSmallIcon and the flag setters change
	 * it in place, and CompatBuilder passes this same object on to the implementation.
	 */
	Notification notification = new Notification();
	
	/**
	 * Sets the defaults: when is the current time, the audio stream is the default one and
	 * priority is the default. All other fields stay null, 0 or false until a setter runs.
	 */
	public NotificationBuilder(Context context) {
		this.context = context;
		this.notification.when = System.currentTimeMillis();
		this.notification.audioStreamType = Notification.STREAM_DEFAULT;
		this.priority = Notification.PRIORITY_DEFAULT;
	}

	public NotificationBuilder setWhen(long when) {
		this.notification.when = when;
		return this;
	}

	public NotificationBuilder setSmallIcon(int icon) {
		this.notification.icon = icon;
		return this;
	}

	public NotificationBuilder setContentTitle(CharSequence title) {
		this.contentTitle = title;
		return this;
	}

	public NotificationBuilder setContentText(CharSequence text) {
		this.contentText = text;
		return this;
	}

	/**
	 * The values are stored as given, with no range check; for example, progress 120 with max 100
	 * is kept unchanged.
	 */
	public NotificationBuilder setProgress(int max, int progress,
			boolean indeterminate) {
		this.progressMax = max;
		this.progress = progress;
		this.progressIndeterminate = indeterminate;
		return this;
	}

	public NotificationBuilder setContentIntent(PendingIntent contentIntent) {
		this.contentIntent = contentIntent;
		return this;
	}

	public NotificationBuilder setOngoing(boolean ongoing) {
		setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
		return this;
	}

	public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
		setFlag(Notification.FLAG_ONLY_ALERT_ONCE, onlyAlertOnce);
		return this;
	}

	public NotificationBuilder setAutoCancel(boolean autoCancel) {
		setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
		return this;
	}

	/**
	 * true ORs the mask in and false clears only those bits, so other flags survive. For example,
	 * with ONGOING and AUTO_CANCEL both set, setAutoCancel(false) leaves only ONGOING set.
	 */
	private void setFlag(int mask, boolean value) {
		if (value) {
			this.notification.flags |= mask;
		} else {
			this.notification.flags &= ~mask;
		}
	}

	public Notification build() {
		return NotificationFactory.IMPL.build(this);
	}
}
