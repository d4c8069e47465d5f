/*
 * A form adapter whose text for each item is that PlateNumber's plateNumber field.
 */
package com.altenex.android.widget;

import android.content.Context;

import com.altenex.android.bean.PlateNumber;

public class PlateNoAdapter extends FormAdapter<PlateNumber> {

    public PlateNoAdapter(Context context) {
        super(context);
    }

    @Override
    String getContent(PlateNumber itemData) {
        return itemData.plateNumber;
    }
}
