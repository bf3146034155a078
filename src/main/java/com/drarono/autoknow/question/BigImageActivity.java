/*
 * Shows one group of images for a car series, car type or color in a swipeable full-screen pager,
 * with a five-icon radial menu that switches between groups 12, 11, 8, 7 and 6. onCreate must run
 * initData before initView, because initView ends by loading the list and that load reads the
 * intent extras. setAdapterData tries the cache through getImageList first and falls back to an
 * asynchronous request, whose callback drops replies for a group the user has already left. The
 * fields localList, current, groupid and total are shared by paging, the title text, and the save
 * and share actions, which all work on the image at index current.
 */
package com.drarono.autoknow.question;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.Instrumented;
import com.drarono.autoknow.R;
import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.model.ImageModel;
import com.drarono.autoknow.net.controller.ImageController;
import com.drarono.autoknow.net.http.Cancelable;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.question.adapter.GallaryAdapter;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.MyAnimations;
import com.drarono.autoknow.utils.ToolBox;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@Instrumented
public class BigImageActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener, TaskManager {

	public static final String KJ_IMG_NUM = "kj_img_num";
	public static final String NS_IMG_NUM = "ns_img_num";
	public static final String GF_IMG_NUM = "gf_img_num";
	public static final String WG_IMG_NUM = "wg_img_num";
	public static final String TJ_IMG_NUM = "tj_img_num";
	public static final String SP_3G_LOWPIC = "lowpic";
	public static final String SP_3G_LOWPIC_START = "lowpic_start";

	/**
	 * Static fields shared by all instances; each initData call overwrites them with the current
	 * display metrics.
	 */
	public static int screenWidth;
	public static int screenHeight;

	private static final String TAG = "BigImageActivity";

	private String carid;
	private String colorid;
	private String serialid;
	private String yearid;

	private String title;
	private String total;

	/**
	 * Selects the lookup for groups other than 11 and 12: 0 is by serial only, 1 by car type
	 * (carid), 2 by color (yearid, colorid); any other value loads nothing new.
	 */
	private int serialOrCarOrColor;
	/**
	 * Current image group as set by the menu (6, 7, 8, 11 or 12); the starting value comes from
	 * the "groupid" extra, default 0.
	 */
	private int groupid;
	private GallaryAdapter adapter;
	/**
	 * Index of the visible page; setImageTitle(int) and onActivityResult update it, and save and
	 * share read it.
	 */
	private int current = 0;
	/**
	 * Stays 0 here; together with pagesize it is passed only to the car-type and color queries.
	 */
	private int pageindex = 0;
	private int pagesize;
	private boolean is3G = false;

	private ArrayList<ImageModel> localList;
	private TextView titleTxt;
	
