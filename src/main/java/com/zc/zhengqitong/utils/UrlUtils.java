package com.zc.zhengqitong.utils;

/**
 * Holds the update-check address. It is not final, and the tests reassign it to a mock server.
 */
public class UrlUtils {

    //检测更新
    public static String UpdateUrl = "http://portal.example/wx/update";
}
