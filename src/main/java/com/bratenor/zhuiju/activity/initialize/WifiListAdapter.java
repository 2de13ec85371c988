/*
 * BaseAdapter that shows a list of WifiBean as item_wifilist_new rows. Each row has the SSID text
 * and an image; the image background and the text color depend on whether the entry is connected.
 * It reads the caller's list directly, so changes to that list appear after notifyDataSetChanged.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.ViewFinder;

import java.util.List;

/**
 * wifi列表Adapter
 */
public class WifiListAdapter extends BaseAdapter {
    protected static final String TAG = WifiListAdapter.class.getSimpleName();
    private List<WifiBean> wifiList;
    private Context context;

    public WifiListAdapter(Handler handler, List<WifiBean> wifiList, Context context) {
        this.wifiList = wifiList;
        this.context = context;
    }

    public WifiListAdapter(List<WifiBean> wifiList, Context context) {
        this.wifiList = wifiList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the size of the caller's list on every call; a null list throws
        // NullPointerException.
        return wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Inflating with a null parent drops the layout
        // params of the item layout's root.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wifilist_new, null);
        }
        TextView wifiText = ViewFinder.find(convertView, R.id.ssid_text);
        ImageView wifiImage = ViewFinder.find(convertView, R.id.ssid_image);
        WifiBean config = wifiList.get(position);
        wifiText.setText(config.getSsid());
        // Both branches set the image and the color, so a recycled row never keeps the previous
        // entry's styling.
        if (config.isConnect()) {
            wifiImage.setBackgroundResource(R.drawable.lock_y_h);
            wifiText.setTextColor(context.getResources().
                getColor(R.color.babybull));
        } else {
            wifiImage.setBackgroundResource(R.drawable.singal_box);
            wifiText.setTextColor(context.getResources().
                getColor(R.color.divide_color_black2));
        }
        return convertView;
    }

    /**
     * Picks an icon from the absolute signal value: above 100 is band 1, above 70 band 2, above 30
     * the third band, otherwise band 4. For example, -80 gives abs 80 and band 2.
     */
    private int getSignalIcon(WifiBean config) {
        // Any encryption other than the exact string "NONE" counts as encrypted; a null encryption
        // throws.
        boolean encrypted = !config.getEncryption().equals("NONE");
        int signal = config.getSignal();
        int icon;
        if (Math.abs(signal) > 100) {
            icon = encrypted ? R.drawable.ic_wifi_lock_signal_1 : R.drawable.ic_wifi_signal_1;
        } else if (Math.abs(signal) > 70) {
            icon = encrypted ? R.drawable.ic_wifi_lock_signal_2 : R.drawable.ic_wifi_signal_2;
        } else if (Math.abs(signal) > 30) {
            icon = encrypted ? R.drawable.ic_wifi_lock_signal_4 : R.drawable.ic_wifi_signal_3;
        } else {
            icon = encrypted ? R.drawable.ic_wifi_lock_signal_4 : R.drawable.ic_wifi_signal_4;
        }
        return icon;
    }
}
