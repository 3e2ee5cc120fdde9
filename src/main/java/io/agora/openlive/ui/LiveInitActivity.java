/*
 * Acts as a short waiting screen before the live room. onCreate copies uid, agora, lesson and
 * coursera from the launching intent. initUIandEvent posts a delayed message whose handler starts
 * LiveRoomActivity for a result. When that activity returns, the code probes for a camera and then
 * releases it. If the result is RESULT_OK, the lesson is passed back to this screen's caller and
 * the screen finishes.
 */
package io.agora.openlive.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melroria.family.model.Agora;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Lesson;
import com.melroria.family.utils.CameraHelper;

public class LiveInitActivity extends BaseActivity {
    private String uid;
    private Agora agora;
    private Lesson lesson;
    private Coursera coursera;
    Camera mCamera;

    /**
     * Any message starts the live room with role 2. LiveRoomActivity treats only role 1 as a
     * broadcaster, so this joins as a viewer with local audio muted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            forwardToLiveRoom(2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uid = getIntent().getStringExtra("uid");
        agora = getIntent().getParcelableExtra("agora");
        lesson = getIntent().getParcelableExtra("lesson");
        coursera = getIntent().getParcelableExtra("coursera");
    }

    @Override
    protected void initUIandEvent() {
        // 2 * 1000 gives a 2000 ms delay before the forward.
        handler.sendEmptyMessageDelayed(0,2 * 1000);
    }

    @Override
    protected void deInitUIandEvent() {

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message, so the delayed forward cannot open the live
        // room after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void forwardToLiveRoom(int cRole) {
        Intent i = new Intent(this, LiveRoomActivity.class);
        i.putExtra("C_Role", cRole);
        // The channel name is the lesson id, which LiveRoomActivity reads back under the same
        // "ecHANEL" key. The lesson must be non-null here.
        i.putExtra("ecHANEL", lesson.getId());
        i.putExtra("coursera",coursera);
        i.putExtra("lesson",lesson);
        i.putExtra("agora",agora);
        // uid is passed on as a string. LiveRoomActivity calls Integer.parseInt on it, so it must
        // hold a decimal int.
        i.putExtra("uid",uid);
        startActivityForResult(i,100);
    }

    /**
     * cameraId is 1 only when the front-facing fallback was the one that opened; otherwise it is
     * 0.
     */
    int cameraId=0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Try the default, back and front cameras in turn, then release whichever one opened
        try {
            mCamera = CameraHelper.getDefaultCameraInstance();
            cameraId = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each fallback runs only if every earlier attempt left mCamera null. Exceptions are
            // printed and swallowed, so a failing attempt still lets the next one run.
            if (mCamera == null) {
                mCamera = CameraHelper.getDefaultBackFacingCameraInstance();
                cameraId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mCamera == null) {
                mCamera = CameraHelper.getDefaultFrontFacingCameraInstance();
                cameraId = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCamera != null)
            mCamera.release();
        // requestCode is not checked. Any RESULT_OK returns the lesson to this screen's caller and
        // closes it; any other result leaves this screen open.
        if (resultCode == RESULT_OK){
            Intent intent=new Intent();
            intent.putExtra("lesson", lesson);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
