// Stand-in for the IM protocol's generated protobuf classes (com.nd.sdp.im.protobuf.rpc): the login-detail query of method
// 20505, with the called members only, encoded in the protobuf wire format through protobuf-java's coded streams.
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Sync {
    private Sync() {
    }

    /** no fields */
    public static final class QuerySelfLoginDetailRequest {
        public static Builder newBuilder() {
            return new Builder();
        }

        public ByteString toByteString() {
            return ByteString.EMPTY;
        }

        public static final class Builder {
            public QuerySelfLoginDetailRequest build() {
                return new QuerySelfLoginDetailRequest();
            }
        }
    }

    /** platform_type = 1, detail = 2 (JSON) */
    public static final class LoginDetail {
        private final int mPlatformType;
        private final String mDetail;

        private LoginDetail(int platformType, String detail) {
            mPlatformType = platformType;
            mDetail = detail;
        }

        public int getPlatformType() {
            return mPlatformType;
        }

        public String getDetail() {
            return mDetail;
        }

        public static LoginDetail of(int platformType, String detail) {
            return new LoginDetail(platformType, detail);
        }
    }

    /** login_detail = 1 (repeated LoginDetail) */
    public static final class QuerySelfLoginDetailResponse {
        private final List<LoginDetail> mLoginDetails;

        private QuerySelfLoginDetailResponse(List<LoginDetail> loginDetails) {
            mLoginDetails = Collections.unmodifiableList(loginDetails);
        }

        public List<LoginDetail> getLoginDetailList() {
            return mLoginDetails;
        }

        public static QuerySelfLoginDetailResponse of(List<LoginDetail> loginDetails) {
            return new QuerySelfLoginDetailResponse(new ArrayList<LoginDetail>(loginDetails));
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(Package.Wire.write(new Package.Wire.Writer() {
                @Override
                public void write(CodedOutputStream out) throws IOException {
                    for (final LoginDetail detail : mLoginDetails) {
                        out.writeByteArray(1, Package.Wire.write(new Package.Wire.Writer() {
                            @Override
                            public void write(CodedOutputStream item) throws IOException {
                                item.writeInt32(1, detail.mPlatformType);
                                item.writeString(2, detail.mDetail);
                            }
                        }));
                    }
                }
            }));
        }

        public static QuerySelfLoginDetailResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            List<LoginDetail> details = new ArrayList<LoginDetail>();
            try {
                CodedInputStream in = data.newCodedInput();
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    // Here too only field numbers are checked, so a wrongly typed outer field 1,
                    // or inner field 1 or 2, is read as its expected type instead of being kept as
                    // unknown as generated protobuf code would.
                    if (tag >>> 3 != 1) {
                        in.skipField(tag);
                        continue;
                    }
                    CodedInputStream item = CodedInputStream.newInstance(in.readByteArray());
                    int platform = 0;
                    String detail = "";
                    for (int t = item.readTag(); t != 0; t = item.readTag()) {
                        if (t >>> 3 == 1) {
                            platform = item.readInt32();
                        } else if (t >>> 3 == 2) {
                            detail = item.readString();
                        } else {
                            item.skipField(t);
                        }
                    }
                    details.add(new LoginDetail(platform, detail));
                }
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return new QuerySelfLoginDetailResponse(details);
        }
    }
}
