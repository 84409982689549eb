/*
 * Plain holder for one group of junk entries with its icon, name, total size and a selection flag
 * that starts true.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class JunkGroup {
    public Drawable icon;
    public ArrayList<JunkItem> items;
    public String name;
    public boolean selected = true;
    public long size;
}
