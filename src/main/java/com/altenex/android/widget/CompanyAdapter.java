/*
 * Shows each Company by its companyName, both in the closed spinner row and in its drop-down list,
 * through FormAdapter.
 */
package com.altenex.android.widget;

import android.content.Context;

import com.altenex.android.bean.Company;

public class CompanyAdapter extends FormAdapter<Company>{
    public CompanyAdapter(Context context) {
        super(context);
    }
    
    @Override
    String getContent(Company itemData) {
        return itemData.companyName;
    }
}
