/*
 * Shows the photo gallery of one car series as five swipeable pages: exterior, interior, space,
 * album and high-res, which use groupId 6, 7, 8, 12 and 11. initData reads the series, its cars
 * and its colour data from the local database before any view exists. initView then builds the
 * pages, the year/car dropdown and the colour popup, and showView fills the current page. The
 * fields serialOrCarOrColor, carid, yearid, colorid, flag and groupId decide which counts are
 * shown and which ImageController request runs: the whole series, one car, or one year plus
 * colour. Each request's callback writes its result into that page's imageList slot and
 * PictureAdapter, and tapping a picture opens BigImageActivity with the same filter.
 */
package com.drarono.autoknow.question;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.Instrumented;
import com.drarono.autoknow.R;
import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.dao.BrandTypeDao;
import com.drarono.autoknow.db.CarTypesModel;
import com.drarono.autoknow.db.SeriesModel;
import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.model.CarTypes;
import com.drarono.autoknow.model.ImageModel;
import com.drarono.autoknow.model.PhotoColorParamModel;
import com.drarono.autoknow.net.controller.ImageController;
import com.drarono.autoknow.net.http.Cancelable;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.question.adapter.CarTypeImageAdapter;
import com.drarono.autoknow.question.adapter.PictureAdapter;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.widget.AutoProgressBar;
import com.drarono.autoknow.widget.ColorImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 车型图片页面
 */
@Instrumented
public class CarImageActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener ,TaskManager{
    /**
     * Number of image categories; it sizes every per-page array below and the number of pager
     * pages.
     */
    private static final int SIZE = 5;
    /**
     * Intent extra keys under which onItemClick passes the series-wide count of each category to
     * BigImageActivity.
     */
    public static final String WG_IMG_NUM = "wg_img_num";
    public static final String NS_IMG_NUM = "ns_img_num";
    public static final String KJ_IMG_NUM = "kj_img_num";
    public static final String TJ_IMG_NUM = "tj_img_num";
    public static final String GF_IMG_NUM = "gf_img_num";
    private final String TAG = getClass().getSimpleName();
    /**
     * Always 0..4; it indexes all per-page arrays, and MyOnPageChangeListener keeps it in step
     * with the pager.
     */
    private int flag = 0;//当前view的index
    /**
     * Category id sent with every request; only MyOnPageChangeListener changes it (page 0→6, 1→7,
     * 2→8, 3→12, 4→11), so 6 matches the starting page 0.
     */
    private int groupId = 6;
    private String serialid;// 车系id
    private String carid; //车型id
    /**
     * Count for the current page as set by getImages; it is also passed to BigImageActivity, and
     * an empty or "0" value in series mode skips the request.
     */
    private String total = "0";// 图片总数
    /**
     * In car and colour modes getImages overwrites this with the category count, so a single
     * request at pageindex 0 asks for every image.
     */
    private int pagesize = 400;// 每页获取图片的数量
    private int pageindex = 0;// 页索引

    // 九头图使用
    private String yearid;// 年款id
    /**
     * Colour id of the chosen swatch; initData sets it to the first colour of the first year that
     * has colours.
     */
    private String colorid; // 颜色id
    /**
     * One adapter per page, created lazily by setGridListView the first time that page receives
     * images.
     */
    private PictureAdapter adapter[] = new PictureAdapter[SIZE];
    /**
     * SharedPreferences keys for the year and colour picked in the popup; ColorAdapter compares
     * them with yearid and the row's colour id to mark a swatch as selected, and
     * resetCarColorButton stores empty strings here.
     */
    private static final String SP_YEARID = "yearid";
    private static final String SP_COLORID = "colorid";

    private RelativeLayout[] refresh_ll = new RelativeLayout[SIZE];
    private GridView[] gridView = new GridView[SIZE];
    private AutoProgressBar[] progressBar = new AutoProgressBar[SIZE];
    private TextView[] emptyTxt = new TextView[SIZE];
    private LinearLayout[] layout = new LinearLayout[SIZE];
    private TextView[] nameTxt = new TextView[SIZE];
    private TextView[] picCountTxt = new TextView[SIZE];
    private RelativeLayout[] show_ll = new RelativeLayout[SIZE];
    /**
     * Last result per page, written by the request callbacks and read by setGridListView.
     */
    private ArrayList<ImageModel>[] imageList = new ArrayList[SIZE];
    private TextView mTitleView;
    private ImageButton back_btn;
    private Button right_btn;
    private ColorAdapter colorAdapter;
    private ImageButton leftYearImgBtn, rightYearImgBtn;
    private TextView yearTxt;
    private PopupWindow popupWindow;
    private View popView;
    private GridView colorGridView;
    private static final int CONDITION_SERIAL = 0;//全部车款
    private static final int CONDITION_CAR = 1;//单个车款类型
    private static final int CONDITION_COLOR = 2;//九头图
    /**
     * Chooses which counts refreshImageCountView shows and which request getImages sends; the car
     * list, the year radios and the colour swatches each switch it.
     */
    private int serialOrCarOrColor = CONDITION_SERIAL;//数据条件
    /**车型数据begin*/
    private ArrayList<CarSummaryModel> mScoreList;//该车系下所有车型信息
    private LinearLayout component_car_type;//车型下拉框
    private RadioGroup rg_car_type_years, rg_car_type_arrow;//年代
    private ListView lv_car_types;//车款
    /**车型数据end*/
    private CarTypeImageAdapter mCarTypeImageAdapter;
    private SeriesModel mSerial;//当前车系信息
    private ArrayList<String> yearList,mYearList;//yearList为九头图的年款列表，mYearList为车型数据的年款列表
    private ArrayList<String> colorList;//该车系对应的颜色列表
    private ArrayList<PhotoColorParamModel> colorParamList;//九头图数据

