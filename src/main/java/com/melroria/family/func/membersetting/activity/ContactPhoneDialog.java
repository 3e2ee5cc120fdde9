/*
 * Dialog-styled activity that shows a contact QR image. It sizes its window to wrap its content
 * and centers it, then loads a square thumbnail into imgCode with Picasso.
 */
package com.melroria.family.func.membersetting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melroria.family.k12.R;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

public class ContactPhoneDialog extends Activity {

    private ImageView imgCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are set before setContentView. Centered gravity and WRAP_CONTENT in
        // both dimensions make the window as large as the layout.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(R.layout.dialog_contact_phone);
        imgCode = (ImageView) findViewById(R.id.imgCode);
        // Requests the image cropped to my_px_430 in both width and height, giving a square. The
        // dimension is truncated to int pixels.
        String url = ImageHelper.getUrlJoinAndThumAndCrop("https://static-cdn.example/h5/k12/custom/tbxtwx.jpeg", (int) getResources().getDimension(R.dimen.my_px_430), (int) getResources().getDimension(R.dimen.my_px_430));
        Picasso.with(this).load(url).into(imgCode);
    }
}
