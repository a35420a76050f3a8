/*
 * Stand-in for AppUpdate (not served by any registry): options of an update prompt. A forced
 * upgrade offers no way to close the prompt other than installing.
 */
package com.azhon.appupdate.config;

public class UpdateConfiguration {

    private boolean forcedUpgrade;

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }
}
