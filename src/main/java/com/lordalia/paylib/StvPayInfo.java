/*
 * Holds the data of one payment as a plain bean. Every field is private with a getter, and most
 * have a setter. Gson fills the fields straight from the JSON keys, using the no-argument
 * constructor. The pay flow then reads the order, fees and flags, and writes the values it adds
 * through the setters. payType and goodsType are int codes, while currentPayType is an enum that
 * stays null unless a caller fixes the pay type.
 */
package com.lordalia.paylib;

/**
 * One payment request: the order of the game (fees in yuan) and what the pay flow adds to it
 * (corp/app ids, channel, prepay data). Parsed from the game's pay JSON with Gson.
 */
public class StvPayInfo {
    /**
     * Gson leaves absent fields at their Java defaults, so a reader gets null for any of these
     * text fields whose key the JSON lacks.
     */
    private String orderId;
    private String goodsId;
    private String cpName;
    private String body;
    private String detail;
    private String attach;
    private String tvOrPhone;
    private String notifyUrl;
    private String corpId;
    private String appId;
    private String appChannel;
    private String outTradeNo;
    private String sign;
    private String prePayInfo;
    private String mainType;
    private String mainId;
    private String couponPayType;
    private String yCoinFlag;
    private String rCoinFlag;
    private String serialNumber;
    private String tokenId;
    private String pubAcc;
    private String nonce;
    private String bargainorId;
    private String sig;
    /** 0 own pay, 1 old third-party pay, 2 channel SDK pay. */
    private int payType;
    /** 0, 1, 2, or 3 for cloud gaming. */
    private int goodsType;
    /**
     * Fees are doubles in yuan, so 6.5 means six and a half yuan. A double holds most two-decimal
     * amounts only approximately: 0.1 + 0.2 gives 0.30000000000000004, so sums of fees can carry
     * such trailing digits.
     */
    private double totalFee;
    private double cashFee;
    private double discountFee;
    private double discountPrice;
    private long timeStamp;
    /**
     * Stays false when the JSON has no rebate key.
     */
    private boolean rebate;
    /** A pay type fixed by the caller; null lets the user choose in the dialogs. */
    private PayType currentPayType;

    /**
     * Gson builds instances with this constructor, so fields missing from the JSON keep their
     * defaults: payType and goodsType 0, fees 0.0, timeStamp 0, rebate false, and strings and
     * currentPayType null.
     */
    public StvPayInfo() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getTvOrPhone() {
        return tvOrPhone;
    }

    public void setTvOrPhone(String tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    /**
     * sign has a getter and no setter, so inside this class its value comes only from Gson writing
     * the field during parsing; otherwise it stays null.
     */
    public String getSign() {
        return sign;
    }

    public String getPrePayInfo() {
        return prePayInfo;
    }

    public void setPrePayInfo(String prePayInfo) {
        this.prePayInfo = prePayInfo;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getCouponPayType() {
        return couponPayType;
    }

    public void setCouponPayType(String couponPayType) {
        this.couponPayType = couponPayType;
    }

    /**
     * The getter and setter names keep the field's lower-case y after get and set. Gson matches
     * the JSON key yCoinFlag to the field itself, so these method names do not change parsing.
     */
    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getPubAcc() {
        return pubAcc;
    }

    public void setPubAcc(String pubAcc) {
        this.pubAcc = pubAcc;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getBargainorId() {
        return bargainorId;
    }

    public void setBargainorId(String bargainorId) {
        this.bargainorId = bargainorId;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    /**
     * This int route code (0 own, 1 old third-party, 2 channel SDK) is separate from
     * getCurrentPayType, which names a concrete pay type. An order can carry payType 0 with a null
     * currentPayType when the user is to choose.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getCashFee() {
        return cashFee;
    }

    public void setCashFee(double cashFee) {
        this.cashFee = cashFee;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isRebate() {
        return rebate;
    }

    public void setRebate(boolean rebate) {
        this.rebate = rebate;
    }

    public PayType getCurrentPayType() {
        return currentPayType;
    }

    public void setCurrentPayType(PayType currentPayType) {
        this.currentPayType = currentPayType;
    }

    @Override
    public String toString() {
        // The string lists the order, fee, flag and pay-type fields. It leaves out the ids,
        // notifyUrl, outTradeNo, sign, prePayInfo, serialNumber, tokenId, pubAcc, nonce,
        // bargainorId, sig and timeStamp, so a logged StvPayInfo does not show those values.
        return "StvPayInfo{orderId=" + orderId + ", goodsId=" + goodsId + ", cpName=" + cpName
                + ", body=" + body + ", detail=" + detail + ", attach=" + attach + ", tvOrPhone=" + tvOrPhone
                + ", payType=" + payType + ", goodsType=" + goodsType + ", totalFee=" + totalFee
                + ", cashFee=" + cashFee + ", discountFee=" + discountFee + ", discountPrice=" + discountPrice
                + ", mainType=" + mainType + ", mainId=" + mainId + ", couponPayType=" + couponPayType
                + ", yCoinFlag=" + yCoinFlag + ", rCoinFlag=" + rCoinFlag + ", rebate=" + rebate
                + ", currentPayType=" + currentPayType + "}";
    }
}
