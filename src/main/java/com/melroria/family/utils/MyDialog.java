/*
 * Builds a themed confirmation dialog from the dialog_double layout: Builder collects the message
 * and listener, and create() inflates the layout, sets the message text and wires both buttons so
 * that each dismisses the dialog before reporting its code. Nothing appears until the caller calls
 * show() on the result.
 */
package com.melroria.family.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.R;

/**
 * A message with an OK and a Cancel button, built with MyDialog.Builder. Either button closes
 * the dialog and tells the ClickListener which one it was: 0 for OK, 1 for Cancel.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        // The MyDialog1 style gives the look; the content comes from Builder.create().
        super(context, R.style.MyDialog1);
    }

    public interface ClickListener {
        void onClick(int tags);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Read at each click, not when create() runs, so a listener set on the Builder after
         * create() still receives clicks; the message, by contrast, is fixed at create().
         */
        private ClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOnClickListener(ClickListener listener) {
            this.listener = listener;
            return this;
        }

        public MyDialog create() {
            final MyDialog dialog = new MyDialog(context);
            View view = View.inflate(context, R.layout.dialog_double, null);
            ((TextView) view.findViewById(R.id.message)).setText(message);
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A null listener is allowed; the button then only closes the dialog.
                    if (listener != null) {
                        listener.onClick(0);
                    }
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(1);
                    }
                }
            });
            dialog.setContentView(view);
            return dialog;
        }
    }
}
