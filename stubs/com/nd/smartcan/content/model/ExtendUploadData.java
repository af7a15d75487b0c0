// Stand-in for the ND content service client com.nd.smartcan.content: extra data sent along an upload (none here).
package com.nd.smartcan.content.model;

public class ExtendUploadData {
}
