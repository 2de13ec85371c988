/*
 * Shows the 4G data-usage settings screen. It restores a calibration day, a warning value and an
 * on/off flag from the private "4g" preferences, fills the labels from them and colours the screen
 * through setState. onClick is the one listener for the screen's two setting labels and for the
 * buttons of the dialogs those labels open. The dialog, warnEditText and picker fields carry state
 * from the click that opens a dialog to the later confirm or cancel click. Dialogs open only while
 * switchOn is true, and confirming writes the new value through the shared editor and updates the
 * matching label.
 */
package com.bratenor.zhuiju.activity.mine;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.commonutil.LogUtil;
import com.bratenor.zhuiju.commonutil.ToastUtil;

public class FourthGNetworkActivity extends BaseFragmentActivityUmeng implements View.OnClickListener{
	
	/**
	 * Opened in onCreate on the "4g" file; onClick reads "check" from it again to seed the day
	 * picker.
	 */
	SharedPreferences prefs;
	/**
	 * One editor, created in onCreate, is reused for every save, and each save ends with commit,
	 * which writes synchronously before the dialog is dismissed.
	 */
	SharedPreferences.Editor prefsEditor;
	
	//actionLL
		@ViewInject(R.id.action_back_title_ll)
		private LinearLayout backLayout;
		@ViewInject(R.id.action_btn1_ll)
		private LinearLayout btn1Layout;
		@ViewInject(R.id.action_btn2_ll)
		private LinearLayout btn2Layout;
		
		@ViewInject(R.id.action_title_tv)
		private TextView titleView;
		
		@ViewInject(R.id.action_back_iv)
		private ImageView backIcon;
		@ViewInject(R.id.action_text_tv)
		TextView actionTextView;
		@ViewInject(R.id.action_btn1_iv)
		private ImageView btn1Icon;
		@ViewInject(R.id.action_btn2_iv)
		private ImageView btn2Icon;

