/*
 * Holds the single NotificationImpl for the package, created once when the class loads.
 */
package com.qihoo.notification;

class NotificationFactory {
	static final NotificationImpl IMPL = new CompatBuilder();
}
