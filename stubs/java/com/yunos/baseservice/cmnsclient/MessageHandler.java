package com.yunos.baseservice.cmnsclient;

import android.os.Bundle;

/**
 * Stand-in for YunOS's MessageHandler: receives the extras of a CMNS message broadcast that
 * CMNSClient listens for.
 */
public interface MessageHandler {
    void onMessage(Bundle extras);
}
