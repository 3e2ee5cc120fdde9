/*
 * Binds one message card in a horizontally scrolling list and steers its directional-pad focus. As
 * the item view gains or loses focus, itemSelector switches between a focused and a default
 * rounded background. The item's key listener sends DOWN to the first button the layout provides
 * (agree, then open, then btn_check), and each button sends UP back to the item. DownFlag is
 * shared by the focus and key listeners: gaining focus arms it, so the next DOWN event is consumed
 * without moving focus. The button lookups may return null when a layout lacks the id, so every
 * button use is guarded.
 */
package com.melroria.family.func.personalcenter.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.func.OpenPresenter;

public class MessageItemViewHolder extends OpenPresenter.ViewHolder {

    public LinearLayout itemLayout;
    public LinearLayout  itemSelector;
    public TextView msgTypeText;
    public TextView msgContentText;
    public TextView msgStateText;
    public TextView timeText;
    /**
     * Any of these can be null when the inflated layout has no matching id. The DOWN handling
     * below branches on which buttons are present.
     */
    public Button btnAgree, btnRefuse,btnOpen,btnVideo;

    // Set when the item gains focus; the next DOWN key is swallowed instead of moving to a button
    private boolean DownFlag=false;
    public MessageItemViewHolder(View itemView , Context context) {
        super(itemView);
        // The listener reads itemSelector when focus changes. By then the constructor has assigned
        // it further down.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.v("hasFocus","hasFocus==="+v);
                if (hasFocus){
                    // Arming the flag here is what makes the first DOWN after arriving on the item
                    // a no-op in the key listener.
                    DownFlag=true;
                    itemSelector.setBackground(context.getResources().getDrawable(R.drawable.common_rounded_focused));

                }else {
                    DownFlag=false;
                    itemSelector.setBackground(context.getResources().getDrawable(R.drawable.common_rounded_default));
                }
            }
        });
        // The listener does not check event.getAction(), so both the down and up events of one key
        // press arrive here. With DownFlag armed, the first is swallowed and the second moves
        // focus.
        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only one target is tried, in the order agree, open, check. If none exists, DOWN
                // falls through to return false and default focus search runs.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Log.v("hasFocusbtnAgree","btnAgree==="+btnAgree);
                    if (btnAgree!=null){
                        // A DOWN arriving right after focus was gained is consumed and clears the
                        // flag. Only a later DOWN event moves focus into the button row.
                        if (DownFlag){
                            DownFlag=false;
                            return true;
                        }
                        Log.v("hasFocusbtnAgree","requestFocus===");
                        // The button is made focusable before requestFocus, because requestFocus
                        // has no effect on a view that cannot take focus.
                        btnAgree.setFocusable(true);
                        btnAgree.requestFocus();
                        return true;
                    }else if (btnOpen!=null){
                        if (DownFlag){
                            DownFlag=false;
                            return true;
                        }
                        btnOpen.setFocusable(true);
                        btnOpen.requestFocus();
                        return true;
                    }else if (btnVideo!=null){
                        if (DownFlag){
                            DownFlag=false;
                            return true;
                        }
                        Log.v("hasFocus","btnVideo==="+btnVideo);
                        btnVideo.setFocusable(true);
                        btnVideo.requestFocus();
                        return true;
                    }
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && itemView.getTag()!=null
                        &&itemView.getTag().toString().equals ("last")) {
                    // Consuming RIGHT on the item whose tag is "last" keeps focus from leaving the
                    // end of the list.
                    Log.v("getfocus123123", "lastPos===停止滑动");
                    return true;
                }
                // Every other key is left to default handling, including DOWN when no button
                // exists and RIGHT on other items.
                return false;
            }
        });
        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_bg);
        itemSelector = (LinearLayout) itemView.findViewById(R.id.item_seleter);
        msgTypeText = (TextView) itemView.findViewById (R.id.msg_type);
        msgContentText = (TextView) itemView.findViewById (R.id.msg_content);
        msgStateText = (TextView) itemView.findViewById (R.id.msg_state);
        timeText = (TextView) itemView.findViewById (R.id.time);
        btnAgree = (Button) itemView.findViewById (R.id.btn_agree);
        btnRefuse = (Button) itemView.findViewById (R.id.btn_refuse);
        btnOpen= (Button) itemView.findViewById (R.id.btn_open);
        btnVideo= (Button) itemView.findViewById (R.id.btn_check);


        // UP from a button returns focus to its own item rather than letting focus search choose a
        // neighbour. Other keys keep their default behaviour.
        if (btnOpen!=null){
            btnOpen.setOnKeyListener (new View.OnKeyListener () {
                @Override
                public boolean onKey ( View v, int keyCode, KeyEvent event ) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Refocusing the item runs the focus listener again, which rearms
                        // DownFlag, so the next DOWN event is swallowed once more.
                        itemView.requestFocus();
                        return true;
                    }
                    return false;
                }
            } );
        }

        if (btnVideo!=null){
            btnVideo.setOnKeyListener (new View.OnKeyListener () {
                @Override
                public boolean onKey ( View v, int keyCode, KeyEvent event ) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        itemView.requestFocus();
                        return true;
                    }
                    return false;
                }
            } );
        }
        if (btnAgree!=null){
            btnAgree.setOnKeyListener (new View.OnKeyListener () {
                @Override
                public boolean onKey ( View v, int keyCode, KeyEvent event ) {
                    Log.v("hasFocus","hasFocus111==="+keyCode);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        itemView.requestFocus();
                        return true;
                    }
                    return false;
                }
            } );

            // btnRefuse gets its UP handler only inside the btnAgree check, so it is wired only
            // when the layout also provides btn_agree.
            btnRefuse.setOnKeyListener (new View.OnKeyListener () {
                @Override
                public boolean onKey ( View v, int keyCode, KeyEvent event ) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        itemView.requestFocus();
                        return true;
                    }
                    return false;
                }
            } );



        }

    }
}
