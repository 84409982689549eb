package app.ui.task;

import android.content.res.Resources;
import android.view.accessibility.AccessibilityNodeInfo;

import app.util.PackageUtils;

/**
 * Lookups in the accessibility node tree of another app's window, and in that app's resources.
 */
public class NodeUtils {

    public static String SETTINGS_PACKAGE = PackageUtils.settingsPackage;

    /**
     * The string the package holds under that resource name, in the current locale, or null when
     * the package or the name is missing.
     */
    public static String getStringResource(String name, String packageName) {
        try {
            Resources resources = AppContextHolder.getContext().getPackageManager()
                    .getResourcesForApplication(packageName);
            int id = resources.getIdentifier(name, "string", packageName);
            return id == 0 ? null : resources.getString(id);
        } catch (Exception e) {
            return null;
        }
    }

    public static AccessibilityNodeInfo findClickableByText(AccessibilityNodeInfo node, String text) {
        return nearestClickable(find(node, text, false));
    }

    public static AccessibilityNodeInfo findClickableById(AccessibilityNodeInfo node, String viewId) {
        return nearestClickable(find(node, viewId, true));
    }

    /**
     * Depth first, the first node whose view id, or text ignoring case, is the given value.
     */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String value, boolean byId) {
        if (node == null || value == null) return null;
        CharSequence key = byId ? node.getViewIdResourceName() : node.getText();
        if (key != null && (byId ? value.equals(key.toString()) : value.equalsIgnoreCase(key.toString())))
            return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), value, byId);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The match, or its nearest clickable parent when the match itself is not clickable.
     */
    private static AccessibilityNodeInfo nearestClickable(AccessibilityNodeInfo match) {
        for (AccessibilityNodeInfo n = match; n != null; n = n.getParent()) {
            if (n.isClickable()) return n;
        }
        return match;
    }
}
