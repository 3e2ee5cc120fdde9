/*
 * Holds the image and name views of one lesson row, looked up once by id from the inflated row so
 * binding can set them directly. The casts fail if those ids hold other view types.
 */
package com.melroria.family.func.yunsearch.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.view.MaequeeText;

public class LessonViewHolder extends OpenPresenter.ViewHolder{
    public ImageView lessonImage;
    public MaequeeText tvName;

    public LessonViewHolder(View itemView) {
        super(itemView);
        lessonImage = (ImageView) itemView.findViewById(R.id.mIvAV1);
        tvName = (MaequeeText) itemView.findViewById(R.id.lesson_name);
    }
}
