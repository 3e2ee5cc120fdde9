package tv.newtv.ottsdk;

import java.util.Map;

import tv.newtv.ottsdk.common.NTException;

/**
 * Stand-in for the NewTV OTT SDK's pay object. There is no NewTV pay platform here: a scan-to-pay
 * request fails, so no QR code is shown and nothing is paid.
 */
public class PayObj {

    public StringBuffer scanPay(int payType, Map<String, String> params) throws NTException {
        throw new NTException("NewTV pay is not available");
    }
}
