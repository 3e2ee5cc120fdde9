/*
 * Fills a RecyclerView with message rows. Each row shows read or unread styling, a type icon and
 * label, the title, a handled-status label and a time. The list is kept by reference, so changes
 * the owner makes appear once it notifies the adapter. One row index is marked to take focus when
 * it is bound; focus changes zoom rows in and out, and clicks go to the listener with the row's
 * message and position.
 */
package com.melroria.family.ui.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.model.Message;
import com.melroria.family.utils.AnimUtils;
import com.melroria.family.utils.TimeUtil;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private Context mContext;
    private ArrayList<Message> messages;
    /**
     * Starts at 0, so the first row takes focus when bound; a new value applies only when that row
     * is bound again.
     */
    private int focusPosition = 0;

    public void setFocusPosition(int position) {
        this.focusPosition = position;
    }

    public MessageAdapter(Context context, ArrayList<Message> mData) {
        mContext = context;
        messages = mData;
    }

    /**
     * Must be set before any row is clicked, since the click handler calls it without a null
     * check.
     */
    private OnItemClickListener mOnItemClickLitener;

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final Message message = messages.get(position);
        // A read time of "0" marks the message as unread.
        if ("0".equals(message.getReadTime())) {
            holder.itemLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_msg_unread));
            holder.msgTypeText.setTextColor(mContext.getResources().getColor(R.color.bg_msg_unread_time));
            holder.timeText.setTextColor(mContext.getResources().getColor(R.color.bg_msg_unread_time));
        } else {
            holder.itemLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_msg_read));
            holder.msgTypeText.setTextColor(mContext.getResources().getColor(R.color.bg_msg_read_time));
            holder.timeText.setTextColor(mContext.getResources().getColor(R.color.bg_msg_read_time));
        }
        // createTime is shown as it is when present; otherwise the read time is formatted instead.
        if (!TextUtils.isEmpty(message.getCreateTime())) {
            holder.timeText.setText(message.getCreateTime());
        } else
            holder.timeText.setText(TimeUtil.timeFormat(message.getReadTime()));
        // Types "2" and "3" share a label; any other type code sets no icon or text.
        if ("0".equals(message.getMsgType())) {
            holder.msgTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_sys, 0, 0, 0);
            holder.msgTypeText.setText("系统消息");
        } else if ("1".equals(message.getMsgType())) {
            holder.msgTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_user, 0, 0, 0);
            holder.msgTypeText.setText("验证消息");
        } else if ("2".equals(message.getMsgType())) {
            holder.msgTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_sys, 0, 0, 0);
            holder.msgTypeText.setText("审核通知");
        } else if ("3".equals(message.getMsgType())) {
            holder.msgTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_sys, 0, 0, 0);
            holder.msgTypeText.setText("审核通知");
        } else if ("4".equals(message.getMsgType())) {
            holder.msgTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_sys, 0, 0, 0);
            holder.msgTypeText.setText("续费提醒");
        }
        holder.msgContentText.setText(message.getTitle());
        // INVISIBLE rather than GONE keeps the row layout the same whether or not a status is
        // shown.
        if ("1".equals(message.getStatus())) {
            holder.msgStateText.setText("已同意");
            holder.msgStateText.setVisibility(View.VISIBLE);
        } else if ("2".equals(message.getStatus())) {
            holder.msgStateText.setText("已忽略");
            holder.msgStateText.setVisibility(View.VISIBLE);
        } else {
            holder.msgStateText.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setFocusable(true);
        // Each bind replaces the listener on the reused view, so the zoom applies to whichever
        // message the row now shows.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnimUtils.zoomOut(v);
                } else {
                    AnimUtils.zoomIn(v);
                }
            }
        });
        if (position == focusPosition)
            holder.itemView.requestFocus();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, while the message is the one captured when
                // the row was bound.
                int position = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, message, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up the row's views once so that binds do not repeat findViewById.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;

        TextView msgTypeText, msgContentText, msgStateText, timeText;

        MessageViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_bg);
            msgTypeText = (TextView) itemView.findViewById(R.id.msg_type);
            msgContentText = (TextView) itemView.findViewById(R.id.msg_content);
            msgStateText = (TextView) itemView.findViewById(R.id.msg_state);
            timeText = (TextView) itemView.findViewById(R.id.time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Message message, int pos);
    }
}
