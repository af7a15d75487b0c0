// Stand-in for the IM protocol's generated protobuf classes (com.nd.sdp.im.protobuf.rpc): the packet envelope, with the
// called members only, encoded in the protobuf wire format through protobuf-java's coded streams.
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Package {
    private Package() {
    }

    /** uri = 1, type = 2 */
    public static final class Uri {
        private final String mUri;
        private final int mType;

        private Uri(String uri, int type) {
            mUri = uri;
            mType = type;
        }

        public String getUri() {
            return mUri;
        }

        public int getType() {
            return mType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return Wire.write(new Wire.Writer() {
                @Override
                public void write(CodedOutputStream out) throws IOException {
                    out.writeString(1, mUri);
                    out.writeInt32(2, mType);
                }
            });
        }

        public static Uri parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    // Only the field number is compared, so a field 1 or 2 arriving with another
                    // wire type is read as a string or int32 anyway, unlike generated protobuf
                    // code, which matches the whole tag and keeps such a field as unknown.
                    if (tag >>> 3 == 1) {
                        builder.setUri(in.readString());
                    } else if (tag >>> 3 == 2) {
                        builder.setType(in.readInt32());
                    } else {
                        in.skipField(tag);
                    }
                }
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return builder.build();
        }

        public static final class Builder {
            private String mUri = "";
            private int mType;

            public Builder setUri(String uri) {
                // A null uri is stored here and fails only later when written, whereas a generated
                // protobuf setter throws NullPointerException at once.
                mUri = uri;
                return this;
            }

            public Builder setType(int type) {
                mType = type;
                return this;
            }

            public Uri build() {
                return new Uri(mUri, mType);
            }
        }
    }

    /** method_id = 1, seq = 2, data = 3; replies and pushes use the same shape */
    public static final class RequestMsg {
        private final int mMethodId;
        private final long mSeq;
        private final ByteString mData;

        private RequestMsg(int methodId, long seq, ByteString data) {
            mMethodId = methodId;
            mSeq = seq;
            mData = data;
        }

        public int getMethodId() {
            return mMethodId;
        }

        public long getSeq() {
            return mSeq;
        }

        public ByteString getData() {
            return mData;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(Wire.write(new Wire.Writer() {
                @Override
                public void write(CodedOutputStream out) throws IOException {
                    out.writeInt32(1, mMethodId);
                    out.writeInt64(2, mSeq);
                    out.writeBytes(3, mData);
                }
            }));
        }

        public static RequestMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                CodedInputStream in = data.newCodedInput();
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    int field = tag >>> 3;
                    if (field == 1) {
                        builder.setMethodId(in.readInt32());
                    } else if (field == 2) {
                        builder.setSeq(in.readInt64());
                    } else if (field == 3) {
                        builder.setData(in.readBytes());
                    } else {
                        in.skipField(tag);
                    }
                }
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return builder.build();
        }

        public static final class Builder {
            private int mMethodId;
            private long mSeq;
            private ByteString mData = ByteString.EMPTY;

            public Builder setMethodId(int methodId) {
                mMethodId = methodId;
                return this;
            }

            public Builder setSeq(long seq) {
                mSeq = seq;
                return this;
            }

            public Builder setData(ByteString data) {
                // As with setUri, null is accepted here instead of throwing NullPointerException
                // as a generated setter does.
                mData = data;
                return this;
            }

            public RequestMsg build() {
                return new RequestMsg(mMethodId, mSeq, mData);
            }
        }
    }

    /** targets = 1 (Uri), msgs = 2 (RequestMsg bytes) */
    public static final class Body {
        private final List<Uri> mTargets;
        private final List<ByteString> mMsgs;

        private Body(List<Uri> targets, List<ByteString> msgs) {
            mTargets = Collections.unmodifiableList(targets);
            mMsgs = Collections.unmodifiableList(msgs);
        }

        public List<Uri> getTargetsList() {
            return mTargets;
        }

        public List<ByteString> getMsgsList() {
            return mMsgs;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return Wire.write(new Wire.Writer() {
                @Override
                public void write(CodedOutputStream out) throws IOException {
                    for (Uri target : mTargets) {
                        out.writeByteArray(1, target.toByteArray());
                    }
                    for (ByteString msg : mMsgs) {
                        out.writeBytes(2, msg);
                    }
                }
            });
        }

        public static Body parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    int field = tag >>> 3;
                    if (field == 1) {
                        builder.addTargets(Uri.parseFrom(in.readByteArray()));
                    } else if (field == 2) {
                        builder.addMsgs(in.readBytes());
                    } else {
                        in.skipField(tag);
                    }
                }
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return builder.build();
        }

        public static final class Builder {
            private final List<Uri> mTargets = new ArrayList<Uri>();
            private final List<ByteString> mMsgs = new ArrayList<ByteString>();

            public Builder addTargets(Uri target) {
                mTargets.add(target);
                return this;
            }

            public Builder addMsgs(ByteString msg) {
                mMsgs.add(msg);
                return this;
            }

            public Body build() {
                // The built Body wraps this builder's own lists without copying, so targets or
                // messages added to the builder afterwards also show in the Body already built,
                // whereas a generated protobuf build gives a snapshot that later builder calls
                // leave unchanged.
                return new Body(mTargets, mMsgs);
            }
        }
    }

    /** Shared encoding helper */
    static final class Wire {
        interface Writer {
            void write(CodedOutputStream out) throws IOException;
        }

        static byte[] write(Writer writer) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writer.write(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
