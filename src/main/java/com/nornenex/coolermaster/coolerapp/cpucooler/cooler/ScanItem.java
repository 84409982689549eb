/*
 * Holds one scan result row: name, type, icon, description, display size text, selection flag and
 * data directory. setSizeText also parses a numeric size out of the display text.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.graphics.drawable.Drawable;

public class ScanItem  {
    private String name;
    private int itemType;
    private Drawable icon;
    private String sizeText;
    private boolean selected;
    private CharSequence description;
    private double sizeValue;
    private String dataDir;



    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public String getSizeText() {
        return sizeText;
    }

    public CharSequence getDescription() {
        return this.description;
    }

    public String getName() {
        return name;
    }

    public int getItemType(){
        return itemType;
    }

    public boolean isSelected() {
        return selected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setSizeText(String txt) {
        this.sizeText = txt==null?"":txt;
        // The number is everything before the first space, so txt must contain a space or
        // substring(0, -1) throws; for "1,234 KB" the value is "1,234".
        String value = txt.substring(0, txt.indexOf(" "));
        if ( value.contains(",") )
        {
            // Commas are removed by splitting, so "1,234" becomes "1" and "234", is joined as
            // "1234" and parses to 1234.0; "1," yields a single part, and only "1" is kept.
            String vlist[] = value.split(",");
            String nValue = "";
            try{
                nValue = vlist[0]+vlist[1];
            }catch (ArrayIndexOutOfBoundsException e){
                nValue = vlist[0];
                e.printStackTrace();
            }catch (Exception e){
                nValue = vlist[0];
                e.printStackTrace();
            }
            sizeValue = Double.parseDouble(nValue);
        }
        else
        {
            // The text before the space must be a plain number, because a NumberFormatException
            // here is not caught.
            sizeValue = Double.parseDouble(txt.substring(0, txt.indexOf(" ")));
        }
        if( txt.contains("KB") ){
            sizeValue = sizeValue;
        } else if( txt.contains("MB") ){
            sizeValue = sizeValue;
        }

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public void setSummary(String summary) {

    }

    /**
     * Written by the checkbox listener in JunkAdapter and read back whenever rows are bound.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
