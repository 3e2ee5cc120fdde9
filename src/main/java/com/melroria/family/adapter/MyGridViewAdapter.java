/*
 * Shows one page of up to eight shared task messages in a grid. The constructor copies the page's
 * slice into its own list, so later additions to or removals from the source list do not reach
 * this adapter. Each row shows a title, a line built from the teacher and activity names, and a
 * read or unread background.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
    /**
     * Items per page; the caller's page index times this value gives the first source index.
     */
    public static final int PAGE_SIZE = 8;
    private List<ShareInfo> mLists;
    private Context mContext;
    private LinearLayout share_detail_message_bg;

    /**
     * Copies only one page out of shareInfos. Page 2 takes indices 16 to 23. A last page with fewer
     * items is shorter, and a page past the end is empty.
     */
    public MyGridViewAdapter(Context pContext, List<ShareInfo> shareInfos, int page) {
        int startIndex, endIndex;
        mContext = pContext;
        mLists = new ArrayList<ShareInfo>();
        startIndex = page * PAGE_SIZE;
        endIndex = startIndex + PAGE_SIZE;
        // Stops at the list end or the page end, whichever comes first. A negative page makes the
        // start index negative, and the first get call then throws.
        for (int i = startIndex; i < shareInfos.size() && i < endIndex; i++) {
            mLists.add(shareInfos.get(i));
        }
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public ShareInfo getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        Holder _Holder;
        if (converView == null) {
            _Holder = new Holder();
            converView = LayoutInflater.from(mContext).inflate(
                    R.layout.messages_list_item, null);
            // view 加载条目界面
            _Holder.share_detail_listitem_tv_title = (TextView) converView
                    .findViewById(R.id.share_detail_listitem_tv_title);
            _Holder.share_detail_listitem_content = (TextView) converView
                    .findViewById(R.id.share_detail_listitem_content);
            _Holder.share_detail_listitem_read = (LinearLayout) converView
                    .findViewById(R.id.share_detail_listitem_read);
            converView.setTag(_Holder);
        } else {
            // 加载过条目的convertView
            _Holder = (Holder) converView.getTag();
            // Holder去取相应条目的资源来展示界面
        }
        // Only a read time of exactly the string "0" shows the unread background; any other value
        // shows the read one.
        if (mLists.get(position).getReadTime().equals("0")) {
            _Holder.share_detail_listitem_read.setBackgroundResource(R.mipmap.parent_child_task_bg_unread);//未读
        } else {
            _Holder.share_detail_listitem_read.setBackgroundResource(R.mipmap.parent_child_task_bg_read);//已读
        }

        _Holder.share_detail_listitem_tv_title.setText(mLists.get(position).getMsgTitle());
        // Joins the teacher name, a fixed phrase and the activity name, with the activity name in
        // quotes.
        _Holder.share_detail_listitem_content.setText(mLists.get(position).getTeacherName() + "老师向您分享了"
                + "“" + mLists.get(position).getActivityName() + "”的亲子任务");
        // Stores this row's share_detail_message_bg in the adapter field, so the field always
        // refers to the row bound last.
        share_detail_message_bg = (LinearLayout) converView.findViewById(R.id.share_detail_message_bg);
        return converView;
    }


    /**
     * Holds the three views found on inflate, so recycled rows skip findViewById.
     */
    private static class Holder {
        TextView share_detail_listitem_tv_title, share_detail_listitem_content;
        LinearLayout share_detail_listitem_read;
    }

}
