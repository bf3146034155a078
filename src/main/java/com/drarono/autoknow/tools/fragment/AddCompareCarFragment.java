/*
 * Runs the car comparison screen: it lists the cars stored for comparison, lets the user tick up
 * to three, delete entries by long press, open the car type list to add more, and start the
 * comparison. The selection lives in the static carIdlist, which the adapter reads by reference,
 * while count follows its size for the summary text and the start button. initData creates the DAO
 * and the list; each onResume reloads cars from the DAO, rebuilds the selection from the stored
 * flags and creates a new adapter. Ticking, unticking, deleting and starting also write selection
 * state back through the DAO, so it survives the next reload.
 */
package com.drarono.autoknow.tools.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.dao.BrandTypeDao;
import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.question.CarTypeListActivity;
import com.drarono.autoknow.tools.CompareCarActivity;
import com.drarono.autoknow.tools.adapter.AddCompareCarAdapter;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

public class AddCompareCarFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	/**
	 * Constructing an event stores its type in a static field, so the value is shared by all
	 * instances and the latest construction wins.
	 */
	public static class ChangeCompareCarFragmentEvent{
		
		public ChangeCompareCarFragmentEvent(int type) {
			ChangeCompareCarFragmentEvent.type = type;
		}
		public static int type;
	}


    private static final String TAG = "AddCompareCarFragment";
    
    private BrandTypeDao mBrandTypeDao;
    private TitleView mTitleView;
    private ListView mListView;
    private ArrayList<CarSummaryModel> mList;
    private Button mStartCompareBtn;
    private Button mAddCarBtn;
    private AddCompareCarAdapter mCarCompareAdapter;
    private LayoutInflater mInflater;
    private View mAddCarView;
    private int count;
    private int compareType;
    public static final int MODELCOMPARE_TYPE = 300;
    private TextView mMessageTxt;
    /**
     * Static, so the current selection is reachable from other classes; initData replaces it with
     * a new empty list.
     */
    public   static ArrayList<String> carIdlist;
    
    private String[] items = { "删除" };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG,"onCreate----------------");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        // The inflater is kept so initView can inflate the header row with it.
        return inflater.inflate(R.layout.add_compare_car, container, false);
    }
    
    @Override
    public void onResume() {
        Logger.v(TAG,"onResume------------");
        // Relies on initData having set mBrandTypeDao and carIdlist; the loop below calls
        // mList.size() without a null check, so the DAO is expected to return a list.
        mList = mBrandTypeDao.queryCompareCar();
        if(mList!=null && mList.size() > 0){
            Logger.v(TAG,  "mList.size() = " + mList.size());
        }else{
            Logger.v(TAG, "mList is null " );
        }
        
        // Rebuilds the selection from scratch: each car flagged "1" is added once, duplicates are
        // skipped, and count follows the additions.
        carIdlist.clear();
        count = 0;
        for (int i = 0; i < mList.size(); i++) {
            CarSummaryModel carSummary = mList.get(i);
            if ("1".equals(carSummary.getmCompare_sel())) {
                if(!carIdlist.contains(carSummary.getmCarID())){// carIdlist不包含此carid，避免重复添加
                    carIdlist.add(carSummary.getmCarID());// 将选中的车辆添加到carIdlist
                    count++;
                }
            }
        }
        // With no stored selection the first two cars, or the only one, are preselected; e.g.
        // three unflagged cars give count 2 and the first two IDs. These defaults are not written
        // to the DAO here.
        if(carIdlist.size() == 0){
        	if(mList.size() > 1){
        		carIdlist.add(mList.get(0).getmCarID());
        		carIdlist.add(mList.get(1).getmCarID());
        		count = 2;
        	}else if(mList.size() > 0){
        		carIdlist.add(mList.get(0).getmCarID());
        		count = 1;
        	}
        }
        // Order matters: the summary text and button read count, and showView then builds a fresh
        // adapter over the reloaded mList and the same carIdlist.
        setTextView();
        changeCompareButtonState();
        showView();
        super.onResume();
    }
    
    @Override
    public void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_layout);
        mTitleView.setLayoutFlag(TitleView.TITLE_SANDWICH^TitleView.RIGHT);
        mTitleView.setTitleText("车型对比");
        mListView = (ListView) findViewById(R.id.listView);
        mStartCompareBtn = (Button) findViewById(R.id.compare_start_btn);
        mMessageTxt = (TextView) findViewById(R.id.compare_message_tv);
        
        mAddCarView = mInflater.inflate(R.layout.component_compare_addcar, null);
        mAddCarBtn = (Button) mAddCarView.findViewById(R.id.compare_add_btn);
        // The add-car view is a list header, so the item handlers shift list positions by the
        // header count.
        mListView.addHeaderView(mAddCarView);
        
    }
    
    @Override
    public void initData() {
        mBrandTypeDao = BrandTypeDao.getInstance();
        carIdlist = new ArrayList<String>();
        count = mBrandTypeDao.querySelCount();
        compareType = getActivity().getIntent().getIntExtra("compareType", 0);
    }
    
    @Override
    public void initNetData() {
    }
    
    @Override
    public void setEventListener() {
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
        mStartCompareBtn.setOnClickListener(this);
        mAddCarBtn.setOnClickListener(this);
        mTitleView.setBackBtn(new OnClickCallBack() {
			
			@Override
			public void onClick() {
				getActivity().finish();
			}

			@Override
			public void onCancel() {
				
			}
		});
    }
    
    private void showView() {

        mCarCompareAdapter = new AddCompareCarAdapter(getActivity(), compareType, carIdlist);
        mCarCompareAdapter.setList(mList);
        mListView.setAdapter(mCarCompareAdapter);
    }
    
    private void setTextView() {
        
        // The limit of three appears only as text here; onItemClick enforces it separately.
        String text = "最多选择<font color=\"#f4482b\">"
                + 3
                + "</font>个，已选择<font color=\"#f4482b\">"
                + count + "</font>个车款";
        
        mMessageTxt.setText(Html.fromHtml(text));
    }
    
    private void changeCompareButtonState() {
        // Comparison can start only with at least one car selected.
        if (count == 0) {
            mStartCompareBtn.setEnabled(false);
        } else {
            mStartCompareBtn.setEnabled(true);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        case R.id.compare_start_btn:
            // Each selected ID is flagged as selected in the DAO before the list is passed on in
            // the "carids" extra, in its current order.
            for(int i = 0; i < carIdlist.size(); i ++){
                mBrandTypeDao.seletedCompare(carIdlist.get(i));
            }
            Intent intent1 = new Intent(getActivity(),
                    CompareCarActivity.class);
            intent1.putStringArrayListExtra("carids", carIdlist);
            startActivity(intent1);
            break;
        
        case R.id.compare_add_btn:
            Intent intent = new Intent(getActivity(),
                    CarTypeListActivity.class);
            intent.putExtra("cartype", MODELCOMPARE_TYPE);
            startActivity(intent);
            
            break;
        
        default:
            break;
        }
        
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            final int position, long id) {
        // the header view ("add car") has no list entry behind it
        if (position < mListView.getHeaderViewsCount()) {
            return false;
        }
        // Subtracts the single header row to turn the list position into an mList index.
        AlertDialog dialog = dialog_Delete(mList.get(position - 1));
        dialog.show();
        return true;
    }
    
    /**
     * Builds a one-item menu titled with the car name. Choosing item 0 removes the car from mList,
     * from the selection (lowering count only if it was selected) and from the DAO, then refreshes
     * the adapter and shows a toast.
     */
    public AlertDialog dialog_Delete(final CarSummaryModel carSummary) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(carSummary.getmCarName());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                case 0:
                    mList.remove(carSummary);
                    if (carIdlist.contains(carSummary.getmCarID())) {
                        carIdlist.remove(carSummary.getmCarID());
                        count--;
                        setTextView();
                        changeCompareButtonState();
                    }
                    mBrandTypeDao.removeCompare(carSummary.getmCarID());
                    mCarCompareAdapter.setList(mList);
                    mCarCompareAdapter.notifyDataSetChanged();
                    ToolBox.showToast(getActivity(), carSummary.getmCarName()
                            + "-已从车型对比删除");
                    break;
                }
            }
        });
        return builder.create();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Ignores taps on the header and on any position past the adapter's count.
        if (position >= mListView.getHeaderViewsCount()
                && position < parent.getAdapter().getCount()) {
            CarSummaryModel carSummary = mList.get(position
                    - mListView.getHeaderViewsCount());
            ImageView carSelImg = (ImageView) view
                    .findViewById(R.id.compare_sel_iv);
            // With a nonzero compareType nothing is toggled, and the selection, count and summary
            // are left unchanged.
            if (compareType != 0) {
                Intent it = new Intent();
                it.putExtra("carid", carSummary.getmCarID());
            } else {
                String carid = carSummary.getmCarID();
                // Tapping a selected car unticks it at once, updating the row image in place and
                // clearing its DAO flag.
                if (carIdlist.contains(carid)) {// 未选中状态
                    carSelImg
                            .setImageResource(R.drawable.cartype_unselected);
                    mBrandTypeDao.unSeletedCompare(carid);
                    carIdlist.remove(carid);
                    count--;
                } else {// 选中状态

                    // A fourth selection is refused with a toast, so count never goes above 3
                    // through this path.
                    if (count >= 3) {
                        Toast.makeText(getApplicationContext(),
                                "至多选择三款车对比噢！", Toast.LENGTH_SHORT).show();

                    } else {
                        carSelImg.setImageResource(R.drawable.cartype_selected);
                        mBrandTypeDao.seletedCompare(carid);
                        // New picks go to the front, so the "carids" extra lists the latest pick
                        // first; e.g. picking A then B gives [B, A].
                        carIdlist.add(0, carid);
                        count++;
                    }
                }
                // Hands the adapter the same list object; the tapped row's image was already set
                // directly above, so only the summary and button are refreshed.
                mCarCompareAdapter.setCarIdlist(carIdlist);
                setTextView();
                changeCompareButtonState();
                for(int i = 0; i < carIdlist.size(); i ++){
                    String s = carIdlist.get(i);
                }
            }
        }
        
    }
    
    
}
