// Stands in for the WINGA (WA) sign-in channel.
package com.wa.sdk.stub.user;

public class WingaUserStub extends ChannelUserStub {
    public WingaUserStub() {
        super("WINGA");
    }
}
