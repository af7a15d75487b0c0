/*
 * A link message: a url with a separate PC url, a title, a picture, a summary and a source.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

public interface ILinkMessage extends ISDPMessage {
    String getUrl();

    String getTitle();

    IPictureFile getPictureFile();

    String getSummary();

    String getFrom();

    String getPcUrl();
}
