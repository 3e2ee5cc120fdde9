/*
 * Empty interface with no methods, implemented by YunOSApiImpl.
 */
package com.yunos.baseservice;

public interface YunOSApi {
}
