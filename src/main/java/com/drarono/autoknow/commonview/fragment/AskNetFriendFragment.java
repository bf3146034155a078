/*
 * Lets the user write a question, optionally attach a camera or gallery picture, and submit it.
 * commitContext checks the text length and login, then commitUserQuest shows the progress dialog.
 * With no picture it posts the text straight away; with one, commitData Base64-encodes the image
 * and uploads it first, and its callback saves the returned URL before calling commitText.
 * mPicIntent and mFlag, set in onActivityResult, record whether a picture is attached and where it
 * came from. The draft text is saved to preferences in onPause and restored in onResume unless
 * setQuestStr supplied text.
 */
package com.drarono.autoknow.commonview.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.net.controller.OtherController;
import com.drarono.autoknow.net.controller.QuestController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.Base64;
import com.drarono.autoknow.utils.Msc;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>功能描述：</b>向网友提问<br/>
 */
public class AskNetFriendFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 拍照
	 */
	private static final int CAMERA_PHOTO_REQUEST_ID = 0;
	/**
	 * 获取手机相册
	 */
	private static final int LOCAL_PHOTO_REQUEST_ID = 1;

	private static final int SUCCESS = 0x2;
	/** 临时保存提问内容的key **/
	private static final String KEY_TEMP_ASK_NET = "key_temp_ask_net";
	/** 问题内容 **/
	private EditText mQuestDescribe;
	/** 用户的车型ID **/
	private String mMasterId = "";
	/**末级车型id**/
	private String mSerialId = "";
	/**专家id**/
	private String mExpertId = "";
	/**专家名字**/
	private String mExpertName = "";
	/** 相机 **/
	private ImageView mCamera;
	/** 相册 **/
	private ImageView mAlbum;
	/** 显示图片缩略图 **/
	private ImageView mPic;
	/** 上传进度框 **/
	private ProgressDialog mProgressDialog;
	private ByteArrayOutputStream mStream;
	private Intent mPicIntent;
	private Bitmap mPicBitamp;
	private String mDescribeTxt;
	private String mFile;
	private Bundle mBundle;
	private String imageUrl;
	private Activity mContext;
	private int mFlag;
	private String mQuestStr;
	private View mSpeak;
	private boolean isFrist;
	/**
	 * Keys of extras that initData reads from the hosting activity's intent; the master and serial
	 * ids keep "" when their extra is absent, while the expert id and name are read
	 * unconditionally.
	 */
	public static final String ARG_MASTER_ID = "arg_master_id";
	public static final String ARG_SERIAL_ID = "arg_serial_id";
	public static final String ARG_EXPERT_ID = "arg_expert_id";
	public static final String ARG_EXPERT_NAME = "arg_expert_name";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_ask_net_friend, container,false);
	}
	
	/**
	 * Must be called before onActivityCreated, because initView builds the progress dialog from
	 * this activity and commitText reads the version name through it.
	 */
	public void setContext(Activity activity) {
		this.mContext = activity;
	}
	
	/**
	 * A bundle holding a camera "data" bitmap, shown as the thumbnail once the views exist in
	 * onActivityCreated.
	 */
	public void setBundle(Bundle bundle) {
		this.mBundle = bundle;
	}
	
	public void setIntent(Intent intent) {
		this.mPicIntent = intent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reset on each view creation so that the first touch on the text box clears its hint
		// again.
		isFrist = false;
		initView();
		if (mBundle !=null) {
			handBundle(mBundle);
		}
	}

	@Override
	public void initView() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(getString(R.string.loading_upload_txt));
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mQuestDescribe = (EditText) findViewById(R.id.ask_net_quest_describe);
		mCamera = (ImageView) findViewById(R.id.camera);
		mAlbum = (ImageView) findViewById(R.id.album);
		mPic = (ImageView) findViewById(R.id.cam_pic);
		mSpeak = findViewById(R.id.speak_image);
	}

	@Override
	public void initData() {
		mExpertId = getActivity().getIntent().getStringExtra(ARG_EXPERT_ID);
		mExpertName= getActivity().getIntent().getStringExtra(ARG_EXPERT_NAME);
		if (getActivity().getIntent().hasExtra(ARG_MASTER_ID)) {
			mMasterId = getActivity().getIntent().getStringExtra(ARG_MASTER_ID);
		}
		if (getActivity().getIntent().hasExtra(ARG_SERIAL_ID)) {
			mSerialId = getActivity().getIntent().getStringExtra(ARG_SERIAL_ID);
		}
	}

	@Override
	public void setEventListener() {
		mQuestDescribe.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clears the hint only on the first touch; returning false lets the EditText still
				// handle the touch for focus and cursor placement.
				if (!isFrist) {
					isFrist = true;
					mQuestDescribe.setHint("");
				}
				return false;
			}
		});
		mCamera.setOnClickListener(this);
		mAlbum.setOnClickListener(this);
		mPic.setOnClickListener(this);
		mSpeak.setOnClickListener(this);
	}
	/**
	 * 从系统相机获取到的图片，压缩成JPEG并显示缩略图
	 * @param bundle
	 */
	private void handBundle(Bundle bundle) {
		// A camera intent started without an output Uri returns a small thumbnail under the "data"
		// extra; it is compressed here at quality 100 into mStream, which commitData later encodes
		// for upload.
		Bitmap photo = (Bitmap) bundle.getParcelable("data");
		mStream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, mStream);
		mPic.setVisibility(View.VISIBLE);
		mPic.setImageBitmap(photo);
	}
	/**
	 * 处理拍照或相册返回的图片，相册图片按高度约200采样
	 */
	private void initPic() {
		if (mPicIntent != null) {
			// mFlag holds the request code from onActivityResult, so it picks the camera or
			// gallery branch.
			switch (mFlag) {
			// 手机拍照
			case CAMERA_PHOTO_REQUEST_ID:
				Bundle bundle = mPicIntent.getExtras();
				if (bundle != null) {
					handBundle(bundle);
				}
				break;
			// 打开相册
			case LOCAL_PHOTO_REQUEST_ID:
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode only reads the picture's size, so the sample factor can be set
				// before any pixels are loaded.
				options.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeStream(getApplicationContext().getContentResolver().openInputStream(mPicIntent.getData()), null, options);
					options.inJustDecodeBounds = false;
					// Samples the picture down to roughly 200 px tall. For example, outHeight 1000
					// gives be = 5, while a height under 200 gives 0, which becomes 1 (no
					// sampling); the decoder may round the factor down to a power of two.
					int be = (int) (options.outHeight / (float) 200);
					if (be <= 0)
						be = 1;
					options.inSampleSize = be;
					Bitmap bm = BitmapFactory.decodeStream(getApplicationContext().getContentResolver().openInputStream(mPicIntent.getData()),null, options);
					// A null decode leaves mPicBitamp null, so commitData later shows an error
					// instead of uploading.
					if (bm == null || bm.getWidth() <= 10 || bm.getHeight() <= 10) {
						mPicBitamp = bm;
					} else {
					Matrix matrix = new Matrix();
					// The copy drops the last 10 px of width and height, so a decoded bitmap of
					// 10 px or less in either size is kept as is. The copy is what gets shown and
					// uploaded.
					mPicBitamp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth() - 10,bm.getHeight() - 10, matrix, true);
					bm.recycle();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				mPic.setImageBitmap(mPicBitamp);
				mPic.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	/**
	 * 设置问题数据
	 * @param str
	 */
	public void setQuestStr(String str) {
		this.mQuestStr = str;
	}

	@Override
	public void onResume() {
		super.onResume();
		Msc.getDefault().setReco(mRecognizer);
		// Text handed in through setQuestStr wins once and is then cleared, so later resumes fall
		// back to the saved draft.
		if (!TextUtils.isEmpty(mQuestStr)) {
			mQuestDescribe.setText(mQuestStr);
			mQuestDescribe.setSelection(mQuestStr.length());
			mQuestStr = null;
		} else {
			String lastEdit = PreferenceTool.get(KEY_TEMP_ASK_NET);
			mQuestDescribe.setText(lastEdit);
			mQuestDescribe.setSelection(lastEdit.length());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		ToolBox.hideSoftKeyBoard(getActivity());
		// The trimmed text is stored as the draft, and commit writes it to preferences so it
		// survives leaving the screen.
		String edit = mQuestDescribe.getText().toString().trim();
		PreferenceTool.put(KEY_TEMP_ASK_NET, edit);
		PreferenceTool.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is stored whatever resultCode is; a null data intent leaves initPic with
		// nothing to do.
		mPicIntent = data;
		this.mFlag = requestCode;
		initPic();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void commitUserQuest() {
		ToolBox.showDialog(mContext, mProgressDialog);
		// A null mPicIntent means no picture is attached; cleanPhoto sets it back to null.
		if (mPicIntent == null) {
			// 没图片
			commitText();
		} else {
			// 有图片
			commitData();
		}
	}

	

	/**
	 * <b>功能描述：</b>提交数据<br/>
	 */
	public void commitContext() {
		// 用户输入的文字
		mDescribeTxt = mQuestDescribe.getText().toString().trim();
		// Both limits apply to the trimmed text, so "abcde " counts as 5 characters and is
		// rejected.
		if (mQuestDescribe.getText().toString().trim().length() < 6) {
			Toast.makeText(getActivity(), "您的问题字数不能少于6个字", Toast.LENGTH_SHORT).show();
		} else if (mQuestDescribe.getText().toString().trim().length() > 5000) {
			Toast.makeText(getActivity(), "您的问题字数不能多于5000个字", Toast.LENGTH_SHORT).show();
		} else {
			// A logged-out user is sent to the login screen with source "asknet", and nothing is
			// submitted; the question has to be sent again afterwards.
			if (!ToolBox.isLogin()) {
				Intent intent = new Intent(getActivity(), UserFragmentActivity.class);
				intent.putExtra("user_layout_type", 1);
				intent.putExtra("fromintent", "asknet");
				getActivity().startActivity(intent);
			} else {
				commitUserQuest();
			}
		}
	}

	/**
	 * <b>功能描述：</b>上传图片后提交问题<br/>
	 */
	private void commitData() {
		ToolBox.hideSoftKeyBoard(getActivity());
		switch (mFlag) {
		// 相机
		case CAMERA_PHOTO_REQUEST_ID:
			// mStream is only filled by handBundle, so a camera result without a thumbnail ends
			// here with an error.
			if (mStream == null) {
				ToolBox.dismissDialog(mContext, mProgressDialog);
				Toast.makeText(getActivity(), "出错了", Toast.LENGTH_LONG).show();
			} else {
				Bundle bundle = mPicIntent.getExtras();
				if (bundle != null) {
					// The JPEG bytes are sent as a Base64 string. On a non-empty reply the
					// "imageurl" value is kept and the text is posted; on an empty or null reply
					// the dialog is closed and nothing is posted.
					mFile = new String(Base64.encode(mStream.toByteArray()));
					OtherController.getImageUrl(this, new DefaultHttpCallback<Map>() {
						@Override
						public void onReceive(Map result, int state) {
							if ((result != null) && (result.size() > 0)) {
								imageUrl = String.valueOf(result.get("imageurl"));
								commitText();
							} else {
								ToolBox.dismissDialog(mContext, mProgressDialog);
								Toast.makeText(getActivity(), "图片上传失败",Toast.LENGTH_LONG).show();
							}
						}

					}, mFile);
				}
			}
			break;
		// 相册
		case LOCAL_PHOTO_REQUEST_ID:
			if (mPicBitamp == null) {
				ToolBox.dismissDialog(mContext, mProgressDialog);
				Toast.makeText(getApplicationContext(), "出错了", Toast.LENGTH_LONG).show();
			} else {
				// The gallery path encodes the sampled and cropped bitmap made in initPic, not the
				// original file.
				mFile = new String(Base64.encode(ToolBox.Bitmap2Bytes(mPicBitamp)));
				OtherController.getImageUrl(this, new DefaultHttpCallback<Map>() {

					@Override
					public void onReceive(Map result, int state) {
						if ((result != null) && (result.size() > 0)) {
							imageUrl = String.valueOf(result.get("imageurl"));
							commitText();
						} else {
							ToolBox.dismissDialog(mContext, mProgressDialog);
							Toast.makeText(getActivity(), "图片上传失败！",
									Toast.LENGTH_LONG).show();
						}
					}

				}, mFile);
			}
			break;
		}
	}

	private void commitText() {
		// Posts the text together with imageUrl (still null if no upload has succeeded), the app
		// version name, the car ids and the expert id.
		QuestController.add(this, new CommitTextCallBack(), mDescribeTxt,
				imageUrl, ToolBox.getVersionName(mContext), mMasterId,
				mSerialId, mExpertId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera:
			// Each button logs an "answer_segment" analytics event, with the segment label naming
			// the action.
			HashMap<String, String> purchase = new HashMap<String, String>();
			purchase.put("segment", "拍照");
			MobclickAgent.onEvent(getActivity(), "answer_segment", purchase);
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(i, CAMERA_PHOTO_REQUEST_ID);
			break;
		case R.id.album:
			HashMap<String, String> purchase_one = new HashMap<String, String>();
			purchase_one.put("segment", "传图片");
			MobclickAgent.onEvent(getActivity(), "answer_segment", purchase_one);
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// The chooser result's data Uri is the content that initPic opens twice, once for size
			// and once for pixels.
			startActivityForResult(Intent.createChooser(intent, "select image"), LOCAL_PHOTO_REQUEST_ID);
			break;
		// Tapping the thumbnail asks whether to remove the picture.
		case R.id.cam_pic:
			cleanPhoto();
			break;
		case R.id.speak_image:
			HashMap<String, String> purchase_two = new HashMap<String, String>();
			purchase_two.put("segment", "语音");
			MobclickAgent.onEvent(getActivity(), "answer_segment", purchase_two);
			Msc.getDefault().startRecord(getActivity());
			break;
		}
	}

	/** 删除图片 **/
	private void cleanPhoto() {
		new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage("确定要删除图片？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Clearing mPicIntent makes the next submit take the text-only
								// path.
								mFile = null;
								mPic.setImageBitmap(null);
								mPic.setVisibility(View.GONE);
								mPicIntent = null;
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Registered with Msc in onResume; each recognized result is appended to the question and the
	 * cursor is moved to the end, and errors are ignored.
	 */
	private Msc.Recognizer mRecognizer = new Msc.Recognizer() {
		

		@Override
		public void onResult(String result) {
			mQuestDescribe.append(result);
			mQuestDescribe.setSelection(mQuestDescribe.length());
		}

		@Override
		public void onError(String desc, Object error) {
			
		}

	};

	private class CommitTextCallBack extends DefaultHttpCallback<Map> {

		@Override
		public void onReceive(Map result, int state) {
			// The dialog closes on both outcomes. On success the draft is dropped, this activity
			// finishes, and the question detail opens with the id from the reply's "Data" entry.
			ToolBox.dismissDialog(mContext, mProgressDialog);
			if ((result != null) && (result.size() != 0)) {
				Toast.makeText(getActivity(), "提交成功！", Toast.LENGTH_LONG).show();
				mQuestDescribe.setText("");
				// 清除上次提问数据
				PreferenceTool.remove(KEY_TEMP_ASK_NET);
				PreferenceTool.commit();
				getActivity().finish();
				// 跳到详情页
				Intent intent = new Intent(getActivity(), QuestDetiaFragmentlActivity.class);
				intent.putExtra("questid", (String) result.get("Data"));
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "您的网络出错啦！",Toast.LENGTH_LONG).show();
			}
		}

	}

}
