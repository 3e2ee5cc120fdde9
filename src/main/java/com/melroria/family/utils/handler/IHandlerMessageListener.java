/*
 * Callback for the messages that HandlerUtils passes on to a live activity.
 */
package com.melroria.family.utils.handler;

import android.os.Message;

public interface IHandlerMessageListener {

    void onHandlerMessage(Message message);
}
