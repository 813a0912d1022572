/*
 * Groups a name text view with signal and lock icon views.
 */
package com.brirarex.wifisec;

import android.widget.ImageView;
import android.widget.TextView;

// 控件缓存
class ViewHolder {

    public TextView wifiName;
    public ImageView imgSignal;
    public ImageView imgLock;

}
