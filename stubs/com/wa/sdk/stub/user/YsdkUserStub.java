// Stands in for Tencent YSDK (QQ and WeChat sign-in), one component for every YSDK channel.
package com.wa.sdk.stub.user;

public class YsdkUserStub extends ChannelUserStub {
    public YsdkUserStub() {
        super("YSDK_QQ");
    }
}
