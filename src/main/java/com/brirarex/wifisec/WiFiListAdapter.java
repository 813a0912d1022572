package com.brirarex.wifisec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarex.wifisec.data.WiFiListItem;

import java.util.List;

/**
 * Shows ConnectWiFiActivity's own list: the name, the signal icon, and a lock for a secured network.
 */
public class WiFiListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<WiFiListItem> mItems;

    public WiFiListAdapter(Context context, List<WiFiListItem> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wifi_list, parent, false);
            holder = new ViewHolder();
            holder.wifiName = (TextView) convertView.findViewById(R.id.wifi_name);
            holder.imgSignal = (ImageView) convertView.findViewById(R.id.img_signal);
            holder.imgLock = (ImageView) convertView.findViewById(R.id.img_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WiFiListItem item = mItems.get(position);
        holder.wifiName.setText(item.getWifiName());
        holder.imgSignal.setImageResource(item.getImgSignal());
        holder.imgLock.setVisibility(item.getCipherType() == 0 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
