/*
 * Signs a user in with a phone number and an SMS verification code. The screen pre-fills the last
 * saved number and shows the get-code button once the number reaches CommonConfig.PHONE_LENGTH
 * characters. A Handler-driven countdown then swaps the button for a seconds label. Both the code
 * request and the login go through loadData to HttpUtil and come back in response. Only the
 * captcha reply sets the id that the later login request carries, so a code has to be requested
 * before logging in. A successful login records the login flag and user id in shared preferences
 * and AppGlobal, then opens MainActivity and closes this screen.
 */
package com.melbetor.milkstop.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.AuthcodeBean;
import com.melbetor.milkstop.bean.UserInfo;
import com.melbetor.milkstop.common.CommonConfig;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.ActivityTools;
import com.melbetor.milkstop.utils.SharePreferencesKey;
import com.melbetor.milkstop.utils.SharedPreferencesUtils;
import com.melbetor.milkstop.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private EditText phone;//手机号
	private EditText authcode;//授权码
	private ImageView achievecode;//获取验证码
	private TextView achievetime;//验证码过期时间
	private ImageView login;//登录
	/**
	 * Checked before the get-code button is shown or used, and reset to false whenever a countdown
	 * ends.
	 */
	private boolean isrun=false;//时间倒计时
	/**
	 * Seconds left on the countdown; onClick resets it to 60 and the runnable takes one off per
	 * tick.
	 */
	private int count=60;//验证码过期时间
	/**
	 * Built during activity construction on the main thread, so runnables posted to it update
	 * views on that thread.
	 */
	private Handler handler=new Handler();
	/**
	 * Latest phone text, captured in onTextChanged and read in afterTextChanged.
	 */
	private CharSequence temp;
	/**
	 * Id returned by the captcha reply and sent as "id" with the login request; it stays null
	 * until a code has been requested.
	 */
	private String userId;
	
	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_login, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		
		setTitle("登录");
		phone=(EditText) findViewById(R.id.login_et_phone_number);
		authcode=(EditText) findViewById(R.id.login_et_auth_code);
		achievecode=(ImageView) findViewById(R.id.login_iv_achieve_code);
		achievetime=(TextView) findViewById(R.id.login_tv_achieve_code_timer);
		login=(ImageView) findViewById(R.id.login_iv);
		
		//将本地用户手机号设置为手机号码
		String mobile=SharedPreferencesUtils.getString(this, SharePreferencesKey.MOBILE, "");
		phone.setText(mobile);
		// Puts the cursor after the pre-filled number.
		phone.setSelection(mobile.length());
		
		phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp=s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The get-code button appears only when the number has exactly PHONE_LENGTH
				// characters and no countdown is running; any other edit just hides the timer
				// label.
				if(temp.length()==CommonConfig.PHONE_LENGTH&&!isrun){
					achievecode.setVisibility(View.VISIBLE);
					achievetime.setVisibility(View.GONE);
				}else{
					achievetime.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/*
	 * 计时器
	 */
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			// Trace: starting from 60, the label reads 59秒 after one second and 0秒 after sixty;
			// the next tick drops count to -1 and restores the button, so one cycle lasts about 61
			// seconds.
			count--;
			if(count<0){
				isrun=false;
				achievecode.setVisibility(View.VISIBLE);
				achievetime.setVisibility(View.GONE);
			}else{
				achievetime.setText(new StringBuilder().append(count).append("秒").toString());
				// Re-posts itself every second until count goes negative; onDestroy removes any
				// pending post.
				handler.postDelayed(runnable, 1000);
			}
		}
	};
	

	@Override
	protected void setListener() {
		achievecode.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	protected void loadData(Map<String, String> params, int tag) {
		switch (tag) {
		case RequestTag.TAG_LOGIN:
			HttpUtil.request(UrlConstants.LOGIN, params, tag);
			break;
		// The code request goes to the same LOGIN URL as the login; the two are told apart only by
		// the "action" value, "captcha" or "submit".
		case RequestTag.TAG_ACHIVE_CAPTCHA:
			HttpUtil.request(UrlConstants.LOGIN, params, tag);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void response(MessageBean bean) {
		//响应数据处理
		switch (bean.tag) {
		case RequestTag.TAG_LOGIN:
			// State "0" means success for both requests.
			if("0".equals(bean.state)){
				UserInfo userInfo=(UserInfo) bean.obj;
				AppGlobal appGlobal=AppGlobal.getInstance();
				AppGlobal.isLogin=true;
				// The stored "userid" is what MainActivity.setJpushTag later reads as the device's
				// push tag.
				SharedPreferencesUtils.saveBoolean(this, "isLogin", true);
				SharedPreferencesUtils.saveString(this, "userid", userInfo.data.id);
				appGlobal.setUserInfo(userInfo.data);
				
				//登录成功后跳转页面
				ActivityTools.goNextActivity(this,MainActivity.class);
				// Finishing takes login off the back stack, so Back on the main screen does not
				// return here.
				finish();
			}else{
				Toast.makeText(this, bean.error, Toast.LENGTH_SHORT).show();
			}
			break;
		case RequestTag.TAG_ACHIVE_CAPTCHA:
			if("0".equals(bean.state)){
				Toast.makeText(this, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
				AuthcodeBean data=(AuthcodeBean) bean.obj;
				userId=data.data.id;
			}else if("1".equals(bean.state)){
				Toast.makeText(this, "您的号码尚未注册，请联系管理员", Toast.LENGTH_SHORT).show();
			} 
			break; 
		default:
			break;
		}
	}

	/*
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// Trimmed once here; both click branches validate this value.
		String mobile=phone.getText().toString().trim();
		String authco;
		switch (v.getId()) {
		//获取验证码
		case R.id.login_iv_achieve_code:
			if(!"".equals(mobile)){
				if(mobile.length()==CommonConfig.PHONE_LENGTH&!isrun){
					// Reset before posting so a repeated request restarts the count from 60.
					count=60;
					achievetime.setText("60秒");
					//启动计时器
					handler.postDelayed(runnable, 1000);
					achievecode.setVisibility(View.GONE);
					achievetime.setVisibility(View.VISIBLE);
					
					//查询服务器示否有手机号码
					Map<String, String> map=new HashMap<String, String>();
					map.put("mobile", phone.getText().toString().trim());
					map.put("action", "captcha");
					// Each request carries a token from TokenUtil keyed by its action name.
					map.put("token", TokenUtil.getToken("captcha"));
					loadData(map, RequestTag.TAG_ACHIVE_CAPTCHA);
					
				}else{
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_iv:
			//获取验证码
			authco=authcode.getText().toString().trim();
			if(mobile!=null&&!"".equals(mobile)){
				if(authco!=null&&!"".equals(authco)){
					// Saved before the request and whatever its outcome, so the next launch
					// pre-fills this number.
					SharedPreferencesUtils.saveString(this, SharePreferencesKey.MOBILE, mobile);
					//登陆
					Map<String, String> map=new HashMap<String, String>();
					map.put("mobile", mobile);
					map.put("id", userId);
					map.put("captcha", authco);
					map.put("action", "submit");
					map.put("token", TokenUtil.getToken("submit"));
					loadData(map, RequestTag.TAG_LOGIN);
				}else{
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}
	
	/*
	 * 倒计时计时器
	 */
	private void countDownTimer(){
		CountDownTimer countDownTimer=new CountDownTimer(60000, 1000){
			@Override
			public void onTick(long millisUntilFinished) {
				// Picks a padding string by digit count: kongge_a while more than 9 seconds
				// remain, kongge_b for the single-digit seconds.
				if(millisUntilFinished/1000>9){
					achievetime.setText(new StringBuilder().append(getString(R.string.kongge_a)).append(millisUntilFinished / 1000).append("秒").append(getString(R.string.kongge_a)).toString());
				}else{
					achievetime.setText(new StringBuilder().append(getString(R.string.kongge_b)).append(millisUntilFinished / 1000).append("秒").append(getString(R.string.kongge_b)).toString());
				}
				
			} 

			@Override
			public void onFinish() {
				isrun=false;
				achievetime.setVisibility(View.GONE);
				achievecode.setVisibility(View.VISIBLE);
			}
		};
		countDownTimer.start();
		// Marked running after start, so afterTextChanged keeps the get-code button hidden until
		// onFinish.
		isrun=true;
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the runnable no longer touches views after the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {//关闭软件
		// Back ends the whole process rather than just this screen.
		System.exit(0);
	}
}
