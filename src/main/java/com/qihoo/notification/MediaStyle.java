/*
 * Style data with a main line and an optional second line enabled by secondaryContentSet.
 */
package com.qihoo.notification;

class MediaStyle extends NotificationStyle {
	CharSequence content;
	CharSequence secondaryContent;
	boolean secondaryContentSet;
}
