/*
 * Shows cities in a list in which rows whose city id is the empty string become group title rows
 * and all others become plain city rows. Each row view is tagged with its CityModel, so a click
 * handler can read the model back from the view rather than from getItem.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.model.CityModel;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter{


    private ArrayList<CityModel> cityList;
    private static final String TAG = "CityAdapter";
    
    public CityAdapter(Activity context,ArrayList<CityModel> cityList,String cityId)
    {
        // The list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        this.cityList =  cityList;
    }

    @Override
    public int getCount()
    {
        return cityList.size();
    }

    @Override
    public Object getItem(int position)
    {

        // This returns the position index, not the CityModel; the model is available from the row
        // view's tag.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is not reused, so every call inflates a fresh row and a title layout is
        // never rebound as a city row or the reverse.
        View view = null;
        
        CityModel cityItem =  cityList.get(position);
        // an empty city id marks a group title row
        if("".equals(cityItem.getCityId()))
        {
            view = ToolBox.getLayoutInflater().inflate(R.layout.adapter_separated_title, null);
            TextView titleView =  (TextView) view.findViewById(R.id.title_group);
            titleView.setText(cityItem.getCityName());
        }
        else {

            view = ToolBox.getLayoutInflater().inflate(R.layout.city_item, null);
            TextView txtView =  (TextView) view.findViewById(R.id.txtView);
            txtView.setText(cityItem.getCityName());
        }

        // Set for both row kinds, so the tag always holds the model of the current position.
        view.setTag(cityItem);

        return view;
    }
    
}
