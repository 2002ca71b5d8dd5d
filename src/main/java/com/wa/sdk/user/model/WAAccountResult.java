/*
 * Wraps the list as given: getAccounts returns the same list object, so changes to that list show
 * through the result.
 */
package com.wa.sdk.user.model;

import java.util.List;

/**
 * The platform accounts bound to the signed-in WA user.
 */
public class WAAccountResult {
    private final List<WAUser> accounts;

    public WAAccountResult(List<WAUser> accounts) {
        this.accounts = accounts;
    }

    public List<WAUser> getAccounts() {
        return accounts;
    }
}
