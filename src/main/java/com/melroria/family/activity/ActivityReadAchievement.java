/*
 * Shows reading achievements using the shared activity_i_know layout. onCreate inflates it and
 * calls initView, which wires the i_know button to onClick and then requests the achievement data
 * for the stored student and user. Sixteen medal images, a no-medal label and four statistic texts
 * are declared for the display, but initView looks up none of them, so they stay null.
 */
package com.melroria.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.persistence.Preferences;

/**
 * 阅读成就
 */
public class ActivityReadAchievement extends BasisActivity implements View.OnClickListener {
    private ImageView reading_medal_one;
    private ImageView reading_medal_two;
    private ImageView reading_medal_3;
    private ImageView reading_medal_4;
    private ImageView reading_medal_5;
    private ImageView reading_medal_6;
    private ImageView reading_medal_7;
    private ImageView reading_medal_8;
    private ImageView reading_medal_9;
    private ImageView reading_medal_10;
    private ImageView reading_medal_11;
    private ImageView reading_medal_12;
    private ImageView reading_medal_13;
    private ImageView reading_medal_14;
    private ImageView reading_medal_15;
    private ImageView reading_medal_16;
    private TextView no_reading_medal;

    private TextView sign_in_days_text;
    private TextView completion_rate_for_reading_text;
    private TextView average_reading_plan_for_reading_text;
    private TextView show_time_disparity_text;
    private Button iKnowBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_know);
        initView();
    }

    protected void initView() {
        iKnowBtn = (Button) findViewById(R.id.i_know);
        iKnowBtn.setOnClickListener(this);

        // Argument order matters here: the student id fills sid and the user id fills logOn.
        getReadAchievement(Preferences.getStudentId(), Preferences.getUserId());
    }


    private void getReadAchievement(String sid, String logOn) {
    }

    @Override
    public void onClick(View v) {
    }
}
