/*
 * Logged-in user: a profile plus its token.
 */
package com.altenex.android.bean;

public class User {
    public UserInfo userInfo;
    public String token;

    public static class UserInfo {
        public String userName;
        public String phoneNumber;
        public String vehicleType; // 车型
        public String plateNumber;
        public String company;
        public String driverLicenseType;
        public String operationCertificate;
        public String fcl_lcl; // fcl：柜子 lcl：散货

        /**
         * Case-insensitive, so "FCL" and "fcl" both give true; null or any other value, including
         * "lcl", gives false.
         */
        public boolean isFcl() {
            return "fcl".equalsIgnoreCase(fcl_lcl);
        }
    }
}
