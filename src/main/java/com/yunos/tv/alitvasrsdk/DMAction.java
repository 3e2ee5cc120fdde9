/*
 * Defines string constants for action names. Bare words such as "Volume" or "Multimedia" are
 * category names. Values that start with "/" are sub-actions that can be appended to a category,
 * for example VOLUME + VOLUME_UP gives "Volume/Up". No code here combines or parses them; the
 * class only holds the values.
 */
package com.yunos.tv.alitvasrsdk;

/**
 * Several suffixes share the same text across categories: "/Previous" (PLAY_PREVIOUS,
 * PAGE_PREVIOUS), "/Search", "/Play", "/Download" and "/Select". A suffix alone therefore does not
 * identify an action, and it has to be read together with its category.
 */
public class DMAction {
    public static final String CONFIRM = "Confirm";
    public static final String NEGATE = "Negate";
    public static final String AFFITM = "Affirm";

    public static final String ACTION = "Action";
    public static final String RESTART = "Restart";
    public static final String POWEROFF = "Poweroff";
    public static final String BACKHOME = "Backhome";

    /**
     * AUDIO_COLLECT_CANCEL begins with the text of AUDIO_COLLECT. A startsWith test on "/Collect"
     * therefore also matches "/Collect/Cancel", while equals keeps them apart.
     */
    public static final String AUDIO = "Audio";
    public static final String AUDIO_PAUSE = "/Pause";
    public static final String AUDIO_CONTINUE = "/Continue";
    public static final String AUDIO_COLLECT = "/Collect";
    public static final String AUDIO_COLLECT_CANCEL = "/Collect/Cancel";
    public static final String AUDIO_LOOP = "/Loop";
    public static final String AUDIO_QUIT = "/Quit";

    public static final String PLAY = "Play";
    public static final String PLAY_AGAIN = "/Again";
    public static final String PLAY_PREVIOUS = "/Previous";
    public static final String PLAY_NEXT = "/Next";
    public static final String PLAY_COLLECTION = "/Collection";

    public static final String MUSIC = "Music";
    public static final String MUSIC_SEARCH = "/Search";
    public static final String MUSIC_PLAY = "/Play";

    public static final String SIGNAL = "Signal";
    public static final String SIGNAL_SWITCH = "/Switch";

    public static final String VOLUME = "Volume";
    public static final String VOLUME_UP = "/Up";
    public static final String VOLUME_DOWN = "/Down";
    public static final String VOLUNE_MUTE = "/Mute";
    public static final String VOLUME_UNMUTE = "/Unmute";

    public static final String APP = "App";
    public static final String APP_OPEN = "/Open";
    public static final String APP_DOWNLOAD = "/Download";
    public static final String APP_UNINSTALL = "/Uninstall";
    public static final String APP_CLOSE = "/Close";
    public static final String APP_SEARCH = "/Search";

    /**
     * The values keep their exact letter case, for example "/collect" and "/Bulletscreen/open".
     * Comparing with String.equals is case-sensitive, so each value only matches text written the
     * same way.
     */
    public static final String MULTIMEDIA = "Multimedia";
    public static final String MULTIMEDIA_PLAY = "/Play";
    public static final String MULTIMEDIA_FASTBACKWARD = "/Fastbackword";
    public static final String MULTIMEDIA_FASTFORWARD = "/Fastforward";
    public static final String MULTIMEDIA_COLLECT = "/collect";
    public static final String MULTIMEDIA_PURCHASE = "/Purchase";
    public static final String MULTIMEDIA_REFRESH = "/Refresh";
    public static final String MULTIMEDIA_SETUP = "/Setup";
    /**
     * "/Collection/Follow" begins with the same text as PLAY_COLLECTION. MULTIMEDIA_SETUP_OPEN and
     * the bullet-screen open/close values likewise extend MULTIMEDIA_SETUP and
     * MULTIMEDIA_BULLETSCREEN.
     */
    public static final String MULTIMEDIA_FOLLOW = "/Collection/Follow";

    public static final String MULTIMEDIA_SETUP_OPEN = "/Setup/Open";
    public static final String MULTIMEDIA_FULLSCREEN_ENTER = "/Fullscreen/Enter";
    public static final String MULTIMEDIA_FULLSCREEN_EXIT = "/Fullscreen/Exit";
    public static final String MULTIMEDIA_BULLETSCREEN_OPEN = "/Bulletscreen/open";
    public static final String MULTIMEDIA_BULLETSCREEN_CLOSE = "/Bulletscreen/close";
    public static final String MULTIMEDIA_TVCHANNEL_SWITCH = "/Tvchannel/Switch";

    public static final String MULTIMEDIA_DOWNLOAD = "/Download";
    public static final String MULTIMEDIA_CLEAR = "/Clear";
    public static final String MULTIMEDIA_SELECT = "/Select";
    public static final String MULTIMEDIA_BULLETSCREEN = "/Bulletscreen";

    public static final String SCREEN = "Screen";
    public static final String SCREEN_CAPTURE = "/Capture";

    public static final String PAGE = "Page";
    public static final String PAGE_PREVIOUS = "/Previous";
    public static final String PAGE_NEXT = "/Next";
    public static final String PAGE_SELECT = "/Select";


    /**
     * These plain words have no leading slash and can stand alone. SELECT ("Select") is a
     * different string from the suffix "/Select".
     */
    public static final String SELECT = "Select";
    public static final String CANCEL = "Cancel";
    public static final String QUIT = "Quit";
    public static final String INFORM = "Inform";
    public static final String RETURN = "Return";
    public static final String PAUSE = "Pause";
    public static final String STOP = "Stop";
}
