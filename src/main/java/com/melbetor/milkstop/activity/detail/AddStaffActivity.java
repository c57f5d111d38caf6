/*
 * Collects a new staff member's name, phone, ID number, sex, birthday and optional avatar, then
 * posts them to the shop-management endpoint. The avatar comes from the camera or the gallery.
 * onActivityResult decodes it downsampled, rotates it upright from EXIF, re-encodes it, writes it
 * to a fixed icon.png and uploads it at once. A successful upload stores the returned image path
 * in the avatar field. Submitting sends the current field values together with whatever avatar
 * holds at that moment, and response() shows the server's verdict.
 */
package com.melbetor.milkstop.activity.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.base.AppGlobal;
import com.melbetor.milkstop.base.BaseActivity;
import com.melbetor.milkstop.bean.UploadHeadimgBean;
import com.melbetor.milkstop.common.RequestTag;
import com.melbetor.milkstop.http.base.MessageBean;
import com.melbetor.milkstop.http.request.HttpUtil;
import com.melbetor.milkstop.utils.CameraUtilsLister;
import com.melbetor.milkstop.utils.LogUtil;
import com.melbetor.milkstop.utils.TokenUtil;
import com.melbetor.milkstop.view.TimePopupWindow;
import com.melbetor.milkstop.widget.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddStaffActivity extends BaseActivity implements View.OnClickListener{

	
	private CircleImageView addheading_staff;
	private EditText name_staff;
	private EditText phone_staff;
	private EditText idcard_staff;
	private ImageView sex_boy;
	private ImageView sex_girl;
	private TextView birthday_staff;
	private RelativeLayout birthday_rl;
	private ImageView submit;
	private AlertDialog mDialog;
	
	
	/**
	 * Sex code sent to the server: "0" for the man checkbox and "1" for the woman one. It starts
	 * at "0" to match the man choice as the default.
	 */
	private String sexStr = "0";
	private File userfaceFile;
	/**
	 * File last written by saveMyBitmap; uploadHeadImg is only called when both this and bitmap
	 * are non-null.
	 */
	private File path;

	/**
	 * Directory for the captured and processed avatar, evaluated once when the class loads.
	 * camera() and saveMyBitmap both use icon.png inside it, so each new pick overwrites the
	 * previous file.
	 */
	public static String SDCARD = Environment.getExternalStorageDirectory()
			+ "/milkstop/pic/";
	private Bitmap bitmap;
	private CameraUtilsLister camera;

	// 拍照上传
	private final int TAKEPHOTO = 0;
	// 相册选择
	private final int PHOTOALBUM = 1;


	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.activity_addstaff, null);
		return rootView;
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState)
	{
		setTitleMsg();
		addheading_staff = (CircleImageView) findViewById(R.id.addstaff_civ_headimg);
		name_staff = (EditText) findViewById(R.id.addstaff_et_name);
		phone_staff = (EditText) findViewById(R.id.addstaff_et_phone);
		idcard_staff = (EditText) findViewById(R.id.addstaff_et_idcard);
		sex_boy = (ImageView) findViewById(R.id.addstaff_iv_sex_man);
		sex_girl = (ImageView) findViewById(R.id.addstaff_iv_sex_woman);
		birthday_staff = (TextView) findViewById(R.id.addstaff_tv_birth);
		birthday_rl = (RelativeLayout) findViewById(R.id.addstaff_rl_birth);
		submit = (ImageView) findViewById(R.id.addstaff_iv_submit);
		//初始化头像选择器
		camera = new CameraUtilsLister(AddStaffActivity.this);
	}
	

	private void setTitleMsg()
	{
		setTitle("添加员工");
		ImageView iv_back = (ImageView) getLayoutInflater().inflate(
				R.layout.navigation_bar_backbtn, null);
		setLeft(iv_back, this);
		mNavigationBar.setLeftViewGone(false);
	}

	@Override
	protected void setListener()
	{
		addheading_staff.setOnClickListener(this);
		sex_boy.setOnClickListener(this);
		sex_girl.setOnClickListener(this);
		birthday_rl.setOnClickListener(this);
		submit.setOnClickListener(this);
		
	}

	@Override
	protected void loadData(Map<String, String> params, int tag)
	{
		// Posts the staff form built by addNewStaff; other tags are ignored.
		switch (tag) {
		case RequestTag.ADD_NEW_STAFF:
			HttpUtil.request("http://203.0.113.23/index.php/mapi/manage/shopper", params, tag);
			break;
		}
	}

	@Override
	public void response(MessageBean bean)
	{
		switch (bean.tag) {
		case RequestTag.ADD_NEW_STAFF:
			// A state of "0" means the staff member was added, and the screen then closes.
			// Otherwise the server's error text is shown and the form stays open for correction.
			if("0".equals(bean.state)){
				Toast.makeText(AddStaffActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(AddStaffActivity.this, bean.error, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.addstaff_civ_headimg:
			showPopuWindow();
			break;
		case R.id.addstaff_iv_sex_man:
			// The two sex checkboxes act as a pair: selecting one resets the other's image and
			// sets sexStr.
			sex_boy.setImageResource(R.drawable.iv_check_box_select);
			sex_girl.setImageResource(R.drawable.iv_check_box_default);
			sexStr = "0";
			break;
		case R.id.addstaff_iv_sex_woman:
			sex_girl.setImageResource(R.drawable.iv_check_box_select);
			sex_boy.setImageResource(R.drawable.iv_check_box_default);
			sexStr = "1";
			break;
			
		case R.id.addstaff_rl_birth:
			
			// The picker opens on today's date; Calendar.MONTH is zero-based, so January arrives
			// as 0.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Dims the activity window to 30% opacity while the picker is open; the dismiss
			// listener restores full opacity.
			setBackgroundAlpha(0.3f);
			TimePopupWindow tpwindow = new TimePopupWindow(this,
					TimePopupWindow.Type.YEAR_MONTH_DAY, year, month, day);
			tpwindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					// Stored as a four-digit year, two-digit month and two-digit day joined by
					// hyphens, which addNewStaff sends unchanged as birthday.
					birthday_staff.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
				}
			});
			tpwindow.showAtLocation(birthday_rl, Gravity.BOTTOM, 0, 0, new Date());
			tpwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setBackgroundAlpha(1f);
				}
			});
			break;
		case R.id.addstaff_iv_submit:
			// Passes the avatar field, which stays empty unless an upload has succeeded, so a
			// staff member can be added without a photo.
			addNewStaff(avatar);
			break;
		case R.id.title_left_btn:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}

	/**
	 * Server-side path of the uploaded avatar, set only in the upload success callback and read at
	 * submit time.
	 */
	private String avatar = "";
	private void addNewStaff(String avatar)
	{
		Map<String, String> map = new HashMap<String, String>();
		// Reads the current user from AppGlobal; its id is sent as manage_id.
		map.put("manage_id", AppGlobal.getInstance().getUserInfo().id);
		map.put("mobile", phone_staff.getText().toString().trim());
		map.put("realname", name_staff.getText().toString().trim());
		map.put("avatar", avatar);
		map.put("idcard", idcard_staff.getText().toString().trim());
		map.put("sex", sexStr);
		map.put("birthday", birthday_staff.getText().toString().trim());
		map.put("action", "addShopper");
		map.put("token", TokenUtil.getToken("addShopper"));
		loadData(map, RequestTag.ADD_NEW_STAFF);
	}
	private void setBackgroundAlpha(float bgAlpha) {
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = bgAlpha;
	    getWindow().setAttributes(lp);
	}
	
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 弹出选择图片窗口
	 */
	private void showPopuWindow(){
		// A new dialog is built on each tap and kept in mDialog so the option listeners can
		// dismiss it.
		mDialog = new AlertDialog.Builder(AddStaffActivity.this).create();
		mDialog.setCanceledOnTouchOutside(true);// 点击窗口外关闭窗口
		View view = LayoutInflater.from(AddStaffActivity.this).inflate(
				R.layout.dialog_headimg_select, null);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		// The dialog is anchored at the bottom, 30 pixels narrower than the display, with a height
		// that fits its content.
		mDialog.getWindow().setLayout(
				getWindowManager().getDefaultDisplay().getWidth() - 30,
				WindowManager.LayoutParams.WRAP_CONTENT);
		TextView btn_cancel = (TextView) view.findViewById(R.id.head_tv_cancel);
		TextView tv_take_photo = (TextView) view
				.findViewById(R.id.tv_take_photo);
		TextView tv_phone_photo = (TextView) view
				.findViewById(R.id.tv_phone_photo);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		tv_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				camera();
			}
		});
		tv_phone_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				gallery();
			}
		});
	}
	
	/**
	 * 从相册选择
	 */
	public void gallery() {
		// The result returns under PHOTOALBUM with the chosen image's content Uri in the Intent
		// data.
		Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
		openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*" );
		startActivityForResult(openAlbumIntent, PHOTOALBUM);
	}
	
	/**
	 * 拍照选择
	 */
	public void camera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 创建Intent，用于打开相机
		File f = new File(SDCARD);
		// Creates the avatar directory if needed, then replaces any old icon.png with an empty
		// file so the camera writes a fresh image to a known path.
		if (!f.exists()) {//判断sd卡下面是否有指定的文件夹
			f.mkdirs();
		}
		// 按照指定的路径创建文件
		File f1 = new File(SDCARD + "icon.png");
		if (f1.exists()) {
			f1.delete();
		}
		try {
			f1.createNewFile();
		} catch (IOException e) {
			// A failure here is only logged; the camera is still started with the Uri.
			e.printStackTrace();
		}
		Uri imageUri = Uri.fromFile(f1);
		// With EXTRA_OUTPUT set, the camera writes the full photo to this file, so the TAKEPHOTO
		// branch reads it from the path rather than from the returned Intent.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKEPHOTO);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and leave the current avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
        	
        	switch (requestCode) {
			
        	case TAKEPHOTO: {
				// 拍照图片的路径
				String file_path = SDCARD
						+ "icon.png";
				// Both branches run the same steps: a downsampled decode, EXIF rotation,
				// re-encoding, saving to icon.png and then uploading. The break leaves the switch
				// if the file cannot be decoded.
				bitmap = compressImageFromFile(file_path);
				if (bitmap == null) break;
				int touxiang_degree = readPictureDegree(file_path);
				bitmap = rotate(bitmap, touxiang_degree);
				bitmap = compressImage(bitmap);
				try {
					path = saveMyBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				if (null != bitmap && null != path) {
					uploadHeadImg(path);
				}
				
				break;
        	}
			case PHOTOALBUM:
				if (data != null) {
					// 得到图片的全路径
					Uri uri = data.getData();
					// The gallery result carries a content Uri, so its DATA column is queried for
					// a file path, because the decode and EXIF helpers work on paths.
					String[] proj1 = { MediaStore.Images.Media.DATA };
					// 查询android多媒体数据库
					Cursor cursor = managedQuery(uri, proj1, null, null, null);
					// 获得用户选择的图片的索引值
					int column_index1 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					if (cursor.moveToFirst()) {
						// 最后根据索引值获取图片路径
						String photo_path = cursor.getString(column_index1);

						bitmap = compressImageFromFile(photo_path);
						if (bitmap == null) break;
						int touxiang_degree = readPictureDegree(photo_path);
						bitmap = rotate(bitmap, touxiang_degree);
						bitmap = compressImage(bitmap);
						System.out.println(bitmap);
						try {
							path = saveMyBitmap(bitmap);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					if (null != bitmap && null != path) {
						uploadHeadImg(path);
					}
				}
				
				break;

			default:
				break;
			}
        }
    }
	
	

	/**
	 * 上传头像
	 * @param file
	 */
	private void uploadHeadImg(File file) {
		LogUtil.e("========980098======", file.getPath());
		// Sends a multipart POST through xUtils HttpUtils with the saved file as image, plus the
		// uploadAvatar action and its token; the callbacks report the outcome.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("image", file);
		params.addBodyParameter("action", "uploadAvatar");
		params.addBodyParameter("token", TokenUtil.getToken("uploadAvatar"));
				
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.23/index.php/mapi/manage/shopper", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("-------上传失败  ",msg);
				Toast.makeText(AddStaffActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.e("=========上传头像", responseInfo.result);
				String result = responseInfo.result;
				// The JSON reply is mapped onto UploadHeadimgBean; a code of "0" means success,
				// and data then holds the image path relative to the server root.
				UploadHeadimgBean model = new Gson().fromJson(result, UploadHeadimgBean.class);
				if("0".equals(model.code)){
					// The path is stored for the next submit and shown in the round avatar view by
					// prefixing the server host.
					avatar = model.data;
					ImageLoader.getInstance().displayImage("http://203.0.113.23/"+model.data, addheading_staff);
					LogUtil.e("上传成功", model.desc);
					Toast.makeText(AddStaffActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
				}else {
					LogUtils.e(model.desc);
					Toast.makeText(AddStaffActivity.this, "头像上传失败,"+model.desc, Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
	}
	
	/**
	 * 根据路径获得图片并压缩返回bitmap用于显示
	 * 
	 * @param srcPath
	 * @return
	 */
	public static Bitmap compressImageFromFile(String srcPath) {
		// Works in two passes: the first only reads the image size, and the second decodes with an
		// integer inSampleSize chosen from it.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 480f;
		float ww = 800f;
		int be = 1;
		// Landscape images are scaled by width against 800 and portrait ones by height against
		// 480, while square images keep be at 1. For example, 1600x1200 gives 1600/800 = 2, while
		// 1200x1600 gives (int)(1600/480) = 3.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		// Returns null when the file cannot be decoded, which the callers check before going on.
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		return bitmap;
	}

	/**
	 * 读取图片的旋转角度
	 * 
	 * @param path
	 * @return
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to clockwise degrees; any other value, a missing tag or a
		// read error gives 0, so no rotation is applied.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	

	/**
	 * 旋转图片使之竖直
	 * 
	 * @param b
	 * @param degrees
	 * @return
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
		// Returns the input unchanged for 0 degrees or a null bitmap.
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, b.getWidth(), b.getHeight());
			// If memory runs out while building the rotated copy, the error is swallowed and the
			// unrotated original is returned.
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), m, true);
				// createBitmap may return the same object, so the original is recycled only when a
				// new one was made; callers must use the returned bitmap.
				if (b != b2) {
					b.recycle();
					b = b2;

				}
			} catch (OutOfMemoryError ex) {
			}
		}
		return b;
	}

	/**
	 * 压缩图片
	 * 
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {
		// Encodes into memory and, while the result is over 2000 KB, re-encodes with the quality
		// lowered by 10 down to a floor of 10. It then decodes the final bytes into a new bitmap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Sizes use integer KB, so 2,048,999 bytes counts as 2000 KB and stops the loop. options
		// runs 90, 80 ... 10, giving at most nine re-encodes.
		while (baos.toByteArray().length / 1024 > 2000 && options > 10) { // 循环判断如果压缩后图片是否大于2000kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			if (options > 10) {
				options -= 10;// 每次都减少10
			} else {
				options = 10;
			}
			image.compress(Bitmap.CompressFormat.PNG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图
		return bitmap;
	}

	/**
	 * 保存图片到文件
	 * 
	 * @param mBitmap
	 * @return
	 * @throws IOException
	 */
	public static File saveMyBitmap(Bitmap mBitmap) throws IOException {
		// Always writes to icon.png in SDCARD, overwriting the camera capture or any earlier pick,
		// and returns that file for uploading.
		File f = new File(SDCARD
				+ "icon.png");
		f.getParentFile().mkdirs();
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// An unopenable file is rethrown, so onActivityResult's catch leaves path unchanged;
			// flush and close errors below are only logged.
			throw e;
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	
}
