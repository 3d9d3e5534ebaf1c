/*
 * Picks images from the device gallery for two uses. Customer-service questions may take several
 * images and get the raw URIs. A user icon takes one image, shrinks it and returns it as JPEG
 * bytes in hex. The flow needs init with the current activity first, then a pick call, and the
 * host activity must forward onRequestPermissionsResult, onActivityResult and onSaveInstanceState
 * here. The pending request code survives the permission prompt and activity recreation, so a pick
 * stopped by the prompt resumes once the permission is granted.
 */
package com.dalvevo.tw.pf.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从设备相册选图：客服提问可多选，头像单选后压缩并转成十六进制字符串
 */
public class ImagePicker {
    private static final String TAG = "ImagePicker";
    private static final int REQUEST_CS_PICK = 0x2101;
    private static final int REQUEST_ICON_PICK = 0x2102;
    private static final int REQUEST_PERMISSION = 0x2103;
    private static final String KEY_PENDING = "image_picker_pending";
    private static final int ICON_MAX_SIZE = 300;

    private static ImagePicker sInstance;

    private Activity mActivity;
    /**
     * Request code waiting for a result, 0 when none; it is saved in the Bundle so a recreated
     * activity still knows it.
     */
    private int mPendingRequest;
    private ImgCallback mImgCallback;
    private Callback mCallback;

    public interface ImgCallback {
        void onSuccess(List<Uri> datas);
    }

    public interface Callback {
        /**
         * @param name    图片名称
         * @param hexData 图片数据的十六进制字符串
         */
        void onSuccess(String name, String hexData);
    }

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public void init(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        if (savedInstanceState != null) {
            mPendingRequest = savedInstanceState.getInt(KEY_PENDING);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_PENDING, mPendingRequest);
    }

    public void csBatchPick(ImgCallback callback) {
        mImgCallback = callback;
        pick(REQUEST_CS_PICK);
    }

    public void userIconPick(Callback callback) {
        mCallback = callback;
        pick(REQUEST_ICON_PICK);
    }

    private void pick(int requestCode) {
        // Stored before any check so the permission callback can repeat the same pick; with no
        // activity the pick stops here but stays pending.
        mPendingRequest = requestCode;
        if (mActivity == null) {
            return;
        }
        // 读取相册在 Android 13 以下需要存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 33
                && mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The gallery is not opened now; the pick resumes from onRequestPermissionsResult if
            // the user grants the permission.
            mActivity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Multiple selection is allowed only for the customer-service pick.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requestCode == REQUEST_CS_PICK);
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read; a denial does nothing and no callback runs.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mPendingRequest != 0) {
            mActivity = activity;
            pick(mPendingRequest);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CS_PICK && requestCode != REQUEST_ICON_PICK) {
            return;
        }
        // Cleared for any result of a pick, including a cancel, so a later permission grant does
        // not reopen the gallery.
        mPendingRequest = 0;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // A multi-select returns a ClipData holding every chosen URI; a single pick may come only
        // through getData.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return;
        }
        if (requestCode == REQUEST_CS_PICK) {
            if (mImgCallback != null) {
                mImgCallback.onSuccess(uris);
            }
        } else if (mCallback != null && mActivity != null) {
            try {
                // Only the first URI is used. For 1200x800 the longer side is 1200, so the image
                // scales to 1200*300/1200 = 300 by 800*300/1200 = 200, keeping its ratio.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uris.get(0));
                int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
                if (max > ICON_MAX_SIZE) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * ICON_MAX_SIZE / max,
                            bitmap.getHeight() * ICON_MAX_SIZE / max, true);
                }
                mCallback.onSuccess(StringUtil.getMD5(bitmap.toString()), byte2hex(bitmap2Bytes(bitmap)));
            } catch (Exception e) {
                LogUtil.e(TAG, "onActivityResult: " + e.getMessage());
            }
        }
    }

    public byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return bos.toByteArray();
    }

    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, high nibble first: -1 gives "ff" and 10
            // gives "0a", so the string is twice the byte count.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
