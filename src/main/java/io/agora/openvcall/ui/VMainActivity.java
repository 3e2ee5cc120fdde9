/*
 * Reads a uid, an Agora object and a lesson from the launching intent, then opens a call screen
 * for that lesson, either two seconds later or at once when the join button is clicked. Before
 * leaving, it stores the channel name, encryption mode and key in vSettings() and passes them on
 * as extras along with the lesson data. When the call screen ends with RESULT_OK, it hands the
 * lesson back to its own caller and closes.
 */
package io.agora.openvcall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.melroria.family.R;
import com.melroria.family.model.Agora;
import com.melroria.family.model.Lesson;

public class VMainActivity extends VBaseActivity
{
    /**
     * The message content is ignored, so any message that reaches this handler triggers
     * forwardToRoom; the delayed message posted in initUIandEvent is the auto-join.
     */
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            forwardToRoom();
        }
    };
    private  Lesson lesson;
    private String uid;
    private Agora agora;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vcall_main);
    }

    @Override
    protected void initUIandEvent()
    {
        // forwardToRoom dereferences lesson without a null check, so the lesson extra must be
        // present.
        uid = getIntent().getStringExtra("uid");
        agora = getIntent().getParcelableExtra("agora");
        lesson = getIntent().getParcelableExtra("lesson");
        // Join the room automatically after a short delay
        handler.sendEmptyMessageDelayed(0,2000);
    }

    @Override
    protected void deInitUIandEvent()
    {

    }

    @Override
    protected void onDestroy()
    {
        // Drops a pending auto-join so that forwardToRoom cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_settings:
                forwardToSettings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClickJoin(View view)
    {
        // Cancels the pending auto-join so the room is not opened twice.
        handler.removeMessages(0);
        forwardToRoom();
    }

    public void forwardToRoom()
    {
        // Index 0 selects the first entry of encryption_mode_values, which is read below for the
        // mode extra.
        vSettings().mEncryptionModeIndex = 0;
        vSettings().mChannelName = lesson.getId();

        EditText encryptionKeyEdit = (EditText) findViewById(R.id.encryption_key);
        String str = encryptionKeyEdit.getText().toString();
        vSettings().mEncryptionKey = str;

        // A live mode of 3 opens VChatActivity; any other value opens ChatActivity.
        Intent intent = new Intent(this, lesson.getLiveMode()==3?VChatActivity.class: ChatActivity.class);
        intent.putExtra("xdL_encr_key_", str);

        String modeIndex = String.valueOf(getResources().getStringArray(R.array.encryption_mode_values)[vSettings().mEncryptionModeIndex]);
        intent.putExtra("tOK_edsx_Mode", modeIndex);

        intent.putExtra("ecHANEL", lesson.getId());
        intent.putExtra("lesson",lesson);
        intent.putExtra("agora", agora);
        intent.putExtra("uid", uid);

        // onActivityResult does not check request code 100 and reacts only to the result code.
        startActivityForResult(intent,100);
    }

    public void forwardToSettings()
    {
        Intent intent = new Intent(this, SettingsActivity.class);

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // On any other result this screen stays open, and the auto-join message has already been
        // consumed.
        if (resultCode==RESULT_OK){
            Intent intent = new Intent();
            intent.putExtra("lesson",lesson);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
