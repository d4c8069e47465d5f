package com.altenex.android.type;

/**
 * 图片类型
 */
public enum PicType {
	/** 集装箱号 */
	ContainerNo,
	/** 封条号 */
	SealNo,
	/** 装货单/提货单 */
	PackingList,
	/** 分隔单 */
	Division,
	/** 仓库单据(场库收单) */
	WarehouseReceipt,
	/** 理货放行单 */
	CIQRelease
}
