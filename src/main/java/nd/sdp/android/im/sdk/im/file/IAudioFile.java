/*
 * A message file that also reports how long the audio runs.
 */
package nd.sdp.android.im.sdk.im.file;

public interface IAudioFile extends ISDPFile {
    int getDuration();
}