	private RelativeLayout composerButtonsWrapper;
	private ImageButton smallIcon1;
	private ImageButton smallIcon2;
	private ImageButton smallIcon3;
	private ImageButton smallIcon4;
	private ImageButton smallIcon5;
	private ViewPager myViewGroup;
	private ImageView img1;
	private ImageView img2; 
	private ImageView img3; 
	private ImageView img4; 
	private ImageView img5; 
	private RelativeLayout bottomLayout;
	/**
	 * True while the menu labels are visible; when false, a tap on menu_item_11 reopens the menu
	 * instead of choosing group 11.
	 */
	private boolean areButtonsShowing = true;
	/**
	 * Records which icon last chose a group (1 to 5); it is read only to pick the background of
	 * the 11 icon when the menu reopens.
	 */
	private int flag;
	/**
	 * Page to open after a load; it comes from the intent and is reset to 0 the first time a group
	 * other than the starting one loads.
	 */
	private int position;
	/**
	 * Starting group, never changed after initData, so the intent's position applies only to the
	 * first load of that group.
	 */
	private int mCurrentGroupid;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_big_image);

        // initData has to run first, because initView ends with setsmallIconBack(groupid) and
        // setAdapterData, which read the extras it stores.
        initData();
        initView();
    }
   
    public void initView() {
    	MyAnimations.initOffset(this);
    	myViewGroup = (ViewPager)findViewById(R.id.myViewGroup);
    	// Routes onPageSelected back to this activity, which keeps current and the title text in
    	// step with swiping.
    	myViewGroup.setOnPageChangeListener(this);
    	
    	composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
    	
    	// Icons map to groups in onClick as follows: smallIcon1 is group 12, smallIcon2 is 11,
    	// smallIcon3 (menu_item_6) is 7, smallIcon4 (menu_item_7) is 6, smallIcon5 is 8.
    	smallIcon1 = (ImageButton) findViewById(R.id.menu_item_12);
    	smallIcon2 = (ImageButton) findViewById(R.id.menu_item_11);
    	smallIcon3 = (ImageButton) findViewById(R.id.menu_item_6);
    	smallIcon4 = (ImageButton) findViewById(R.id.menu_item_7);
    	smallIcon5 = (ImageButton) findViewById(R.id.menu_item_8);
    	
    	smallIcon1.setOnClickListener(this);
    	smallIcon2.setOnClickListener(this);
    	smallIcon3.setOnClickListener(this);
    	smallIcon4.setOnClickListener(this);
    	smallIcon5.setOnClickListener(this);
    	
    	img1 = (ImageView) findViewById(R.id.menu_item_12_title);
    	img2 = (ImageView) findViewById(R.id.menu_item_11_title);
    	img3 = (ImageView) findViewById(R.id.menu_item_6_title);
    	img4 = (ImageView) findViewById(R.id.menu_item_7_title);
    	img5 = (ImageView) findViewById(R.id.menu_item_8_title);
    	
    	bottomLayout = (RelativeLayout) findViewById(R.id.satellitemenu_bottom_layout);
    	titleTxt = (TextView) findViewById(R.id.satellitemenu_pic_position_txt);
    	btn_back = (ImageButton) findViewById(R.id.btn_back);
    	btn_back.setOnClickListener(this);
    	
    	save = (ImageButton) findViewById(R.id.satellitemenu_save_imgbtn);
    	save.setOnClickListener(this);
    	
    	share = (ImageButton) findViewById(R.id.satellitemenu_share_imgbtn);
    	share.setOnClickListener(this);
    	
    	// Highlights the starting group's icon; a groupid outside 6, 7, 8, 11 and 12 leaves the
    	// layout's backgrounds unchanged.
    	setsmallIconBack(groupid);
        // Runs last because setAdapterData needs myViewGroup and titleTxt to be bound already.
        setAdapterData();
    }

    public void initData() {
    	// Any state other than Wi-Fi counts as mobile, including no connection, and then the small
    	// image URLs are used.
    	if (!ToolBox.isWifiConnected(this)) {
    		is3G = true;
    	} else {
    		is3G = false;
    	}
    	
    	screenWidth = getResources().getDisplayMetrics().widthPixels;
    	screenHeight = getResources().getDisplayMetrics().heightPixels;
   	
        serialOrCarOrColor = getIntent().getIntExtra("type", 0);
        total = getIntent().getStringExtra("total");
        // Integer.parseInt throws NumberFormatException when the extra is absent or not numeric,
        // so callers must always supply "total".
        pagesize = Integer.parseInt(total);
        carid = getIntent().getStringExtra("carid");
        colorid = getIntent().getStringExtra("colorid");
        serialid = getIntent().getStringExtra("serialid");
        yearid = getIntent().getStringExtra("yearid");
        title = getIntent().getStringExtra("title");
        groupid = getIntent().getIntExtra("groupid", 0);
        position = getIntent().getIntExtra("position", 0);
        
        // Kept so setAdapterData and the callback can tell whether the group has changed since
        // launch.
        mCurrentGroupid = groupid;
    }

    /**
     * Returns the cached list for the current group and also stores it in localList;
     * setAdapterData treats a null result or any exception as a cache miss and starts a network
     * request.
     */
    private ArrayList<ImageModel> getImageList() throws Exception {
        // groups 11 and 12 are always loaded per serial, regardless of type
        if ((11 == groupid || 12 == groupid)) {
            localList = ImageController.getAllImagesFromCache(this, serialid, groupid);
            return localList;
        }
        ArrayList<ImageModel> lists = null;
        
        switch (serialOrCarOrColor) {
            case 0:
                lists = ImageController.getAllImagesFromCache(this, serialid, groupid);
                this.localList = lists;
                break;
            case 1:
                lists = ImageController.getAllCarTypeImagesFromCache(this, serialid, groupid, carid, pageindex, pagesize);
                this.localList = lists;
                break;
            case 2:
                lists = ImageController.getAllColorImagesFromCache(this, serialid, yearid, colorid, groupid, pageindex, pagesize);
                this.localList = lists;
                break;
            // Leaves localList untouched, so whatever list was held before is returned.
            default:
                break;
        }
        return this.localList;
       
    }

	/**
	 * The first call creates the adapter with the is3G flag and attaches it; later calls only swap
	 * the list and notify, so the pager keeps the same adapter. is3G is passed only at creation.
	 */
	private void setImageAdapter() {
		if (adapter == null) {
			adapter = new GallaryAdapter(this);
			adapter.setIs3g(is3G);
			adapter.setList(localList);
			myViewGroup.setAdapter(adapter);
			myViewGroup.setVisibility(View.VISIBLE);
		} else {
			adapter.setList(localList);
			adapter.notifyDataSetChanged();
		}
	}


    public void share() {
    	// Nothing to share until a list with at least one image is loaded.
    	if (localList == null || localList.size() <= 0)
    		return;
    	// current follows the pager, and setAdapterData resets it through setImageTitle(position)
    	// after a group switch, so it indexes the list now shown.
    	ImageModel image = localList.get(current);
    	String imageurl;
    	if (is3G) {
    		imageurl = image.getSmallurl();
	    } else {
	    	imageurl = image.getBigurl();
	    }
    	
    	// A null or empty URL means the model has no usable address yet, so the user gets a
    	// loading toast instead of a share.
    	if (imageurl == null || imageurl.equals("")) {
    		Toast.makeText(getApplicationContext(), "图片加载中", Toast.LENGTH_LONG).show();
    		return;
    	}
    	
    	String wbcontent = "我在用#汽车知道#看的给力高清大图，车型美图尽在指尖~爱汽车靓照就用“汽车知道” @示例账号 ";
        Log.v(TAG, "imageurl" + imageurl);
		// The share receives the remote URL, not a local file.
		ToolBox.sysSharePhoto(this, imageurl, wbcontent);
    }
    
    private ImageButton btn_back;
    Drawable cachedImage;
    private ImageButton save;
    private ImageButton share;
    

    /**
     * Looks the image up in AutoImageLoader's disk cache under the small or big URL, chosen by
     * is3G, so only a picture already in that cache can be saved; a missing file reports failure.
     */
    public void save() {
    	
       try {
    	   
		   	ArrayList<ImageModel> lists = localList;
		   	if (lists == null || lists.size() <= 0)
		   		return;
		   	ImageModel image = lists.get(current);
		   	String imageurl;
		   	if (is3G) {
		   		imageurl = image.getSmallurl();
			} else {
				imageurl = image.getBigurl();
			}
		   	if (AutoImageLoader.getInstance() == null)
		   		return;
		   	File fi = AutoImageLoader.getInstance().mImageLoaderInstance.getDiskCache().get(imageurl);
		   	if (fi != null && fi.exists()) {
		   		// decodeFile returns null for a file it cannot decode, and saveBitmap2DCIM turns
		   		// that into the failure toast.
		   		Bitmap bm = BitmapFactory.decodeFile(fi.getAbsolutePath());
		   		saveBitmap2DCIM(bm);
			} else {
				saveFailed();
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
    }

	/**
	 * Stores the bitmap under the current image's id; the boolean result picks the success or
	 * failure toast.
	 */
	private void saveBitmap2DCIM(Bitmap bitmap) throws IOException {
		if (bitmap != null) {
			boolean v = ToolBox.saveBitmapToDCIM(this, localList.get(current).getImageid(), bitmap);
			if (v) {
				Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
			} else {
				saveFailed();
			}
		} else {
			saveFailed();
		}
	}

    /**
     * Titles over 9 characters are cut to 8 plus "...", and the field keeps the cut value, so a
     * repeat call leaves it unchanged. Example: "ABCDEFGHIJKL" with current 2 and total "20" gives
     * "ABCDEFGH...[3/20]".
     */
    public void setImageTitle() {
		if (title != null && title.length() > 9) {
			title = title.substring(0, 8) + "...";
		}
        String titlePosition = title + "[" + (current + 1) + "/" + total + "]";
        titleTxt.setText(titlePosition);
	}

    /**
     * Shows only the counter, for example i=0 and total "15" give "1/15", and sets current, which
     * is how paging updates the selected index.
     */
    public void setImageTitle(int i) {
    	String position = (i + 1) + "/" + total;
    	titleTxt.setVisibility(View.VISIBLE);
    	titleTxt.setText(position);
    	current = i;
    }
	
	/**
	 * With a non-empty list it re-attaches the adapter, which resets the pager. Otherwise it
	 * replaces the title with "0/0" and shows a no-images toast for groups 12, 11, 8, 7 or 6;
	 * other groups get no toast.
	 */
	public void refreshView() {
		setImageTitle();
		String position = "0/0";
		if (localList != null && localList.size() > 0) {
			if (adapter == null) {
				adapter = new GallaryAdapter(this);
				adapter.setIs3g(is3G);
			}
			myViewGroup.setVisibility(View.VISIBLE);
			adapter.setList(localList);
			myViewGroup.setAdapter(adapter);
		} else {
			titleTxt.setText(position);
			if (groupid == 12) {
				Toast.makeText(getApplicationContext(), "图解暂无图片", Toast.LENGTH_LONG).show();
			} else if (groupid == 11) {
				Toast.makeText(getApplicationContext(), "官方暂无图片", Toast.LENGTH_LONG).show();
			} else if (groupid == 8) {
				Toast.makeText(getApplicationContext(), "空间暂无图片", Toast.LENGTH_LONG).show();
			} else if (groupid == 7) {
				Toast.makeText(getApplicationContext(), "内饰暂无图片", Toast.LENGTH_LONG).show();
			} else if (groupid == 6) {
				Toast.makeText(getApplicationContext(), "外观暂无图片", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: the returned "position" moves the pager and the counter to
		// that image.
		switch (resultCode) {
		case RESULT_OK:
			current = data.getIntExtra("position", 0);
			myViewGroup.setCurrentItem(current);
			setImageTitle(current);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		// A new animation is made on each click, so the end listener set by startAnimationListener
		// applies only to this tap.
		Animation itemClick = MyAnimations.createItemClickAnimation(this);
		
		switch (v.getId()) {
		case R.id.satellitemenu_save_imgbtn:
			save();
			break;
			
		case R.id.satellitemenu_share_imgbtn:
			share();
			break;
			
		case R.id.btn_back:
			finish();
			break;
			
		// Each group case follows the same order: record flag and groupid, highlight the icon,
		// animate it (the menu collapses when the animation ends), hide the labels, call
		// setImageAdapter with the list still held, then call setAdapterData to load the new
		// group.
		case R.id.menu_item_12:
			flag = 1;
			groupid = 12;
			setsmallIconBack(groupid);
			smallIcon1.startAnimation(itemClick);
			startAnimationListener(itemClick, smallIcon1);
			areButtonsShowing = false;
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
			img5.setVisibility(View.GONE);
			
			setImageAdapter();
			setAdapterData();
			
			break;
			
		case R.id.menu_item_11:
			// this button also reopens the collapsed menu
			if (!areButtonsShowing) {
				if (flag == 2) {
					smallIcon2.setBackgroundResource(R.drawable.menu_item_11_select);
				} else {
					smallIcon2.setBackgroundResource(R.drawable.menu_item_11);
				}
				MyAnimations.startAnimationsIn(composerButtonsWrapper, 500);
				
				int delay = 500;
				// One 500 ms delayed show animation is shared by all five labels so they appear
				// together.
				Animation anim3 = MyAnimations.getShowAnimation(delay);
				img1.setVisibility(View.VISIBLE);
				img1.startAnimation(anim3);
				img2.setVisibility(View.VISIBLE);
				img2.startAnimation(anim3);
				img3.setVisibility(View.VISIBLE);
				img3.startAnimation(anim3);
				img4.setVisibility(View.VISIBLE);
				img4.startAnimation(anim3);
				img5.setVisibility(View.VISIBLE);
				img5.startAnimation(anim3);
				areButtonsShowing = true;
			} else {
				
				flag = 2; 
				
				groupid = 11;
				setsmallIconBack(groupid);
				smallIcon2.startAnimation(itemClick);
				startAnimationListener(itemClick, smallIcon2);
				areButtonsShowing = false;
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
				img4.setVisibility(View.GONE);
				img5.setVisibility(View.GONE);
				
				setImageAdapter();
				setAdapterData();
				
			}		
			break;
			
		case R.id.menu_item_8:
			flag = 5;
			
			groupid = 8;
			setsmallIconBack(groupid);
			smallIcon5.startAnimation(itemClick);
			startAnimationListener(itemClick, smallIcon5);
			areButtonsShowing = false;
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
			img5.setVisibility(View.GONE);
			
			setImageAdapter();
			setAdapterData();
			
			break;
			
		case R.id.menu_item_6:
			flag = 3;
			
			groupid = 7;
			setsmallIconBack(groupid);
			
			smallIcon3.startAnimation(itemClick);
			startAnimationListener(itemClick, smallIcon3);
			areButtonsShowing = false;
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
			img5.setVisibility(View.GONE);
			
			setImageAdapter();
			setAdapterData();
			
			break;
			
		case R.id.menu_item_7:
			flag = 4;
			
			groupid = 6;
			setsmallIconBack(groupid);
			smallIcon4.startAnimation(itemClick);
			startAnimationListener(itemClick, smallIcon4);
			areButtonsShowing = false;
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
			img5.setVisibility(View.GONE);
			
			setImageAdapter();
			setAdapterData();
			
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * When the click animation ends, the menu collapses around the tapped button over 300 ms.
	 */
	private void startAnimationListener(Animation itemClick, final ImageButton ibtn) {
		itemClick.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
       		public void onAnimationStart(Animation animation) {
       		}
       		
       		@Override
       		public void onAnimationRepeat(Animation animation) {
       		}
       		
       		@Override
       		public void onAnimationEnd(Animation animation) {
       			MyAnimations.startAnimationsOut(
				ibtn, BigImageActivity.this, composerButtonsWrapper, 300);
       		}
		});
	}
	
	/**
	 * Exactly one of the five icons gets its "_select" drawable, for example group 7 highlights
	 * smallIcon3; other values change nothing.
	 */
	private void setsmallIconBack(int groupid) {
		
		switch (groupid) {
		case 6:
			smallIcon1.setBackgroundResource(R.drawable.menu_item_12);
			smallIcon2.setBackgroundResource(R.drawable.menu_item_11);
			smallIcon3.setBackgroundResource(R.drawable.menu_item_7);
			smallIcon4.setBackgroundResource(R.drawable.menu_item_6_select);
			smallIcon5.setBackgroundResource(R.drawable.menu_item_8);
			break;
			
		case 7:
			smallIcon1.setBackgroundResource(R.drawable.menu_item_12);
			smallIcon2.setBackgroundResource(R.drawable.menu_item_11);
			smallIcon3.setBackgroundResource(R.drawable.menu_item_7_select);
			smallIcon4.setBackgroundResource(R.drawable.menu_item_6);
			smallIcon5.setBackgroundResource(R.drawable.menu_item_8);
			break;
			
		case 8:
			smallIcon1.setBackgroundResource(R.drawable.menu_item_12);
			smallIcon2.setBackgroundResource(R.drawable.menu_item_11);
			smallIcon3.setBackgroundResource(R.drawable.menu_item_7);
			smallIcon4.setBackgroundResource(R.drawable.menu_item_6);
			smallIcon5.setBackgroundResource(R.drawable.menu_item_8_select);
			break;
			
		case 11:
			smallIcon1.setBackgroundResource(R.drawable.menu_item_12);
			smallIcon2.setBackgroundResource(R.drawable.menu_item_11_select);
			smallIcon3.setBackgroundResource(R.drawable.menu_item_7);
			smallIcon4.setBackgroundResource(R.drawable.menu_item_6);
			smallIcon5.setBackgroundResource(R.drawable.menu_item_8);
			break;
			
		case 12:
			smallIcon1.setBackgroundResource(R.drawable.menu_item_12_select);
			smallIcon2.setBackgroundResource(R.drawable.menu_item_11);
			smallIcon3.setBackgroundResource(R.drawable.menu_item_7);
			smallIcon4.setBackgroundResource(R.drawable.menu_item_6);
			smallIcon5.setBackgroundResource(R.drawable.menu_item_8);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
    	int w = getResources().getDisplayMetrics().widthPixels;
    	int h = getResources().getDisplayMetrics().heightPixels;
    	// The Runnable runs after this method returns, including super.onConfigurationChanged, and
    	// then refreshes the pages and returns to current; it does nothing if no list has been
    	// loaded yet.
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (adapter == null) {
					return;
				}
				adapter.notifyDataSetChanged();
				myViewGroup.setCurrentItem(current);
			}
		}, 200);
    	super.onConfigurationChanged(newConfig);
    }
	
	 /**
	  * For a non-null list, total becomes the list size in place of the intent's value. Example:
	  * opened at group 7 with position 5, the first load shows page 6; after switching to 11,
	  * position becomes 0 and stays 0, so returning to 7 opens at its first page.
	  */
	 private void setAdapterData() {
			try {
				localList = getImageList();
			} catch (Exception e1) {
				localList = null;
				e1.printStackTrace();
			}
			if (localList == null) {
				getAsyncList();
			} else {
				total = ("" + localList.size());
				if (mCurrentGroupid != groupid) {
					position = 0;
				}
				setImageAdapter();
				myViewGroup.setCurrentItem(position);
				setImageTitle(position);
				// An empty list still gets an adapter and title, and refreshView then shows "0/0"
				// and the no-images toast.
				if (localList.isEmpty()) {
					refreshView();
				}
			}
		}

	/**
	 * Uses the same choice as getImageList: groups 11 and 12 always use the serial lookup, other
	 * groups use the lookup chosen by serialOrCarOrColor. An unknown type sends no request, so
	 * nothing is shown.
	 */
	private void getAsyncList() {
		if (11 == groupid || 12 == groupid) {
			ImageController.getAllImage(this, new ShowImageListCallBack(), this, serialid, groupid);
		} else {
			switch (serialOrCarOrColor) {
			case 0:
				ImageController.getAllImage(this, new ShowImageListCallBack(), this, serialid, groupid);
				break;
			case 1:
				ImageController.getAllCarTypeImages(this, new ShowImageListCallBack(), this, serialid, groupid, carid, pageindex, pagesize);
				break;
			case 2:
				ImageController.getAllColorImages(this, new ShowImageListCallBack(), this, serialid, yearid, colorid, groupid, pageindex, pagesize);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Captures groupid when it is created, so a reply that arrives after the user has switched
	 * groups cannot replace the list now on screen.
	 */
	private class ShowImageListCallBack extends DefaultHttpCallback<ArrayList<ImageModel>> {

		private final int requestGroupid;

		public ShowImageListCallBack() {
			requestGroupid = groupid;
		}

		@Override
		public void onException(Exception ie) {
			Toast.makeText(BigImageActivity.this, R.string.loading_fialed_exception_txt, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onReceive(ArrayList<ImageModel> result, int state) {
			// Stale reply: a request for another group finished late, so it is dropped.
			if (requestGroupid != groupid) {
				return;
			}
			localList = result;
			// Applies the same steps as setAdapterData's cache-hit branch; a null result only
			// shows the failure toast.
			if (localList != null) {
				total = ("" + localList.size());
				if (mCurrentGroupid != groupid) {
					position = 0;
				}
				setImageAdapter();
				myViewGroup.setCurrentItem(position);
				setImageTitle(position);
				if (localList.isEmpty()) {
					refreshView();
				}
			} else {
				Toast.makeText(BigImageActivity.this, R.string.loading_fialed_exception_txt, Toast.LENGTH_LONG).show();
			}
		}
	
	}
	/**
	 * Toggles the bottom bar and the menu separately; isShown is also false when an ancestor view
	 * is hidden, so such a view is set VISIBLE.
	 */
	public void showTitlAndMenu() {
		if (bottomLayout.isShown()) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
		if (composerButtonsWrapper.isShown()) {
			composerButtonsWrapper.setVisibility(View.GONE);
		} else {
			composerButtonsWrapper.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The TaskManager methods are empty here, so requests passed to ImageController are neither
	 * tracked nor cancelled by this activity.
	 */
	@Override
	public void cancel() {
	}
	
	@Override
	public void addTask(Cancelable task) {
	}
	
	@Override
	public void removeTask(Cancelable task) {
	}
	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition must follow finish() so these animations replace the default
		// exit transition.
		overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
	}
	
	private void saveFailed() {
		Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Keeps current and the counter in step with swiping.
	 */
	@Override
	public void onPageSelected(int position) {
		setImageTitle(position);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // Reports the lifecycle to NBSApplicationStateMonitor after the framework's own handling;
        // onStop does the same for stops.
        NBSApplicationStateMonitor.getInstance().activityStarted();
    }
    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }
	
}
