/*
 * A row holding one line of text: the context-only constructor inflates adapter_append into this
 * layout and keeps its title view, and setText fills it.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.utils.ToolBox;

public class QuestionAppendItem extends LinearLayout {

    private TextView mTitleView;

    public QuestionAppendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public QuestionAppendItem(Context context) {
        super(context);
        
        // With attachToRoot true, the inflated views become children of this LinearLayout.
        ToolBox.getLayoutInflater().inflate(R.layout.adapter_append, this, true);
        mTitleView = (TextView) findViewById(R.id.quest_append_title);
    }
    
    /**
     * @param text
     */
    public void setText(String text) {
        mTitleView.setText(text);
    }
    
}
