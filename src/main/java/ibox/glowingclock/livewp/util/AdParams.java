/*
 * Shared string constants: four request parameter names and a form-encoded UTF-8 content type
 * value for HTTP request bodies.
 */
package ibox.glowingclock.livewp.util;

public class AdParams {
    public static final String KEY_AD_TYPE = "adtype";
    public static final String KEY_PACKAGE_NAME = "packagename";
    public static final String KEY_FROM_PACKAGE_NAME = "frompackagename";
    public static final String KEY_CLICKED_PACKAGE_NAME = "clickedpackagename";
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";
}
