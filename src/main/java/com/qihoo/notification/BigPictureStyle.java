/*
 * Notification style data that adds a bitmap as its expanded content.
 */
package com.qihoo.notification;

import android.graphics.Bitmap;

class BigPictureStyle extends NotificationStyle {
	Bitmap content;
}
