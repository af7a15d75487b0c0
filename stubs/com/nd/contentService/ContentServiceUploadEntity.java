// Stand-in for the ND content service client (outside code): a file to upload into a folder (path) with an upload session.
package com.nd.contentService;

import java.io.File;

public class ContentServiceUploadEntity {

    public File file;
    public String fileName;
    public String path;
    public String session;
    public String fileMd5;
}
