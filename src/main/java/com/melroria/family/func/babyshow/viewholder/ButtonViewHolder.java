/*
 * Holds one row made of four category buttons, a video button, a camera label with its focus
 * image, four planet images and the containers around them. The constructor finds each view in the
 * inflated layout and passes it at once to the LayoutParamUtils singleton, so every view that gets
 * sized must exist in that layout. The fields are public for use by code outside the holder.
 */
package com.melroria.family.func.babyshow.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.utils.LayoutParamUtils;

public class ButtonViewHolder extends OpenPresenter.ViewHolder {
    public Button btnHot, btnZan, btnNew, btnMine, btnVideo;
    public TextView tvCamera;
    public RelativeLayout rlMine, rlVideo, rlHot, rlNew, rlZan;
    public ImageView imgPlanet1, imgPlanet2, imgPlanet3, imgPlanet4, imgCameraFocus;
    public Context mContext;

    public ButtonViewHolder(View view, Context mContext) {
        super(view);
        this.mContext = mContext;

        btnHot = (Button) view.findViewById(R.id.btn_hot);
        // btnHot, btnZan, btnNew and btnMine all get the same 231 and 100 arguments, while
        // btnVideo uses the seven-argument overload with 510 in its fourth position.
        LayoutParamUtils.getInstances().setLayoutParams(231, 100, btnHot);
        btnZan = (Button) view.findViewById(R.id.btn_zan);
        btnNew = (Button) view.findViewById(R.id.btn_new);
        btnMine = (Button) view.findViewById(R.id.btn_mine);
        btnVideo = (Button) view.findViewById(R.id.btn_video);
        LayoutParamUtils.getInstances().setLayoutParams(231, 100, btnZan);
        LayoutParamUtils.getInstances().setLayoutParams(231, 100, btnNew);
        LayoutParamUtils.getInstances().setLayoutParams(231, 100, btnMine);
        LayoutParamUtils.getInstances().setLayoutParams(231, 100, 0, 510, 0, 0, 0, btnVideo);

        imgPlanet1 = (ImageView) view.findViewById(R.id.planet1);
        // Each planet image is passed along with its matching button, planet1 with btnHot through
        // planet4 with btnMine, all with the same 130, 100, 5, 0, 5, 0 arguments.
        LayoutParamUtils.getInstances().setRelativeLayoutParams(130, 100, 5, 0, 5, 0, imgPlanet1, btnHot);
        imgPlanet2 = (ImageView) view.findViewById(R.id.planet2);
        LayoutParamUtils.getInstances().setRelativeLayoutParams(130, 100, 5, 0, 5, 0, imgPlanet2, btnZan);
        imgPlanet3 = (ImageView) view.findViewById(R.id.planet3);
        LayoutParamUtils.getInstances().setRelativeLayoutParams(130, 100, 5, 0, 5, 0, imgPlanet3, btnNew);
        imgPlanet4 = (ImageView) view.findViewById(R.id.planet4);
        LayoutParamUtils.getInstances().setRelativeLayoutParams(130, 100, 5, 0, 5, 0, imgPlanet4, btnMine);
        // The camera label and its focus image are only looked up, not resized.
        tvCamera = (TextView) view.findViewById(R.id.img_camera);
        imgCameraFocus = (ImageView) view.findViewById(R.id.img_camera_focused);

        rlMine = (RelativeLayout) view.findViewById(R.id.rl_mine);
        // rlMine, rlNew and rlZan share the seven-argument call with 20 in its fourth position;
        // rlHot uses the two-argument form, and rlVideo gets 770 instead of 231 as its first
        // argument.
        LayoutParamUtils.getInstances().setLayoutParams(231, 100, 0, 20, 0, 0, 0, rlMine);
        rlVideo = (RelativeLayout) view.findViewById(R.id.rl_video);
        LayoutParamUtils.getInstances().setLayoutParams(770, 100, rlVideo);
        rlHot = (RelativeLayout) view.findViewById(R.id.rl_hot);
        LayoutParamUtils.getInstances().setLayoutParams(231, 100, rlHot);
        rlNew = (RelativeLayout) view.findViewById(R.id.rl_new);
        LayoutParamUtils.getInstances().setLayoutParams(231, 100, 0, 20, 0, 0, 0, rlNew);
        rlZan = (RelativeLayout) view.findViewById(R.id.rl_zan);
        LayoutParamUtils.getInstances().setLayoutParams(231, 100, 0, 20, 0, 0, 0, rlZan);
    }
}
