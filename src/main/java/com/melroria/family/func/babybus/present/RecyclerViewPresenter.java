/*
 * Presents BlockItems as tiles in a GeneralAdapter list. Each tile is inflated from item_test,
 * gets an image, a badge image and a marquee title added in code, and is then sized and filled for
 * each position. Sizes come from each block's width and height, scaled by 0.67 when DeviceUtil's
 * device check matches and by 1.0 otherwise. The image loads through Picasso from a sized URL
 * built by ImageHelper, and the badge depends on the content's ext fields: vip, the promotion
 * window and the current price.
 */
package com.melroria.family.func.babybus.present;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babybus.model.BlockItems;
import com.melroria.family.func.babyzone.viewholder.ClassViewHolder2;
import com.melroria.family.utils.DeviceUtil;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.Lanur;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.melroria.family.view.MaequeeText;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

public class RecyclerViewPresenter extends OpenPresenter {

    private Context mContext;
    /**
     * The empty initial list is replaced by the constructor's argument, so a null argument makes
     * getItemCount throw.
     */
    private ArrayList<BlockItems> mLists = new ArrayList<>();
    private GeneralAdapter mAdapter;
    private LayoutInflater mInflater;
    Calendar today;
    Lanur lunar;

    public RecyclerViewPresenter(Context context, ArrayList<BlockItems> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Notifies the adapter of the removal at i before dropping the item; mAdapter must already be
     * set.
     */
    public void deleteLastItems(int i) {
        mAdapter.notifyItemRangeRemoved(i, 1);
        mLists.remove(i);
    }

    @Override
    public int getItemViewType(int position) {
        // The block's colspan serves as the view type, but onCreateViewHolder ignores viewType, so
        // every type gets the same layout.
        return mLists.get(position).getColspan();
    }

    public BlockItems getItem(int pos) {
        return mLists.get(pos);
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false so the adapter attaches the view itself while the parent still
        // supplies layout params.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test, parent, false);

        ImageView img = new ImageView(mContext);
        // Fixed ids let onBindViewHolder find these added children again with findViewById on a
        // recycled view.
        img.setId(R.id.imgid);
        ((RelativeLayout) view.findViewById(R.id.rl_all)).setBackground(mContext.getResources().getDrawable(R.drawable.bg_age_tag_btn_selector));
        ((RelativeLayout)view.findViewById(R.id.rl_item)).addView(img);
        // Added after the image, so the RelativeLayout draws the badge on top of it.
        ImageView imgbage = new ImageView(mContext);
        imgbage.setId(R.id.imgbageid);
        ((RelativeLayout)view.findViewById(R.id.rl_item)).addView(imgbage);
        MaequeeText tv = new MaequeeText(mContext);
        tv.setId(R.id.tvid);
        tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coursera_transparent_40_black));
        // The title starts invisible; binding below sets only its text and layout, not its
        // visibility.
        tv.setVisibility(View.INVISIBLE);
        tv.setTextSize(23);
        tv.setMaxLines(1);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(mContext.getResources().getColor(R.color.white));
        tv.setPadding(6,0,0,0);
        tv.setSingleLine(true);
        ((RelativeLayout)view.findViewById(R.id.rl_item)).addView(tv);
        // The holder gets only the view; binding reaches the children by id rather than through
        // holder fields.
        return new ClassViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder contactViewHolder, int i) {
        // Example: a 400 x 300 block becomes 268 x 201 at scale 0.67 once the products are cast to
        // int.
        double scale = 1.0;
        if(DeviceUtil.isHaierTV648()) {
               scale = 0.67;
        }


        // Each child is looked up by id and null-checked before use, so a view without that child
        // is skipped.
        if (contactViewHolder.view.findViewById(R.id.imgid) != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (mLists.get(i).getWidth()*scale), (int) (mLists.get(i).getHeight()*scale));
            contactViewHolder.view.findViewById(R.id.imgid).setLayoutParams(layoutParams);
            ((ImageView) contactViewHolder.view.findViewById(R.id.imgid)).setBackground(mContext.getResources().getDrawable(R.drawable.image_loading_round));
            if(mLists.get(i).getContent()!=null&&mLists.get(i).getContent().getImgUrl()!=null) {
                // The scaled width and height passed here match the layout params above, so the
                // requested image fits the tile.
                String url = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(i).getContent().getImgUrl(), (int) (mLists.get(i).getWidth()*scale), (int) (mLists.get(i).getHeight()*scale));
                // RoundCornerTransform gets the my_px_20 dimension truncated to int.
                Picasso.with(mContext).load(url).transform(new RoundCornerTransform((int)mContext.getResources().getDimension(R.dimen.my_px_20),0,HalfType.ALL)).into(((ImageView) contactViewHolder.view.findViewById(R.id.imgid)));
            }else{
                // Cancelling the pending load and clearing the drawable keeps a recycled view from
                // showing the previous block's picture.
                Picasso.with(mContext).cancelRequest((ImageView) contactViewHolder.view.findViewById(R.id.imgid));
                ((ImageView) contactViewHolder.view.findViewById(R.id.imgid)).setImageDrawable(null);
            }
        }
        if (contactViewHolder.view.findViewById(R.id.tvid) != null) {
            // The title bar spans the tile width and is 60 before scaling, e.g. 60 * 0.67 = 40.2,
            // truncated to 40.
            RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams((int) (mLists.get(i).getWidth()*scale), (int) (60*scale));
            re.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contactViewHolder.view.findViewById(R.id.tvid).setLayoutParams(re);
            // Null content clears the title so a recycled view does not keep the previous block's
            // text.
            if(mLists.get(i).getContent()!=null) {
                ((MaequeeText) contactViewHolder.view.findViewById(R.id.tvid)).setText(mLists.get(i).getContent().getTitle());
            }else{
                ((MaequeeText) contactViewHolder.view.findViewById(R.id.tvid)).setText("");
            }
        }
        if (contactViewHolder.view.findViewById(R.id.imgbageid) != null) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The badge's right edge is aligned to the image's right edge, using the image's id.
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,contactViewHolder.view.findViewById(R.id.imgid).getId());
            contactViewHolder.view.findViewById(R.id.imgbageid).setLayoutParams(layoutParams);


            // Badge order: vip 1 shows the free-lesson icon. Otherwise an active promotion shows
            // the limited-time free icon at price 0, or else the discount icon. Otherwise a
            // non-zero current price shows the buy icon. Anything else, or missing content or ext,
            // hides the badge. Example: vip 0, no active promotion and currPrice 1999 give the buy
            // icon.
            if(mLists.get(i).getContent()!=null) {
                if (mLists.get(i).getContent().getExt() != null) {
                    if(mLists.get(i).getContent().getExt().getVip()==1){
                        contactViewHolder.view.findViewById(R.id.imgbageid).setVisibility(View.VISIBLE);
                        ((ImageView) contactViewHolder.view.findViewById(R.id.imgbageid)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));
                    }else if(mLists.get(i).getContent().getExt().isFavourableEnable()){
                        // isFavourableEnable reads the current time, so the same block can get a
                        // different badge when it is bound again later.
                        contactViewHolder.view.findViewById(R.id.imgbageid).setVisibility(View.VISIBLE);
                        if(mLists.get(i).getContent().getExt().isFavourableFree()){
                            ((ImageView) contactViewHolder.view.findViewById(R.id.imgbageid)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_free_round));
                        }else{
                            ((ImageView) contactViewHolder.view.findViewById(R.id.imgbageid)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_yoyocourse_tag_limitedtime_discounts_round));
                        }
                    }else if(mLists.get(i).getContent().getExt().getVip()==1){
                        contactViewHolder.view.findViewById(R.id.imgbageid).setVisibility(View.VISIBLE);
                        ((ImageView) contactViewHolder.view.findViewById(R.id.imgbageid)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_free));

                    }else if(mLists.get(i).getContent().getExt().getVip()!=1&&mLists.get(i).getContent().getExt().getCurrPrice()!=0){
                        contactViewHolder.view.findViewById(R.id.imgbageid).setVisibility(View.VISIBLE);
                        ((ImageView) contactViewHolder.view.findViewById(R.id.imgbageid)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_lesson_unvip_buy));

                    }else{
                        // GONE here also removes a badge left over from the block this recycled
                        // view showed before.
                        contactViewHolder.view.findViewById(R.id.imgbageid).setVisibility(View.GONE);
                    }
                }else{
                    contactViewHolder.view.findViewById(R.id.imgbageid).setVisibility(View.GONE);
                }
            }else{
                contactViewHolder.view.findViewById(R.id.imgbageid).setVisibility(View.GONE);
            }
        }

    }


}
