/*
 * Adapter for a dropdown list of WorkAddressInfo entries, with each row built from the
 * item_spinner_dropdown_address_info layout. bindData copies nine values of one item into the
 * matching text views of its row.
 */
package com.altenex.android.widget;

import android.content.Context;

import com.altenex.android.R;
import com.altenex.android.bean.WorkAddressInfo;
import com.veltarex.framework.android.widget.AbsViewHolderAdapter;

public class WorkAddressAdapter extends AbsViewHolderAdapter<WorkAddressInfo> {

	public WorkAddressAdapter(Context context) {
		super(context, R.layout.item_spinner_dropdown_address_info);
	}

	@Override
	protected void bindData(int pos, WorkAddressInfo itemData) {
		bindText(R.id.add_info_orderNo, itemData.orderNo);
		// This value comes from getVesNameVoyNo rather than from a field.
		bindText(R.id.add_info_vesNameVoyNo, itemData.getVesNameVoyNo());
		bindText(R.id.add_info_BLNo, itemData.BLNo);
		bindText(R.id.add_info_companyName, itemData.companyName);
		bindText(R.id.add_info_companyAddress, itemData.companyAddress);
		bindText(R.id.add_info_contact, itemData.contact);
		bindText(R.id.add_info_phoneNumber, itemData.phoneNumber);
		bindText(R.id.add_info_require, itemData.require);
		bindText(R.id.add_info_remarks, itemData.remarks);
	}

}
