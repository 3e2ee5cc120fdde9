/*
 * Shows one titled block of a vertical grid and routes clicks on its blocks. setData stores the
 * block list, works out each block's column span, installs a grid whose span lookup reads those
 * spans, and binds a RecyclerViewPresenter through a GeneralAdapter. A click either opens
 * ActivityBabyBus for another page or asks ApiClient for a course, whose callback then opens
 * CourseraActivity. The selection callbacks show and scroll the tvid text of the chosen block. A
 * Handler moves focus to the first block and, ten seconds later, makes every visible block
 * focusable.
 */
package com.melroria.family.func.babybus.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.babybus.ActivityBabyBus;
import com.melroria.family.func.babybus.model.BlockItems;
import com.melroria.family.func.babybus.present.RecyclerViewPresenter;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.base.BaseBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.coursera.CourseraActivity;
import com.melroria.family.view.FocusFixedGridLayoutManager;
import com.melroria.family.view.MaequeeText;
import com.melroria.family.view.RecyclerViewTV;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import okhttp3.Response;

public class VRecyclerViewHolder extends OpenPresenter.ViewHolder implements RecyclerViewTV.OnItemListener {
    public TextView tvTitle;
    public RecyclerViewTV recyclerViewTV;
    private Context mContext;
    /**
     * Set by setData; the span lookup, the click listener and the presenter all read this same
     * list, so it must be set before the grid lays out.
     */
    private ArrayList<BlockItems> blockItems;
    private RecyclerViewPresenter recyclerViewPresenter;


    public VRecyclerViewHolder(View itemView, Context context) {
        super(itemView);
        recyclerViewTV = itemView.findViewById(R.id.recyclerView);
        tvTitle = itemView.findViewById(R.id.title);
        recyclerViewTV.setOnItemListener(this);
        mContext = context;

        initRecyclerView();
    }

    private void initRecyclerView() {
        // The list itself takes no focus, so D-pad focus goes to its child items instead.
        recyclerViewTV.setFocusable(false);
        // Each dimension value is truncated from float pixels to an int before it becomes part of
        // the item spacing; the first spacing argument is 0.
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(0, (int) mContext.getResources().getDimension(R.dimen.my_px_16), (int) mContext.getResources().getDimension(R.dimen.my_px_10), (int) mContext.getResources().getDimension(R.dimen.my_px_16)));
    }

    /**
     * Replaces the block list and rebuilds the layout manager, click listener, presenter and
     * adapter every time it is called.
     */
    public void setData(ArrayList<BlockItems> blockItems1) {
        this.blockItems = blockItems1;

        initRecyclerViewGridLayout();
    }

    private void initRecyclerViewGridLayout() {

        // Column span of each block is derived from its width in 274-unit steps
        for (int i = 0; i < blockItems.size(); i++) {
            // Integer division drops any remainder: a width of 548 gives a span of 2 and 822 gives
            // 3, so three 548-wide blocks fill one six-span row, while a width under 274 gives 0.
            blockItems.get(i).setColspan(blockItems.get(i).getWidth() / 274);
        }

        // Passes 2 * 3 = 6 as the span count that the colspans above share.
        FocusFixedGridLayoutManager gridlayoutManager = new FocusFixedGridLayoutManager(mContext, 2 * 3, false);

        gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerViewTV.setLayoutManager(gridlayoutManager);

        // Span sizes come straight from the colspan values written by the loop above, which is why
        // that loop must run first.
        gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return blockItems.get(position).getColspan();
            }
        });

        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Content type 5 opens another page; everything else loads a course
                if (blockItems.get(position).getContentTypeId() == 5) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity; the target page id travels in the pageID extra.
                    mContext.startActivity(new Intent(mContext, ActivityBabyBus.class).putExtra("pageID", blockItems.get(position).getContent().getPageId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // Requests the course by the id of the block's content, passing the click
                    // listener itself as the second argument; the result arrives in
                    // mRequestCourceCallBack, not here.
                    ApiClient.instance().getCurrentCourse(blockItems.get(position).getContent().getId(), this, mRequestCourceCallBack);
                }
            }
        });

        // The presenter gets the same list instance, so it sees the colspans that were just set.
        recyclerViewPresenter = new RecyclerViewPresenter(mContext, blockItems);

        recyclerViewTV.setAdapter(new GeneralAdapter(recyclerViewPresenter));

    }

    /**
     * When the data payload is null, the callback only logs and nothing opens; otherwise the
     * course goes in the coursera extra, with the new-task flag for the same reason as the page
     * launch.
     */
    private OkHttpBaseCallback<BaseBean<Coursera>> mRequestCourceCallBack = new OkHttpBaseCallback<BaseBean<Coursera>>() {
        @Override
        public void onSuccess(Response response, BaseBean<Coursera> result) {
            if (result.getData() == null) {
                Log.i(TAG, "没有相关课程");
            } else {
                Coursera coursera = result.getData();
                mContext.startActivity(new Intent(mContext, CourseraActivity.class).putExtra("coursera", coursera).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    /**
     * Hides the tvid text of the item passed to the pre-selection callback; an item without a tvid
     * view is left as it is.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        if (itemView.findViewById(R.id.tvid) != null) {
            itemView.findViewById(R.id.tvid).setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if (itemView.findViewById(R.id.tvid) != null) {
            // Shows tvid and starts its marquee: a repeat limit of -1 scrolls without end, and
            // setSelected(true) is what makes a TextView marquee actually run.
            itemView.findViewById(R.id.tvid).setVisibility(View.VISIBLE);
            ((MaequeeText) itemView.findViewById(R.id.tvid)).setMarqueeRepeatLimit(-1);
            ((MaequeeText) itemView.findViewById(R.id.tvid)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
            itemView.findViewById(R.id.tvid).setSelected(true);
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        // Applies the same show-and-marquee steps as onItemSelected to the item reported here.
        if (itemView.findViewById(R.id.tvid) != null) {
            itemView.findViewById(R.id.tvid).setVisibility(View.VISIBLE);
            ((MaequeeText) itemView.findViewById(R.id.tvid)).setMarqueeRepeatLimit(-1);
            ((MaequeeText) itemView.findViewById(R.id.tvid)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
            itemView.findViewById(R.id.tvid).setSelected(true);
        }
    }


    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that creates this
     * holder.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 10 focuses the first item; any other makes all items focusable
            if (msg.what == 10) {
                // Acts only once the list has at least one laid-out child; otherwise message 10 is
                // dropped and no follow-up is scheduled.
                if (recyclerViewTV != null && recyclerViewTV.getChildCount() > 0 && (recyclerViewTV.getChildAt(0) != null)) {
                    // rl_item inside the first child is made focusable before the child itself
                    // requests focus.
                    recyclerViewTV.getChildAt(0).findViewById(R.id.rl_item).setFocusable(true);
                    recyclerViewTV.getChildAt(0).requestFocus();

                    // After 10000 ms, message 11 arrives, falls into the else branch and makes the
                    // rl_item of every visible child focusable.
                    handler.sendEmptyMessageDelayed(11, 10000);
                }

            } else {
                // Any message other than 10 ends up here; only children attached to the list at
                // that moment are changed, not ones laid out later.
                for (int i = 0; i < recyclerViewTV.getChildCount(); i++) {
                    recyclerViewTV.getChildAt(i).findViewById(R.id.rl_item).setFocusable(true);
                }
            }
        }
    };


}
