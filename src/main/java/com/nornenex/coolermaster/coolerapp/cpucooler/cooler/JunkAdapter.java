/*
 * Shows the shared scan result list, ApplicationClass.scanItems, in a RecyclerView, with one
 * running_item row for each entry holding its description, size text, icon and a checkbox. The
 * adapter holds a reference to that same list, not a copy. The selection flags that the checkboxes
 * write are therefore the ones other code reads, and the item count follows that list's size.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class JunkAdapter extends RecyclerView.Adapter<JunkAdapter.ItemViewHolder> {


    SharedPreferences prefs;
    ArrayList<ScanItem> items;

    public JunkAdapter(Context contxt) {

        prefs = PreferenceManager.getDefaultSharedPreferences(contxt);
        prefs.edit();


        // Same list object as ApplicationClass.scanItems, so getItemCount reflects additions and
        // removals made there.
        items = ApplicationClass.scanItems;

    }

    @Override
    public  void onBindViewHolder(final ItemViewHolder holder, final int position){
        try{
            holder.typeView.setText(items.get(position).getDescription());
            holder.sizeView.setText(items.get(position).getSizeText());
            holder.iconView.setImageDrawable(items.get(position).getIcon());
            // A recycled holder still carries the previous row's listener, so it is cleared before
            // setChecked; otherwise binding would write this row's state into the old row's item.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(ApplicationClass.scanItems.get(position).isSelected());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the position captured at bind time, so rows must be rebound whenever
                    // items move for this index to point at the right entry.
                    ApplicationClass.scanItems.get(position)
                            .setSelected(isChecked);
                    buttonView.setChecked(isChecked);
                }
            });
        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
        }catch(NullPointerException ee){
            ee.printStackTrace();
        }catch(Exception eee){
            eee.printStackTrace();
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.running_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView typeView;
        public TextView sizeView;
        public ImageView iconView;
        public AppCompatCheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);

            typeView = (TextView) itemView.findViewById(R.id.junk_type);
            sizeView = (TextView) itemView.findViewById(R.id.junk_size);
            iconView = (ImageView)itemView.findViewById(R.id.icon_id);
            checkBox = (AppCompatCheckBox)itemView.findViewById(R.id.mchecked);
            // Only the type label gets the app-wide typeface; the size text keeps the layout's
            // font.
            typeView.setTypeface(ApplicationClass.itemTypeface);
        }


    }
}
