// Stand-in for Baidu's auto-update SDK: the check finds nothing to offer and reports that it is complete.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
    public static void asUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onCheckComplete();
    }
}
