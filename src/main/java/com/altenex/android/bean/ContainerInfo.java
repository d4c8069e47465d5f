/*
 * Serializable container record holding its number, seal number and id, with two nested subclasses
 * that add fields captured at particular packing steps: container and seal photo URLs for the
 * first, and quantity, weight, volume and packing-list photo URL for the fourth.
 */
package com.altenex.android.bean;

import java.io.Serializable;

public class ContainerInfo implements Serializable {
    private static final long serialVersionUID = 7943998603284702957L;
    public String containerNo;
    public String sealNo;
    public String containerID;

    /**
     * 装货第一步的实体
     */
    public static class PackingStepA extends ContainerInfo {
        private static final long serialVersionUID = -8715616592032100325L;
        public String containerPicUrl;
        public String sealPicUrl;
    }

    /**
     * 装货第四步的实体
     */
    public static class PackingStepD extends ContainerInfo {
        private static final long serialVersionUID = 8136874573564583324L;
        public String quantity;
        public String weight;
        public String volume;
        public String packingListPicUrl;
    }
}
