package com.lanmetia.utils.permissions;

import java.util.List;

/**
 * A partial grant arrives with isAll false. isQuick marks that some permission was permanently
 * denied.
 */
public interface OnPermission {

    /**
     * 申请权限结果回调
     * @param grantedList         同意授予的权限列表
     * @param isAll               是否全部授予了
     */
    void hasPermission(List<String> grantedList, boolean isAll);

    /**
     * 权限申请失败回调
     * @param deniedList    被拒绝的权限列表
     * @param isQuick       是否有某个权限被永久拒绝了
     */
    void noPermission(List<String> deniedList, boolean isQuick);
}
