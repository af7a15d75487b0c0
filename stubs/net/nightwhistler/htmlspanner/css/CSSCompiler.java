/*
 * Stand-in for HtmlSpanner's CSS compiler (net.nightwhistler.htmlspanner, not served): only the colour
 * parsing that the box view calls.
 */
package net.nightwhistler.htmlspanner.css;

import android.graphics.Color;

public final class CSSCompiler {

    private CSSCompiler() {
    }

    /** A CSS colour (#rgb, #rrggbb, rgb(r,g,b) or a colour name) as an ARGB int; null when unreadable. */
    public static Integer parseCSSColor(String colorString) {
        String value = colorString.trim().toLowerCase();
        try {
            if (value.matches("#[0-9a-f]{3}")) {
                value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                        + value.charAt(3) + value.charAt(3);
            }
            if (value.startsWith("rgb(") && value.endsWith(")")) {
                String[] parts = value.substring(4, value.length() - 1).split(",");
                return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
