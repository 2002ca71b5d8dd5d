/*
 * Reflective factory that caches one instance per platform, module and class name in a static map,
 * guarded by synchronizing createComponent.
 */
package com.wa.sdk.core;

import com.wa.sdk.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the class declared for a platform and module, by reflection, once; later calls hand the
 * same instance back.
 */
public final class WAComponentFactory {
    private static final Map<String, Object> instances = new HashMap<>();

    private WAComponentFactory() {
    }

    /**
     * @return the component, or null when none is declared or it cannot be made
     */
    public static synchronized Object createComponent(String plaf, String module) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule(module);
        // A null platform counts as undeclared rather than being looked up.
        WAComponent component = plaf == null ? null : components.get(plaf);
        if (component == null) {
            LogUtil.w("WAComponentFactory", "No component declared for " + plaf + "." + module);
            return null;
        }
        // The class name is part of the key. Re-running initComponents with another class for the
        // same pair yields a new instance, while an unchanged declaration keeps the old one.
        String key = plaf + "." + module + "." + component.getClassName();
        Object instance = instances.get(key);
        if (instance == null) {
            try {
                instance = Class.forName(component.getClassName()).getDeclaredConstructor().newInstance();
                instances.put(key, instance);
            } catch (Exception | LinkageError e) {
                LogUtil.e("WAComponentFactory", "Create component " + key + " failed: " + LogUtil.getStackTrace(e));
            }
        }
        return instance;
    }
}
