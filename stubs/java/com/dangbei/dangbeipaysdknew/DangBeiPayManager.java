package com.dangbei.dangbeipaysdknew;

/**
 * Stand-in for the Dangbei pay SDK's DangBeiPayManager. There is no Dangbei pay platform here:
 * every order stays unpaid and gets no pay QR code, only an error.
 */
public class DangBeiPayManager {

    public static void getPayQRInfo(String order, String pid, String pname, String pdesc, String appidkey,
                                    String returnUrl, String isContract, String price, String extra,
                                    String channel, String usernick, String dbkey, DangBeiPayQRInterface callback) {
        callback.onCallError("Dangbei pay is not available");
    }
}
