/*
 * Adds nothing to the base activity: onCreate only passes the saved state up, and no layout or
 * other lifecycle step is set here.
 */
package com.melroria.family.func.brainScience.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melroria.family.activity.BasisActivity;

public class GameLobbyActivity extends BasisActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
