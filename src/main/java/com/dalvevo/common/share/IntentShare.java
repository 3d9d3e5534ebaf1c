/*
 * share builds a send intent for one package, stores each bitmap in the media store to get a URI,
 * and starts the intent for a result. The callback then waits in a map keyed by request code until
 * onActivityResult finds and removes it. Early failures, a missing app or an image that can't be
 * stored, answer the callback at once and start nothing.
 */
package com.dalvevo.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.dalvevo.third.constant.ThirdResultCode;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;

/**
 * Shares images and text by handing them to another app (ACTION_SEND to its package). The app's
 * answer comes back through the host's onActivityResult under the share's request code.
 */
public class IntentShare {
    private static final String TAG = "IntentShare";
    /**
     * Static and shared by every share API. A second share with the same request code before a
     * result replaces the first callback, which then never fires.
     */
    private static final SparseArray<Callback> mPending = new SparseArray<>();

    public interface Callback {
        /**
         * 0 when shared, otherwise a ThirdResultCode share or exception code.
         */
        void onResult(int code);
    }

    static void share(Activity activity, int requestCode, String packageName, Bitmap[] images, String text, Callback callback) {
        LogUtil.i(TAG, "share: " + packageName);
        // More than one image needs ACTION_SEND_MULTIPLE. For example, 3 images give SEND_MULTIPLE
        // with a URI list, 1 image gives SEND with a single stream, and none gives SEND with plain
        // text.
        Intent intent = new Intent(images != null && images.length > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setPackage(packageName);
        intent.setType(images == null || images.length == 0 ? "text/plain" : "image/*");
        // Checked before any image is written to the media store, so a missing app causes no
        // storage writes.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            LogUtil.w(TAG, "share: app not installed " + packageName);
            callback.onResult(ThirdResultCode.THIRD_EXCEPTION_NO_INSTALL_APP);
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (images != null) {
            for (Bitmap image : images) {
                // A null bitmap or a failed insert ends the share with a param-error result before
                // any activity is started.
                String uri = image == null ? null : MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, "share", null);
                if (uri == null) {
                    callback.onResult(ThirdResultCode.THIRD_SHARE_FAIL_PARAM_ERROR);
                    return;
                }
                uris.add(Uri.parse(uri));
            }
        }
        if (uris.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Lets the target app read the content URIs it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Stored just before launching, so a callback is kept only when the intent is actually
        // started.
        mPending.put(requestCode, callback);
        activity.startActivityForResult(intent, requestCode);
    }

    static void onActivityResult(int shareRequestCode, int requestCode, int resultCode) {
        Callback callback = mPending.get(requestCode);
        // Each share API passes its own code as shareRequestCode, so only the matching API acts
        // and the others return.
        if (requestCode != shareRequestCode || callback == null) {
            return;
        }
        mPending.remove(requestCode);
        // Any result other than RESULT_OK, RESULT_CANCELED included, is reported as
        // THIRD_SHARE_CANCEL.
        callback.onResult(resultCode == Activity.RESULT_OK ? 0 : ThirdResultCode.THIRD_SHARE_CANCEL);
    }
}
