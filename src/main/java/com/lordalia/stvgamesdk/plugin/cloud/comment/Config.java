package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;

/**
 * Addresses of the cloud service used outside net.Api.
 */
public class Config {
    /** Device details of a device that cannot install the game (form POST). */
    public static String UPLOAD_DEVICE_INFO = ApiConstant.CLOUD_BASE_URL + "deviceInfo/uploadDeviceInfo";
}
