/*
 * Lets the user replace their avatar. On create it asks UserCenterGetHeadPhotoUrlHttp for the
 * current avatar URL and hands it mHandler, whose MSG_SUCCESS and MSG_FAILURE cases either show
 * the image through ImageLoader or report the failure. A bottom dialog offers a picture from
 * SelectPhotoActivity or a new camera shot stored in a MediaStore entry. onActivityResult turns
 * the result into a file path, checks its extension, decodes it, writes a PNG copy to a fixed
 * external-storage path and records that copy in picPath. Save uploads the copy on a worker
 * thread, and mHandler parses the JSON reply on the UI thread. Back then returns headPhotoUrl to
 * the caller.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterGetHeadPhotoUrlHttp;
import com.cysavio.anhuitelecomservice.imageloader.ImageLoader;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.FileUtil;
import com.cysavio.anhuitelecomservice.util.PictureUtil;
import com.cysavio.anhuitelecomservice.util.ShareUserName;
import com.cysavio.anhuitelecomservice.util.UploadFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserCenterEditHeadPhotoActivity extends Activity{
	
	// 定义相机请求Code
	public int tackPhoto = 1;

	// 定义照片请求Code
	public int pickPhoto = 2;

	/**
	 * These three buttons live in popDialog, not the activity layout. btnAddTackPhoto opens
	 * SelectPhotoActivity under pickPhoto, and btnAddPickPhoto starts the camera under tackPhoto.
	 */
	private Button btnAddTackPhoto;
	private Button btnAddPickPhoto;
	private Button btnCancle;

	private ImageButton imbtnBack;
	private ImageButton btnEditPhoto;
	private TextView tvTitle;
	private TextView tvSave;

	private ImageView ivHeadPhoto;

	private DianxinProgressDialog dianxinProgressDialog;

	private Dialog popDialog;
	/**
	 * Row inserted into MediaStore just before the camera starts; onActivityResult queries it for
	 * the file path, so it must be set before a tackPhoto result arrives.
	 */
	private Uri photoUri;

	private ShareUserName shareUserName;

	/**
	 * Used only for getUrl(), the base that both the upload path and the avatar path returned by
	 * the server are appended to.
	 */
	private AHTSApplication ahtsApplication = new AHTSApplication();
	/**
	 * 提交头像的路径
	 */
	private String uploadHeadPhotourl = "home/android/uploadPhoto.htm";

	/**
	 * Null means nothing is ready to upload; Save refuses in that case, and alert's OK button
	 * resets it to null.
	 */
	private String picPath = null;
	private final static int MSG_SUCCESS = 0;
	private final static int MSG_FAILURE = 1;
	/**
	 * Codes 0 and 1 are handled as the outcome of the avatar fetch; code 3 is posted by the upload
	 * thread.
	 */
	private final static int MSG_SUCCESS_UPLOAD_PHOTO = 3;
	/**
	 * 上传服务器返回的结果
	 */
	private String result = "";
	
	/**
	 * Stays empty until an upload returns resultCode 0; onBackPressed returns it to the caller
	 * either way.
	 */
	protected String headPhotoUrl = "";

	private UserCenterGetHeadPhotoUrlHttp ucghpuHttp;
	private ImageLoader mImageLoader;

	private ArrayList<String> listfile = new ArrayList<String>();

	@SuppressLint("SdCardPath")
	private String dir = Environment.getExternalStorageDirectory() + "/dianxin/head_photo";
	/**
	 * A fixed name, so each accepted picture overwrites the previous copy in dir.
	 */
	private String fileName = "my_head_pic.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_edit_head_photo_layout);
		// The avatar request starts first; its reply comes back later through mHandler.
		initHttp();
		initHeadPhotoDialog();
		// findViews must run before init and click, which dereference the views it assigns.
		findViews();
		init();
		click();
	}

	private void initHttp() {
		ucghpuHttp = new UserCenterGetHeadPhotoUrlHttp(this, mHandler);
		ucghpuHttp.getHeadPhotoUrl();
	}

	private void init() {
		tvTitle.setText("编辑头像");
		tvSave.setText("保存");
		// Shown by Save through iniDialog and dismissed in the MSG_SUCCESS_UPLOAD_PHOTO case of
		// mHandler.
		dianxinProgressDialog = new DianxinProgressDialog(
				UserCenterEditHeadPhotoActivity.this);
	}

	@SuppressLint("ShowToast")
	private void click() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (picPath == null) {
					Toast.makeText(
							UserCenterEditHeadPhotoActivity.this,
							"请选择图片！",
							1000).show();
				} else {
					// picPath points at the PNG copy written by saveBitmap, not at the originally
					// chosen image; the user id is read here on the UI thread before the worker
					// starts.
					final File file = new File(picPath);
					final String userId = shareUserName.getShareUserId();
					final String fileName = file.getName();
					dianxinProgressDialog.iniDialog();
					if (file != null) {
						// The upload runs off the UI thread; result is written before the message
						// is posted, so the handler reads the finished reply.
						new Thread() {

							@Override
							public void run() {
								Map<String, String> parames = new HashMap<String, String>();
								parames.put("userId", userId);
								parames.put("fileName", fileName);
								// Posts the file together with userId and fileName to the base URL
								// plus uploadHeadPhotourl.
								result = UploadFileUtil.uploadFile(
										file,
										ahtsApplication.getUrl()
												+ uploadHeadPhotourl, parames);
								dianxinProgressDialog.getCustomClipLoading()
										.setmProgress(8100);
								mHandler.obtainMessage(
										MSG_SUCCESS_UPLOAD_PHOTO)
										.sendToTarget();
							}

						}.start();
					}
				}
			}
		});

		btnEditPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHeadPhotoDialog();
			}
		});
	}
	
	private void showHeadPhotoDialog() {
		popDialog.show();
	}

	private void initHeadPhotoDialog() {
		// Dialog with the bottom_dialog style that holds the pick, camera and cancel buttons.
		popDialog = new Dialog(this, R.style.bottom_dialog);
		popDialog.setContentView(R.layout.user_center_head_photo_dialog_layout);
		btnAddTackPhoto = (Button) popDialog
				.findViewById(R.id.btn_user_center_head_photo_tack);
		btnAddPickPhoto = (Button) popDialog
				.findViewById(R.id.btn_user_center_head_photo_pick);
		btnCancle = (Button) popDialog
				.findViewById(R.id.btn_user_center_head_photo_cancle);
		DisplayMetrics m = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(m);
		int width = m.widthPixels;
		int height = m.heightPixels;
		// The dialog is stretched to the full screen width at x 0, and y is the screen height
		// minus the window's height attribute, which keeps it at the bottom.
		WindowManager.LayoutParams params = popDialog.getWindow().getAttributes();
		params.width = width;
		params.x = 0;
		params.y = height - params.height;
		popDialog.getWindow().setAttributes(params);
		popDialog.setCanceledOnTouchOutside(true);

		btnAddTackPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 相册选择图片
				Intent intent = new Intent(UserCenterEditHeadPhotoActivity.this,
						SelectPhotoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("position", "3");
				intent.putExtras(bundle);
				// SelectPhotoActivity answers with a "files" string list in its extras, which
				// onActivityResult reads.
				startActivityForResult(intent, pickPhoto);
			}
		});
		btnAddPickPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断内存卡是否可用
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Intent intentOpenCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					ContentValues values = new ContentValues();
					// An empty MediaStore row gives the camera an output Uri through EXTRA_OUTPUT,
					// so the full image is written there instead of coming back in the result
					// Intent.
					photoUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
					intentOpenCamera.putExtra(MediaStore.EXTRA_OUTPUT,
							photoUri);
					startActivityForResult(intentOpenCamera,tackPhoto);
				} else {
					Toast.makeText(UserCenterEditHeadPhotoActivity.this, "内存卡不存在", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.activity_title_three_tv);
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_three_activity);
		tvSave = (TextView) findViewById(R.id.tv_three_rtght_click);

		// Shows the server avatar first, then the preview of any newly chosen picture.
		ivHeadPhoto = (ImageView) findViewById(R.id.iv_user_center_edit_old_photo);

		btnEditPhoto = (ImageButton) findViewById(R.id.btn_user_center_edit_photo_edit);

		mImageLoader = new ImageLoader(this, 300);

		// Supplies the user id sent with the upload.
		shareUserName = new ShareUserName(this);
	}

	// 图片回调
	@SuppressLint({ "SdCardPath", "NewApi" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, so a cancelled pick keeps the earlier
		// picPath and preview.
		if (resultCode == RESULT_OK) {
			// 获取图路径
			String path = "";
			if (requestCode == pickPhoto) {
				listfile = new ArrayList<String>();
				listfile = data.getExtras().getStringArrayList("files");
				// Only the first selected file is used.
				path = listfile.get(0);
			} else if (requestCode == tackPhoto) {
				String[] pojo = { MediaStore.Images.Media.DATA };
				Uri uri = photoUri;
				// Any exception while querying leaves path empty, which the extension check below
				// rejects.
				try {
					Cursor cursor = getContentResolver().query(uri, pojo, null,
							null, null);
					// Without a cursor the path stays empty, so the check below also rejects it.
					if (cursor != null) {
						int colunm_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(colunm_index);
						cursor.close();
					}
					else {
						alert();
					}
				} catch (Exception e) {

				}
			}
			// Accepts only .jpg, .jpeg and .png in all-lower or all-upper case; for example
			// "a.Jpg" is rejected, as are null and empty paths.
			if(path == null || "".equals(path) || !(path.endsWith(".jpg")||path.endsWith(".JPG")||path.endsWith(".jpeg")||path.endsWith(".JPEG")||path.endsWith(".png")||path.endsWith(".PNG"))) {
				alert();
			} else {
				// An OutOfMemoryError, or an IOException from the size check or the downsampling,
				// skips the steps below and leaves picPath, the preview and the dialog unchanged.
				try {
					Bitmap photo;
					// Files below 100 in FileUtil.getFileSize's units are decoded at full size;
					// larger ones go through PictureUtil.getSmallBitmap.
					if (new FileUtil().getFileSize(new File(path)) < 100) {
						photo = BitmapFactory.decodeFile(path);
					} else {
						photo = PictureUtil.getSmallBitmap(path);
					}

					// picPath is set after saving so that it names the re-encoded PNG; saveBitmap
					// only prints its own errors, so picPath is set even if the write failed.
					saveBitmap(photo);
					picPath = dir + File.separator + fileName;
					ivHeadPhoto.setImageBitmap(photo);
					popDialog.dismiss();
				} catch (OutOfMemoryError e) {
				} catch (IOException e) {
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Tells the user the picture is invalid; pressing OK clears picPath, which also drops any
	 * picture accepted earlier.
	 */
	private void alert() {
		Dialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.general_hint)
		.setMessage(R.string.user_center_edit_head_photo_invalid)
		.setPositiveButton(R.string.general_ok,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						picPath = null;
					}
				})
				.create();
		dialog.show();
	}
	
	/**
	 * Creates dir if needed, replaces any previous copy and writes the bitmap as PNG; PNG is
	 * lossless, so the quality value of 100 has no effect.
	 */
	public void saveBitmap(Bitmap bm) {
		File ff = new File(dir);
		if(!ff.exists()){
			ff.mkdirs();
		}
		File f = new File(dir + File.separator + fileName);
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so it is released even when compress or flush
			// throws.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				// obj holds a path relative to the server base URL.
				String headUrl = (String) msg.obj;
				mImageLoader.DisplayImage(ahtsApplication.getUrl() + headUrl,
						ivHeadPhoto, false);
				break;
			case MSG_FAILURE:
				Toast.makeText(UserCenterEditHeadPhotoActivity.this, "获取头像失败",
						Toast.LENGTH_LONG).show();
				break;
			case MSG_SUCCESS_UPLOAD_PHOTO:
				try {
					// The reply is JSON: resultCode 0 carries the new "path", 1 means the file was
					// too large, and any other value is a failure.
					JSONObject jsonObject = new JSONObject(result);
					int codeInfo = jsonObject.getInt("resultCode");
					if (codeInfo == 0) {
						headPhotoUrl = jsonObject.getString("path");
						Toast.makeText(
								UserCenterEditHeadPhotoActivity.this,
								"上传头像成功",
								Toast.LENGTH_LONG)
								.show();
					} else if (1 == codeInfo) {
						Toast.makeText(
								UserCenterEditHeadPhotoActivity.this,
								"文件大小不能超过5M",
								Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(
								UserCenterEditHeadPhotoActivity.this,
								"上传头像失败",
								Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) { // 上传失败时result为null
					e.printStackTrace();
					Toast.makeText(UserCenterEditHeadPhotoActivity.this, "上传头像失败", Toast.LENGTH_LONG).show();
				}
				// The progress dialog is closed whatever the outcome, including a parse failure.
				dianxinProgressDialog.getPopDialog().dismiss();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Frees the image loader's in-memory cache when the screen goes away.
		mImageLoader.clearCacheFromMemoryCache();
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Always finishes with RESULT_OK; headPhotoUrl is empty unless an upload succeeded, and
		// the title-bar back button also ends up here.
		intent.putExtra("headPhotoUrl", headPhotoUrl);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with StatService.onPause so the statistics service sees each visible period of
		// this screen.
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
