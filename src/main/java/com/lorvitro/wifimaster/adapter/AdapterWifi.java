/*
 * Binds ItemWifi entries to item_wifi rows, one text view for the network name and one for its
 * status. Rows are recycled through a ViewHolder kept in each view's tag, so child views are
 * looked up only when a row is first inflated.
 */
package com.lorvitro.wifimaster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvitro.wifimaster.R;
import com.lorvitro.wifimaster.item.ItemWifi;

import java.util.List;

public class AdapterWifi extends ArrayAdapter<ItemWifi> {
    public AdapterWifi(@NonNull Context context, int resource, @NonNull List<ItemWifi> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the list has no view to reuse, so a row is inflated and its
        // holder is attached.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_wifi, parent, false);
            viewHolder.tvName = convertView.findViewById(R.id.tv_item_name);
            viewHolder.tvStatus = convertView.findViewById(R.id.tv_item_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry in the list skips binding, leaving the reused view's old text in place.
        ItemWifi item = getItem(position);
        if (item != null) {
            // A null name, or a null or empty status, clears that TextView, so a recycled row
            // keeps none of the previous item's text.
            if (item.getName() != null) {
                viewHolder.tvName.setText(item.getName());
            } else {
                viewHolder.tvName.setText("");
            }
            if (item.getStatus() != null && !item.getStatus().isEmpty()) {
                viewHolder.tvStatus.setText(item.getStatus());
            } else {
                viewHolder.tvStatus.setText("");
            }
        }
        return convertView;
    }

    /**
     * Caches the name and status text views of one row.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvStatus;
    }
}
