package com.lordalia.stvgamesdk.plugin.giftmoudle.model;

import java.util.List;

/**
 * The gift packages the user has exchanged (MY_GIFT_PACKAGE_LIST).
 */
public class MyGiftPackageBean {
    private List<IntegGiftListBean> integGiftList;

    public List<IntegGiftListBean> getIntegGiftList() {
        return integGiftList;
    }

    /** One exchanged package; its code comes from GIFT_PACKAGE_DETAIL. */
    public static class IntegGiftListBean {
        private String id;
        private String packageName;
        private String exchangeTime;

        public String getId() {
            return id;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getExchangeTime() {
            return exchangeTime;
        }
    }
}
