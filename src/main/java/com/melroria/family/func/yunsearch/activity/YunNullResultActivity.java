/*
 * Shows a one-line notice that the search for the text in the info extra found zero results, and
 * rebuilds it when the activity is reused with a new intent.
 */
package com.melroria.family.func.yunsearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;

public class YunNullResultActivity extends BasisActivity {

    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_null_result);
        tvContent = (TextView) findViewById(R.id.tv_content);
        getData();
    }

    /**
     * Reads info from the current intent on every call; a missing extra is concatenated as the
     * text null.
     */
    private void getData() {
        tvContent.setText("根据“"+ getIntent().getStringExtra("info")+"”, 搜索到0个结果");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("tag", "onNewINtent执行了");
        setIntent(intent);//must store the new intent unless getIntent() will return the old one
        Log.v("Bundle333","onstart onnewintent");
        getData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
