package com.app.classera.util;

import java.util.regex.Pattern;

/**
 * Decides whether question HTML can be shown in the app's text views (text and images can) or
 * needs a web view (frames, media, tables, formulas, scripts).
 */
public class HtmlStripTagHelper {

    private static final Pattern WEB_ONLY = Pattern.compile(
            "<\\s*(iframe|video|audio|object|embed|table|math|svg|canvas|script)\\b",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    public HtmlStripTagHelper() {
    }

    /**
     * Returns "web" when the HTML holds content only a web view can show, otherwise the text
     * without its tags.
     */
    public String checkTheTags(String html) {
        if (html == null) {
            return "";
        }
        if (WEB_ONLY.matcher(html).find()) {
            return "web";
        }
        return TAG.matcher(html).replaceAll("").trim();
    }
}
