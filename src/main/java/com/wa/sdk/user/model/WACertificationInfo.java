/*
 * Immutable holder of one name, set in the constructor and answered by the certification calls of
 * WAIUser.
 */
package com.wa.sdk.user.model;

/**
 * A user's real-name certification: the name that passed the identity check.
 */
public class WACertificationInfo {
    private final String name;

    public WACertificationInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
