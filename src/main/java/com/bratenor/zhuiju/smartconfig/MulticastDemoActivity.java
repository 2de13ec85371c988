/*
 * Sends a short UDP payload to a list of addresses on the port of a fixed multicast group, then
 * waits for a reply on that group. A Wi-Fi multicast lock is taken in onCreate and released in
 * onDestroy, so the socket methods should only run between the two. Each address sent to is passed
 * to uiHandler, so the screen can show progress while the sending thread sleeps between packets.
 */
package com.bratenor.zhuiju.smartconfig;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public class MulticastDemoActivity extends BaseFragmentActivityUmeng {
	/**
	 * The message what under which sendMulticast posts each address, with the address string as
	 * obj.
	 */
	final static int MSG_IP = 0;
	@ViewInject(R.id.ssid_tv)
	EditText ssidTv;
	@ViewInject(R.id.pwd_tv)
	EditText pwdTv;
	@ViewInject(R.id.send_multicast_btn)
	Button sendMulticastBtn;
	@ViewInject(R.id.send_ips_tv)
	TextView sendIpsTv;
	
	static final String TAG = MulticastDemoActivity.class.getSimpleName();

	/**
	 * Lets the app receive Wi-Fi multicast packets while it is held.
	 */
	private WifiManager.MulticastLock multicastLock;
	private Handler uiHandler = new MulticastHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init_multicast);
		ViewUtils.inject(this);
		acquireMulticastLock();
		sendMulticastBtn.setOnClickListener(new SendClickListener(this));
	}

	@Override 
	protected void onDestroy() { 
		// The lock is reference-counted by default, so it must be released exactly once per
		// acquire in onCreate, or release throws.
		releaseMulticastLock(); 
		super.onDestroy(); 
	} 

	private void acquireMulticastLock() {
		WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		multicastLock = wm.createMulticastLock("multicast.test");
		multicastLock.acquire();
	}

	private void releaseMulticastLock() { 
		multicastLock.release(); 
	}

	final void sendMulticast(String[] ips) throws IOException {
		Log.v(TAG, "sendMultiBroadcast...");
		MulticastSocket ms = new MulticastSocket(multicastPort);
		// The argument means disable, so false leaves loopback on and the receive loop below may
		// also see this socket's own packets. A TTL of 3 caps how far packets travel.
		ms.setLoopbackMode(false);
		ms.setTimeToLive(3);
		InetAddress group = InetAddress.getByName(multicastAddress);
		ms.joinGroup(group);

		// The same five bytes go to every target, encoded with the platform default charset.
		byte[] sendData = "Hello".getBytes();
		
		// Two passes over ips give 2n packets and about 200·n ms of pauses. For example, 3
		// addresses take about 600 ms before listening starts.
		for (int i = 0; i < 2; i++) {
			Log.d(TAG, "start" + i);
			for (int j = 0; j < ips.length; j++) {
				DatagramPacket dp = new DatagramPacket(sendData, sendData.length,
						InetAddress.getByName(ips[j]), multicastPort);
				ms.send(dp);
				Log.d(TAG, ips[j]);
				uiHandler.sendMessage(uiHandler.obtainMessage(MSG_IP, ips[j]));
				try {
					// An interrupt only cuts this pause short; sending goes on.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.d(TAG, "end" + i);
		}
		
		// wait until a reply arrives from a sender whose host name resolves
		while (true) {
			Log.v(TAG, "receiver packet");
			byte[] buf = new byte[512]; 
			DatagramPacket dp = new DatagramPacket(buf, buf.length); 
			ms.receive(dp); 
			// Converts the whole 512-byte buffer, and trim drops the trailing zero padding after a
			// shorter payload.
			String strBuf = new String(dp.getData()).trim();
			Log.d(TAG, "get data = " + strBuf); 
			InetSocketAddress sa = (InetSocketAddress)dp.getSocketAddress();
			// getCanonicalHostName returns the textual IP when lookup fails, so the first packet
			// normally ends the loop. With no socket timeout, receive blocks until a packet
			// arrives.
			if (!TextUtils.isEmpty(sa.getAddress().getCanonicalHostName())) {
				Log.d(TAG, sa.getAddress().getCanonicalHostName());
				break;
			}
		}
		ms.leaveGroup(group);
		ms.close();
		Log.d(TAG, "end");
	}
	
	/**
	 * Joins the same group and port, blocks until one packet arrives, logs its text and leaves.
	 * Nothing is returned to the caller.
	 */
	protected void receiveMulticast() throws IOException { 
		Log.v(TAG, "receiveMultiBroadcast...");
		MulticastSocket ms = new MulticastSocket(multicastPort);
		InetAddress group = InetAddress.getByName(multicastAddress); 
		ms.joinGroup(group); 
		
		Log.v(TAG, "receiver packet");
		byte[] buf = new byte[512]; 
		DatagramPacket dp = new DatagramPacket(buf, buf.length); 
		ms.receive(dp);
		String s = new String(dp.getData()).trim();
		Log.v(TAG, "get data = " + s); 
		
		ms.leaveGroup(group);
		ms.close();
  } 

	/**
	 * Shared by both socket methods. The port is also the destination port for each address in
	 * sendMulticast.
	 */
	private String multicastAddress = "224.0.0.88";  
	private int multicastPort = 8888;  

	Handler handler;
	Runnable receiveTask = new ReceiveTask(this);
}
