/*
 * Supplies the rows of a recommended-package list. Each Package becomes a RecommViewHolder
 * inflated from item_recomm_course_package. The holder shows the package name and up to three
 * cover images taken from the package's first three curriculums. Covers are fetched through
 * Picasso from a thumbnail-and-crop URL built by ImageHelper, with small_image_failed used as both
 * placeholder and error image. The list given to the constructor is held by reference and read by
 * getItemCount, getItem and onBindViewHolder.
 */
package com.melroria.family.func.packcoursera.present;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.packcoursera.viewholder.RecommViewHolder;
import com.melroria.family.model.Coursera;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecommRecyclerViewPresenter extends OpenPresenter {
    private ArrayList<com.melroria.family.model.Package> mLists = new ArrayList<>();
    private Context mContext;
    private GeneralAdapter mAdapter;

    /**
     * Stores the caller's list itself, so additions or removals the caller makes later change what
     * this presenter reports and binds.
     */
    public RecommRecyclerViewPresenter(Context context, ArrayList<com.melroria.family.model.Package> list) {
        mContext = context;
       mLists = list;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        Log.v("personal123", "mlist.size==" + mLists.size());
        return mLists.size();
    }

    /**
     * Plain positional lookup; a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public com.melroria.family.model.Package getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recomm_course_package, viewGroup, false);
        Log.v("personal123", "mlist.size123==" + mLists.size());
        return new RecommViewHolder(view);
    }

    /**
     * Image slot n is filled only when the package has more than n courses; slots beyond the
     * course count have any pending load cancelled and their image cleared here.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // getCurriculums() must return a non-null list here. The three size checks decide each
        // slot separately: a package with two curriculums loads img1 and img2 and clears img3, and
        // one with none clears all three.
        if (mLists.get(position).getCurriculums().size() > 0) {
            // The cover is requested at the my_px_170
            // by my_px_234 dimensions, which getDimension returns as float pixels and the int cast
            // truncates.
            String url = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(position).getCurriculums().get(0).getCurrImgBigger(), (int) mContext.getResources().getDimension(R.dimen.my_px_170)
                    , (int) mContext.getResources().getDimension(R.dimen.my_px_234));
            Picasso.with(mContext).load(url).placeholder(R.drawable.small_image_failed)
                    .error(R.drawable.small_image_failed)
                    .into(((RecommViewHolder) viewHolder).img1);
        } else {
            // Cancelling before clearing matters on recycled holders. A Picasso load still in
            // flight for this view from an earlier package would otherwise finish later and put
            // that package's cover back into the emptied slot.
            Picasso.with(mContext).cancelRequest(((RecommViewHolder) viewHolder).img1);
            ((RecommViewHolder) viewHolder).img1.setImageDrawable(null);
        }
        // The second slot follows the same pattern, keyed on at least two curriculums.
        if (mLists.get(position).getCurriculums().size() > 1) {
            // Builds the URL the same way as the first slot, using the second curriculum's larger
            // image at the same cropped size.
            String url2 = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(position).getCurriculums().get(1).getCurrImgBigger(), (int) mContext.getResources().getDimension(R.dimen.my_px_170), (int) mContext.getResources().getDimension(R.dimen.my_px_234));
            Picasso.with(mContext).load(url2).placeholder(R.drawable.small_image_failed).error(R.drawable.small_image_failed)
                    .into(((RecommViewHolder) viewHolder).img2);
        } else {
            Picasso.with(mContext).cancelRequest(((RecommViewHolder) viewHolder).img2);
            ((RecommViewHolder) viewHolder).img2.setImageDrawable(null);
        }
        // The third slot needs at least three curriculums; any curriculums past the third are
        // never shown.
        if (mLists.get(position).getCurriculums().size() > 2) {
            // The URL comes from the third curriculum's larger image at the same my_px_170 by
            // my_px_234 crop.
            String url3 = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(position).getCurriculums().get(2).getCurrImgBigger(), (int) mContext.getResources().getDimension(R.dimen.my_px_170), (int) mContext.getResources().getDimension(R.dimen.my_px_234));
            Picasso.with(mContext).load(url3).placeholder(R.drawable.small_image_failed).error(R.drawable.small_image_failed)
                    .into(((RecommViewHolder) viewHolder).img3);
        } else {
            Picasso.with(mContext).cancelRequest(((RecommViewHolder) viewHolder).img3);
            ((RecommViewHolder) viewHolder).img3.setImageDrawable(null);
        }
        ((RecommViewHolder) viewHolder).tvTitle.setText(mLists.get(position).getName());
    }

}
