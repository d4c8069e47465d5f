/*
 * Wraps a container list inside a nested Data object, so the list is reached as
 * data.containerList.
 */
package com.altenex.android.bean;

import java.util.List;

/**
 * 柜子信息列表实体
 *
 */
public class ContainerInfoListData {
	public Data data = new Data();

	public ContainerInfoListData(List<ContainerInfo> containerList) {
		data.containerList = containerList;
	}

	public static class Data {
		public List<ContainerInfo> containerList;

		Data() {
		}
	}
}
