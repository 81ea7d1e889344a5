/*
 * Gson target for the QR code and firm name returned by getQrcodePic.
 */
package com.velrivik.tsmart.cloud.enums;

/**
 * 二维码和下载app公司名的返回字段
 */
public class QrInfo {
    public String qrCode;
    public String firmName;
}
