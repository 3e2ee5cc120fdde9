/*
 * Shows a sign-in notice in the shared activity_i_know layout, wiring its i_know button to onClick
 * and giving that button focus.
 */
package com.melroria.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melroria.family.R;

/**
 * 今日签到
 */
public class ActivityTodaySign extends BasisActivity implements View.OnClickListener {

    private TextView signTip;
    private Button iKnowmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_know);
        initView();
    }

    protected void initView() {
        iKnowmBtn = (Button) findViewById(R.id.i_know);
        iKnowmBtn.setOnClickListener(this);
        // Making the button focusable and requesting focus puts key navigation on it as soon as
        // the screen opens.
        iKnowmBtn.setFocusable(true);
        iKnowmBtn.requestFocus();
    }

    @Override
    public void onClick(View v) {
    }

}
