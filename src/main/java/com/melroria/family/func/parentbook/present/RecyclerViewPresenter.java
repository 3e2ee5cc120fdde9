/*
 * Binds a list of Coursera objects to course cards, each a CourseViewHolder inflated from
 * item_fragment_coursera. Each card shows a cover loaded through Picasso with a
 * RoundCornerTransform, a yuan price that is hidden for free courses, and a VIP badge. It also
 * shows the name, usage count, tips and teacher. All rows share one view type, and the
 * constructor's list is kept by reference and handed back by getCourseras. Each bound card's view
 * also consumes D-pad down key events.
 */
package com.melroria.family.func.parentbook.present;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.parentbook.viewholder.CourseViewHolder;
import com.melroria.family.model.Coursera;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecyclerViewPresenter extends OpenPresenter {
    private ArrayList<Coursera> courseras;
    private Context mContext;
    private GeneralAdapter mAdapter;
    private LayoutInflater mInflater;

    public RecyclerViewPresenter(Context context, ArrayList<Coursera> courseras) {
        this.mContext = context;
        this.courseras = courseras;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Returns the same list object the presenter binds from, so changes a caller makes through it
     * affect what later binds show.
     */
    public ArrayList<Coursera> getCourseras() {
        return this.courseras;
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since the constructor stores whatever it is given.
        return courseras.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type for every position means onCreateViewHolder ignores its int argument
        // and always builds a CourseViewHolder.
        return 0;

    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fragment_coursera, viewGroup, false);
        return new CourseViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CourseViewHolder courseraHolder = (CourseViewHolder) viewHolder;
        Coursera coursera = courseras.get(i);
        //封面
        String url = ImageHelper.getUrlJoinAndThumAndCrop(coursera.getCurrImg(), (int) mContext.getResources().getDimension(R.dimen.my_px_422), (int) mContext.getResources().getDimension(R.dimen.my_px_442));
        // The loading mipmap is shown both while the cover loads and when it fails, and the
        // transform is applied to the loaded bitmap before it is set.
        Picasso.with(mContext).load(url)
                .placeholder(R.mipmap.ic_coursera_loading)
                .error(R.mipmap.ic_coursera_loading)
                .transform(new RoundCornerTransform(10, 0, HalfType.TOP))
                .into(courseraHolder.courseraImage);
        //费用
        if (coursera.getCurrPrice() == 0) {//如果课程价格为0
            // A price of exactly 0 hides the text rather than showing ￥ 0.00.
            courseraHolder.courseraPriceText.setVisibility(View.GONE);

        } else {
            courseraHolder.courseraPriceText.setVisibility(View.VISIBLE);
            // The price is read as hundredths: 1990 / 100 gives 19.9, which #0.00 shows as ￥
            // 19.90, and 5 shows as ￥ 0.05 because the leading 0 is required.
            DecimalFormat df = new DecimalFormat("#0.00");
            courseraHolder.courseraPriceText.setText("￥ " + df.format((double) coursera.getCurrPrice() / 100));
        }
        // Only a value of 1 shows the badge. The explicit else resets visibility that a recycled
        // holder may carry over.
        if (coursera.getVip() == 1){//是否为vip
            courseraHolder.vipCourseraLabelImage.setVisibility(View.VISIBLE);
        } else {
            courseraHolder.vipCourseraLabelImage.setVisibility(View.GONE);
        }
        // Name, tips and teacher are cleared when empty so a recycled holder does not keep the
        // previous card's text.
        if (!TextUtils.isEmpty(coursera.getCurrName())) {//课程名称
            courseraHolder.courseraNameText.setText(coursera.getCurrName());
        } else {
            courseraHolder.courseraNameText.setText("");
        }
        // The usage count is always written, so unlike the text fields around it, it needs no
        // clearing branch.
        courseraHolder.signedText.setText(String.valueOf(coursera.getUsageCount()));
        if(!TextUtils.isEmpty(coursera.getTips())){//课程tips
            courseraHolder.lessonTipsText.setText(coursera.getTips());
        } else {
            courseraHolder.lessonTipsText.setText("");
        }
        if (!TextUtils.isEmpty(coursera.getTeacherName())) {//老师名称
            courseraHolder.teacherNameText.setText(coursera.getTeacherName());
        } else {
            courseraHolder.teacherNameText.setText("");
        }
        // A new listener is set on every bind, replacing the one from the holder's previous
        // position. Returning true for KEYCODE_DPAD_DOWN consumes that key on the card, while
        // every other key returns false and falls through to default handling.
        courseraHolder.view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    return true;
                }
                return  false;
            }
        });
    }

}
