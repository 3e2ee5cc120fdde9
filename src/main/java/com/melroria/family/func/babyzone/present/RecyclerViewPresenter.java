/*
 * Supplies the rows for a timeline-style RecyclerView. It holds a list of HomePageData, maps each
 * item's getTitle() code to one of six row layouts, and fills the matching view holder on bind.
 * The constructor reads the student birthday from Preferences once and builds a Lanur from it,
 * which the birthday header row uses alongside the stored date string. A GeneralAdapter must be
 * handed in through setAdapter before any insert or delete call, since those methods notify it of
 * the changed range as well as editing mLists. The constructor's list becomes mLists itself, so
 * inserts and removals act on the caller's list object.
 */
package com.melroria.family.func.babyzone.present;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babyzone.model.HomePageData;
import com.melroria.family.func.babyzone.viewholder.BabyZoneViewHolderContent;
import com.melroria.family.func.babyzone.viewholder.BabyZoneViewHolderDay;
import com.melroria.family.func.babyzone.viewholder.BabyZoneViewHolderMini;
import com.melroria.family.func.babyzone.viewholder.BabyZoneViewHolderTime;
import com.melroria.family.func.babyzone.viewholder.ClassViewHolder2;
import com.melroria.family.func.babyzone.viewholder.FirstViewHolder;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.HalfType;
import com.melroria.family.utils.InforUtils;
import com.melroria.family.utils.Lanur;
import com.melroria.family.utils.RoundCornerTransform;
import com.melroria.family.utils.helper.ImageHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RecyclerViewPresenter extends OpenPresenter {

    private LayoutInflater mInflater;
    private GeneralAdapter mAdapter;
    /**
     * Replaced by the constructor's argument; every other method reads this field directly.
     */
    private ArrayList<HomePageData> mLists = new ArrayList<HomePageData>();
    private Context mContext;

    /**
     * Holds the birthday parsed in the constructor, or the current moment when the stored string
     * fails to parse.
     */
    Calendar today;
    /**
     * Built from today only when a birthday existed at construction, otherwise left null; the
     * header row reads it only under the same birthday check.
     */
    Lanur lunar;


    public RecyclerViewPresenter(Context context, ArrayList<HomePageData> list) {
        this.mContext = context;
        Log.v("beanlist===========", "mLists.size()结构函数");

        today = Calendar.getInstance();
        SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if (Preferences.getStudentBirthday() != null) {
            try {
                // If parsing throws, the stack trace is printed and today keeps the current time,
                // so lunar is still built, from that moment.
                today.setTime(chineseDateFormat.parse(Preferences.getStudentBirthday()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            lunar = new Lanur(today);
        }

        // The caller's list is kept by reference, not copied.
        this.mLists = list;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Position -1 maps to the first item and any position past the end yields null; with three
     * items, getItem(-1) is item 0 and getItem(3) is null. Other negative positions reach
     * ArrayList.get and throw.
     */
    public HomePageData getItem(int position) {
        if (position == -1) {
            return mLists.get(0);
        } else if (position > (mLists.size() - 1)) {
            return null;
        } else {
            return mLists.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public ArrayList<HomePageData> getItemList() {
        return mLists;
    }


    /**
     * Appends at the tail. With 5 items and 3 new ones, positions 5 to 7 are announced. An empty
     * argument throws at the log line below, because it reads lists.get(0).
     */
    public void insertLastItems(ArrayList<HomePageData> lists) {
        Log.v("beanlist===========", "beanlist==mLists.size()==1=====" + mLists.size());
        Log.v("beanlist===========", "beanlist==lists.size()=======" + lists.size());
        Log.v("realcurrentpage345", "getTitle===" + lists.get(0).getTitle());

        // The start index comes from getItemCount() before addAll runs, which is why the old size
        // is the first new position.
        mAdapter.notifyItemRangeInserted(getItemCount(), lists.size());
        mLists.addAll(lists);

        Log.v("beanlist===========", "beanlist==mLists.size()==2=====" + mLists.size());
    }

    /**
     * Prepends the new items in their given order: positions 0 to lists.size()-1 are announced,
     * and every existing item moves down by that count.
     */
    public void insertnewItem(ArrayList<HomePageData> lists) {

        mAdapter.notifyItemRangeInserted(0, lists.size());
        mLists.addAll(0, lists);

    }

    /**
     * Removes exactly one item at the given position, wherever it is in the list, so position must
     * lie in 0..size-1.
     */
    public void deleteLastItems(int position) {
        mAdapter.notifyItemRangeRemoved(position, 1);
        mLists.remove(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps title codes to view types: 3 gives 0 (days row), 4 gives 1 (time row), 6 gives 3, 8
        // gives 8 (birthday header), 1 gives 6 (mini time row), and anything else gives 2 (content
        // row). Type 3 has no branch of its own in onCreateViewHolder, so a title of 6 ends up in
        // the empty ClassViewHolder2 layout.
        return mLists.get(position).getTitle() == 3 ? 0 :
                mLists.get(position).getTitle() == 4 ? 1 :
                        mLists.get(position).getTitle() == 6 ? 3 :
                                mLists.get(position).getTitle() == 8 ? 8 :
                                        mLists.get(position).getTitle() == 1 ? 6 : 2;
    }


    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each view type inflates its own layout without attaching it to the parent, which
        // RecyclerView itself handles.
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate
                    (R.layout.item_babyzone_days, viewGroup, false);
            return new BabyZoneViewHolderDay(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate
                    (R.layout.item_babyzone_time, viewGroup, false);
            return new BabyZoneViewHolderTime(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate
                    (R.layout.item_babyzone_content, viewGroup, false);
            return new BabyZoneViewHolderContent(view);
        } else if (viewType == 8) {//头结点最后的图片
            View view = LayoutInflater.from(viewGroup.getContext()).inflate
                    (R.layout.item_babyzone_podan, viewGroup, false);
            return new FirstViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate
                    (R.layout.item_babyzone_minit, viewGroup, false);
            return new BabyZoneViewHolderMini(view);
        } else {
            // Reached for view type 3 (title 6) and for any type not listed above;
            // onBindViewHolder binds no data to this holder.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate
                    (R.layout.item_babyzone_null, viewGroup, false);
            return new ClassViewHolder2(view);
        }

    }


    /**
     * Picks the binding by the holder's class rather than by view type, so what is set here
     * depends only on which holder onCreateViewHolder made for the row.
     */
    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder holder, int position) {
        if (holder instanceof BabyZoneViewHolderDay) {
            // Day rows get a fixed width from my_px_1000 and wrap their height, replacing the
            // inflated view's own layout params.
            RelativeLayout.LayoutParams params1 = new RelativeLayout
                    .LayoutParams((int) (mContext.getResources().getDimension(R.dimen.my_px_1000))
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.view.setLayoutParams(params1);

            ((BabyZoneViewHolderDay) holder).dayText.setText(mLists.get(position).getBirthDays());
            ((BabyZoneViewHolderDay) holder).timeText.setText(mLists.get(position).getDay());

            Log.v("babyzoneshow", "日期天数view==" + mLists.get(position).getDay() + "=========position=" + position);

        } else if (holder instanceof BabyZoneViewHolderTime) {

            // Time rows wrap in both directions and are pushed right by the my_px_112 left margin;
            // the status text is prefixed with three spaces.
            RelativeLayout.LayoutParams params1 = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params1.leftMargin = (int) (mContext.getResources().getDimension(R.dimen.my_px_112));
            holder.view.setLayoutParams(params1);

            ((BabyZoneViewHolderTime) holder).timeText.setText(mLists.get(position).getTime());//时间
            ((BabyZoneViewHolderTime) holder).contentText.setText("   "+mLists.get(position).getStatus());// 内容

        } else if (holder instanceof BabyZoneViewHolderContent) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params1.leftMargin = (int) (mContext.getResources().getDimension(R.dimen.my_px_112));

            String url = mLists.get(position).getUrl();
            Log.v("showImage", "imgShow333555==url======" + url);
            // Type 0 items show a still image. Both overlay icons are hidden on every bind because
            // holders are reused, and a previous video row may have left them visible.
            if (mLists.get(position).getType() == 0) {
                ((BabyZoneViewHolderContent) holder).imgxiu.setVisibility(View.GONE);

                ((BabyZoneViewHolderContent) holder).imgPlay.setVisibility(View.GONE);
                // An empty URL shows the helper's round placeholder instead of a network load.
                if (ImageHelper.isEmpty(url)) {
                    ImageHelper.loadImageRoundRes(((BabyZoneViewHolderContent) holder).Image);
                }else if (url.contains("mp4")) {
                    url = ImageHelper.getUrlJoinVideo(url);
                    url = ImageHelper.getUrlThumVideo(url, (int) (mContext.getResources().getDimension(R.dimen.my_px_402)), (int) (mContext.getResources().getDimension(R.dimen.my_px_402)));
                    Picasso.with(mContext).load(url).placeholder(R.drawable.img_common_loading)
                            .error(R.drawable.img_common_loading)
                            .transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_10), 0, HalfType.ALL))
                            .into(((BabyZoneViewHolderContent) holder).Image);
                } else {
                    // Other images request a cropped 402x402 thumbnail and use the larger my_px_18
                    // corner radius.
                    url = ImageHelper.getUrlJoinAndThumAndCrop(url, (int) (mContext.getResources().getDimension(R.dimen.my_px_402)), (int) (mContext.getResources().getDimension(R.dimen.my_px_402)));
                    Picasso.with(mContext).load(url).placeholder(R.drawable.img_common_loading)
                            .error(R.drawable.img_common_loading)
                            .transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_18), 0, HalfType.ALL))
                            .into(((BabyZoneViewHolderContent) holder).Image);
                }
                Log.v("showImage", "imgShow3335556666666666666==url======" + url);
            } else {
                ((BabyZoneViewHolderContent) holder).imgPlay.setVisibility(View.VISIBLE);

                // Non-zero types are videos, so the play icon always shows. imgxiu shows only for
                // sources 4, 5, 6 and 7 and is hidden otherwise, so a reused holder does not keep
                // it.
                if (mLists.get(position).getSource() == 4 || mLists.get(position).getSource() == 5
                        || mLists.get(position).getSource() == 6||mLists.get(position).getSource() == 7) {
                    ((BabyZoneViewHolderContent) holder).imgxiu.setVisibility(View.VISIBLE);
                } else {
                    ((BabyZoneViewHolderContent) holder).imgxiu.setVisibility(View.GONE);
                }
                url = ImageHelper.getUrlJoinVideo(url);
                // The thumbnail address asks for 402 by 228, but Picasso then resizes the result
                // to 402 by 402 before rounding the corners.
                url = ImageHelper.getUrlThumVideo(url, (int) (mContext.getResources().getDimension(R.dimen.my_px_402)), (int) (mContext.getResources().getDimension(R.dimen.my_px_228)));
                Log.v("showImage", "imgShow333==url======" + url);

                Picasso.with(mContext).load(url).placeholder(R.drawable.img_common_loading)

                        .error(R.drawable.img_common_loading)
                        .resize((int) (mContext.getResources().getDimension(R.dimen.my_px_402)), (int) (mContext.getResources().getDimension(R.dimen.my_px_402)))
                        .transform(new RoundCornerTransform((int) mContext.getResources().getDimension(R.dimen.my_px_10), 0, HalfType.ALL))
                        .into(((BabyZoneViewHolderContent) holder).Image);
            }
            Log.v("babyzoneshow", "展示图片或者视频view==" + mLists.get(position).getDay() + "=========position=" + position);
        } else if (holder instanceof FirstViewHolder) {
            Log.v("babyzoneshow", "出生日===========" + "position=" + position);
            // The birthday header is my_px_1470 wide either way; when it is the only row in the
            // list it also gets a my_px_250 top margin.
            if (getItemCount() == 1) {
                RelativeLayout.LayoutParams params1 = new RelativeLayout
                        .LayoutParams((int) (mContext.getResources().getDimension(R.dimen.my_px_1470))
                        , RelativeLayout.LayoutParams.WRAP_CONTENT);
                params1.topMargin = (int) mContext.getResources().getDimension(R.dimen.my_px_250);
                // The stored birthday is split on hyphens into year, month and day. The year feeds
                // getShengXiao, month and day feed getXingZuo, and tvdes joins lunar.cyclical(), 年
                // and lunar.toString(). A string that does not split into three numeric parts
                // makes Integer.parseInt or the array index throw here.
                if (Preferences.getStudentBirthday() != null) {
                    ((FirstViewHolder) holder).tvshengxiao.setText(InforUtils.getShengXiao(Integer.parseInt(Preferences.getStudentBirthday().split("-")[0])));
                    ((FirstViewHolder) holder).tvxingzuo.setText(InforUtils.getXingZuo(Integer.parseInt(Preferences.getStudentBirthday().split("-")[1]), Integer.parseInt(Preferences.getStudentBirthday().split("-")[2])));
                    ((FirstViewHolder) holder).tvdes.setText(lunar.cyclical() + "年" + lunar.toString());

                    ((FirstViewHolder) holder).tvdate.setText(Preferences.getStudentBirthday());//日期
                }

                holder.view.setLayoutParams(params1);
            } else {
                // Same content as the single-row case, without the top margin.
                RelativeLayout.LayoutParams params1 = new RelativeLayout
                        .LayoutParams((int) (mContext.getResources().getDimension(R.dimen.my_px_1470))
                        , RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (Preferences.getStudentBirthday() != null) {
                    ((FirstViewHolder) holder).tvshengxiao.setText(InforUtils.getShengXiao(Integer.parseInt(Preferences.getStudentBirthday().split("-")[0])));
                    ((FirstViewHolder) holder).tvxingzuo.setText(InforUtils.getXingZuo(Integer.parseInt(Preferences.getStudentBirthday().split("-")[1]), Integer.parseInt(Preferences.getStudentBirthday().split("-")[2])));
                    ((FirstViewHolder) holder).tvdes.setText(lunar.cyclical() + "年" + lunar.toString());

                    ((FirstViewHolder) holder).tvdate.setText(Preferences.getStudentBirthday());//日期
                }

                holder.view.setLayoutParams(params1);
            }
        } else if (holder instanceof BabyZoneViewHolderMini) {
            ((BabyZoneViewHolderMini) holder).timeText.setText(mLists.get(position).getTime());

            Log.v("babyzoneshow", "左侧小time==" + mLists.get(position).getTime() + "=========position=" + position);
        } else {
            // Empty rows (ClassViewHolder2) are only logged; nothing is bound to them.
            Log.v("babyzoneshow", "空===========" + "position=" + position);
        }

    }

}
