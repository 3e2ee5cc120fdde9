package com.dangbei.dangbeipaysdknew;

/**
 * Stand-in for the Dangbei pay SDK's QR callback: the pay QR code's url, or why there is none.
 */
public interface DangBeiPayQRInterface {
    void onCallBack(String url);

    void onCallError(String error);
}
