/*
 * Tree node for one junk entry. It holds child entries, flags for expanded, visible and selected
 * state, and orders items by size, smallest first.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class JunkItem implements Comparable<JunkItem> {
    public ArrayList<JunkItem> children = new ArrayList<>();
    public boolean expanded = false;
    public Drawable icon;
    public String label;
    public String path;
    public boolean selected = true;
    public long size;
    public String title;
    public boolean visible = true;

    @Override
    public int compareTo(JunkItem other) {
        // Compares the long sizes directly instead of subtracting them, so very large sizes cannot
        // overflow the int result.
        if (size > other.size) {
            return 1;
        } else {

            if (size < other.size) {
                return -1;
            } else return 0;
        }
    }
}
