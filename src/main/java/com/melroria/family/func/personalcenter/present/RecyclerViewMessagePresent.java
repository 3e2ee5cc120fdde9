/*
 * Feeds a list of Message rows to a GeneralAdapter-backed list. Each row's status and msgType
 * choose one of five row layouts. Binding colours the row by read state, labels its type and wires
 * its buttons. Agree and refuse buttons go through requestAgreeOrinfoMsg, which updates the
 * matching mLists entry and refreshes that row only after the server reports success. Video and
 * open buttons fetch a BabyShow, and openBabyShow then starts a player or recorder activity.
 * setAdapter must run before any method that notifies mAdapter, and each mutator pairs a change to
 * mLists with an adapter notification for the affected positions.
 */
package com.melroria.family.func.personalcenter.present;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.BabyShowCallback;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.personalcenter.viewholder.MessageItemViewHolder;
import com.melroria.family.func.personalcenter.viewholder.NoDataViewHolder;
import com.melroria.family.model.BabyShow;
import com.melroria.family.model.Message;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.ui.babyshow.BabyShowPlayActivity;
import com.melroria.family.ui.babyshow.BabyShowRecorderActivity;
import com.melroria.family.utils.LayoutParamUtils;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Response;

public class RecyclerViewMessagePresent extends OpenPresenter {
    /**
     * The constructor replaces this list with the caller's own reference, so caller and presenter
     * share one list and every row is read from it by position.
     */
    private ArrayList<Message> mLists = new ArrayList<Message>();
    private GeneralAdapter mAdapter;
    private Context mContext;
    private int selectPos;
    /**
     * Set only by setIsComplete; together with isComplete it decides which bound row gets the
     * "last" tag.
     */
    private int lastPos;
    private Boolean isComplete=false;


    public RecyclerViewMessagePresent(Context context,ArrayList<Message> list) {
        mContext = context;
        mLists=list;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public Message getItem(int position){
        return mLists.get(position);
    }

    /**
     * Removes the single row at position, so every later row moves up by one index.
     */
    public void deleteLastItems(int position){
        mAdapter.notifyItemRangeRemoved(position,1);
        mLists.remove(position);
    }

    /**
     * Checks run in a fixed order and the first match wins. For example, status "0" with msgType
     * "3" gives 0, and msgType "3" gives 3 only above API 21; on API 21 or lower the same row
     * falls through to the status "101" check or to 4. Status "101" marks the placeholder row that
     * stands in for an empty list.
     */
    @Override
    public int getItemViewType(int position) {
        Log.v("getItemviewtype","status=="+mLists.get(position).getStatus());
        int type;
        if(mLists.get(position).getStatus()!=null&&mLists.get(position).getStatus().equals("0")){
            type=0;
        }else if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP&&"3".equals(mLists.get(position).getMsgType())){
            type = 3;
        }else  if("2".equals(mLists.get(position).getMsgType())){
                type=2;
        }else if("101".equals(mLists.get(position).getStatus())){
            type=5;
        }else{
            type=4;
            }
        return type;
    }

