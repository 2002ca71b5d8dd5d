/*
 * Process-wide singleton holding the application context, the component table parsed from manifest
 * meta-data, the multi-platform module list and the signed-in ids. initComponents must run first,
 * because the factory looks components up here and other code reads the application context from
 * here. Only initComponents and getComponentsByModule are synchronized; the id and login fields
 * are plain.
 */
package com.wa.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The SDK's shared state. Components are declared in the app's manifest as meta-data named
 * "com.wa.sdk.component.PLAF.MODULE" whose value is the implementing class.
 */
public final class WASdkProperties {
    private static final String COMPONENT_PREFIX = "com.wa.sdk.component.";
    private static final WASdkProperties instance = new WASdkProperties();

    /**
     * Null until initComponents runs.
     */
    private Context applicationContext;
    /**
     * Maps module, then platform, to a declaration; inner maps are TreeMaps, so platforms come out
     * sorted by name.
     */
    private final Map<String, Map<String, WAComponent>> components = new HashMap<>();
    private final Set<String> multiPlatformModules = new HashSet<>();
    private int loginFlowType;
    private String userId;
    private String serverId;
    private String gameUserId;

    private WASdkProperties() {
    }

    public static WASdkProperties getInstance() {
        return instance;
    }

    /**
     * The SDK's start: keeps the application context and loads the declared components.
     */
    public synchronized void initComponents(Activity activity) {
        applicationContext = activity.getApplicationContext();
        // Cleared first, so a second call reloads the manifest instead of merging into the old
        // table.
        components.clear();
        multiPlatformModules.clear();
        Bundle metaData = null;
        try {
            metaData = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("WASdkProperties", LogUtil.getStackTrace(e));
        }
        // Without meta-data the tables stay empty and every component lookup finds nothing.
        if (metaData == null) {
            return;
        }
        for (String key : metaData.keySet()) {
            int dot = key.lastIndexOf('.');
            // A key needs the prefix and a dot after it. "com.wa.sdk.component.WINGA.COMMON"
            // passes, while "com.wa.sdk.component.USR" has its last dot at index 20, inside the
            // 21-character prefix, and is skipped.
            if (!key.startsWith(COMPONENT_PREFIX) || dot < COMPONENT_PREFIX.length()) {
                continue;
            }
            // Everything between the prefix and the last dot is the platform, so
            // "com.wa.sdk.component.A.B.PAY" gives platform "A.B" and module "PAY".
            String plaf = key.substring(COMPONENT_PREFIX.length(), dot);
            String module = key.substring(dot + 1);
            Map<String, WAComponent> byPlaf = components.get(module);
            if (byPlaf == null) {
                byPlaf = new TreeMap<>();
                components.put(module, byPlaf);
            }
            // String.valueOf turns any meta-data value into the class name text.
            byPlaf.put(plaf, new WAComponent(plaf, module, String.valueOf(metaData.get(key))));
        }
        String modules = WAUtil.getMataDataFromManifest(applicationContext, "com.wa.sdk.MULTI_PLATFORM_MODULES");
        if (!StringUtil.isEmpty(modules)) {
            // Entries are kept as split, without trimming: "PAY,USR" gives PAY and USR.
            multiPlatformModules.addAll(Arrays.asList(modules.split(",")));
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * @return channel to component for the module; empty, never null, when none is declared
     */
    public synchronized Map<String, WAComponent> getComponentsByModule(String module) {
        Map<String, WAComponent> byPlaf = components.get(module);
        // Returns a copy, so callers cannot change the table.
        return byPlaf == null ? Collections.<String, WAComponent>emptyMap() : new TreeMap<>(byPlaf);
    }

    public boolean isMultiPlatformModule(String channel) {
        return multiPlatformModules.contains(channel);
    }

    public int getLoginFlowType() {
        return loginFlowType;
    }

    public void setLoginFlowType(int loginFlowType) {
        this.loginFlowType = loginFlowType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }
}
