/*
 * Shows car-series search results in a list. A sticky SearchEvent carries a keyword, which is sent
 * to the search API with this fragment as the response callback. A successful reply is parsed on
 * mHandler into the shared searchData list behind the adapter. An adapter observer shows or hides
 * the empty view whenever the data changes. Tapping a row timestamps and stores the chosen model,
 * then opens the question screen for that series.
 */
package com.drarono.autoknow.question.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.safetrip.edog.net.NetResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hans.mydb.in.DD;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.db.SearchCarModel;
import com.drarono.autoknow.net.api.APIS;
import com.drarono.autoknow.question.QuestBySeriesFragmentActivityNew;
import com.drarono.autoknow.question.SearchCarActivity;
import com.drarono.autoknow.utils.ItemAdapter;
import com.drarono.autoknow.widget.BaseItemView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment implements NetResponse {
    /**
     * Bound to the looper of the thread that constructs the fragment; reply parsing is posted here
     * so list updates run on that thread.
     */
    Handler mHandler = new Handler();
    private ListView searchList;
    private ItemAdapter<SearchCarModel> mResultAdapter;
    /**
     * One list instance is shared by the adapter, the click handler and SearchRun; it is cleared
     * and refilled in place, never replaced, so a click position indexes the same data the adapter
     * was given.
     */
    private List<SearchCarModel> searchData = new ArrayList();
    private LinearLayout textEmptySearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_result, container, false);
        return v;
    }

    @Override
    public void initView() {
        searchList = (ListView) findViewById(R.id.search_list);
        textEmptySearch = (LinearLayout) findViewById(R.id.text_empty_search);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchCarModel scm = searchData.get(position);
                // The tapped model is stamped with the current time before it is stored through
                // SearchCarModel.insert and DD.replaceOrPopup.
                scm.setTime(System.currentTimeMillis());
                SearchCarModel.insert(scm);
                DD.replaceOrPopup(scm, true);


                Intent i = new Intent(getActivity(), QuestBySeriesFragmentActivityNew.class);
                i.putExtra("serialid", searchData.get(position).id);
                startActivity(i);
                finish();
            }
        });
        mResultAdapter = new ItemAdapter(this, searchData, SearchItem.class);
        searchList.setAdapter(mResultAdapter);
        // Runs on every notifyDataSetChanged, including those from SearchRun and onRequestFailed.
        // For example, a reply with 3 entries gives count 3 and hides the empty view, while a
        // failure gives count 0 and shows it.
        mResultAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mResultAdapter.getCount() == 0) {
                    textEmptySearch.setVisibility(View.VISIBLE);
                    return;
                }
                textEmptySearch.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        // Sticky registration also delivers the last SearchEvent posted before this fragment
        // registered, so a keyword sent earlier still starts a search; onDestroy undoes it.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {

    }

    public void onEvent(SearchCarActivity.SearchEvent event) {
        // A null key is ignored; any other key, even an empty one, is sent to APIS.doSearchCar.
        if (event.key != null) {
            String key = event.key;
            APIS.doSearchCar(key, SearchResultFragment.this);
        }
    }

    @Override
    public void onRequestSuccess(String requestUrl, String content) {
        // Only replies whose request URL equals this exact string are handled. Removing pending
        // callbacks first drops any SearchRun that has not run yet, so when replies arrive close
        // together only the newest reaches the list.
        if ("http://203.0.113.10/sugforapp.php?en=utf-8&k=".equals(requestUrl)) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new SearchRun(content));
        }
    }

    @Override
    public void onRequestFailed(String requestUrl, Throwable throwable) {
        // Clearing and notifying makes the observer show the empty view.
        searchData.clear();
        mResultAdapter.setData(searchData);
        mResultAdapter.notifyDataSetChanged();

    }

    /**
     * Parses one reply body into searchData and refreshes the adapter.
     */
    public class SearchRun implements Runnable {
        String content;

        public SearchRun(String content) {
            this.content = content;
        }

        @Override
        public void run() {

            try {
                // The reply must be a JSON object holding a "sugforapp" array; that array is
                // serialised again and read by Gson as a list of SearchCarModel.
                JSONObject sb = new JSONObject(content);
                String jsonString = sb.getJSONArray("sugforapp").toString();
                Gson gson = new Gson();
                List<SearchCarModel> data = gson.fromJson(jsonString, new TypeToken<List<SearchCarModel>>() {
                }.getType());
                searchData.clear();
                searchData.addAll(data);
            } catch (JSONException e) {
                // A JSONException, for example a missing "sugforapp" array, leaves the list empty;
                // the adapter is refreshed after the try in both cases.
                searchData.clear();
                e.printStackTrace();
            }
            mResultAdapter.setData(searchData);
            mResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Row view that ItemAdapter builds from the class passed in initView; it shows only the
     * model's name.
     */
    public class SearchItem extends BaseItemView<SearchCarModel> {

        private TextView textName;

        public SearchItem(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutID() {
            return R.layout.item_question_search_result;
        }

        @Override
        protected void findViews() {
            textName = (TextView) findViewById(R.id.text_name);

        }

        @Override
        protected void init() {

        }

        @Override
        protected void setData(SearchCarModel data, int position) {

            textName.setText(data.name);
        }
    }
}
