package app.ui.task;

import android.content.res.Resources;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Lookups in the accessibility node tree of another app's window, and in that app's resources.
 */
public class NodeUtils {

    public static String SETTINGS_PACKAGE = "com.android.settings";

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
        if (node == null || text == null) return null;
        return firstClickable(node.findAccessibilityNodeInfosByText(text));
    }

    public static AccessibilityNodeInfo findClickableById(AccessibilityNodeInfo node, String viewId) {
        if (node == null || viewId == null) return null;
        return firstClickable(node.findAccessibilityNodeInfosByViewId(viewId));
    }

    /**
     * The first match, or its nearest clickable parent when the match itself is not clickable.
     */
    private static AccessibilityNodeInfo firstClickable(List<AccessibilityNodeInfo> matches) {
        if (matches == null || matches.isEmpty()) return null;
        AccessibilityNodeInfo match = matches.get(0);
        for (AccessibilityNodeInfo n = match; n != null; n = n.getParent()) {
            if (n.isClickable()) return n;
        }
        return match;
    }
}
