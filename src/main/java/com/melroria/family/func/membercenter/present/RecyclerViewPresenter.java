/*
 * Supplies a list of member privileges to a GeneralAdapter-backed list: the count and binding read
 * that list by position, and every row uses one layout and one PrivilegeViewHolder. Each bound row
 * shows the privilege's name and introduction and loads its picture through Picasso as a rounded
 * thumbnail.
 */
package com.melroria.family.func.membercenter.present;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.membercenter.viewholder.PrivilegeViewHolder;
import com.melroria.family.model.MemberPrivilegeBean;
import com.melroria.family.utils.PicassoRoundTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerViewPresenter extends OpenPresenter {
    private ArrayList<MemberPrivilegeBean> mLists;
    private Context mContext;
    private LayoutInflater mInflater;
    private GeneralAdapter mAdapter;

    /**
     * The list is kept as passed, so it must be non-null before getItemCount or binding runs.
     */
    public RecyclerViewPresenter(Context context, ArrayList<MemberPrivilegeBean> mLists) {
        mContext = context;
        this.mLists = mLists;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list adds the row to parent itself; passing parent
        // still lets the layout's own layout parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_privilege_item, parent, false);
        return new PrivilegeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PrivilegeViewHolder holder = (PrivilegeViewHolder) viewHolder;
        holder.tvDesc.setText(mLists.get(position).getIntroduction());
        holder.tvName.setText(mLists.get(position).getName());
        // Width and height both come from my_px_127, so the requested image is a square of that
        // dimension, cast down to whole pixels.
        String url = ImageHelper.getUrlJoinAndThumAndCrop(mLists.get(position).getPicture(), (int) mContext.getResources().getDimension(R.dimen.my_px_127), (int) mContext.getResources().getDimension(R.dimen.my_px_127));
        // The same mipmap is used while loading and on failure, so the row shows that image until,
        // or instead of, the picture.
        Picasso.with(mContext).load(url).placeholder(R.mipmap.img_vip_privilege2).error(R.mipmap.img_vip_privilege2).transform(new PicassoRoundTransform()).into(holder.Image);
    }
}
