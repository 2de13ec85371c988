/*
 * Shows a centred list of Wi-Fi networks to choose from. Builder.create() sizes the window from
 * the display, inflates the layout and fills its ListView through WifiListAdapter, which renders
 * each WifiBean's SSID, an icon from WifiBean.getResourceId and a protection status line. Choices
 * go back through OnWifiActionListener: tapping a network calls onWifiClick and closes the dialog,
 * the other-network entry calls onOtherWifiClick and leaves it open, and the close icon only
 * dismisses. setWifiList must be called before create(), because the adapter reads the list's
 * size.
 */
package com.bratenor.zhuiju.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.bean.WifiBean;

import java.util.List;

public class CustomWifiDialog extends Dialog {

    public CustomWifiDialog(Context context) {
        super(context);
    }

    public CustomWifiDialog(Context context, int resId) {
        super(context, resId);
    }

    /**
     * Centres the window at exactly width by height pixels after applying the theme resId.
     */
    public CustomWifiDialog(Context context, int width, int height, int resId) {
        super(context, resId);
        Window window = getWindow();
        WindowManager.LayoutParams lpParams = window.getAttributes();
        lpParams.gravity = Gravity.CENTER;
        lpParams.width = width;
        lpParams.height = height;
        window.setAttributes(lpParams);
    }

    public static class Builder {

        private Context context;
        private String title;
        private ListView listView;
        private View footerView;
        private BaseAdapter adapter;
        /**
         * The adapter shares this list reference, so the position the ListView reports indexes
         * this list directly.
         */
        List<WifiBean> wifiList;
        OnWifiActionListener listener;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Returns nothing, so it cannot be chained with the other setters; it must run before
         * create().
         */
        public void setWifiList(List<WifiBean> wifiList) {
            this.wifiList = wifiList;
        }

        public Builder setFooterView(View footerView) {
            this.footerView = footerView;
            return this;
        }

        public Builder setListener(OnWifiActionListener listener) {
            this.listener = listener;
            return this;
        }

        public CustomWifiDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            // Always 4/5 of the display width and 2/3 of its height: 864 x 1280 on a 1080 x 1920
            // display.
            int width = size.x * 4 / 5;
            int height = size.y * 2 / 3;

            final CustomWifiDialog dialog = new CustomWifiDialog(context, width, height, R.style.wifiDialog);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            layout.findViewById(R.id.close_dialog_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ((TextView) layout.findViewById(R.id.title)).setText(title);

            listView = (ListView) layout.findViewById(R.id.list_view);
            // A tap reports the bean and closes the dialog only when a listener is set; without
            // one a tap does nothing.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.onWifiClick(wifiList.get(position));
                        dialog.dismiss();
                    }
                }
            });

            // The adapter is built over the list held at this moment; a later setWifiList on the
            // builder does not reach it.
            adapter = new WifiListAdapter(wifiList, context);

            listView.setAdapter(adapter);

            // The dialog is not dismissed here, leaving that to the listener.
            layout.findViewById(R.id.other_wifi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOtherWifiClick();
                    }
                }
            });

            dialog.setContentView(layout);

            return dialog;
        }

    }

    /**
     * Reads straight from the given list, and getItemId returns the position itself, so ids follow
     * the list order.
     */
    static class WifiListAdapter extends BaseAdapter {
        private List<WifiBean> wifiList;
        private Context context;

        public List<WifiBean> getWifiList() {
            return wifiList;
        }

        public void setWifiList(List<WifiBean> wifiList) {
            this.wifiList = wifiList;
        }

        public WifiListAdapter(List<WifiBean> wifiList, Context context) {
            this.wifiList = wifiList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return wifiList.size();
        }

        @Override
        public Object getItem(int position) {
            return wifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; its child views are
            // cached in a ViewHolder tag so reused rows skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_relay_wifilist, null);
                holder = new ViewHolder();
                holder.ssidView = (TextView) convertView.findViewById(R.id.ssid_tv);
                holder.stateView = (TextView) convertView.findViewById(R.id.state_tv);
                holder.lockView = (ImageView) convertView.findViewById(R.id.lock_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            WifiBean bean = wifiList.get(position);
            holder.ssidView.setText(bean.getSsid());

            // Compared case-insensitively; the signal is offset by 140 before the icon lookup, and
            // the second flag is false here and true in the other branch.
            if ("NONE".equalsIgnoreCase(bean.getEncryption())) {
                holder.lockView.setImageResource(WifiBean.getResourceId(false, false, bean.getSignal() - 140));
                holder.stateView.setText("无加密");
            } else {
                holder.lockView.setImageResource(WifiBean.getResourceId(false, true, bean.getSignal() - 140));
                // A password of "none" in any case, or an empty one, gets a status naming the
                // encryption; any other password shows "已保存".
                if (bean.getPwd().equalsIgnoreCase("none") || bean.getPwd().equals("")) {
                    String encryption = bean.getEncryption();
                    try {
                        // Only the part before the first "/" is kept, so "WPA2PSK/AES" yields "通过
                        // WPA2PSK 进行保护", while a value with no "/" is shown whole.
                        if (encryption.indexOf("/") >= 0) {
                            encryption = encryption.substring(0, encryption.indexOf("/"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.stateView.setText("通过 " + encryption + " 进行保护");
                } else {
                    holder.stateView.setText("已保存");
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView ssidView;
            TextView stateView;
            ImageView lockView;
        }
    }

    /**
     * Implemented by the caller of Builder.setListener; onWifiClick receives the tapped list entry
     * itself.
     */
    public interface OnWifiActionListener {
        void onWifiClick(WifiBean bean);

        void onOtherWifiClick();

    }
}
