/*
 * Base spinner adapter that renders each item as one line of text from getContent. It uses one
 * layout for the selected row and another for the drop-down rows.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altenex.android.R;
import com.veltarex.framework.android.widget.AbsViewHolderAdapter;
import com.veltarex.framework.android.widget.ViewHolder;

public abstract class FormAdapter<T> extends AbsViewHolderAdapter<T> {

    LayoutInflater mInflater;

    public FormAdapter(Context context) {
        // The super class is given the layout for the closed spinner row, and bindData fills its
        // form_option text.
        super(context, R.layout.item_spinner_login_form_select);

        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindData(int pos, T itemData) {
        bindText(R.id.form_option, getContent(itemData));
    }

    /**
     * Package-private, so only subclasses in this package can supply the text.
     */
    abstract String getContent(T itemData);

    // 返回下拉列表框选项显示View  
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; only new rows are inflated.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.item_spinner_dropdown_login_form_select, parent, false);

        TextView text = ViewHolder.getView(convertView, R.id.form_option);
        text.setText(getContent(getItem(position)));

        return convertView;
    }

}
