/*
 * The storage permissions requested together on first run, as the tests check.
 */
package com.zc.zhengqitong.utils;

import android.Manifest;

public class PermissionUtil {

    //下载文件需要的权限
    public static final String[] PermissionsApp = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}
