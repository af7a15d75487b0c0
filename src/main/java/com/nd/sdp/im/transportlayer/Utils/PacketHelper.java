/*
 * Writes and reads frames made of a 4-byte big-endian length followed by the body.
 */
package com.nd.sdp.im.transportlayer.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 传输帧: 4 字节大端长度 + Package.Body
 */
public final class PacketHelper {
    private PacketHelper() {
    }

    public static byte[] genTransportByteStream(byte[] body) {
        // For example, a 5-byte body gives 9 bytes: 00 00 00 05, then the body.
        return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
    }

    /**
     * 读一帧的 Body; 流结束时为 null
     */
    public static byte[] readTransportBody(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int length;
        try {
            length = data.readInt();
        } catch (java.io.EOFException e) {
            // Only an end of stream before a header yields null; a truncated body still throws
            // from readFully.
            return null;
        }
        byte[] body = new byte[length];
        data.readFully(body);
        return body;
    }
}
