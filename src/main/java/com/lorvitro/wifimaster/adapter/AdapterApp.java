/*
 * Binds ItemApp entries to item_app rows, showing each app's icon and a checked or unchecked mark.
 * A new row is inflated only when no view can be reused. Its views are kept in a ViewHolder stored
 * as the row's tag, and later bindings read them back instead of searching again. The square size
 * of rl_app is set once, at inflation.
 */
package com.lorvitro.wifimaster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvitro.wifimaster.R;
import com.lorvitro.wifimaster.item.ItemApp;

import java.util.List;

public class AdapterApp extends ArrayAdapter<ItemApp> {
    public AdapterApp(Context context, int resource, List<ItemApp> itemAppList) {
        super(context, resource, itemAppList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app, parent, false);
            viewHolder.imApp = convertView.findViewById(R.id.im_app);
            viewHolder.imCheck = convertView.findViewById(R.id.im_check);
            viewHolder.rlApp = convertView.findViewById(R.id.rl_app);
            // Splits the screen width, minus the _70dp dimension, into four equal parts; the cast
            // truncates. For example, a 1080 px screen with _70dp at 210 px gives (1080 - 210) / 4
            // = 217 px per side.
            int height = (int) ((getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimension(R.dimen._70dp)) / 4);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
            // Width and height both get the same value, so each app cell is square. A recycled row
            // keeps the size it was given here.
            viewHolder.rlApp.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ItemApp itemApp = getItem(position);
        if (itemApp != null) {
            viewHolder.imApp.setImageDrawable(itemApp.getIcon());
            // Both branches set an image, so a recycled row never shows the previous item's mark.
            if (itemApp.isCheck()) {
                viewHolder.imCheck.setImageResource(R.drawable.ic_check);
            } else {
                viewHolder.imCheck.setImageResource(R.drawable.ic_not_check);
            }
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row, kept in its tag.
     */
    private class ViewHolder {
        ImageView imApp, imCheck;
        private RelativeLayout rlApp;
    }
}
