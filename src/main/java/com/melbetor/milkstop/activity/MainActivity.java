/*
 * Home screen after login. It shows the user's name, phone and avatar from AppGlobal and routes
 * taps on the header and menu tiles to detail activities. On start it requests version info only
 * when the "isUpdate" preference is true. It also registers for EventBus events, which refresh the
 * header and the allocation-order dot, and tags the device for JPush with the stored user id. A
 * newer server version leads through Update (the dialog), appDownload, downFile (a background
 * download to external storage) and install. install posts back to the main handler, checks the
 * package signature and then launches the system installer. Pressing Back twice within two seconds
 * ends the process.
 */
package com.melbetor.milkstop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.activity.detail.AllocationNumberActivity;
import com.melbetor.milkstop.activity.detail.AllocationOrderActivity;
import com.melbetor.milkstop.activity.detail.MessageActivity;
import com.melbetor.milkstop.activity.detail.SettingActivity;
import com.melbetor.milkstop.activity.detail.TotalOrderActivity;
import com.melbetor.milkstop.activity.detail.TotalStaffActivity;
import com.melbetor.milkstop.activity.detail.UserInfoActivity;
import com.melbetor.milkstop.activity.detail.WalletActivity;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.EventBusBean;
import com.melbetor.milkstop.bean.UserInfo;
import com.melbetor.milkstop.bean.VersionBean;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.common.UrlConstants;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.ActivityTools;
import com.melbetor.milkstop.utils.DialogUtil;
import com.melbetor.milkstop.utils.SharedPreferencesUtils;
import com.melbetor.milkstop.utils.TwoButtonAlertDialog;
import com.melbetor.milkstop.utils.VersionUtils;
import com.melbetor.milkstop.utils.imgloder.ImagerLoaderHelper;
import com.melbetor.milkstop.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private ImageView setting;
	private CircleImageView headportrait;
	private TextView name;
	private TextView phone;
	private ImageView wallet;
	
	private LinearLayout ck_milknum;//仓库总奶数
	private LinearLayout allocationorder;//配奶订单
	private LinearLayout totalorder;//全部订单
	private LinearLayout marketorder;//超市订单
	private LinearLayout totalstaff;//员工总数
	private LinearLayout mymessage;//我的消息
	
	/**
	 * Time of the last Back press that showed the exit hint; 0 means none yet, so the first press
	 * always shows it.
	 */
	private long exitTime=0;
	
	private ImageView point_allocation;//代表配奶订单
	private ImageView point_message;//代表我的消息
	
	/**
	 * File name of the downloaded APK in external storage; downFile writes it and install opens
	 * the same path.
	 */
	private String appName = "订奶啦奶站端.apk";
	private ProgressDialog m_progressDlg; 
	/**
	 * Created in appDownload on the main thread; the download thread posts install through it.
	 */
	private Handler m_mainHandler; 
	private TwoButtonAlertDialog versionControlDialog;// 升级提示框
	
	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_main, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		setTitlebarHide(true);
		findViewById();
		initView();
		
		//检查升级
		boolean isUpdate=SharedPreferencesUtils.getBoolean(this, "isUpdate", false);
		// upDate clears this flag, so one stored true triggers one version check.
		if(isUpdate){//如果需要更新，则调用更新接口
			upDate();
		}
		
		//注册EventBus
		EventBus.getDefault().register(this);
		//配置jpush标签
		setJpushTag();
	}

	/*
	 * 获取控件
	 */
	private void findViewById(){
		setting=(ImageView) findViewById(R.id.main_iv_setting);
		headportrait=(CircleImageView) findViewById(R.id.main_civ_head_portrait);
		name=(TextView) findViewById(R.id.main_tv_name);
		phone=(TextView) findViewById(R.id.main_tv_phone_number);
		wallet=(ImageView) findViewById(R.id.main_iv_wallet);
		
		ck_milknum=(LinearLayout) findViewById(R.id.main_milk_allocation_total_num);
		allocationorder=(LinearLayout) findViewById(R.id.main_ll_allocation_order);
		totalorder=(LinearLayout) findViewById(R.id.main_ll_total_order);
		marketorder=(LinearLayout) findViewById(R.id.main_ll_market_order);
		totalstaff=(LinearLayout) findViewById(R.id.main_ll_total_staff);
		mymessage=(LinearLayout) findViewById(R.id.main_ll_my_message);
		
		point_allocation=(ImageView) findViewById(R.id.main_iv_my_allocation_point);
		point_message=(ImageView) findViewById(R.id.main_iv_my_message_point);
		
	}
	
	/*
	 * 初始化视图
	 */
	private void initView(){
		
		//设置视图
		UserInfo.Data userInfo=AppGlobal.getInstance().getUserInfo();
		// When no user is stored, the header keeps its layout defaults.
		if (userInfo!=null) {
			name.setText(userInfo.nickname);
			phone.setText(userInfo.mobile);
			// An empty avatar URL skips image loading.
			if(!"".equals(userInfo.avatar)){
				ImageLoader.getInstance().displayImage(userInfo.avatar, headportrait);
			}
		}
		
	}

	/*
	 * 设置监听
	 */
	@Override
	protected void setListener() {
		headportrait.setOnClickListener(this);
		setting.setOnClickListener(this);
		wallet.setOnClickListener(this);
		
		ck_milknum.setOnClickListener(this);
		allocationorder.setOnClickListener(this);
		totalorder.setOnClickListener(this);
		marketorder.setOnClickListener(this);
		totalstaff.setOnClickListener(this);
		mymessage.setOnClickListener(this);
	}

	/*
	 * 请求数据
	 */
	@Override
	protected void loadData(Map<String, String> params, int tag) {
		switch (tag) {
		case RequestTag.VERSIONCONTROL:
			// Goes through HttpUtil.versionRequest rather than request; the reply returns to
			// response with the same tag.
			HttpUtil.versionRequest(UrlConstants.VERSIONCONTROL,
					params,
					tag);
			break;
		default:
			break;
		}
	}
	
	/*
	 * 接受返回消息
	 */
	@Override
	public void response(MessageBean bean) {
		switch (bean.tag) {
		case RequestTag.VERSIONCONTROL:
			// Only state "1001" is acted on; any other state leaves the user unprompted.
			if("1001".equals(bean.state)){
				VersionBean data=(VersionBean) bean.obj;
				// substring(1) drops the first character of the server version, for example a
				// server value of "v1.3" gives "1.3".
				String serviceversion=data.list.version.substring(1);
				String url=data.list.down_url;
				String content=data.list.desc;
				String myversion=VersionUtils.getAppVersionName(this);
				
				// Both versions are parsed as doubles and rounded to one decimal: a local 1.2
				// against a server "1.3" gives 1.2 < 1.3, so the update dialog opens; equal or
				// higher local versions do nothing.
				double my=round(Double.parseDouble(myversion), 1);
				double service=round(Double.parseDouble(serviceversion), 1);
				
				if(my<service){
					Update(content,url);
				}
			}
			break;
		}
	}

	/*
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_iv_setting:
			ActivityTools.goNextActivity(this,SettingActivity.class);
			break;
		case R.id.main_civ_head_portrait:
			ActivityTools.goNextActivity(this,UserInfoActivity.class);
			break;
		case R.id.main_iv_wallet:
			ActivityTools.goNextActivity(this,WalletActivity.class);
			break;
		case R.id.main_milk_allocation_total_num:
			ActivityTools.goNextActivity(this,AllocationNumberActivity.class);
			break;
		case R.id.main_ll_allocation_order:
			// Opening allocation orders hides the new-order dot that onEventMainThread shows.
			point_allocation.setVisibility(View.INVISIBLE);
			ActivityTools.goNextActivity(this,AllocationOrderActivity.class);
			break;
		case R.id.main_ll_total_order:
			ActivityTools.goNextActivity(this,TotalOrderActivity.class);
			break;
		case R.id.main_ll_market_order:
			Toast.makeText(this, "该功能暂未开放", Toast.LENGTH_SHORT).show();
			break;
		case R.id.main_ll_total_staff:
			ActivityTools.goNextActivity(this,TotalStaffActivity.class);
			break;
		case R.id.main_ll_my_message:
			// Opening messages hides the message dot.
			point_message.setVisibility(View.INVISIBLE);
			ActivityTools.goNextActivity(this,MessageActivity.class);
			break;

		default:
			break;
		}
	}
	
	/*
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a Back press is handled and consumed; held-key repeats and
		// other keys fall through to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			ExitApp();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 * 实现两次返回键退出App
	 */
	public void ExitApp() {
		// Two presses within 2000 ms exit: a first press at time t sets exitTime to t, and a
		// second at t+1500 takes the else branch; a press at t+2500 shows the hint again and
		// restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			System.exit(0);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// JPush's own lifecycle hooks are paired with the activity's resume and pause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onViewCreated.
		EventBus.getDefault().unregister(this);
		
	}
	
	/*
	 * 创建eventbus事件
	 */
	public void onEventMainThread(EventBusBean bean) {
		// EventBus calls this on the main thread for each posted EventBusBean; the header is
		// reloaded from AppGlobal on every event, whatever its type.
		UserInfo.Data userInfo=AppGlobal.getInstance().getUserInfo();
		name.setText(userInfo.nickname);
		phone.setText(userInfo.mobile);
		ImageLoader.getInstance().displayImage(userInfo.avatar, headportrait,ImagerLoaderHelper.getInstance().getOptions());
		
		// Type "1" shows the allocation-order dot; other types only refresh the header.
		if("1".equals(bean.type)){
			point_allocation.setVisibility(View.VISIBLE);
		}
		
	}
	
	/*
	 * 更新版本
	 */
	private void upDate(){
		// The flag is cleared before the request is sent, so the check does not repeat on the next
		// start even if the request fails.
		SharedPreferencesUtils.saveBoolean(this, "isUpdate", false);
		Map<String, String> map=new HashMap<String, String>();
		map.put("type", "2");
		loadData(map, RequestTag.VERSIONCONTROL);
	}
	private void Update(String content, final String appDownloadUrl) {

		String desc = "";
		int j = 1;
		// Splits the description on ASCII ";" first, otherwise on full-width "；", and numbers each
		// part: "fix login;faster sync" becomes "1fix login\n2faster sync\n"; text with neither
		// separator is shown unchanged.
		if (content.contains(";")) {
			String[] text = content.split(";");
			for (int i = 0; i < text.length; i++) {
				desc = desc + j + text[i] + "\n";
				j++;
			}
		} else if (content.contains("；")) {
			String[] text = content.split("；");
			for (int i = 0; i < text.length; i++) {
				desc = desc + j + text[i] + "\n";
				j++;
			}
		} else {
			desc = content;
		}
		// The confirm button starts appDownload; the dialog is kept in versionControlDialog so
		// appDownload can dismiss it.
		versionControlDialog = DialogUtil.showForVersion(MainActivity.this,
				"发现新版本，是否更新？", desc, "取消", "确定", true, new View.OnClickListener() {
					public void onClick(View v) {
						
						appDownload(appDownloadUrl);
					}
				});
	}
