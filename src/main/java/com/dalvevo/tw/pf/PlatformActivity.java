/*
 * Hosts one platform page in the container view, chosen by the "type" extra: customer service,
 * personal center, news, or a web page for the gift, purchase, coupon or points URL. onCreate
 * requires both a type and a PlatformEntity extra and finishes otherwise. While the activity is
 * visible the floating window is hidden, and it comes back on stop. Saved state, activity results
 * and permission results are relayed to the ImagePicker singleton. Activity results also go to a
 * WebViewFragment in the container. On destroy, a bind-phone launch triggers the PlatformManager
 * close callback.
 */
package com.dalvevo.tw.pf;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.floating.FloatingManager;
import com.dalvevo.tw.pf.helper.ImagePicker;
import com.dalvevo.tw.pf.view.cs.CsFragment;
import com.dalvevo.tw.pf.view.news.NewsFragment;
import com.dalvevo.tw.pf.view.person.PersonFragment;
import com.dalvevo.tw.pf.webview.WebViewFragment;
import com.dalvevo.util.ConfigUtil;

public class PlatformActivity extends FragmentActivity {

    /**
     * Intent extra keys for the entity and the page type read in onCreate.
     */
    public static final String PLATFORM_ENTITY = "PlatformEntity";
    public static final String TYPE = "type";

    /**
     * Each URL extra is read only when the type names that page, and is passed to the fragment
     * under "url".
     */
    public static final String GIFT_URL = "giftUrl";
    public static final String PURCHASE_URL = "purchaseUrl";
    public static final String COUPON_URL = "couponUrl";
    public static final String POINTS_URL = "pointsUrl";

    /**
     * Also reused as the argument key handed to PersonFragment.
     */
    public static final String BIND_TYPE = "bindType";

    /**
     * Boolean extra; when true, onDestroy runs the PlatformManager close callback.
     */
    public static final String BIND_PHONE = "isSingleBindPhone";

    private String mType;
    private PlatformEntity mPlatformEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 28 the window may draw into a display cutout on the short edges. Older versions
        // lack this field, so the block is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.m_twpf_activity_platform);

        // Initialised with savedInstanceState before the checks below, so it can restore what
        // onSaveInstanceState stored even if the activity then finishes.
        ImagePicker.getInstance().init(PlatformActivity.this, savedInstanceState);

        mType = getIntent().getStringExtra(TYPE);
        mPlatformEntity = getIntent().getParcelableExtra(PLATFORM_ENTITY);

        // An empty type finishes the activity just like a missing one.
        if (TextUtils.isEmpty(mType) || mPlatformEntity == null) {
            finish();
            return;
        }

        initFragment();
    }

    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Types match exactly and case-sensitively. Any other value adds no fragment and leaves
        // the container empty.
        if ("cs".equals(mType)) {
            fragmentTransaction.add(R.id.container, new CsFragment());
            // commitAllowingStateLoss commits even after state was saved, so the transaction may
            // not survive a state restore.
            fragmentTransaction.commitAllowingStateLoss();
        } else if ("person".equals(mType)) {
            PersonFragment personFragment = new PersonFragment();
            Bundle bundle = new Bundle();
            // Forwards the caller's bind type unchanged, or null when the extra was not given.
            bundle.putString(BIND_TYPE, getIntent().getStringExtra(BIND_TYPE));
            personFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.container, personFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if ("newsandactivity".equals(mType)) {
            fragmentTransaction.add(R.id.container, new NewsFragment());
            fragmentTransaction.commitAllowingStateLoss();
        } else if ("gift".equals(mType)) {
            // Gift pages get only a URL, while purchase, coupon and points also ask for a close
            // button.
            WebViewFragment webViewFragment = new WebViewFragment();
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", intent.getStringExtra(GIFT_URL));
                webViewFragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.container, webViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if ("purchase".equals(mType)) {
            WebViewFragment webViewFragment = new WebViewFragment();
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", intent.getStringExtra(PURCHASE_URL));
                bundle.putBoolean("needCloseButton", true);
                webViewFragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.container, webViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if ("coupon".equals(mType)) {
            WebViewFragment webViewFragment = new WebViewFragment();
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", intent.getStringExtra(COUPON_URL));
                bundle.putBoolean("needCloseButton", true);
                webViewFragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.container, webViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if ("points".equals(mType)) {
            WebViewFragment webViewFragment = new WebViewFragment();
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", intent.getStringExtra(POINTS_URL));
                bundle.putBoolean("needCloseButton", true);
                webViewFragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.container, webViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns the entity from the intent. When none is held, it creates one holding only the game
     * code, and later calls return that same instance.
     */
    public PlatformEntity getPlatformEntity() {
        if (mPlatformEntity == null) {
            mPlatformEntity = new PlatformEntity();
            mPlatformEntity.setGameCode(ConfigUtil.getGameCode(this));
        }
        return mPlatformEntity;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The floating window stays hidden from onStart to onStop and is shown again once this
        // activity is no longer visible.
        FloatingManager.getInstance().setVisibility(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingManager.getInstance().setVisibility(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getIntent() != null) {
            // onDestroy also runs when the system recreates the activity, so the callback fires on
            // each destruction of a bind-phone launch.
            if (getIntent().getBooleanExtra(BIND_PHONE, false)) {
                if (PlatformManager.getInstance().getCloseCallBack() != null) {
                    PlatformManager.getInstance().getCloseCallBack().callBack();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores picker state for the init call in onCreate to restore.
        ImagePicker.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first, whatever its request code. It is then passed on
        // if the fragment in the container is a WebViewFragment.
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).activityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the picker together with this activity.
        ImagePicker.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
