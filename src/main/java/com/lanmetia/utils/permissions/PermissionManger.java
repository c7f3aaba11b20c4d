/*
 * Lazily created single instance that wraps XXPermissions for requesting and checking runtime
 * permissions. requestPermission starts a request whose callbacks are both empty, so the outcome
 * is not handed back to the caller; checkPermission has to be called afterwards to learn what was
 * granted.
 */
package com.lanmetia.utils.permissions;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public class PermissionManger {
    private static PermissionManger instance;
    private PermissionManger(){

    }
    public static PermissionManger getPermissionManger(){
        if(instance==null){
            instance = new PermissionManger();
        }
        return instance;
    }
    public void requestPermission(Activity activity, String... permissions) {
        XXPermissions.with(activity)
                .constantRequest()
                .permission(permissions)
                .request(new OnPermission() {

                    // Grant and denial results are both dropped here.
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {}

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {}
                });
    }

    public boolean checkPermission(Context context,String... permissions){
        // Returns exactly what XXPermissions.isHasPermission reports for the given permissions.
        if( XXPermissions.isHasPermission(context,permissions)){
            return true;
        }
        return false;
    }



}
