/*
 * Binds ItemDevice entries to item_device rows: the IP address text plus a label and icon chosen
 * by the device's type. It uses the same ViewHolder pattern as the other adapters: views are
 * looked up once at inflation, kept in the row's tag, and reused when the list hands back a
 * recycled view.
 */
package com.lorvitro.wifimaster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitro.wifimaster.R;
import com.lorvitro.wifimaster.item.ItemDevice;

import java.util.List;

public class AdapterDevice extends ArrayAdapter<ItemDevice> {
    public AdapterDevice(Context context, int resource, List<ItemDevice> itemDeviceList) {
        super(context, resource, itemDeviceList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_device, parent, false);
            viewHolder.imDevice = convertView.findViewById(R.id.im_device);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name_device);
            viewHolder.tvIp = convertView.findViewById(R.id.tv_ip_device);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ItemDevice item = getItem(position);
        if (item != null) {
            // The IP text is set for every non-null item, whatever its type.
            viewHolder.tvIp.setText(item.getIpAdd());
            // The type codes map as follows: 0 gives "Other device", 1 gives "Apple device" and 2
            // gives "Android device", each with its own icon. Any other value sets neither the
            // label nor the icon, so the row keeps whatever the reused view last showed.
            switch (item.getType()) {
                case 0:
                    viewHolder.tvName.setText("Other device");
                    viewHolder.imDevice.setImageResource(R.drawable.icon_unknow_device);
                    break;
                case 1:
                    viewHolder.tvName.setText("Apple device");
                    viewHolder.imDevice.setImageResource(R.drawable.icon_apple_device);
                    break;
                case 2:
                    viewHolder.tvName.setText("Android device");
                    viewHolder.imDevice.setImageResource(R.drawable.icon_android_device);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches the row's icon and its two text views.
     */
    private class ViewHolder {
        ImageView imDevice;
        TextView tvName, tvIp;
    }
}
