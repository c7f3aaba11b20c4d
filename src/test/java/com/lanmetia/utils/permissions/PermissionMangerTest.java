package com.lanmetia.utils.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionMangerTest {

    @Test
    public void asksForStorageOnlyWhileItIsNotGranted() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PermissionManger manger = PermissionManger.getPermissionManger();

        assertFalse(manger.checkPermission(activity, Permission.Group.STORAGE));
        manger.requestPermission(activity, Permission.Group.STORAGE);
        assertArrayEquals(Permission.Group.STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Permission.Group.STORAGE);
        Activity other = Robolectric.setupActivity(Activity.class);
        assertTrue(manger.checkPermission(other, Permission.Group.STORAGE));
        manger.requestPermission(other, Permission.Group.STORAGE);
        assertNull(shadowOf(other).getLastRequestedPermission());
    }
}
