/*
 * Immutable record of one manifest declaration, filled by WASdkProperties.initComponents and read
 * by the factory.
 */
package com.wa.sdk.core;

/**
 * One declared component: the platform (channel) it serves, its module ("USR", "PAY", "COMMON",
 * "CMP") and the class that implements it.
 */
public final class WAComponent {
    private final String plaf;
    private final String module;
    /**
     * A fully qualified name; the factory loads it by reflection, so the class needs a no-argument
     * constructor.
     */
    private final String className;

    public WAComponent(String plaf, String module, String className) {
        this.plaf = plaf;
        this.module = module;
        this.className = className;
    }

    public String getPlaf() {
        return plaf;
    }

    public String getModule() {
        return module;
    }

    public String getClassName() {
        return className;
    }
}
