/*
 * Lets the user type an up-to-11-digit phone number on a keypad made of ImageViews and send it on
 * to ChoiceFriendToAdd. The activity itself handles both clicks and focus changes for all 13 keys.
 * A StringBuilder holds the digits and is copied into the EditText after each change. Focus
 * changes swap each key between its normal and "_select" image. The add button moves on only when
 * the field holds exactly 11 characters.
 */
package com.melroria.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melroria.family.R;

public class SorftKeyNumber extends BasisActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView zero,one,two,three,four,five,six,seven,eight,nine,delete,empty,add_friend;
    private EditText friend_phone;
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId())
        {
            case R.id.zero:
            {
                if (hasFocus)
                {
                    zero.setImageResource(R.mipmap.zero_select);
                }else
                {
                    zero.setImageResource(R.mipmap.zero);

                }
            }break;
            case R.id.one:
            {
                if (hasFocus)
                {
                    one.setImageResource(R.mipmap.one_select);
                }else
                {
                    one.setImageResource(R.mipmap.one);

                }
            }break;
            case R.id.two:
            {
                if (hasFocus)
                {
                    two.setImageResource(R.mipmap.two_select);
                }else
                {
                    two.setImageResource(R.mipmap.two);

                }
            }break;
            case R.id.three:
            {
                if (hasFocus)
                {
                    three.setImageResource(R.mipmap.three_select);
                }else
                {
                    three.setImageResource(R.mipmap.three);

                }
            }break;
            case R.id.four:
            {
                if (hasFocus)
                {
                    four.setImageResource(R.mipmap.four_select);
                }else
                {
                    four.setImageResource(R.mipmap.four);

                }
            }break;
            case R.id.five:
            {
                if (hasFocus)
                {
                    five.setImageResource(R.mipmap.five_select);
                }else
                {
                    five.setImageResource(R.mipmap.five);

                }
            }break;
            case R.id.six:
            {
                if (hasFocus)
                {
                    six.setImageResource(R.mipmap.six_select);
                }else
                {
                    six.setImageResource(R.mipmap.six);

                }
            }break;
            case R.id.seven:
            {
                if (hasFocus)
                {
                    seven.setImageResource(R.mipmap.seven_select);
                }else
                {
                    seven.setImageResource(R.mipmap.seven);

                }
            }break;
            case R.id.eight:
            {
                if (hasFocus)
                {
                    eight.setImageResource(R.mipmap.eight_select);
                }else
                {
                    eight.setImageResource(R.mipmap.eight);

                }
            }break;
            case R.id.nine:
            {
                if (hasFocus)
                {
                    nine.setImageResource(R.mipmap.nine_select);
                }else
                {
                    nine.setImageResource(R.mipmap.nine);

                }
            }break;
            case R.id.empty:
            {
                if (hasFocus)
                {
                    empty.setImageResource(R.mipmap.empty_select);
                }else
                {
                    empty.setImageResource(R.mipmap.empty);
                }
            }break;
            case R.id.delete:
            {
                if (hasFocus)
                {
                    // Unlike the others, the focused delete image comes from a drawable resource
                    // rather than a mipmap.
                    delete.setImageResource(R.drawable.delete_select);
                }else
                {
                    delete.setImageResource(R.mipmap.delete);

                }
            }break;
            case R.id.add_friend_btn:
            {
                if (hasFocus)
                {
                    add_friend.setImageResource(R.mipmap.add_btn_select);
                }else
                {
                    add_friend.setImageResource(R.mipmap.add_btn);

                }
            }break;
        }
    }
    /**
     * Holds the digits typed so far and drives what friend_phone shows; every key edits it first
     * and then copies it into the field.
     */
    StringBuilder builder = new StringBuilder();
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.zero:
            {
                // Caps entry at 11 digits: at length 10 a press appends and reaches 11, and at 11
                // further digit presses do nothing.
                if (builder.length() < 11) {
                    builder.append("0");
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.one:
            {
                if (builder.length() < 11) {
                    builder.append("1");
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.two:
            {
                if (builder.length() < 11) {
                    builder.append("2");
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.three:
            {
                if (builder.length() < 11) {
                    builder.append("3");
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.four:
            {
                if (builder.length() < 11) {
                    builder.append("4");
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.five:
            {
                if (builder.length() < 11) {
                    builder.append("5");
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.six:
            {
                if (builder.length() < 11) {
                    builder.append("6");
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.seven:
            {
                if (builder.length() < 11) {
                    builder.append("7");
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.eight:
            {
                if (builder.length() < 11) {
                    builder.append("8");
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.nine:
            {
                if (builder.length() < 11) {
                    builder.append("9");
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.empty:
            {
                // Clears the buffer and the field together so the two stay equal.
                builder.delete(0, builder.length());
                friend_phone.setText("");
            }break;
            case R.id.delete:
            {
                // Delete on an empty buffer does nothing; otherwise it removes only the last
                // digit, so "138" becomes "13".
                if (builder.length() != 0) {
                    builder.deleteCharAt(builder.length() - 1);
                    friend_phone.setText(builder);
                }
            }break;
            case R.id.add_friend_btn:
            {
                // Reads the field, not the builder, and checks its trimmed length.
                String phone = friend_phone.getText().toString().trim();
                // Only exactly 11 characters are accepted; 10 or fewer shows the toast and keeps
                // the activity open.
                if (phone.length()==11)
                {
                    // The extra carries the untrimmed field text under the key "friendPhone".
                    String friendPhone = friend_phone.getText().toString();
                    Intent intent = new Intent(this, ChoiceFriendToAdd.class);
                    intent.putExtra("friendPhone",friendPhone);
                    startActivity(intent);
                    // Finishing here removes the keypad from the back stack, so going back from
                    // the next screen skips it.
                    finish();
                }else
                {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }


            }break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sorft_key_number);
        initView();
    }

    /**
     * Binds all 13 keys and registers this activity as both focus and click listener on each. A
     * key left out here would neither highlight nor respond.
     */
    void initView()
    {
        zero = (ImageView) findViewById(R.id.zero);
        one = (ImageView) findViewById(R.id.one);
        two = (ImageView) findViewById(R.id.two);
        three = (ImageView) findViewById(R.id.three);
        four = (ImageView) findViewById(R.id.four);
        five = (ImageView) findViewById(R.id.five);
        six = (ImageView) findViewById(R.id.six);
        seven = (ImageView) findViewById(R.id.seven);
        eight = (ImageView) findViewById(R.id.eight);
        nine = (ImageView) findViewById(R.id.nine);
        empty = (ImageView) findViewById(R.id.empty);
        delete = (ImageView) findViewById(R.id.delete);
        add_friend = (ImageView) findViewById(R.id.add_friend_btn);

        friend_phone = (EditText) findViewById(R.id.friend_phone);

        zero.setOnFocusChangeListener(this);
        one.setOnFocusChangeListener(this);
        two.setOnFocusChangeListener(this);
        three.setOnFocusChangeListener(this);
        four.setOnFocusChangeListener(this);
        five.setOnFocusChangeListener(this);
        six.setOnFocusChangeListener(this);
        seven.setOnFocusChangeListener(this);
        eight.setOnFocusChangeListener(this);
        nine.setOnFocusChangeListener(this);
        empty.setOnFocusChangeListener(this);
        delete.setOnFocusChangeListener(this);
        add_friend.setOnFocusChangeListener(this);


        zero.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        empty.setOnClickListener(this);
        delete.setOnClickListener(this);
        add_friend.setOnClickListener(this);
    }


}
