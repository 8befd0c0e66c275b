/*
 * Shows the stored invite message and draws the stored invite URL as a 400 by 400 QR code, painted
 * pixel by pixel into a bitmap.
 */
package com.prirenia.yunxin2.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.utils.LogUtil;
import com.prirenia.yunxin2.utils.SpUtil;

/**
 * 邀请二维码
 */
public class QrCodeActivity extends BaseActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "邀请好友", "");
        ((TextView) findViewById(R.id.tv_msg)).setText(SpUtil.getString(mContext, "invite_msg"));
        try {
            // encode returns a BitMatrix of set and unset modules. Each cell becomes a black or
            // white pixel in an RGB_565 bitmap of the matrix's own width and height.
            BitMatrix m = new QRCodeWriter().encode(SpUtil.getString(mContext, "invite_url"), BarcodeFormat.QR_CODE, 400, 400);
            Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(bmp);
        } catch (Exception e) {
            // Any failure, including an encode error, is only logged, and the image view is left
            // without a QR code.
            LogUtil.e(e.toString());
        }
    }
}
