/*
 * Stand-in for AndroidAutoSize (not served by any registry): the one global settings object of
 * the screen-size adaptation. It keeps the one setting this app makes, whether the system font
 * scale is left out of text sizes. The stand-in does not rescale screens to a design size: every
 * screen is drawn at the device's own density.
 */
package me.jessyan.autosize;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean excludeFontScale;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    public void setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
    }
}
