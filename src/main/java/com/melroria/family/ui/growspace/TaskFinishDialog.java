/*
 * Displays the dialog_task_finish layout as a plain activity, with no logic of its own.
 */
package com.melroria.family.ui.growspace;

import android.app.Activity;
import android.os.Bundle;

import com.melroria.family.R;

public class TaskFinishDialog extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_finish);
    }
}