	private TextView usedFlowView,surplusFlowView,surplusView,flowView,flowWarnView,setFlowWarnView,
						checkView,setCheckView;
	private LinearLayout flowLayout;
	boolean switchOn;//是否开启4g
    private int checkValue,warnValue;// 流量校准和流量预警初始值
    /**
     * Holds the dialog opened last; the confirm and cancel cases dismiss whatever it points to, so
     * they depend on an opening click having run first.
     */
    private AlertDialog dialog;
    /**
     * Assigned when the warning dialog opens and read by the tv_conf case.
     */
    EditText warnEditText;
    private NumberPicker picker;
    /**
     * Day chosen in the picker; it starts at the picker's shown value so confirming without
     * scrolling saves that day, and the change listener keeps it current.
     */
    int pickerValue;
	/**
	 * 初始化views和布局文件
	 */
	private void initViews(){
		
		// Hides the first icon and the whole second button slot; the action text becomes the click
		// target handed to ToggleClickListener.
		btn1Icon.setVisibility(View.GONE);
		btn2Layout.setVisibility(View.GONE);
		titleView.setText("4G网络"); //设置标题
		// Placeholder label; onCreate replaces it with 开 or 关 from the saved flag.
		actionTextView.setText("关");
		
		//返回按钮点击事件
		backLayout.setOnClickListener(new BackClickListener(this));
		actionTextView.setOnClickListener(new ToggleClickListener(this));
	}
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this call comes
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_4g);
		// Fills the @ViewInject fields from the layout just set; initViews uses those fields, so
		// it must follow this call.
		ViewUtils.inject(this);
		
		initViews();
		
		usedFlowView=(TextView)findViewById(R.id.used_flow);//已用流量
		surplusFlowView=(TextView)findViewById(R.id.surplus_flow);//剩余流量
		surplusView=(TextView)findViewById(R.id.tv_surplus);//剩余
		flowView=(TextView)findViewById(R.id.flow);//流量校正
		flowWarnView=(TextView)findViewById(R.id.flow_warn);//流量预警
		setFlowWarnView=(TextView)findViewById(R.id.set_flow_warn);//设置流量预警值
		checkView=(TextView)findViewById(R.id.check);//流量校正日
		setCheckView=(TextView)findViewById(R.id.set_check);//设置流量校正日
		flowLayout=(LinearLayout)findViewById(R.id.ll_flow);
		
		//设置点击监听事件
		flowView.setOnClickListener(this);
		setFlowWarnView.setOnClickListener(this);
		setCheckView.setOnClickListener(this);
		
		
		
		// 从SharedPreference获取值
		prefs=getSharedPreferences("4g", MODE_PRIVATE);
		prefsEditor=prefs.edit();
	    // 获取状态信息
		checkValue=prefs.getInt("check", 10);//读取校对日
		warnValue=prefs.getInt("warn", 400);//读取流量预警
		//设置控件信息值
		setFlowWarnView.setText(warnValue+"");	
		setCheckView.setText(checkValue+"");	
		// The saved flag selects the on palette (state 1) or the off palette (state 3) below.
		switchOn=prefs.getBoolean("sw", false);
		
		//设置4G开关状态
		if (switchOn) {
			actionTextView.setText("开");
			setState(1);
		} else {
			actionTextView.setText("关");
			setState(3);
		}
	}
	  
	 /**
	  * 设置界面显示
	  */
	   //设置4G开关状态及各个界面的颜色
		final void setState(int state_id) {
			// State ids: 1 on, 2 calibrating, 3 off, 4 error; any other id changes nothing. Only
			// state 2 replaces the used-flow text, shrinks it to size 22 and hides the flow row,
			// while the others set size 47 and show the row.
			switch (state_id) {
			// 关闭状态，就是不开启4G网络端
			case 3:
				usedFlowView.setTextColor(getResources().getColor(R.drawable.application_textcolor));//颜色
				usedFlowView.setTextSize(47);//字体大小
				flowLayout.setVisibility(View.VISIBLE);//　设置可见
				surplusFlowView.setTextColor(getResources()
						.getColor(R.drawable.application_textcolor));
				flowView.setText("流量校准");

				flowView.setTextColor(getResources().getColor(R.color.gray));
				flowView.setBackgroundResource(R.drawable.application_textcolor);
				flowWarnView.setTextColor(getResources().getColor(R.drawable.application_textcolor));
				setFlowWarnView.setTextColor(getResources().getColor(R.drawable.application_textcolor));				
				checkView.setTextColor(getResources().getColor(R.drawable.application_textcolor));
				setCheckView.setTextColor(getResources().getColor(R.drawable.application_textcolor));
				break;
			//开启状态
			case 1:
				usedFlowView.setTextColor(getResources().getColor(R.color.blue_t));//颜色
				usedFlowView.setTextSize(47);//字体大小
				flowLayout.setVisibility(View.VISIBLE);//　设置可见
				// 如果开关打开的话，也就是可以点击校正按钮校正流量，并且可以查看已用流量和剩余流量
				surplusFlowView.setTextColor(getResources().getColor(R.color.orange));
				flowView.setText("流量校准");
				flowView.setTextColor(getResources().getColor(R.color.white));
				flowView.setBackgroundResource(R.color.orange);
				flowWarnView.setTextColor(getResources().getColor(R.color.black));
				setFlowWarnView.setTextColor(getResources().getColor(R.color.blue_t));
				checkView.setTextColor(getResources().getColor(R.color.black));
				setCheckView.setTextColor(getResources().getColor(R.color.blue_t));
				
				break;
            //校准状态
			case 2:
				usedFlowView.setTextColor(getResources().getColor(R.drawable.application_textcolor));//颜色
				usedFlowView.setText("正在向运营商校准数据请稍等...");
				usedFlowView.setTextSize(22);//字体大小
				flowLayout.setVisibility(View.GONE);//　设置不可见
				surplusFlowView.setTextColor(getResources()
						.getColor(R.color.orange));
				// 如果开关打开的话，也就是正在申请校正，不能查看流量
				flowView.setText("校准中");
				flowView.setTextColor(getResources().getColor(R.color.white));	
				flowView.setBackgroundResource(R.drawable.application_textcolor);
				
				flowWarnView.setTextColor(getResources().getColor(R.color.black));
				setFlowWarnView.setTextColor(getResources().getColor(R.color.blue_t));
				checkView.setTextColor(getResources().getColor(R.color.black));
				setCheckView.setTextColor(getResources().getColor(R.color.blue_t));
				break;

			// 错误状态的话，应该可以点击，流量校正，重新申请
			case 4:
				usedFlowView.setTextColor(getResources().getColor(R.color.red));//颜色
				usedFlowView.setTextSize(47);//字体大小
				flowLayout.setVisibility(View.VISIBLE);//　设置可见
				surplusFlowView.setTextColor(getResources().getColor(R.color.orange));
				// 如果开关打开的话，也就是可以点击校正按钮校正流量，并且可以查看已用流量和剩余流量
				flowView.setText("流量校准");
				flowView.setTextColor(getResources().getColor(R.color.white));
				flowView.setBackgroundResource(R.color.orange);
				flowWarnView.setTextColor(getResources().getColor(R.color.black));
				setFlowWarnView.setTextColor(getResources().getColor(R.color.blue_t));
				checkView.setTextColor(getResources().getColor(R.color.black));
				setCheckView.setTextColor(getResources().getColor(R.color.blue_t));
				break;
			default:
				break;
			}
		}

	@Override
	public void onClick(View v) {
		
		// Ids from the activity layout and from both dialog layouts arrive here, because each
		// dialog's buttons register this activity as their listener.
		switch (v.getId()) {
		// 流量校正
		case R.id.flow:
			if (switchOn) {
			}
			break;
			// 设置流量预警dialog
		case R.id.set_flow_warn:	
			 if(switchOn){
				 
			 // The inflated view is attached and the dialog is shown, then the buttons and the
			 // input field are looked up from that same view.
			 dialog=new AlertDialog.Builder(this).create();
			 View dialog_view=View.inflate(this,R.layout.dialog_4g_warn,null);
			 dialog.setView(dialog_view);
			 dialog.show();   
			 TextView tvconf=(TextView) dialog_view.findViewById(R.id.tv_conf);
			 TextView tvcanc=(TextView) dialog_view.findViewById(R.id.tv_canc);
			 warnEditText=(EditText) dialog_view.findViewById(R.id.et_warn);
			 tvconf.setOnClickListener(this);
			 tvcanc.setOnClickListener(this);
				 
			 }		 
             break;
             // 设置流量校正日dialog
		case R.id.set_check:	
			if(switchOn){
				  // show() runs before setContentView because showing an AlertDialog installs its
				  // own content; setting the window content afterwards puts the day-picker layout
				  // in its place.
				  dialog=new AlertDialog.Builder(this).create();
	              dialog.show();
	              Window window=dialog.getWindow();
	              window.setContentView(R.layout.dialog_check_4g);
	              picker=(NumberPicker) window.findViewById(R.id.np);
	              // Range 1 to 31 covers every calendar day; the saved day, or 10 by default,
	              // seeds the value.
	              picker.setMaxValue(31);
	              picker.setMinValue(1);
	              picker.setFocusable(false);
	              picker.setValue(prefs.getInt("check", 10));
	              pickerValue=picker.getValue();
	              picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					
					@Override
					public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
						pickerValue=newValue;
					}
				});
	              TextView tvconf=(TextView) window.findViewById(R.id.tv_confirm);
	              TextView tvcanc=(TextView) window.findViewById(R.id.tv_cancel);
	              tvconf.setOnClickListener(this);
	              tvcanc.setOnClickListener(this);	  
			}
			break;
			
			// 确定键
		case R.id.tv_confirm:
			// Saves pickerValue. For example, a saved day of 10 scrolled to 15 stores 15 and shows
			// "15" on the label.
			prefsEditor.putInt("check", pickerValue);
			LogUtil.d("log", picker.getValue()+"check23");
			prefsEditor.commit();
			setCheckView.setText(pickerValue+"");
			dialog.dismiss();		
			break;
		 // 流量预警确定键
		case R.id.tv_conf:
			// Trimmed text such as " 0500 " becomes "0500" and parses to 500, so 500 is stored
			// while the label shows "0500"; "-5" also parses and is accepted.
			String warn=warnEditText.getText().toString().trim();
			int warnCount;
			try {
				warnCount=Integer.parseInt(warn);
			} catch (NumberFormatException e) {
				// Reached for empty text, non-digits or a number beyond int range: a toast asks
				// for a number and the dialog stays open for another try.
				ToastUtil.show("请输入数字");
				break;
			}
			setFlowWarnView.setText(warn);
			prefsEditor.putInt("warn", warnCount);
			prefsEditor.commit();	
			dialog.dismiss();
			break;
			// 流量预警取消键
		case R.id.tv_canc:
			// Both cancel ids only dismiss the dialog; nothing is saved and the labels keep their
			// values.
			dialog.dismiss();
			break;
			// 流量校正取消键
		case R.id.tv_cancel:
			dialog.dismiss();
			break;
		default:
			break;
		}
		
	}
}
