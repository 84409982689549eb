/*
 * Formats byte counts as short, readable size strings, and deletes the file behind a junk item
 * only when that item is selected.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.content.Context;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.model.JunkItem;

import java.io.File;

public class FileSizeUtils {
    public static String formatFileSize(Context context, long cacheSize) {
        int unit;
        if (context == null) {
            return "";
        }
        float size = cacheSize;
        // Each step divides by 1024 once the value passes 900, so 950 bytes already shows as 0.93
        // KB. For example, 1,500,000 becomes 1464.84 KB, then 1.43 MB, and prints with two
        // decimals.
        if (size > 900.0f) {
            unit = R.string.kilo_byte_short;
            size /= 1024.0f;
        } else {
            unit = R.string.byte_short;
        }
        if (size > 900.0f) {
            unit = R.string.mega_byte_short;
            size /= 1024.0f;
        }
        if (size > 900.0f) {
            unit = R.string.giga_byte_short;
            size /= 1024.0f;
        }
        if (size > 900.0f) {
            unit = R.string.tera_byte_short;
            size /= 1024.0f;
        }
        if (size > 900.0f) {
            unit = R.string.peta_byte_short;
            size /= 1024.0f;
        }
        return context.getResources().getString(R.string.clean_file_size_suffix, size < 1.0f ? String.format("%.2f", size) : size < 10.0f ? String.format("%.2f", size) : size < 100.0f ? String.format("%.1f", size) : String.format("%.0f", size), " " + context.getString(unit));
    }

    public static void deleteFileIfFlagged(JunkItem item) {
        // Unselected items and missing paths are skipped, and the delete result is ignored.
        if (item.selected) {
            File file = new File(item.path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
