// Stands in for the Qihu 360 sign-in channel, whose switch account is its own flow.
package com.wa.sdk.stub.user;

public class Qihu360UserStub extends ChannelUserStub {
    public Qihu360UserStub() {
        super("QIHU360");
    }
}
