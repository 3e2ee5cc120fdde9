/*
 * Shows a horizontally scrolling, paged list of messages inside a view holder and keeps it in step
 * with the server. The constructor subscribes to RxBus, sets up the RecyclerViewTV, and requests
 * page 1. On page 1, messagesCallback builds a fresh RecyclerViewMessagePresent and adapter; on
 * later pages it appends, and in both cases it advances pageNo. The paging listener fetches pages
 * until pageNo passes totalNo. An OnRefreshEvent of type 0 restarts from page 1, and an
 * OnDestroyEvent carrying this holder's Context ends the subscription.
 */
package com.melroria.family.func.personalcenter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.MessageCallback;
import com.melroria.family.callback.MessagesCallback;
import com.melroria.family.event.OnDestroyEvent;
import com.melroria.family.event.OnRefreshEvent;
import com.melroria.family.event.RecordFinishEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.personalcenter.present.RecyclerViewMessagePresent;
import com.melroria.family.model.Message;
import com.melroria.family.model.MessagePage;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.message.MessageDialog;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.RecyclerViewTV;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class MessageViewHolder extends OpenPresenter.ViewHolder implements RecyclerViewTV.OnItemListener {

    public static final String TAG = "MessageViewHolder";

    private RecyclerViewTV recyclerViewTV;

    private RecyclerViewMessagePresent messagePresent;

    private Context mContext;

    /**
     * Number of the next page to request. Starts at 1 and rises only after a successful page load.
     */
    private int pageNo = 1;

    /**
     * Position of the last clicked item sent to be marked read. messageCallback updates this row
     * when the reply arrives.
     */
    private int mSelectpos = 0;
    private Subscription subscription;
    /**
     * Total pages reported by the server. Holds 1 until the first response arrives.
     */
    private int totalNo = 1;

    private int totalCount = 0;

    /**
     * All three OnItemListener callbacks are empty, so registering this holder with
     * setOnItemListener only satisfies the interface.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    public MessageViewHolder(View itemView, Context context) {
        super(itemView);

        recyclerViewTV = (RecyclerViewTV) itemView.findViewById(R.id.recyclerView);
        mContext = context;

        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call (Object o) {
                if (o instanceof RecordFinishEvent) {
                    Toast.makeText (mContext, "收到消息，刷新界面", Toast.LENGTH_SHORT).show ();
                    Log.v("subcription==",("收到消息，刷新界面=="+subscription));

                } else if (o instanceof OnDestroyEvent) {
                    OnDestroyEvent event = (OnDestroyEvent) o;
                    // Identity comparison: only a destroy event carrying this holder's own Context
                    // ends the subscription. Destroy events from other contexts leave it active.
                    if (event.getObj() == mContext) {
                        Logger.i(TAG, "handleMessage OnDestroyEvent");
                        subscription.unsubscribe ();
                    }
                }else if (o instanceof OnRefreshEvent){
                    OnRefreshEvent event = (OnRefreshEvent) o;
                    if (event.type == 0) {
                        refreshData();
                    }
                }
            }
        });
        // initView runs first so the click and paging listeners are in place before any page is
        // shown.
        initView();
        getData ( );
    }


    private MessagesCallback messagesCallback = new MessagesCallback () {
        @Override
        protected void onSuccess ( MessagePage messages ) {

            Log.v("MessagePresent","RecyclerViewMessagePresent=="+messages.getTotalPage());
            // Both totals are overwritten by every response, including appended pages.
            totalNo = messages.getTotalPage();
            totalCount = messages.getTotalCount();

            // Page 1, whether the first load or one made after refreshData, replaces the presenter
            // and adapter, discarding any pages loaded earlier.
            if (pageNo == 1) {
                if (messages.getPageData() == null || messages.getPageData().size() == 0) {
                    // Placeholder entry shown when there are no messages
                    ArrayList<Message> noDataList = new ArrayList<Message>();
                    Message noData = new Message();
                    noData.setStatus("101");
                    noDataList.add(noData);
                    messagePresent = new RecyclerViewMessagePresent(mContext, noDataList);
                    recyclerViewTV.setAdapter(new GeneralAdapter(messagePresent));
                }else  {
                    messagePresent = new RecyclerViewMessagePresent(mContext, messages.getPageData());
                    recyclerViewTV.setAdapter(new GeneralAdapter(messagePresent));
                    // With a single page, no load-more call will reach the end check, so
                    // completion is set here. For example, 5 messages gives setIsComplete(true,
                    // 4).
                    if (totalNo == 1) {

                        messagePresent.setIsComplete(true, totalCount - 1);
                    }
                }
            } else {
                // Later pages append to the presenter created when page 1 arrived.
                messagePresent.insertLastItems(messages.getPageData());
            }
            // Incremented after both branches. With 3 pages, pageNo is 2 after page 1 and 4 after
            // page 3, so the next load-more sees 4 > 3.
            pageNo++;
            recyclerViewTV.setOnLoadMoreComplete ( );

        }

        @Override
        protected void onFailure ( BaseException exception ) {
            // pageNo stays unchanged, so the next load-more retries the same page. Clearing the
            // loading state lets the list ask again.
            recyclerViewTV.setOnLoadMoreComplete ( );
        }

    };

    private MessageCallback messageCallback = new MessageCallback () {
        @Override
        protected void onSuccess ( Message message ) {
            Log.v("Message Readed","message check success "+message.toString());
            // mSelectpos is read when the reply arrives, so it names the most recently clicked
            // item sent to be marked read.
            messagePresent.updateChange(mSelectpos,message.getReadTime());

        }

        @Override
        protected void onFailure ( BaseException exception ) {

        }
    };

    /**
     * Resetting pageNo to 1 makes messagesCallback rebuild the adapter from the first page instead
     * of appending.
     */
    public void refreshData(){
        pageNo = 1;
        ArrayMap<String, String> params = new ArrayMap<> ( );
        params.put ( "pageNo", pageNo + "" );
        // The page size is fixed at 8, both here and in getData.
        params.put ( "pageSize", "8" );
        ApiClient.instance ( ).messagesNew ( mContext, params, messagesCallback );
    }

    /**
     * Requests whatever page pageNo currently names. Advancing it is left to messagesCallback on
     * success.
     */
    private void getData ( ) {
        ArrayMap<String, String> params = new ArrayMap<> ( );
        params.put ( "pageNo", pageNo + "" );
        params.put ( "pageSize", "8" );
        ApiClient.instance ( ).messagesNew ( mContext, params, messagesCallback );
    }

    private void initView ( ) {

        LinearLayoutManager layoutManager = new LinearLayoutManager ( mContext );

        layoutManager.setOrientation ( LinearLayoutManager.HORIZONTAL );
        recyclerViewTV.setLayoutManager ( layoutManager );
        // The RecyclerViewTV itself is not focusable, so directional focus lands on its item
        // views.
        recyclerViewTV.setFocusable ( false );
        recyclerViewTV.setOnItemListener ( this );

        recyclerViewTV.setOnItemClickListener ( new RecyclerViewTV.OnItemClickListener ( ) {

            @Override
            public void onItemClick ( RecyclerViewTV parent, View itemView, final int position ) {

                // Only unread items (readTime "0") whose msgType is "0", "2", "3" or "4" are
                // reported as read. The dialog below opens for every click.
                if ("0".equals (messagePresent.getItem(position).getReadTime())){
                    if ("0".equals(messagePresent.getItem(position).getMsgType())||"2".equals(messagePresent.getItem(position).getMsgType())||"3".equals(messagePresent.getItem(position).getMsgType())||"4".equals(messagePresent.getItem(position).getMsgType())){
                        JSONObject jsonObject = new JSONObject ();
                        try{
                            jsonObject.put ( "message_id", messagePresent.getItem(position).getMsgId() );
                            RequestBody requestBody = RequestBody.create ( MediaType.parse ( "application/json; charset=utf-8" ), jsonObject.toString ( ) );
                            // The position is stored before the request so that messageCallback
                            // can update this row.
                            mSelectpos=position;
                            ApiClient.instance ( ).messageRead ( mContext, requestBody,messagePresent.getItem(position).getMsgId(),messageCallback );
                        }catch (Exception e){

                        }
                    }
                }
                final MessageDialog dialog = new MessageDialog ( mContext, R.style.MyDialog, messagePresent.getItem(position));
                // The dialog reports its outcome through refresh, which forwards the flag and this
                // click's position to setAddFriendMess.
                dialog.setMyListener ( new MessageDialog.MyListener ( ) {
                    @Override
                    public void refresh ( boolean isagree ) {
                        if ( messagePresent!=null ) {
                            messagePresent.setAddFriendMess ( isagree, position );
                        }
                    }
                } );
                dialog.show ( );
            }
        } );
        recyclerViewTV.setPagingableListener ( new RecyclerViewTV.PagingableListener ( ) {
            @Override
            public void onLoadMoreItems ( ) {
                Log.v ( "onLoadMoreItems", "向下翻页" );
                // Once every page has loaded, completion is marked with the last index instead of
                // requesting more. For example, totalCount 20 gives index 19.
                if ( (pageNo > totalNo) ) {
                    messagePresent.setIsComplete ( true,totalCount-1);

                } else {
                    getData ( );
                }
            }
        } );

    }

}