    /**
     * Type 4 uses the plain message layout, 0 the confirm layout, 3 the check layout, 5 the
     * no-data placeholder, and anything else (type 2 from getItemViewType) the open layout. Only
     * type 5 gets a NoDataViewHolder; the rest share MessageItemViewHolder, whose buttons exist
     * only in the layouts that contain them.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_message, parent, false);
            holder = new MessageItemViewHolder(view,mContext);
        } else if (viewType==0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_message_needconfirm, parent, false);
            holder = new MessageItemViewHolder(view,mContext);
        } else if(viewType ==3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_message_check, parent, false);
            holder = new MessageItemViewHolder(view,mContext);
        }else if(viewType==5){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_personal_message_nodata, parent, false);
            Log.v("personal123","mlist.size123=="+mLists.size());
            // Sizes the placeholder, its inner container and its image through LayoutParamUtils,
            // so the empty-state row keeps fixed proportions whatever the screen.
            LayoutParamUtils.getInstances().setLayoutParams(1724,375,view);
            LayoutParamUtils.getInstances().setLayoutParams(1724,375,view.findViewById(R.id.rl_nodata));
            LayoutParamUtils.getInstances().setRelativeLayoutParams(972,317,true,view.findViewById(R.id.imageView3));
            holder=new NoDataViewHolder(view);
        } else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_message_open, parent, false);
            holder = new MessageItemViewHolder(view,mContext);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The message is captured here so the click listeners below use this row's describes value
        // even if they fire later.
        final Message message = mLists.get(position);
        if (viewHolder instanceof MessageItemViewHolder) {
            Log.v("readtimereadtime","mlist.getreadtime=="+mLists.get(position).getReadTime());
            // A readTime of exactly "0" means unread and gets the unread background with white
            // time text; any other value, null included, is drawn as read.
            if ("0".equals(message.getReadTime())) {
                ((MessageItemViewHolder) viewHolder).itemLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_msg_unread));
                ((MessageItemViewHolder) viewHolder).timeText.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                ((MessageItemViewHolder) viewHolder).itemLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_msg_read));
                ((MessageItemViewHolder) viewHolder).timeText.setTextColor(mContext.getResources().getColor(R.color.purple_8a52d4));
            }

            if (!TextUtils.isEmpty(message.getCreateTime())) {
                ((MessageItemViewHolder) viewHolder).timeText.setText(message.getCreateTime());
            }
            // Only msgType "0" to "4" set an icon and label; any other value leaves whatever a
            // recycled holder showed before.
            if ("0".equals(message.getMsgType())) {//消息
                ((MessageItemViewHolder) viewHolder).msgTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_sys, 0, 0, 0);
                ((MessageItemViewHolder) viewHolder).msgTypeText.setText("系统消息");
            } else if ("1".equals(message.getMsgType())) {//验证
                ((MessageItemViewHolder) viewHolder).msgTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_user, 0, 0, 0);
                ((MessageItemViewHolder) viewHolder).msgTypeText.setText("验证消息");
            } else if ("2".equals(message.getMsgType())) {//通告（审核和非审核）
                ((MessageItemViewHolder) viewHolder).msgTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_sys, 0, 0, 0);
                ((MessageItemViewHolder) viewHolder).msgTypeText.setText("审核通知");
            }else if ("3".equals(message.getMsgType())) {
                ((MessageItemViewHolder) viewHolder).msgTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_sys, 0, 0, 0);
                ((MessageItemViewHolder) viewHolder).msgTypeText.setText("审核通知");
            }
            else if ("4".equals(message.getMsgType())) {
                ((MessageItemViewHolder) viewHolder).msgTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_msg_sys, 0, 0, 0);
                ((MessageItemViewHolder) viewHolder).msgTypeText.setText("续费提醒");
            }
            ((MessageItemViewHolder) viewHolder).msgContentText.setText(message.getTitle());
            // Status "1" (agreed) and "2" (ignored) show a state text, and every other status
            // hides it while keeping its space (INVISIBLE, not GONE).
            if ("1".equals(message.getStatus())) {
                ((MessageItemViewHolder) viewHolder).msgStateText.setText("已同意");
                ((MessageItemViewHolder) viewHolder).msgStateText.setVisibility(View.VISIBLE);
            } else if ("2".equals(message.getStatus())) {
                ((MessageItemViewHolder) viewHolder).msgStateText.setText("已忽略");
                ((MessageItemViewHolder) viewHolder).msgStateText.setVisibility(View.VISIBLE);
            } else {
                ((MessageItemViewHolder) viewHolder).msgStateText.setVisibility(View.INVISIBLE);
            }
            // Null checks are needed because only some of the inflated layouts contain these
            // buttons. The position is the one captured at bind time.
            if (((MessageItemViewHolder) viewHolder).btnAgree != null) {
                ((MessageItemViewHolder) viewHolder).btnAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestAgreeOrinfoMsg(mLists.get(position).getMsgId(), true, position);
                    }
                });
            }
            if (((MessageItemViewHolder) viewHolder).btnRefuse != null) {
                ((MessageItemViewHolder) viewHolder).btnRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestAgreeOrinfoMsg(mLists.get(position).getMsgId(), false, position);
                    }
                });
            }
            if (((MessageItemViewHolder) viewHolder).btnVideo != null){
                ((MessageItemViewHolder) viewHolder).btnVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each request gets its own callback holding the clicked position, so a
                        // second click before the response does not change the row it acts on.
                        selectPos =position;
                        ApiClient.instance().babyshow(this,message.getDescribes(),babyShowCallbackFor(position));
                    }
                });
            }
            if (((MessageItemViewHolder) viewHolder).btnOpen != null){
                ((MessageItemViewHolder) viewHolder).btnOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPos =position;
                        ApiClient.instance().babyshow(this,message.getDescribes(),babyShowCallbackFor(position));
                    }
                });
            }
            // isComplete and lastPos come from setIsComplete, so only the row at lastPos is tagged
            // "last", and only after loading is marked complete. Every other row is reset to
            // "notlast" because holders are recycled.
            if(position==lastPos&&isComplete){
                Log.v("getfocus123123","lastPos==="+lastPos);
                viewHolder.view.setTag("last");
            }else {
                viewHolder.view.setTag("notlast");
            }
        }

        if(viewHolder instanceof NoDataViewHolder){
            // Returning true consumes left and right D-pad presses, so focus cannot move sideways
            // off the empty-state row; other keys pass on.
            viewHolder.view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if(KeyEvent.KEYCODE_DPAD_RIGHT==keyCode|| KeyEvent.KEYCODE_DPAD_LEFT==keyCode){
                        return true;
                    }else{
                        return false;
                    }
                }
            });

            // Clicking the empty-state row shows a toast instead of opening anything.
            viewHolder.view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    ToastUtil.showToast(mContext,"您还没有消息");
                }
            });

        }
    }

    /**
     * Sends the agree or refuse choice for msgId. The local row changes only when the response
     * reports success; otherwise the server message is shown and the list stays as it was.
     */
    public void requestAgreeOrinfoMsg(String msgId, final boolean isAgree, final int pos){
        ApiClient.instance().requestAgreeOrinfoMsg(msgId, isAgree, this, new OkHttpBaseCallback<BaseErrorBean>() {
            @Override
            public void onSuccess(Response response, BaseErrorBean result) {
                if (!result.isSuccess()){
                    result.showMsg();
                }else{
                    // Agree stores status "1" and refuse stores "2", which onBindViewHolder shows
                    // as the agreed or ignored state text.
                    if (isAgree){
                        mLists.get(pos).setStatus("1");
                        ToastUtils.showToast("添加成功");
                    }else {
                        mLists.get(pos).setStatus("2");
                    }
                    // Either answer also marks the message read, so the refreshed row switches to
                    // the read background.
                    mLists.get(pos).setReadTime("1");
                    Log.v("readtimereadtime","mlist.getreadtime=="+mLists.get(pos).getReadTime());
                    mAdapter.notifyItemChanged(pos);
                }
            }
            @Override
            public void onFinal() {

            }
        });
    }

