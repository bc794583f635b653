/*
 * Lists the steps of a scan as plain strings and marks progress through them with num. Rows before
 * num are dimmed with a checked icon. The row at num is fully opaque with a white, animated
 * loading icon. Rows after num are dimmed with the icon hidden. A new num shows up only for rows
 * the list draws again.
 */
package com.lorvitro.wifimaster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitro.wifimaster.R;
import com.lorvitro.wifimaster.until.OtherUntil;

import java.util.List;

public class AdapterScan extends ArrayAdapter<String> {
    /**
     * The index of the step in progress. It starts at 0, so the first row is the active one. A
     * value at or past the row count marks every row done.
     */
    private int num;

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public AdapterScan(Context context, int resource, List<String> rowList) {
        super(context, resource, rowList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_scan, parent, false);
            viewHolder.imScan = convertView.findViewById(R.id.im_scan);
            viewHolder.tvScan = convertView.findViewById(R.id.tv_scan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        if (item != null) {
            viewHolder.tvScan.setText(item);
            // For example, with num = 2, rows 0 and 1 are checked, row 2 is loading, and rows 3
            // and after are hidden.
            if (position < num) {
                viewHolder.imScan.setImageResource(R.drawable.ic_checked);
                // A recycled view may have been the animating row, so its animation is stopped
                // here.
                viewHolder.imScan.clearAnimation();
                viewHolder.imScan.setAlpha(0.4f);
                viewHolder.tvScan.setAlpha(0.4f);
                viewHolder.imScan.setVisibility(View.VISIBLE);
            } else if (position == num) {
                // Opacity is reset to 1 because a recycled view may carry the 0.4 of a finished or
                // pending row.
                viewHolder.imScan.setAlpha(1f);
                viewHolder.tvScan.setAlpha(1f);
                viewHolder.imScan.setImageResource(R.drawable.ic_loading);
                viewHolder.imScan.setColorFilter(Color.WHITE);
                viewHolder.imScan.startAnimation(OtherUntil.animRotate(500));
                viewHolder.imScan.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imScan.setAlpha(0.4f);
                viewHolder.tvScan.setAlpha(0.4f);
                viewHolder.imScan.clearAnimation();
                // INVISIBLE rather than GONE keeps the icon's space, so pending rows stay aligned
                // with the others.
                viewHolder.imScan.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's label and status icon.
     */
    private class ViewHolder {
        TextView tvScan;
        ImageView imScan;
    }
}
