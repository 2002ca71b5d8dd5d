// Stands in for VK, a multi-platform module serving the channels it is declared for.
package com.wa.sdk.stub.user;

public class VkUserStub extends ChannelUserStub {
    public VkUserStub() {
        super("VK");
    }
}
