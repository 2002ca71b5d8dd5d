// Stands in for Google sign-in and the Play in-app review.
package com.wa.sdk.stub.user;

public class GoogleUserStub extends ChannelUserStub {
    public GoogleUserStub() {
        super("GOOGLE");
    }
}
