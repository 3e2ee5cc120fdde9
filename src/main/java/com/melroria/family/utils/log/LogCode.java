/*
 * Holds integer codes that tag log modules and background services; the six values are distinct
 * and run from 1 to 6.
 */
package com.melroria.family.utils.log;

public class LogCode {
    public static final int CRASH = 0x01;                 //日志模块-崩溃日志
    public static final int PUSH = 0x02;                  //日志模块-推送日志
    public static final int LOG = 0x03;                   //日志模块-日志
    public static final int LOGIN_LISTEN_SERVICE = 0x04;  //登录监听服务
    public static final int LOGIN_INIT_SERVICE = 0x05;    //登录初始化服务
    public static final int HEART_SERVICE = 0x06;         //心跳服务
}