    /**
     * Applies the same status and read-state update as a successful requestAgreeOrinfoMsg, but
     * without a network call.
     */
    public void setAddFriendMess(boolean isAgree,int pos){
        if (isAgree){
            mLists.get(pos).setStatus("1");
        }else {
            mLists.get(pos).setStatus("2");
        }
        mLists.get(pos).setReadTime("1");
        Log.v("readtimereadtime","mlist.getreadtime=="+mLists.get(pos).getReadTime());
        mAdapter.notifyItemChanged(pos);
    }

    /**
     * Changing msgType to "2" changes getItemViewType (unless status is "0"), so the refreshed row
     * is re-created with the open layout and later clicks play the show instead of recording.
     */
    public void updateRecordItem(int pos) {
        mLists.get(pos).setMsgType("2");
        mAdapter.notifyItemChanged(pos);
    }

    /**
     * Stores the given readtime; only "0" renders as unread on rebind.
     */
    public void updateChange(int pos,String readtime) {
        mLists.get(pos).setReadTime(readtime);
        mAdapter.notifyItemChanged(pos);
    }

    /**
     * The insertion range starts at the size before addAll. With 10 rows and 5 new ones, the
     * adapter is told about positions 10 to 14.
     */
    public void insertLastItems(ArrayList<Message> list){
        mAdapter.notifyItemRangeInserted(getItemCount(),list.size());
        mLists.addAll(list);
        Log.v("beanlist===========","beanlist==mLists.size()==2====="+mLists.size());
    }
    /**
     * Call this before the final rows are bound so the row at lspos can be tagged "last" in
     * onBindViewHolder.
     */
    public void  setIsComplete(boolean isCom,int lspos){
        isComplete=isCom;
        lastPos=lspos;
    }

    /**
     * Each call returns a fresh callback bound to pos, so the response is applied to the row that
     * was clicked.
     */
    private BabyShowCallback babyShowCallbackFor(final int pos) {
        return new BabyShowCallback() {
            @Override
            protected void onSuccess(final BabyShow babyShow) {
                openBabyShow(babyShow, pos);
            }

            @Override
            protected void onFailure(BaseException exception) {
                // Prefixing with "" turns a null exception message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(mContext,""+exception.getMessage(),Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Decides what to open from the row's msgType at the moment the response arrives: "2" plays
     * the fetched show, "3" opens the recorder for a result with request code 100, and any other
     * type does nothing. mContext must be an Activity for the recorder branch to work.
     */
    private void openBabyShow(final BabyShow babyShow, final int selectPos) {
            Log.v("subcription==","发起录制界面  selectPos=="+selectPos);
            if("2".equals(mLists.get(selectPos).getMsgType())){
                mContext.startActivity(new Intent(mContext, BabyShowPlayActivity.class)
                        .putExtra("baby_show",babyShow));
            }else if("3".equals(mLists.get(selectPos).getMsgType())){
                // Without an activity id the recorder gets source 4; with one it gets source 5 and
                // the id as event_id. Both carry the row position so the result can be matched
                // back to the row.
                if(TextUtils.isEmpty(babyShow.getActivityId()))
                    ((Activity)mContext).startActivityForResult(new Intent(mContext, BabyShowRecorderActivity.class)
                        .putExtra("source",4)
                        .putExtra("selecpos",selectPos),100);
                else
                    ((Activity)mContext).startActivityForResult(new Intent(mContext, BabyShowRecorderActivity.class)
                            .putExtra("source",5)
                            .putExtra("selecpos",selectPos)
                            .putExtra("event_id",babyShow.getActivityId()),100);
            }
    }
}
