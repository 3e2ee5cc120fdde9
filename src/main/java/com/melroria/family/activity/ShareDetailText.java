/*
 * Shows the text part of a share, the teacher remarks and the formatted share time from the
 * ShareInfo intent extra, set once in initView after the layout is inflated.
 */
package com.melroria.family.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.ShareInfo;

/**
 * 功能：展现分享详情中的文本部分
 */
public class ShareDetailText extends BasisActivity {
    private TextView teacher_remarks;
    private TextView text_title;
    private TextView share_text_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_detail_text);
        initView();
    }
    void initView(){
        teacher_remarks=(TextView)findViewById(R.id.share_text_teacher_remarks);
        share_text_time=(TextView)findViewById(R.id.text_sharetime);
    //由intent 进行数据初始化
      ShareInfo shareInfo=(ShareInfo)getIntent().getSerializableExtra("shareInfo");
        teacher_remarks.setText(shareInfo.getMsgDescribes());
        // Uses getShareTimeStr as given, while the photo and APK screens cut getShareTime to ten
        // characters.
        share_text_time.setText(shareInfo.getShareTimeStr());
    }
}
