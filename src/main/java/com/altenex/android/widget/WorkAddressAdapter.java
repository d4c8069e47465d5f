package com.altenex.android.widget;

import android.content.Context;

import com.altenex.android.R;
import com.altenex.android.bean.WorkAddressInfo;
import com.veltarex.framework.android.widget.AbsViewHolderAdapter;

/**
 * Fills the rows of the address dropdown from WorkAddressInfo items.
 */
public class WorkAddressAdapter extends AbsViewHolderAdapter<WorkAddressInfo> {

	public WorkAddressAdapter(Context context) {
		super(context, R.layout.item_spinner_dropdown_address_info);
	}

	@Override
	protected void bindData(int pos, WorkAddressInfo itemData) {
		// The row is read through getItem(pos), so the itemData argument is not used.
		WorkAddressInfo item = getItem(pos);
		bindText(R.id.add_info_orderNo, item.orderNo);
		bindText(R.id.add_info_vesNameVoyNo, item.getVesNameVoyNo());
		bindText(R.id.add_info_BLNo, item.BLNo);
		bindText(R.id.add_info_companyName, item.companyName);
		bindText(R.id.add_info_companyAddress, item.companyAddress);
		bindText(R.id.add_info_contact, item.contact);
		bindText(R.id.add_info_phoneNumber, item.phoneNumber);
		bindText(R.id.add_info_require, item.require);
		bindText(R.id.add_info_remarks, item.remarks);
	}

}
