// Stand-in for Baidu's auto-update SDK: the callback the app implements.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
