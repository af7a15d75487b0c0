/*
 * Details of an uploaded audio file, adding the length of the recording.
 */
package nd.sdp.android.im.sdk.im.message;

public class MessageAudioInfo extends MessageFileInfo {
    public int duration;
}
