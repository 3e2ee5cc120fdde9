package tv.newtv.ottsdk.common;

/**
 * Stand-in for the NewTV OTT SDK's NTException: a failed SDK call, with its description.
 */
public class NTException extends Exception {

    public NTException(String msgDes) {
        super(msgDes);
    }

    public String getMsgDes() {
        return getMessage();
    }
}