//	版本升级
	private void appDownload(String filepath) {
		// A null or empty URL only closes the dialog.
		if (filepath != null && !filepath.equals("")) {
			versionControlDialog.dismiss();
			m_mainHandler = new Handler();
			m_progressDlg = new ProgressDialog(MainActivity.this);
		    m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// A determinate horizontal bar; downFile sets its maximum from the response's content
			// length.
			m_progressDlg.setIndeterminate(false);
			m_progressDlg.setTitle("正在下载");
			m_progressDlg.setMessage("请稍候...");
			downFile(filepath);
		}else{
		
			versionControlDialog.dismiss();
	     
		}
		
	}

	   private void downFile(final String url) {
			if (m_progressDlg != null) {
				m_progressDlg.show();
			}
			// Network and file work run on a new thread; install hops back to the main thread
			// through m_mainHandler.
			new Thread() {
				public void run() {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response;
					try {
						response = client.execute(get);
						HttpEntity entity = response.getEntity();
						// Content length is -1 when the server does not send one; progress updates
						// are then skipped by the length > 0 check.
						long length = entity.getContentLength();
						m_progressDlg.setMax((int) length);
						InputStream is = entity.getContent();
						FileOutputStream fileOutputStream = null;
						if (is != null) {
							System.out.println("1");
							File file = new File(
									Environment.getExternalStorageDirectory(),
									appName);
							// Writes over any earlier APK with the same name.
							fileOutputStream = new FileOutputStream(file);

							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							// Copies in 1024-byte chunks, adding each read count to the running
							// total shown as progress.
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
								if (length > 0) {
									m_progressDlg.setProgress(count);
								}
							}
						}
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						// Reached only after the copy and close; a ClientProtocolException or
						// IOException is printed and install is not called.
						install();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}.start();
				
	}
		
	// 安装应用
		private void install() {
			m_mainHandler.post(new Runnable() {
				public void run() {
					m_progressDlg.dismiss();
					File apkFile = new File(Environment.getExternalStorageDirectory(), appName);
					// A downloaded file whose package name or signatures differ from the installed
					// app is deleted and reported as a failed update instead of being installed.
					if (!isSignedByThisApp(apkFile)) {
						apkFile.delete();
						Toast.makeText(MainActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Uri uri = Uri.fromFile(apkFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Hands the file to the system installer through the APK MIME type.
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					startActivity(intent);

				}
			});
		}
		
		private boolean isSignedByThisApp(File apk) {
			try {
				PackageManager pm = getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				// Returns false when the archive cannot be parsed, carries no signatures, or names
				// a different package.
				if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
					return false;
				}
				PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				// Arrays.equals needs the same signatures in the same order on both sides.
				return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		
		/*
		 * 设置极光标签
		 */
		private void setJpushTag(){
			Set<String> set=new HashSet<String>();
			// Uses the user id saved at login as the single tag; with none saved the tag is an
			// empty string.
			String userId=SharedPreferencesUtils.getString(this, "userid", "");
			set.add(userId);
			// The result callback is empty, so the outcome of tagging is not acted on.
			JPushInterface.setTags(this, set, new TagAliasCallback() {
				
				@Override
				public void gotResult(int statusId, String arg1, Set<String> arg2) {
				}
			});
			
		}
		
		public static double round(double v, int scale) {
			// A negative scale is rejected before any rounding.
			if (scale < 0) {
				throw new IllegalArgumentException(
						"The scale must be a positive integer or zero");
		}
		// Building from Double.toString uses the printed decimal rather than the exact binary
		// value, so 1.25 rounds HALF_UP to 1.3 and 1.24 to 1.2.
		BigDecimal b = new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
		
}
