/*
 * Describes what the TV should launch: an intent action, a target package, an optional explicit
 * Component and string extras. Callers fill it through setters before it is sent.
 */
package com.zalritix.videoplus.client.screensdk.bean.castscreen;

import java.util.Map;

/**
 * A CP cast (command 10601): the TV starts an app's component with an intent action and extras.
 */
public class CpBean {
    private String action;
    private String packageName;
    private Component component;
    /**
     * Values are strings only; numbers or flags must be turned into text before they are put here.
     */
    private Map<String, String> extras;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /** The component to start: its class and package. */
    public static class Component {
        private String cls;
        private String pkg;

        /**
         * Takes the package first and the class second, the reverse of the field order, so swapped
         * arguments still compile.
         */
        public Component(String pkg, String cls) {
            this.pkg = pkg;
            this.cls = cls;
        }

        public String getCls() {
            return cls;
        }

        public String getPkg() {
            return pkg;
        }
    }
}