    // 九头图
    private ArrayList<String> colorIdList;   // 颜色id列表
    /**
     * Opened in initData under the name "autoknow" with mode 0 (private to the app).
     */
    private SharedPreferences settings;
    /**
     * Index into yearList, which is sorted newest first, so a higher index means an older year.
     */
    private int yearIndex;  // 当前年份的索引
    private int yearSize;   //年份的总数
    private ViewPager mPager;
    private ArrayList<View> mViews;//需要滑动的页卡
    /** 九头图使用end */
    private CarTypes.CarSecond mCarSecond;
    /**
     * Entry matching yearid and colorid, found by refreshImageCountView and then read by
     * getImages; it keeps its old value when no entry matches.
     */
    private PhotoColorParamModel photoColorParam;//九头图数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads mScoreList, colorParamList and
        // yearList; showView must run last, because it needs the page views.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        showView(flag);
    }

    /**
     * The car dropdown is built only when at least two cars have images. The right button stays
     * only when colour data parsed. The colour popup is inflated once here and reused for every
     * opening.
     */
    public void initView() {
        setContentView(R.layout.view_car_image);
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setText("全部车款");
        // With fewer than two cars, component_car_type stays null; onBackPressed checks for this
        // before it touches the dropdown.
        if(mScoreList != null && 1 < mScoreList.size()){//有车款类型单个数据的
            mTitleView.setCompoundDrawablePadding(8);
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_car_type_down_arrow,0);
            mTitleView.setOnClickListener(this);
            component_car_type = (LinearLayout) findViewById(R.id.component_car_type);
            rg_car_type_years = (RadioGroup) findViewById(R.id.rg_car_type_years);
            rg_car_type_arrow = (RadioGroup) findViewById(R.id.rg_car_type_arrow);
            lv_car_types = (ListView) findViewById(R.id.lv_car_types);
            initCarType();
        }
        right_btn = (Button) findViewById(R.id.right_btn);
        if (colorParamList != null) {
            right_btn.setOnClickListener(this);
        } else {
            right_btn.setVisibility(View.GONE);
        }
        /**九头弹窗布局*/
        resetCarColorButton();
        popView = LayoutInflater.from(this).inflate(R.layout.carimg_color, null);
        leftYearImgBtn = (ImageButton) popView.findViewById(R.id.carimg_color_left_imgbtn);
        leftYearImgBtn.setOnClickListener(this);
        rightYearImgBtn = (ImageButton) popView.findViewById(R.id.carimg_color_right_imgbtn);
        rightYearImgBtn.setOnClickListener(this);
        yearTxt = (TextView) popView.findViewById(R.id.carimg_color_year_txt);
        colorGridView = (GridView) popView.findViewById(R.id.carimg_color_gridview);
        // Full-width popup with content height; setting it focusable and outside-touchable and
        // giving it a background lets a tap outside close it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //初始化年份
        if (yearList != null && yearList.size() > 0) {
            // initData leaves yearIndex at 0 on the first year that has colours, so the label
            // starts at index 0 to match.
            yearTxt.setText(yearList.get(0) + "年");
        }
        /**END*/

        layout[0] = (LinearLayout) findViewById(R.id.carimg_ll01);
        layout[1] = (LinearLayout) findViewById(R.id.carimg_ll02);
        layout[2] = (LinearLayout) findViewById(R.id.carimg_ll03);
        layout[3] = (LinearLayout) findViewById(R.id.carimg_ll04);
        layout[4] = (LinearLayout) findViewById(R.id.carimg_ll05);
        nameTxt[0] = (TextView) findViewById(R.id.carimg_btn01);
        nameTxt[1] = (TextView) findViewById(R.id.carimg_btn02);
        nameTxt[2] = (TextView) findViewById(R.id.carimg_btn03);
        nameTxt[3] = (TextView) findViewById(R.id.carimg_btn04);
        nameTxt[4] = (TextView) findViewById(R.id.carimg_btn05);
        picCountTxt[0] = (TextView) findViewById(R.id.carimg_txt01);
        picCountTxt[1] = (TextView) findViewById(R.id.carimg_txt02);
        picCountTxt[2] = (TextView) findViewById(R.id.carimg_txt03);
        picCountTxt[3] = (TextView) findViewById(R.id.carimg_txt04);
        picCountTxt[4] = (TextView) findViewById(R.id.carimg_txt05);
        layout[0].setOnClickListener(this);
        layout[1].setOnClickListener(this);
        layout[2].setOnClickListener(this);
        layout[3].setOnClickListener(this);
        layout[4].setOnClickListener(this);

        /**图片listView*/
        mPager = (ViewPager) findViewById(R.id.vPager);
        mViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        // Each page is inflated separately, and its retry overlay, content area, grid, progress
        // bar and empty text are stored at the same array index as the page.
        for (int i = 0; i < SIZE; i++) {
            View view = mInflater.inflate(R.layout.view_car_imge_fragment, null);//需要滑动的页卡
            refresh_ll[i] = (RelativeLayout) view.findViewById(R.id.search_result_loading);
            refresh_ll[i].setOnClickListener(this);
            show_ll[i] = (RelativeLayout) view.findViewById(R.id.image_show_ll);
            show_ll[i].setOnClickListener(this);
            gridView[i] = (GridView) view.findViewById(R.id.pic_list);
            gridView[i].setOnItemClickListener(this);
            progressBar[i] = (AutoProgressBar) view.findViewById(R.id.progress_img);
            emptyTxt[i] = (TextView) view.findViewById(R.id.list_empty);
            mViews.add(view);
        }
        // The first load does not come from the pager; onCreate's showView(flag) call starts it.
        mPager.setAdapter(new MyPagerAdapter(mViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        changeButtonBg(flag);
        // Taps on these two views in the dropdown layout toggle the dropdown through showCarType.
        findViewById(R.id.v_background).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);

    }

    /**图片listView End*/

    public ArrayList<CarSummaryModel> getYearList(String mYears,ArrayList<CarSummaryModel> mData) {
        ArrayList<CarSummaryModel> yearTypes = new ArrayList<CarSummaryModel>();
        for (int i = 0; i < mData.size(); i++) {
            CarSummaryModel carTypeScreen = mData.get(i);
            if(TextUtils.equals(mYears, carTypeScreen.getmCarTypeYear())){
            	yearTypes.add(carTypeScreen);
            }
        }
        return yearTypes;
    }

    private int id = 5000;

    /**
     * Builds the year column and the arrow column in parallel and then fills the car list. Button
     * i gets the id 5000+i, taken from its index in mYearList, so a skipped year leaves a gap:
     * with [all, 2016, 2015] and no 2016 cars, the ids are 5000 and 5002. The reverse mapping (id
     * − 5000) then still points to the right mYearList entry.
     */
    private void initCarType() {
        for (int i = 0; i < mYearList.size(); i++) {
            String yearStr = mYearList.get(i);
            //全部车款（第一项）始终加入集合，其他项须有数据才会加入集合
            if (i != 0 && ToolBox.isEmpty(getYearList(yearStr, mScoreList))) continue;
    		RadioButton radioButton = (RadioButton) View.inflate(this, R.layout.component_radio_button_car_type, null);
    		RadioButton arrowBtn = (RadioButton) View.inflate(this, R.layout.component_radio_button_car_type_arrow, null);
    		View line = View.inflate(this, R.layout.line_car_type,null) ;
    		radioButton.setId(id + i);
    		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    		radioButton.setText(yearStr);
    		arrowBtn.setId(i + 6000);
            // Arrow buttons are disabled so they take no taps; MyOnCheckedChangeListener only
            // mirrors the selection onto them with check().
            arrowBtn.setEnabled(false);
            // Converts 60dp to pixels, e.g. 120 px at density 2.0.
            int h60 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h60);
    		rg_car_type_years.addView(radioButton, params);
    		// A 1px divider follows each year button, so rg_car_type_years holds two children per
    		// year: buttons at even positions and lines at odd ones.
    		rg_car_type_years.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    		rg_car_type_arrow.addView(arrowBtn, params);
    		// CONDITION_CAR is 1, so this checks mYearList index 1, but only when that year passed
    		// the filter.
    		if(CONDITION_CAR == i){
    			radioButton.setChecked(true);
    			arrowBtn.setChecked(true);
    		}
		}
        // Child 2 is the second year button (child 1 is the first divider), so the first real year
        // is checked even when index 1 was skipped; the arrow group has no dividers, so its child
        // 1 is the matching arrow.
        if(3 <= rg_car_type_years.getChildCount()){
            RadioButton radioButton = (RadioButton) rg_car_type_years.getChildAt(CONDITION_CAR + 1);
            radioButton.setChecked(true);
        }
        if(2 <= rg_car_type_arrow.getChildCount()){
            RadioButton arrow = (RadioButton) rg_car_type_arrow.getChildAt(CONDITION_CAR);
            arrow.setChecked(true);
        }
        // For example, a checked id of 5001 gives index 1, and the adapter lists the cars of
        // mYearList.get(1); with nothing checked (-1) the "all" entry is used.
        int checkedId = rg_car_type_years.getCheckedRadioButtonId();
        int index = checkedId == -1 ? 0 : checkedId - 5000;
        mCarTypeImageAdapter = new CarTypeImageAdapter(mYearList.get(index),mScoreList);
        lv_car_types.setAdapter(mCarTypeImageAdapter);
        lv_car_types.setOnItemClickListener(new MyOnItemClickListener());
        // Attached after the programmatic checks above, so building the list does not trigger a
        // reload.
        rg_car_type_years.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
    }

    /**
     * onCreat時初始化數據
     */
    public void initData() {
        serialid = getIntent().getStringExtra("serialid");
        mSerial = getSeriousDetail(serialid);
        CarTypes carType = null;
        try {
            carType = getCarType(serialid); // 车系信息
            colorParamList = getPhotoColorParamModels(carType.PhotoColorParamList); // 九头图数据
            yearList = getYearList(); // 年款列表
        } catch (Exception e) {
            colorParamList = null;
            e.printStackTrace();
        }
        colorIdList = new ArrayList<String>();
        settings = getSharedPreferences("autoknow", 0);
        // Picks the starting colour year by always examining index 0, because the decrement and
        // increment of i cancel out. A year without coloured entries is removed and the next year
        // moves into index 0. The loop ends at the first year with colours, or when the list runs
        // empty. getColorList refills colorIdList as a side effect, so colorIdList.get(0) is that
        // year's first colour. Example: [2017, 2016] with no colours for 2017 leaves yearid 2016.
        if (yearList != null && yearList.size() > 0) {
            /**九头邏輯begin*/
            yearSize = yearList.size();
            int i = 0;
            while (yearSize > 0) {
                yearIndex = i; // 年份索引
                if (yearIndex >= yearList.size()) {
                    break;
                }
                yearid = yearList.get(yearIndex); // 年份id
                colorList = getColorList(yearid); // 某个年款的颜色列表
                if (colorList != null && colorList.size() > 0) {
                    int colorindex = 0; // 颜色索引
                    colorid = colorIdList.get(colorindex); // 颜色id
                    break;
                }
                yearList.remove(yearIndex);
                i--;
                i++;
                /**九头邏輯END*/
            }

        }
        // Cars come from BrandTypeDao, and mYearList is built from all of them. mScoreList keeps
        // only the cars listed by CarTypes.getAllCarID(), sorted by displacement; a null CarTypes
        // gives an empty list, and then no dropdown appears.
        ArrayList<CarSummaryModel> mCarSummaryModels = BrandTypeDao.getInstance().queryData(serialid);
        mYearList = getYearList(mCarSummaryModels);
        CarTypes carTypes = getCarType(serialid);
        mScoreList = scoreList(getHasImageList(mCarSummaryModels,carTypes == null ? null : carTypes.getAllCarID()));
    }

    /**
     * Keeps, in their original order, the models whose car id is in hasImageCarIds; a null or
     * empty input on either side gives an empty list. contains is a linear scan, so the cost grows
     * with the product of both sizes.
     */
    private ArrayList<CarSummaryModel> getHasImageList(ArrayList<CarSummaryModel> list, List<String> hasImageCarIds) {
        ArrayList<CarSummaryModel> carSummaryModels = new ArrayList<CarSummaryModel>();
        if(hasImageCarIds == null || hasImageCarIds.size() == 0 || list == null || list.size() == 0) return carSummaryModels;
        int length = list.size();
        for (int i = 0; i < length; i++) {
            CarSummaryModel model = list.get(i);
            if(hasImageCarIds.contains(model.getmCarID())){
                carSummaryModels.add(model);
            }
        }
        return carSummaryModels;
    }

    /**
     * 获取当前车款的车型图片
     * @param seriousID 车系id
     * @param carID 车型id
     * @return
     */
    public CarTypes.CarSecond getCarSecond(String seriousID, String carID) {
        // Reads the first CarTypesModel row whose primary key is the series id and asks it for
        // this car's pictures; it returns null when no row exists.
        CarTypes.CarSecond carSecond;
        List<CarTypesModel> pics = DD.get(CarTypesModel.class,
                SeLectInfo._PkValueIs(CarTypesModel.class, seriousID));
        if (pics.isEmpty()) {
            carSecond = null;
        } else {
            CarTypes ct = pics.get(0).getCarTypes();
            carSecond = ct.getPics(carID);
        }
        return carSecond;
    }

    /**
     * 获取九头图、车型
     * @param seriousID 车系id
     */
    public CarTypes getCarType(String seriousID) {
        // Same primary-key lookup as getCarSecond, but returns the whole CarTypes; initData calls
        // it twice.
        CarTypes carTypes;
        List<CarTypesModel> pics = DD.get(CarTypesModel.class,
                SeLectInfo._PkValueIs(CarTypesModel.class, seriousID));
        if (pics.isEmpty()) {
            carTypes = null;
        } else {
            CarTypes ct = pics.get(0).getCarTypes();
            carTypes = ct;
        }
        return carTypes;
    }

    /**
     * 获取一个车系对应的九头图的数据
     * @param PhotoColorParamList 所有车系的九头图的数据
     */
    public ArrayList<PhotoColorParamModel> getPhotoColorParamModels(List<CarTypes.PhotoColorParam> PhotoColorParamList) {
        // Flattens year → colour → position into one model per (year, colour); a null argument
        // throws, which initData catches. Position counts 6, 7 and 8 match the groupIds of the
        // exterior, interior and space pages. Example: year 2016 with red and white gives two
        // models, both with yearID 2016.
        ArrayList<PhotoColorParamModel> colorParamList = new ArrayList<PhotoColorParamModel>();
        int PhotoColorParamListCount = PhotoColorParamList.size();
        for (int i = 0; i < PhotoColorParamListCount; ++i) {
            CarTypes.PhotoColorParam photoColorParam = PhotoColorParamList.get(i);
            int searchListCount = photoColorParam.List.size();
            for (int j = 0; j < searchListCount; ++j) {
                CarTypes.CarColorSecond carColorSecond = photoColorParam.List.get(j);
                int colorCount = carColorSecond.List.size();
                PhotoColorParamModel pcParam = new PhotoColorParamModel();
                pcParam.setYearID(photoColorParam.YearID);
                pcParam.setYearName(photoColorParam.YearName);
                // Counts are stored as strings, e.g. Count 12 becomes "12", and getImages later
                // parses them back with Integer.parseInt.
                pcParam.setYearCount("" + photoColorParam.Count);

                pcParam.setColorCount("" + carColorSecond.Count);
                pcParam.setDefaultCarId(photoColorParam.DefaultCarId);
                pcParam.setColorID("" + carColorSecond.ColorID);
                pcParam.setColorName(carColorSecond.ColorName);
                pcParam.setRGB(carColorSecond.RGB);
                for (int k = 0; k < colorCount; ++k) {
                    CarTypes.CarThird carThird = carColorSecond.List.get(k);
                    // Position id and name are overwritten for each position, so they end with the
                    // last position in the list.
                    pcParam.setPositionID(carThird.PositionID + "");
                    pcParam.setPositionName(carThird.PositionName);
                    switch (carThird.PositionID) {
                        case 6:
                            pcParam.setWaiguangCount("" + carThird.Count);
                            break;
                        case 7:
                            pcParam.setNeishiCount("" + carThird.Count);
                            break;
                        case 8:
                            pcParam.setKongjianCount("" + carThird.Count);
                            break;
                        default:
                            break;
                    }
                }
                colorParamList.add(pcParam);
            }
        }
        return colorParamList;
    }

    /**
     * 车型排序
     * @param items
     * @return
     */
    private ArrayList<CarSummaryModel> scoreList(ArrayList<CarSummaryModel> items) {
        // Selection sort in place, ascending by getmEngine_ExhaustForFloat, with empty values read
        // as 0; it returns the same list. Example: ["2.0", "", "1.5"] becomes ["", "1.5", "2.0"].
        // A value that is not a number makes Float.parseFloat throw.
        int length = items.size();
        for (int i = 0; i < length; i++) {
            CarSummaryModel select = items.get(i);
            String selectString = select.getmEngine_ExhaustForFloat();
            int index = i;
            for (int j = i + 1; j < length; j++) { // 循环选出每个最小值的索引
                CarSummaryModel s = items.get(j);
                String scoreString = s.getmEngine_ExhaustForFloat();
                // The empty-to-"0" defaults are applied only inside the inner loop, so the last
                // element (with no j to compare) is never parsed.
                scoreString = TextUtils.isEmpty(scoreString) ? "0" : scoreString;
                selectString = TextUtils.isEmpty(selectString) ? "0" : selectString;
                if (Float.parseFloat(selectString) > Float.parseFloat(scoreString)) {
                    index = j;
                    select = s;
                    selectString = scoreString;
                }
            }
            if (i != index) {
                CarSummaryModel model = items.get(i);
                items.set(i, select);
                items.set(index, model);
            }
        }
        return items;
    }

    /**
     * 获取当前车系对应的所有年款
     * @param mData
     * @return
     */
    private ArrayList<String> getYearList(ArrayList<CarSummaryModel> mData) {
        // Collects distinct non-empty years, sorts them newest first and inserts the "all car
        // types" label at index 0. Example: 2015, 2017, 2016, 2017 gives [all, 2017, 2016, 2015].
        // The order compares strings, so it matches numeric order only for years of equal length.
        ArrayList<String> yearList = new ArrayList<String>();
        int length = mData.size();
        for(int i = 0 ;i < length; i++){
        	CarSummaryModel carType = mData.get(i);
        	if(!yearList.contains(carType.getmCarTypeYear())){
        		if(!TextUtils.isEmpty(carType.getmCarTypeYear())){
        			yearList.add(carType.getmCarTypeYear());
        		}
        	}
        }
        ComparatorYear comparatorYear = new ComparatorYear();
        Collections.sort(yearList,comparatorYear);
        yearList.add(0,getString(R.string.all_car_types));
        return yearList;
    }

    /**
     * Reverses natural String order, so sorting with it puts the newest year first; casting a
     * non-String throws ClassCastException.
     */
    public class ComparatorYear implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            String title1 = (String) o1;
            String title2 = (String) o2;
            return title2.compareTo(title1);
        }
    }


    /**
     * 获取当前车系对应的九头图的所有年款
     */
    private ArrayList<String> getYearList() {
        // Distinct non-empty year ids from colorParamList, newest first; it is empty when there
        // are no params. The left popup button raises yearIndex (older years) and the right one
        // lowers it.
        ArrayList<String> yearList = new ArrayList<String>();
        if (colorParamList != null && colorParamList.size() > 0) {
            for (int i = 0; i < colorParamList.size(); i++) {
                PhotoColorParamModel m = colorParamList.get(i);
                if (!yearList.contains(m.getYearID())&& m.getYearID()!= null && !m.getYearID().equals("")) {
                    yearList.add(m.getYearID());
                }
            }
            ComparatorYear comparatorYear = new ComparatorYear();
            Collections.sort(yearList, comparatorYear);
        }
        return yearList;
    }

    /**
     * 获取当前车系对应的九头图的颜色
     * @param yearid 年款id
     */
    private ArrayList<String> getColorList(String yearid) {
        // Returns the RGB strings of this year's colours whose count is not "0". It also clears
        // and refills the shared colorIdList in the same order, so index i in the result and in
        // colorIdList name the same colour; ColorAdapter relies on this pairing.
        ArrayList<String> colorlist = new ArrayList<String>();
        colorIdList.clear();
        if (colorParamList != null && colorParamList.size() > 0) {
            Logger.v(TAG, " colorParamList.size() = " + colorParamList.size());
            for (int i = 0; i < colorParamList.size(); i++) {
                if (yearid.equals(colorParamList.get(i).getYearID())) {
                    if (!"0".equals(colorParamList.get(i).getColorCount())) {
                        colorlist.add(colorParamList.get(i).getRGB());
                        colorIdList.add(colorParamList.get(i).getColorID());
                    }
                }
            }
        }
        return colorlist;
    }

    /**
     * @param seriousID
     * @return SeriousDetail
     * @Description 获取车系详情
     */
    private SeriesModel getSeriousDetail(String seriousID) {
        // First SeriesModel row whose primary key is the series id, or null when none exists.
        SeriesModel carSerial = null;
        List<SeriesModel> data = DD.get(SeriesModel.class,
                SeLectInfo._PkValueIs(SeriesModel.class, seriousID));
        if (data.isEmpty()) {
            carSerial = null;
        } else {
            carSerial = data.get(0);
        }
        return carSerial;
    }

    /**
     * The one refresh path for a page. refreshImageCountView must run before getImages, because it
     * assigns mCarSecond and photoColorParam, which getImages reads.
     */
    private void showView(int flag) {
        changeButtonBg(flag);
        refreshImageCountView();
        getImages(flag);
    }

    /**
     * Highlights tab num in blue over the pressed background and resets the other four to black
     * over the default background.
     */
    private void changeButtonBg(int num) {
        for (int i = 0; i < SIZE; i++) {
            if (i == num) {
                layout[i].setBackgroundResource(R.drawable.search_result_pressed);
                ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.blue);
                nameTxt[i].setTextColor(csl);
                picCountTxt[i].setTextColor(csl);
            } else {
                layout[i].setBackgroundResource(R.drawable.search_result_default);
                ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.black);
                nameTxt[i].setTextColor(csl);
                picCountTxt[i].setTextColor(csl);
            }
        }
    }

    /**
     * Series mode shows the series totals. Car mode shows entries 0–2 of mCarSecond.List for the
     * first three tabs. Colour mode shows the matching colour entry's counts. The album and
     * high-res tabs show series totals in every mode.
     */
    private void refreshImageCountView() {
        if(serialOrCarOrColor == CONDITION_SERIAL){//车系下的所有车款数据，显示车系
            picCountTxt[0].setText(mSerial.getWgImgNum() + "张");
            picCountTxt[1].setText(mSerial.getNsImgNum() + "张");
            picCountTxt[2].setText(mSerial.getKjImgNum() + "张");
            picCountTxt[3].setText(mSerial.getTjImgNum() + "张");
            picCountTxt[4].setText(mSerial.getGfImgNum() + "张");
        }else if(serialOrCarOrColor == CONDITION_CAR){//单个车款数据，显示车型
        	// Reloaded from the database on each refresh, so a new carid takes effect here.
        	mCarSecond = getCarSecond(serialid,carid);
        	if(mCarSecond != null && !TextUtils.isEmpty("" + mCarSecond.List.get(0).Count)){
        		picCountTxt[0].setText(mCarSecond.List.get(0).Count + "张");
        	}else{
        		picCountTxt[0].setText("0张");
        	}
        	if(mCarSecond != null && !TextUtils.isEmpty("" + mCarSecond.List.get(1).Count)){
                picCountTxt[1].setText(mCarSecond.List.get(1).Count + "张");
        	}else{
        		picCountTxt[1].setText("0张");
        	}
        	if(mCarSecond != null && !TextUtils.isEmpty("" + mCarSecond.List.get(2).Count)){
                picCountTxt[2].setText(mCarSecond.List.get(2).Count + "张");
        	}else{
        		picCountTxt[2].setText("0张");
        	}
            picCountTxt[3].setText(mSerial.TjImgNum + "张");
            picCountTxt[4].setText(mSerial.GfImgNum + "张");
        }else if(serialOrCarOrColor == CONDITION_COLOR){//九头图数据
	        if (colorParamList != null && colorParamList.size() > 0){
	            for (int i = 0; i < colorParamList.size(); i++) {
	            	PhotoColorParamModel currentphotoColorParam = colorParamList.get(i);
	                String currentYearID = currentphotoColorParam.getYearID();
	                String currentColorID = currentphotoColorParam.getColorID();
	                // Only a param matching both yearid and colorid updates photoColorParam and
	                // labels 0–2.
	                if (currentYearID.equals(yearid) && currentColorID.equals(colorid)) {
	                	photoColorParam = currentphotoColorParam;
	                	if(!TextUtils.isEmpty(currentphotoColorParam.getWaiguangCount())){
	                        picCountTxt[0].setText(currentphotoColorParam.getWaiguangCount() + "张");
	                    }else{
	                        picCountTxt[0].setText("0张");
	                    }
	                    if(!TextUtils.isEmpty(currentphotoColorParam.getNeishiCount())){
	                        picCountTxt[1].setText(currentphotoColorParam.getNeishiCount() + "张");
	                    }else{
	                        picCountTxt[1].setText("0张");
	                    }
	                    if(!TextUtils.isEmpty(currentphotoColorParam.getKongjianCount())){
	                        picCountTxt[2].setText(currentphotoColorParam.getKongjianCount() + "张");
	                    }else{
	                        picCountTxt[2].setText("0张");
	                    }
	                }
	            }
            picCountTxt[3].setText(mSerial.getTjImgNum() + "张");
            picCountTxt[4].setText(mSerial.getGfImgNum() + "张");
	        }else{
	            picCountTxt[0].setText("0张");
	            picCountTxt[1].setText("0张");
	            picCountTxt[2].setText("0张");
	            picCountTxt[3].setText(mSerial.getTjImgNum() + "张");
	            picCountTxt[4].setText(mSerial.getGfImgNum() + "张");
	        }
        }
    }
    /**
     * 根据flag和groupId获取对应的图路图片
     * @param flag
     */
    private void getImages(int flag) {
        // Shows the content area again and hides any retry overlay left by an earlier failure.
        show_ll[flag].setVisibility(View.VISIBLE);
        refresh_ll[flag].setVisibility(View.GONE);
        // Album and high-res have no per-car or per-colour counts, so pages 3 and 4 always request
        // the series-wide list.
        if (serialOrCarOrColor == CONDITION_SERIAL || flag == 3 || flag == 4) {//当前车系总数据，图集、高放也使用
        	if(flag == 0){
        		total = "" + mSerial.getWgImgNum();
        	}else if(flag == 1){
        		total = "" + mSerial.getNsImgNum();
        	}else if(flag == 2){
        		total = "" + mSerial.getKjImgNum();
        	}else if(flag == 3){
        		total = "" + mSerial.getTjImgNum();
        	}else if(flag == 4){
        		total = "" + mSerial.getGfImgNum();
        	}
            // A zero or empty total shows the empty text without any network call.
            if (TextUtils.isEmpty(total) || "0".equals(total)) {
                progressBar[flag].setVisibility(View.GONE);
                emptyTxt[flag].setVisibility(View.VISIBLE);
                gridView[flag].setVisibility(View.GONE);
                return;
            }
            // The callback keeps its own flag, so the result lands on the page that asked for it
            // even if the user swipes away first.
            ImageController.getAllImage(this, new ShowImageListCallBack(flag), this, serialid, groupId);
        } else if (serialOrCarOrColor == CONDITION_CAR){//车型数据下的外观、内饰、空间数据
        	// Example: if List.get(0).Count is 35, total becomes "35" and pagesize 35, so one
        	// request at pageindex 0 fetches all 35 exterior images.
        	if(mCarSecond != null && groupId == 6 && !ToolBox.isEmpty("" + mCarSecond.List.get(0).Count)
            		&& !"0".equals("" + mCarSecond.List.get(0).Count)){
        		total = "" + mCarSecond.List.get(0).Count;
        		pagesize = Integer.parseInt(total);
        		ImageController.getAllCarTypeImages(this, new ShowCarImageListCallBack(flag), this, serialid, groupId, carid,
    					pageindex, pagesize);
            }else if(mCarSecond != null && groupId == 7 && !ToolBox.isEmpty("" + mCarSecond.List.get(1).Count)
            		&& !"0".equals("" + mCarSecond.List.get(1).Count)){
            	total = "" + mCarSecond.List.get(1).Count;
        		pagesize = Integer.parseInt(total);
        		ImageController.getAllCarTypeImages(this, new ShowCarImageListCallBack(flag), this, serialid, groupId, carid,
    					pageindex, pagesize);
            }else if(mCarSecond != null && groupId == 8 && !ToolBox.isEmpty("" + mCarSecond.List.get(2).Count)
            		&& !"0".equals("" + mCarSecond.List.get(2).Count)){
            	total = "" + mCarSecond.List.get(2).Count;
        		pagesize = Integer.parseInt(total);
        		ImageController.getAllCarTypeImages(this, new ShowCarImageListCallBack(flag), this, serialid, groupId, carid,
    					pageindex, pagesize);
            }else{
            	// pagesize stays 0 until the next successful car or colour branch sets it again.
            	pagesize = 0;
            	progressBar[flag].setVisibility(View.GONE);
                emptyTxt[flag].setVisibility(View.VISIBLE);
                gridView[flag].setVisibility(View.GONE);
                return;
            }
        } else if (serialOrCarOrColor == CONDITION_COLOR) {
            // Works like car mode, but the counts come from the chosen year and colour entry found
            // by refreshImageCountView.
            if(groupId == 6 && photoColorParam != null 
            		&& !ToolBox.isEmpty(photoColorParam.getWaiguangCount()) && !"0".equals(photoColorParam.getWaiguangCount())){
        		total = photoColorParam.getWaiguangCount();
        		pagesize = Integer.parseInt(total);
                ImageController.getAllColorImages(this, new ShowCarImageListCallBack(flag), this, serialid,
                		yearid, colorid, groupId, pageindex, pagesize);
            }else if(groupId == 7 && photoColorParam != null 
            		&& !ToolBox.isEmpty(photoColorParam.getNeishiCount()) && !"0".equals(photoColorParam.getNeishiCount())){
            	total = photoColorParam.getNeishiCount();
        		pagesize = Integer.parseInt(total);
                ImageController.getAllColorImages(this, new ShowCarImageListCallBack(flag), this, serialid,
                		yearid, colorid, groupId, pageindex, pagesize);
            }else if(groupId == 8 && photoColorParam != null 
            		&& !ToolBox.isEmpty(photoColorParam.getKongjianCount() )&& !"0".equals(photoColorParam.getKongjianCount())){
            	total = photoColorParam.getKongjianCount();
        		pagesize = Integer.parseInt(total);
                ImageController.getAllColorImages(this, new ShowCarImageListCallBack(flag), this, serialid,
                		yearid, colorid, groupId, pageindex, pagesize);
            }else{
            	total = "0";
            	progressBar[flag].setVisibility(View.GONE);
                emptyTxt[flag].setVisibility(View.VISIBLE);
                gridView[flag].setVisibility(View.GONE);
                return;
            }
        }
    }

    /**
     * 展示图片列表
     */
    private void setGridListView(int flag) {
        // The first call creates and attaches the page's adapter; later calls swap its list and
        // notify it.
        gridView[flag].setVisibility(View.VISIBLE);
        if (adapter[flag] == null) {
            adapter[flag] = new PictureAdapter(this);
            adapter[flag].setList(imageList[flag]);
            gridView[flag].setAdapter(adapter[flag]);
        } else {
            adapter[flag].setList(imageList[flag]);
            adapter[flag].notifyDataSetChanged();
        }
    }

    private void showYearBtnsView() {
        // yearList runs newest first, so the last index (the oldest year) disables the left button
        // and index 0 (the newest) disables the right one; with three years and index 2, only the
        // right button works.
        if (yearIndex == yearList.size() - 1) {
            leftYearImgBtn.setEnabled(false);
        } else {
            leftYearImgBtn.setEnabled(true);
        }
        if (yearIndex == 0) {
            rightYearImgBtn.setEnabled(false);
        } else {
            rightYearImgBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                CarImageActivity.this.finish();
                break;
            case R.id.carimg_color_left_imgbtn: //左边的年份按钮
                if (yearList != null && yearList.size() > 0) {
                    // Moves to an older year; showYearBtnsView disables this button at the end of
                    // the list. Only the swatches shown change; colorid and the filter stay until
                    // a swatch is tapped.
                    yearIndex += 1;
                    yearid = yearList.get(yearIndex);

                    showColorView();
                }
                break;
            case R.id.carimg_color_right_imgbtn: //右边的年份按钮
                if (yearList != null && yearList.size() > 0) {
                    yearIndex -= 1;
                    yearid = yearList.get(yearIndex);

                    showColorView();
                }
                break;
            case R.id.right_btn:
            	if (false && component_car_type.isShown()) {
                    component_car_type.setVisibility(View.GONE);
                    mTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_car_type_down_arrow,0);
                }
                // colorList still holds the year last shown, either initData's first year or the
                // last one browsed in the popup.
                if (colorList != null && colorList.size() > 0) {
                    colorAdapter = new ColorAdapter(colorList);
                    colorGridView.setAdapter(colorAdapter);
                    showYearBtnsView();
                    // The Handler is created on the main thread, so the popup opens there 100 ms
                    // later; it is skipped if the activity is finishing.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() { // 做成跟车款弹出
                            if (!CarImageActivity.this.isFinishing() && popupWindow != null) {
                                popupWindow.showAsDropDown(findViewById(R.id.right_btn), -30, 15);
                            }
                        }
                    }, 100);
                } else {
                	// With no colours, the page falls back to series mode and reloads before the
                	// toast shows.
                	serialOrCarOrColor = CONDITION_SERIAL;
                	showView(flag);
                    Toast.makeText(this, "获取颜色失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.search_result_loading:
                // Retry overlay tap: repeats the same request for the current page.
                showView(flag);
                break;
            case R.id.title:
            case R.id.ll_content:
            case R.id.v_background:
            	showCarType();
            	break;
            case R.id.carimg_ll01: // 外观
                // Tab taps only move the pager; onPageSelected then sets groupId and loads.
                // Tapping the current tab does nothing.
                if (flag != 0) {
                    flag = 0;
                    mPager.setCurrentItem(flag);
                }
                break;
            case R.id.carimg_ll02: // 内饰
                if (flag != 1) {
                    flag = 1;
                    mPager.setCurrentItem(flag);
                }
                break;
            case R.id.carimg_ll03: //空间
                if (flag != 2) {
                    flag = 2;
                    mPager.setCurrentItem(flag);
                }
                break;
            case R.id.carimg_ll04: //图集
                if (flag != 3) {
                    flag = 3;
                    mPager.setCurrentItem(flag);
                }
                break;
            case R.id.carimg_ll05: //高放
                if (flag != 4) {
                    flag = 4;
                    mPager.setCurrentItem(flag);
                }
                break;
            default:
                break;
        }
    }

    private void showColorView() {
        // Refreshes the year label and the swatch grid for yearid; getColorList also refills
        // colorIdList so the grid's ids line up.
        yearTxt.setText(yearList.get(yearIndex) + "年");
        colorList = getColorList(yearid);
        showYearBtnsView();
        if (colorList != null) {
            Logger.v(TAG, "colorList.size() = " + colorList.size());
            colorAdapter = new ColorAdapter(colorList);
            colorGridView.setAdapter(colorAdapter);
            colorAdapter.notifyDataSetChanged();
        }
    }

    //listview的item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Passes the full current filter. carid is null in series mode until a car is picked, and
    	// yearid/colorid keep their last values even outside colour mode. position is the grid
    	// index within the current page.
    	Intent intent = new Intent(this, BigImageActivity.class);
        intent.putExtra("serialid", serialid);
        intent.putExtra("yearid", yearid);
        intent.putExtra("carid", carid);
        intent.putExtra("colorid", colorid);
        intent.putExtra("groupid", groupId);
        intent.putExtra("total", total);
        intent.putExtra("type", serialOrCarOrColor);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("position", position);
        // 把相册分组数头带过去
        intent.putExtra(WG_IMG_NUM, mSerial.getWgImgNum());
        intent.putExtra(NS_IMG_NUM, mSerial.getNsImgNum());
        intent.putExtra(KJ_IMG_NUM, mSerial.getKjImgNum());
        intent.putExtra(TJ_IMG_NUM, mSerial.getTjImgNum());
        intent.putExtra(GF_IMG_NUM, mSerial.getGfImgNum());
        startActivity(intent);
    }

    /**
     * Handles series-wide requests. The constructor runs just before the request and puts the page
     * into its loading state. A failure replaces the content with the retry overlay, and a null or
     * empty result shows the empty text.
     */
    private final class ShowImageListCallBack extends
            DefaultHttpCallback<ArrayList<ImageModel>> {
    	int flag;
        public ShowImageListCallBack(int flag) {
        	this.flag = flag;
            progressBar[flag].setVisibility(View.VISIBLE);
            gridView[flag].setVisibility(View.GONE);
            emptyTxt[flag].setVisibility(View.GONE);
        }

        @Override
        public void onException(Exception ie) {
            show_ll[flag].setVisibility(View.GONE);
            refresh_ll[flag].setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceive(ArrayList<ImageModel> result, int curTime) {
            if (result == null) {
                progressBar[flag].setVisibility(View.GONE);
                emptyTxt[flag].setVisibility(View.VISIBLE);
            } else if (imageList == null) {
                progressBar[flag].setVisibility(View.GONE);
                emptyTxt[flag].setVisibility(View.VISIBLE);
            } else {
                // Stored per page, so later swipes back to this page reuse the same adapter with
                // new data.
                imageList[flag] = result;
                progressBar[flag].setVisibility(View.GONE);
                if (imageList == null || imageList[flag].size() <= 0) {
                    emptyTxt[flag].setVisibility(View.VISIBLE);
                } else {
                    setGridListView(flag);
                }
            }
        }

    }

    /**
     * Handles car and colour requests the same way; a null result reaches the size check and shows
     * the empty text.
     */
    private final class ShowCarImageListCallBack extends
    DefaultHttpCallback<ArrayList<ImageModel>> {
    	int flag;
        public ShowCarImageListCallBack(int flag) {
        	this.flag = flag;
            progressBar[flag].setVisibility(View.VISIBLE);
            gridView[flag].setVisibility(View.GONE);
            emptyTxt[flag].setVisibility(View.GONE);
        }

        @Override
        public void onException(Exception ie) {
            show_ll[flag].setVisibility(View.GONE);
            refresh_ll[flag].setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceive(ArrayList<ImageModel> result, int curTime) {
            if (imageList == null) {
                emptyTxt[flag].setVisibility(View.VISIBLE);
            } else {
                imageList[flag] = result;
                progressBar[flag].setVisibility(View.GONE);
                if (imageList == null || imageList[flag] == null || imageList[flag].size() <= 0) {
                    emptyTxt[flag].setVisibility(View.VISIBLE);
                } else {
                    setGridListView(flag);
                }
            }
        }

    }

    /**
     * TaskManager hooks that ImageController receives as this; they keep no record of tasks, and
     * cancel does nothing.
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
    public void onBackPressed() {
    	// The first back press only closes an open dropdown and resets the arrow; the next one
    	// leaves the activity.
    	if(component_car_type != null && component_car_type.isShown()){
    		component_car_type.setVisibility(View.GONE);
    		mTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_car_type_down_arrow,0);
    	}else{
    		super.onBackPressed();
    	}
    }

    private void showCarType(){
        // Toggles the dropdown and flips the title arrow between down (closed) and up (open).
        if(component_car_type.isShown()){
            component_car_type.setVisibility(View.GONE);
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_car_type_down_arrow,0);
        }else{
            component_car_type.setVisibility(View.VISIBLE);
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_car_type_up_arrow,0);
        }
    }

    /**
     * Serves the five views built in initView. instantiateItem returns the view itself, which is
     * why isViewFromObject compares by identity, and saveState returns null, so the pager keeps no
     * adapter state.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> views;
        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if(views.get(position) != null){
                ((ViewPager) container).removeView(views.get(position));
            }
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = views.get(position);
            try{
                // A view that still has a parent is detached by clearing that parent's children
                // before it is added. Any exception is swallowed, and the view is returned anyway.
                ViewGroup p = (ViewGroup) view.getParent();
                if (p != null) {
                    p.removeAllViews();
                }
                ((ViewPager) container).addView(view);
            }catch(Exception e){
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The only place groupId changes. Every selection starts a fresh request, even when
            // imageList already holds data for that page.
            switch (position) {
                case 0:
                    flag = 0;
                    groupId = 6;
                    showView(flag);
                    break;
                case 1:
                    flag = 1;
                    groupId = 7;
                    showView(flag);
                    break;
                case 2:
                    flag = 2;
                    groupId = 8;
                    showView(flag);
                    break;
    		case 3:
    			flag = 3;
    			groupId = 12;//图集
    			showView(flag);
    			break;
    		case 4:
    			flag = 4;
    			groupId = 11;//高放
    			showView(flag);
    			break;
            default:
                break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Swatch grid for the popup. A swatch is marked when the current yearid and its colour id
     * equal the values in preferences. Tapping a marked swatch clears the colour filter and
     * returns to series mode. Tapping another one stores the year and colour, switches to colour
     * mode and tints the right button. Both paths reset the title, reload the page and close the
     * popup.
     */
    private class ColorAdapter extends BaseAdapter {
        private ArrayList<String> colorList;

        public ColorAdapter(ArrayList<String> colorList) {
            super();
            this.colorList = colorList;
        }

        @Override
        public int getCount() {
            return colorList.size();
        }

        @Override
        public Object getItem(int index) {
            return colorList.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.carimg_color_grid_item, null);
                holder = new ViewHolder();
                holder.colorImgView = (ColorImageView) convertView.findViewById(R.id.carimg_color_grid_item_colorimg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String setting_yearid = settings.getString(SP_YEARID, "");
            String setting_colorid= settings.getString(SP_COLORID, "");
            if (!TextUtils.isEmpty(colorList.get(position))) {
                // Color.parseColor expects a colour string such as "#RRGGBB" and throws on one it
                // cannot parse; empty entries are left unpainted.
                holder.colorImgView.setBackgroundColor(Color.parseColor(colorList.get(position)));
                if (TextUtils.equals(yearid, setting_yearid) && TextUtils.equals(colorIdList.get(position) , setting_colorid)) {
                    holder.colorImgView.setSelection();
                } else {
                    holder.colorImgView.setNoSelection();
                }
            }
            // Captured per bind, and each getView sets a new listener, so a recycled row uses its
            // current colour id.
            final String currentColorid = colorIdList.get(position);
            final ViewHolder holder1 = holder;
            holder.colorImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
						resetTitle();
	                    if (holder1.colorImgView.isSelection()) {
	                        // Clearing the stored year and colour makes the notify redraw every
	                        // swatch as unselected.
	                        resetCarColorButton();
	                        colorAdapter.notifyDataSetChanged();
	                        serialOrCarOrColor = CONDITION_SERIAL;
	                        showView(flag);
	                        closePop();
	                    } else {
	                        colorid = currentColorid;
	                        // Two separate edits, each committed synchronously before the page
	                        // reloads in colour mode.
	                        settings.edit().putString(SP_YEARID, yearid).commit();
	                        settings.edit().putString(SP_COLORID, colorid).commit();
	                        serialOrCarOrColor = CONDITION_COLOR;
	                        colorAdapter.notifyDataSetChanged();
	                        showView(flag);
	                        closePop();
	                        right_btn.setTextColor(Color.parseColor(colorList.get(position)));
	                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ColorImageView colorImgView;
        }
    }

    /**
     * 车型ListView点击事件
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
        /**
         * Choosing a car sets carid and the title and switches to car mode, which reloads the
         * counts and images. It closes the dropdown, marks the car in the list and clears any
         * colour choice, so car and colour filters are never active together.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = parent.getAdapter().getItem(position);
            if(object instanceof CarSummaryModel){
                CarSummaryModel carTypeScreen = (CarSummaryModel) object;
                carid = carTypeScreen.getmCarID();
                mTitleView.setText(carTypeScreen.getmCarName());
                serialOrCarOrColor = CONDITION_CAR;
                showView(flag);
                showCarType();
                mCarTypeImageAdapter.setCarId(carid);
                mCarTypeImageAdapter.notifyDataSetChanged();
	        	resetCarColorButton();
            }
        }
    }

    /**
     * Radio切换年款时，ListView切换展示成对应年款的车型
     */
    private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
        /**
         * Subtracting 5000 recovers the mYearList index (see initCarType), and the arrow with id
         * 6000 plus that index is checked. "All" (index 0) returns to series mode, hides the car
         * list and clears carid. Another year only switches the mode and shows its cars; nothing
         * reloads until a car is picked.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int id = checkedId - 5000;
            mCarTypeImageAdapter.notifyDataSetChanged(mYearList.get(id));
            rg_car_type_arrow.check(id + 6000);
            if(0 == id){
                mTitleView.setText("全部车款");
                serialOrCarOrColor = CONDITION_SERIAL;
                showView(flag);
                showCarType();
		        findViewById(R.id.ll_car_types).setVisibility(View.GONE); 
		        carid = null;
		        mCarTypeImageAdapter.setCarId(carid);
                mCarTypeImageAdapter.notifyDataSetChanged();
            }else{
	    		serialOrCarOrColor = CONDITION_CAR;
	    		findViewById(R.id.ll_car_types).setVisibility(View.VISIBLE); 
            }
        }
    }

    private void resetCarColorButton() {
    	// Restores the right button's white text and empties both stored values, so no swatch
    	// appears selected.
    	right_btn.setTextColor(Color.WHITE);
        settings.edit().putString(SP_YEARID, "").commit();
        settings.edit().putString(SP_COLORID, "").commit();
    }
    
    private void resetTitle(){
		// Puts back the "all car types" title with the down arrow; it runs before every swatch
		// action.
		mTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_car_type_down_arrow,0);
		mTitleView.setText("全部车款");
    }

	@Override  
	public void finish() {  
		// The exit animation must be set right after finish to replace the default transition.
		super.finish(); 
		overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
	}

	private void closePop(){
		// Dismisses only when the popup is actually showing.
		if(popupWindow.isShowing() ){
			popupWindow.dismiss();
		}
	}
	
	/**count统计begin*/
	@Override
	protected void onStart() {
		// Each start and stop is reported to the instrumentation agent's state monitor, after the
		// super call.
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
	/**count统计end*/
}
