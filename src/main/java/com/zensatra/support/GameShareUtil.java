/*
 * Routes image sharing either to Android's share chooser or to per-network share entities from the
 * Efun SDK, all launched from the one Activity stored by init. openShare reads a JSON payload,
 * then offers the image file to other apps through a FileProvider content URI. The Facebook, Line,
 * Instagram and Discord methods decode the image file into a Bitmap, wrap it with an empty
 * callback in a network-specific entity, and pass that entity to EfunSDK.efunShare. init has to
 * run first, because every share method reads the stored Activity.
 */
package com.zensatra.support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.talnora.interfaces.feature.share.util.EfunDiscordShare;
import com.talnora.interfaces.feature.share.util.EfunFacebookShare;
import com.talnora.interfaces.feature.share.util.EfunInstagramShare;
import com.talnora.interfaces.feature.share.util.EfunLineShare;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GameShareUtil {
    /**
     * Stays null until init runs; openShare would then throw NullPointerException at
     * getPackageName, outside its try blocks.
     */
    private static Activity mainActivity;
    private static String Tag="share_jnicall";

    public static void init(Activity mainActivity) {
        GameShareUtil.mainActivity = mainActivity;
    }

    /**
     * Accepts a JSON object with optional string keys imagePath, type, title and content.
     * Malformed JSON is only printed, and all four values stay empty, so the chooser step then
     * works on an empty path.
     */
    public static void openShare(String jsonString) {
        Log.i(Tag,jsonString);
        String imagePath = "";
        String type = "";
        String title = "";
        String content = "";

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString returns "" for an absent key, so this check keeps the empty default
            // whether the key is missing or empty.
            if (!jsonObject.optString("imagePath").equals("")) {
                imagePath = jsonObject.optString("imagePath");
            }
            if (!jsonObject.optString("type").equals("")) {
                type = jsonObject.optString("type");
            }
            if (!jsonObject.optString("title").equals("")) {
                title = jsonObject.optString("title");
            }
            if (!jsonObject.optString("content").equals("")) {
                content = jsonObject.optString("content");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String appid = mainActivity.getPackageName();
        // The authority is the package name plus ".fileprovider", so package com.example.game
        // needs a provider declared as com.example.game.fileprovider whose paths cover imagePath.
        // Otherwise getUriForFile throws, the catch below prints it, and no chooser opens.
        String authorities = appid + ".fileprovider";

        //使用系统的分享
        try {
            Log.i(Tag,"调用系统分享接口 :"+authorities);
            File file = new File(imagePath);
            Uri contentUri = FileProvider.getUriForFile(mainActivity, authorities, file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The receiving app cannot read this app's files directly, so this grant lets it open
            // the content URI it is handed.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // createChooser shows the app picker every time instead of letting a default handler
            // take the intent.
            mainActivity.startActivity(Intent.createChooser(shareIntent, "Share to..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void facebookShare(String imagePath)
    {
        Log.i(Tag,"=facebookShare :="+imagePath);

        // decodeFile returns null for a missing or undecodable file, and that null goes into the
        // entity unchanged.
        Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
        // Both callbacks are empty, so success or failure is not reported back to the caller.
        EfunShareCallback shareCallback = new EfunShareCallback() {
            @Override
            public void onShareFail(Bundle bundle) {
            }

            @Override
            public void onShareSuccess(Bundle bundle) {
            }
        };
        EfunShareEntity entity = EfunFacebookShare.getFBLocalPicShareEntity(new Bitmap[]{mBitmap}, shareCallback);
        EfunSDK.getInstance().efunShare(mainActivity, entity);

    }

    public static void lineShare(String imagePath,String title,String content)
    {
        Log.i(Tag,"=lineShare :="+imagePath+"=:="+title+"=:="+content);
        Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
        EfunShareCallback callback = new EfunShareCallback() {
            @Override
            public void onShareSuccess(Bundle bundle) {
            }

            @Override
            public void onShareFail(Bundle bundle) {
            }
        };
        //获取分享实体
        EfunShareEntity entity = EfunLineShare.getLineShareEntity(content, title, mBitmap, callback);
        //分享
        EfunSDK.getInstance().efunShare(mainActivity, entity);
    }

    public static void instagramShare(String imagePath)
    {
        Log.i(Tag,"=instagramShare :="+imagePath);

        Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
        EfunShareCallback callback = new EfunShareCallback() {
            @Override
            public void onShareFail(Bundle bundle) {
            }

            @Override
            public void onShareSuccess(Bundle bundle) {
            }
        };
        // Only the Bitmap is passed, so no text accompanies the Instagram share.
        EfunShareEntity entity = EfunInstagramShare.getInstagramShareEntity(mBitmap, callback);
        EfunSDK.getInstance().efunShare(mainActivity, entity);
    }

    public static void discordShare(String imagePath)
    {
        Log.i(Tag,"=discordShare :="+imagePath);
        Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
        EfunShareCallback callback = new EfunShareCallback() {
            @Override
            public void onShareFail(Bundle bundle) {
            }

            @Override
            public void onShareSuccess(Bundle bundle) {
            }

        };
        // As with Instagram, only the image is shared, and the outcome is dropped by the empty
        // callback.
        EfunShareEntity entity = EfunDiscordShare.getDiscordImageShareEntity(mBitmap, callback);
        EfunSDK.getInstance().efunShare(mainActivity, entity);

    }
}
