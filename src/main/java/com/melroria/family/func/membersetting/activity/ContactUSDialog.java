/*
 * Activity that only shows the dialog_contact_us layout, with no logic or listeners.
 */
package com.melroria.family.func.membersetting.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melroria.family.k12.R;

public class ContactUSDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_us);
    }
}
