/*
 * Runs a shake-to-win prize screen. The accelerometer listener detects a strong shake and posts to
 * a main-thread Handler; if the shared IS_SHAKE flag and the location fields allow it, that
 * Handler plays a sound, vibrates, shows a loading mask and starts a background POST to the shake
 * endpoint. Each network Runnable builds form parameters, parses the JSON reply with Gson and
 * sends a small integer code to its paired Handler, which updates the UI. A win opens a dialog
 * whose buttons start either the claim request or the give-up request, and a successful claim
 * opens a second dialog leading to the prize history. IS_SHAKE blocks new shakes while a round, a
 * dialog or the daily limit is in effect, and the Handlers set it back when a round ends.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.entity.ShakeVo;
import com.jallara.ddkg.util.LoadingImg;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

@SuppressLint("HandlerLeak")
public class MemberShakeActivity extends BaseActivity {
	private TextView shake_getText;
	private ImageView memberShake_return,member_shake_more;
	private ImageView shake_img;
	/**
	 * Static, so it is shared by every instance of this activity and survives recreation. It is
	 * false while a round or result dialog is open or the server has reported the daily limit, and
	 * true otherwise.
	 */
	private static boolean IS_SHAKE = true;
	MediaPlayer mp;
	private RelativeLayout shakeGotoOther,shakeWrap;
	private TextView prizeHistory,actionExplain;
	/**
	 * reNameDialog holds the win dialog, reNameDialogs1 the loading mask created by getDataMask,
	 * and goToPrizeDialog the claim-success dialog.
	 */
	private Dialog reNameDialog,reNameDialogs1,goToPrizeDialog;
	/**传感器管理器*/
	private SensorManager sensorManager;
	/** 震动 */
	private Vibrator vibrator;
	private static final String TAG = "TestShakeDemo";
	/**摇动消息标识*/
	private static final int SENSOR_SHAKE = 10;
	/**
	 * Each list is rebuilt inside its Runnable before every request. prizeParams is shared by
	 * getPrize and abandonPrize.
	 */
	private List<BasicNameValuePair> params;
	private List<BasicNameValuePair> shakePareams;
	private List<BasicNameValuePair> prizeParams;
    /**
     * Result of the latest shake request. getOutMask, getPrize, abandonPrize and goToPrizeHistory
     * all read its goods entity, so they depend on a shake round having filled it.
     */
    private ShakeVo svo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_shake);
		SysApplication.getInstance().addActivity(this);
		shake_getText=(TextView) findViewById(R.id.shake_getText);
		shake_img = (ImageView) findViewById(R.id.shake_img);
		memberShake_return = (ImageView) findViewById(R.id.memberShake_return);
		member_shake_more = (ImageView) findViewById(R.id.member_shake_more);
		shakeGotoOther = (RelativeLayout) findViewById(R.id.shakeGotoOther);
		shakeWrap = (RelativeLayout) findViewById(R.id.shakeWrap);
		prizeHistory = (TextView) findViewById(R.id.prizeHistory);
		actionExplain = (TextView) findViewById(R.id.actionExplain);
		memberShake_return.setOnClickListener(new setOnClick());
		member_shake_more.setOnClickListener(new setOnClick());
		shakeWrap.setOnClickListener(new setOnClick());
		prizeHistory.setOnClickListener(new setOnClick());
		actionExplain.setOnClickListener(new setOnClick());
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		// Asks the server off the main thread whether shaking is allowed today; the answer reaches
		// isHasChange. Until then IS_SHAKE keeps its current value.
		new Thread(queryCanShake).start();
		// createLocalMp3 returns a stopped player, and a stopped MediaPlayer must be prepared
		// again before start() can play it in the shake handler.
		mp=createLocalMp3();
		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
     /**
      * 注册一个Manager监听
      */
     @Override
     protected void onResume() {
         super.onResume();
         // Registering here and unregistering in onPause means shakes are only detected while the
         // screen is in the foreground.
         if (sensorManager != null) {// 注册监听器
             sensorManager.registerListener(sensorEventListener,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),// 传感器类型
                     SensorManager.SENSOR_DELAY_NORMAL);// 传感器事件传递的频度
             // 第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
         }
     }
     /**
      * 取消监听
      */
     @Override
     protected void onPause() {
         super.onPause();
         sensorManager.unregisterListener(sensorEventListener);// 取消监听
     }
     @Override
     protected void onDestroy() {
         super.onDestroy();
         // After release the player cannot be started again, so no sound plays once the activity
         // is gone.
         mp.release();
     }
     /**
      * 重力感应
      */
	 private SensorEventListener sensorEventListener = new SensorEventListener() {
			
			@Override
			public void onSensorChanged(SensorEvent event) {

                float[] values = event.values;
                float x = values[0]; // x轴方向的重力加速度，向右为正
                float y = values[1]; // y轴方向的重力加速度，向前为正
                float z = values[2]; // z轴方向的重力加速度，向上为正
                //不要设置太小，否则传感器灵敏度很高
                int medumValue = 14;

                // 可以一直晃，另外可以往回晃，就是往前，往后，往左，往右晃
                if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
                    // One shake produces many sensor events above the threshold, so several
                    // messages can arrive; the IS_SHAKE check in the handler lets only the first
                    // start a round.
                    Message msg = new Message();
                    msg.what = SENSOR_SHAKE;
                    handler.sendMessage(msg);
                }
			}
			
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
				
			}
		};
		/**
		 * 动作执行
		 */
		Handler handler = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
					case SENSOR_SHAKE:
						 // A round starts only if IS_SHAKE is true, province, city and county are
						 // all non-empty, and their space-joined form, e.g. "A B C", equals
						 // Contains.sb's string exactly. If that match fails, a toast says shaking
						 // is unavailable without a location; other failures are silent.
						 String address=Contains.pvo.getProvince()+" "+Contains.pvo.getCity()+" "+Contains.pvo.getCounty();
						if(IS_SHAKE&&Contains.pvo!=null&&Contains.pvo.getProvince()!=null&&!Contains.pvo.getProvince().equals("")
								&&Contains.pvo.getCity()!=null&&!Contains.pvo.getCity().equals("")
								&&Contains.pvo.getCounty()!=null&&!Contains.pvo.getCounty().equals("")&&address.equals(Contains.sb.toString())){
							 // Cleared before anything else so that further shake messages that
							 // are already queued are ignored until updateShakedUi sets it back.
							 IS_SHAKE=false;
							 shake_img.setImageResource(R.drawable.shake_img);
							 mp.start();
							 vibrator.vibrate(500);
							 new Thread(ShakeThread).start();
							 // Stores the loading dialog in reNameDialogs1, which updateShakedUi
							 // dismisses when the shake request finishes.
							 getDataMask();
						 }else{
							 if(!address.equals(Contains.sb.toString())){
								 Toast.makeText(MemberShakeActivity.this, "定位失败将无法使用摇一摇", Toast.LENGTH_LONG).show();
							 }
						 }
						break;
				}
			};
		};
		/**
		 * 判断是否可以摇奖
		 */
		final Runnable queryCanShake=new Runnable() {
			
			@Override
			public void run() {
				params = new LinkedList<BasicNameValuePair>();
				URLEncodedUtils.format(params, HTTP.UTF_8);
				HttpClient httpClient=new DefaultHttpClient();		
				params.add(new BasicNameValuePair("memberId",""+Contains.mVo.getMemberId()));   
				HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/ifMemberShake.xhtml?");
				// If the status is not 200 or an exception is caught, rvo keeps the object built
				// here, and the mapping below decides from its success value.
				ResultVo rvo=new ResultVo();
				try {
					postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
					HttpResponse response = httpClient.execute(postMethod);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String strResult = EntityUtils.toString(response.getEntity());
							Gson gson=new Gson();
							rvo=gson.fromJson(strResult, ResultVo.class);
					}					
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}			
				 Message msg=new Message();
                 // "success" maps to 1 (shaking allowed) and "failds" to 2 (daily limit reached).
                 // Anything else, including a null result from Gson on an empty body, maps to 3
                 // (connection error).
                 if(rvo!=null&&rvo.getSuccess()!=null&&rvo.getSuccess().equals("success")){
                	 msg.what=1;
                 }else if(rvo!=null&&rvo.getSuccess()!=null&&rvo.getSuccess().equals("failds")){
                	 msg.what=2;
                 }else{
                	 msg.what=3;
                 }
				 isHasChange.sendMessage(msg);
			}
		};
		/**
		 * Created in a field initializer on the main thread, so handleMessage runs there and may
		 * touch views. Code 3 only shows a toast and leaves IS_SHAKE unchanged.
		 */
		Handler isHasChange= new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					IS_SHAKE= true;
				}else if(msg.what==2){
					IS_SHAKE=false;
					shake_getText.setText("你今天的摇奖次数已满，请明天再摇");
				}else{
					Toast.makeText(MemberShakeActivity.this, "无法连接到服务器", Toast.LENGTH_LONG).show();
				}
			}

		};
		/**
		 * 摇一摇
		 */
		final Runnable ShakeThread=new Runnable() {
				
				@Override
				public void run() {
					shakePareams = new LinkedList<BasicNameValuePair>();
					URLEncodedUtils.format(shakePareams, HTTP.UTF_8);
					HttpClient httpClient=new DefaultHttpClient();
					// getLocationAdd is split at the comma into latitude then longitude; for
					// example "30.1,120.2" gives lat "30.1" and lon "120.2".
					String lat=Contains.pvo.getLocationAdd().split(",")[0];
					String lon=Contains.pvo.getLocationAdd().split(",")[1];
					shakePareams.add(new BasicNameValuePair("countyId",""+Contains.pvo.getCountyId()));  
					shakePareams.add(new BasicNameValuePair("memberId",""+Contains.mVo.getMemberId()));
					shakePareams.add(new BasicNameValuePair("lat",lat));
					shakePareams.add(new BasicNameValuePair("lon",lon));
					shakePareams.add(new BasicNameValuePair("memberId",""+Contains.mVo.getMemberId()));
					shakePareams.add(new BasicNameValuePair("memberName",""+Contains.mVo.getMemberName()));
					HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/shake.xhtml?");
					// svo is replaced before the request, so the dialogs later show only this
					// round's data.
					svo=new ShakeVo();
					try {
						postMethod.setEntity(new UrlEncodedFormEntity(shakePareams, "utf-8"));
						HttpResponse response = httpClient.execute(postMethod);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								String strResult = EntityUtils.toString(response.getEntity());
								Gson gson=new Gson();
								svo=gson.fromJson(strResult, ShakeVo.class);
						}					
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}			
					 Message msg=new Message();
	                 // "success" maps to 1 (a prize), "failds" to 2 (no prize), "noGoods" to 3
	                 // (prize pool empty), "isexist" to 5 (daily limit), and any other or null
	                 // result to 4 (connection error).
	                 if(svo!=null&&svo.getSuccess()!=null&&svo.getSuccess().equals("success")){
	                	 msg.what=1;
	                 }else if(svo!=null&&svo.getSuccess()!=null&&svo.getSuccess().equals("failds")){
	                	 msg.what=2;
	                 }else if(svo!=null&&svo.getSuccess()!=null&&svo.getSuccess().equals("noGoods")){
		                	 msg.what=3;
		                }
	                 else if(svo!=null&&svo.getSuccess()!=null&&svo.getSuccess().equals("isexist")){
	                	 msg.what=5;
	                 }
	                 else{
	                	 msg.what=4;
	                 }
					updateShakedUi.sendMessage(msg);
				}
		};
		/**
		 * Runs on the main thread. Before branching, it re-enables shaking, closes the loading
		 * mask and restores the idle image; codes 1 and 5 then turn IS_SHAKE off again.
		 */
		Handler updateShakedUi= new Handler(){
			public void handleMessage(android.os.Message msg) {
				IS_SHAKE = true;
				reNameDialogs1.dismiss();
				shake_img.setImageResource(R.drawable.shake_new_img1);
				if(msg.what==1){
					getOutMask();
				}else if(msg.what==2){
					Toast.makeText(MemberShakeActivity.this, "很遗憾，你这一次没有摇到奖品", Toast.LENGTH_LONG).show();
				}else if(msg.what==3){
					Toast.makeText(MemberShakeActivity.this, "对不起，奖品库为空", Toast.LENGTH_LONG).show();
				}else if(msg.what==4){
					Toast.makeText(MemberShakeActivity.this, "无法连接到服务器", Toast.LENGTH_LONG).show();
				}else if(msg.what==5){
					IS_SHAKE=false;
					shake_getText.setText("你今天的摇奖次数已满，请明天再摇");
				}
			};
		};
		/**
		 * 领取奖品
		 */
		final Runnable getPrize=new Runnable() {
			@Override
			public void run() {
				prizeParams = new LinkedList<BasicNameValuePair>();
				URLEncodedUtils.format(prizeParams, HTTP.UTF_8);
				HttpClient httpClient=new DefaultHttpClient();		
				prizeParams.add(new BasicNameValuePair("goodsId",""+svo.getSupplierShakeGoodsEntity().getGoodsId())); 
				prizeParams.add(new BasicNameValuePair("goodsName",""+svo.getSupplierShakeGoodsEntity().getGoodsName())); 
				prizeParams.add(new BasicNameValuePair("supplierId",""+svo.getSupplierShakeGoodsEntity().getSupplierId())); 
				prizeParams.add(new BasicNameValuePair("shakeMemberInfoId",""+svo.getShakeMemberInfoId())); 
				HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/selectedGoods.xhtml?");
				ResultVo rvo =new ResultVo();
				try {
					postMethod.setEntity(new UrlEncodedFormEntity(prizeParams, "utf-8"));
					HttpResponse response = httpClient.execute(postMethod);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String strResult = EntityUtils.toString(response.getEntity());
							Gson gson=new Gson();
							rvo=gson.fromJson(strResult, ResultVo.class);
					}					
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}			
				 Message msg=new Message();
				// Any result other than "success" becomes 2, including a failed request.
				if(rvo.getSuccess()!=null&&rvo.getSuccess().equals("success")){
					msg.what=1;
				}else{
					msg.what=2;
				}
				getPrizeHandler.sendMessage(msg);
		}
		};
		/**
		 * 领取后处理
		 */
		Handler getPrizeHandler= new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.what==1){
					goToPrizeHistory();					
				}else{
					IS_SHAKE=true;
					Toast.makeText(MemberShakeActivity.this, "无法连接到服务器", Toast.LENGTH_LONG).show();
				}
			}
		};
		
		/**
		 * 放弃奖品
		 */
		final Runnable abandonPrize=new Runnable() {
			@Override
			public void run() {
				prizeParams = new LinkedList<BasicNameValuePair>();
				URLEncodedUtils.format(prizeParams, HTTP.UTF_8);
				HttpClient httpClient=new DefaultHttpClient();		
				prizeParams.add(new BasicNameValuePair("supplierShakeGoodsId",""+svo.getSupplierShakeGoodsEntity().getSupplierShakeGoodsId())); 
				prizeParams.add(new BasicNameValuePair("shakeMemberInfoId",""+svo.getShakeMemberInfoId())); 
				HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/giveUpGoods.xhtml?");
				ResultVo rvo =new ResultVo();
				try {
					postMethod.setEntity(new UrlEncodedFormEntity(prizeParams, "utf-8"));
					HttpResponse response = httpClient.execute(postMethod);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String strResult = EntityUtils.toString(response.getEntity());
							Gson gson=new Gson();
							rvo=gson.fromJson(strResult, ResultVo.class);
					}					
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}			
				 Message msg=new Message();
				 if(rvo.getSuccess()!=null&&rvo.getSuccess().equals("success")){
					msg.what=1;
				}else{
					msg.what=2;
				 }
				abandonPrizeHandler.sendMessage(msg);
	      }
		};
		/**
		 * 放弃后效果
		 */
		Handler abandonPrizeHandler= new Handler(){
			public void handleMessage(android.os.Message msg) {
				IS_SHAKE=true;
				if(msg.what==1){					
					Toast.makeText(MemberShakeActivity.this, "你放弃了该奖品，该中奖次数将不计数", Toast.LENGTH_LONG).show();
				}
			}
		};

    /**
     * 摇对应的奖励弹屏
     */
    public void getOutMask() {
		// Keeps shaking off while the dialog is open. The dialog is made non-cancelable below so
		// it can only be closed through one of its two buttons.
		IS_SHAKE=false;
		// The returned list is used here as the inflated view at index 0 and its dialog at index
		// 1.
		ArrayList<Object> lists = Util.getMask(MemberShakeActivity.this,R.layout.activity_shake_info);
		View reNameView = (View) lists.get(0);
		TextView text= (TextView) reNameView.findViewById(R.id.cantPositions);
		ImageView shakeGoodsImg= (ImageView) reNameView.findViewById(R.id.shakeGoodsImg);
		text.setText("恭喜你，你摇中了由——"+svo.getSupplierShakeGoodsEntity().getSupplierName()+"提供的"+svo.getSupplierShakeGoodsEntity().getGoodsName());
		reNameDialog = (Dialog) lists.get(1);
		reNameDialog.setCancelable(false);
		// The goods picture path is appended to Contains.baseUrl to form the image address.
		LoadingImg.LoadingImg(this).displayImage(Contains.baseUrl+svo.getSupplierShakeGoodsEntity().getGoodsPic(), shakeGoodsImg);
		TextView sure = (TextView) reNameView.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Dismissed before the claim request starts, so the dialog cannot be tapped twice
				// while the request runs.
				reNameDialog.dismiss();
				new Thread(getPrize).start();
			}

		});
		
		TextView no= (TextView) reNameView.findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// The give-up request also re-enables shaking through abandonPrizeHandler.
				reNameDialog.dismiss();
				new Thread(abandonPrize).start();
			}

		});
	}
      private MediaPlayer createLocalMp3() {
    	// The player is stopped before it is returned so that onCreate can call prepare() on it.
    	MediaPlayer mp= MediaPlayer.create(this, R.raw.coin);
    	mp.stop();
    	return mp;
      }
     /**
      * 领取成功弹屏
      */
      public void goToPrizeHistory(){
    	// Shaking stays off until one of the two buttons below is tapped; both set it back to
    	// true.
    	IS_SHAKE=false;
  		ArrayList<Object> lists = Util.getMask(MemberShakeActivity.this,R.layout.activity_alert_info);
  		View reNameView = (View) lists.get(0);
  		TextView text= (TextView) reNameView.findViewById(R.id.cantPositions);
  		TextView noText= (TextView) reNameView.findViewById(R.id.no);
  		TextView sureText= (TextView) reNameView.findViewById(R.id.sure);
  		text.setText("成功领取了由——"+svo.getSupplierShakeGoodsEntity().getSupplierName()
  				+"提供的"+svo.getSupplierShakeGoodsEntity().getGoodsName()+"*"+"1");
  		// The general alert layout is reused here: its "no" button is relabelled to continue and
  		// its "sure" button to open the prize history.
  		noText.setText("继续");
  		sureText.setText("查看中奖纪录");
  		goToPrizeDialog = (Dialog) lists.get(1);
  		TextView sure = (TextView) reNameView.findViewById(R.id.sure);
  		sure.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {	
  				goToPrizeDialog.dismiss();
  				IS_SHAKE=true;
  				Intent	intent=new Intent();
  				intent.setClass(MemberShakeActivity.this,MemberPrizeHistoryActivity.class);
  			    startActivity(intent);
  			}

  		});
  		
  		TextView no= (TextView) reNameView.findViewById(R.id.no);
  		no.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {				
  				goToPrizeDialog.dismiss();
    			IS_SHAKE=true;
  			}

  		});
    }
     /**加载摇一摇动画*/
		public void getDataMask() {
			// Only the dialog at index 1 is kept; it is closed later through reNameDialogs1.
			ArrayList<Object> lists = Util.getMask(MemberShakeActivity.this,R.layout.activity_loading);
			reNameDialogs1 = (Dialog) lists.get(1);
		}
		/**
		 * A single listener class serves all clickable views in this screen and dispatches on the
		 * view id.
		 */
		class setOnClick implements OnClickListener{

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Tapping the outer wrapper hides the pop-up menu.
				case R.id.shakeWrap:
					shakeGotoOther.setVisibility(View.GONE);
					break;
				case R.id.memberShake_return:
					finish();
					break;
				case R.id.member_shake_more:
					// The more button toggles the pop-up menu; choosing either menu item hides it
					// before opening its screen.
					if(shakeGotoOther.getVisibility()==View.GONE){
						shakeGotoOther.setVisibility(View.VISIBLE);
					}else{
						shakeGotoOther.setVisibility(View.GONE);
					}
					break;
				case R.id.prizeHistory:
					shakeGotoOther.setVisibility(View.GONE);
					Intent	intent=new Intent();
					intent.setClass(MemberShakeActivity.this,MemberPrizeHistoryActivity.class);
					startActivity(intent);
					break;
				case R.id.actionExplain:
					shakeGotoOther.setVisibility(View.GONE);
					Intent toActionExplain = new Intent().setClass(
							MemberShakeActivity.this, MemberActionExplain.class);
					startActivity(toActionExplain);
					break;
				default:
					break;
				}
				
			}
	 }
}
