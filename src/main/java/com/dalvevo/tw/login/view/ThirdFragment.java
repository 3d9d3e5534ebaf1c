/*
 * Lets a user link the account and password typed on this screen to one sign-in identity: a Baha,
 * Facebook, Google or Huawei account id, or the device id from DeviceUtil.getUUID. initViews
 * builds the form, shows the provider radio buttons listed by HomeViewManager, preselects the
 * login type taken from the arguments or from DataHelper, and greys out every other option. On
 * confirm the input is checked, the checked provider is asked for the user's id, and the id goes
 * to ThirdBindPresenter.bind. The device-id path first goes through checkPermission and
 * onRequestPermissionsResult for storage access. The presenter is attached in initViews and
 * detached in onDestroy, and it reports back through bindSucceed or bindFailed.
 */
package com.dalvevo.tw.login.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.dalvevo.common.login.contract.ThirdBindContract;
import com.dalvevo.common.login.presenter.ThirdBindPresenter;
import com.dalvevo.third.FacebookContract;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.GoogleContract;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.HmsContract;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.third.bean.FacebookUser;
import com.dalvevo.third.bean.GoogleUser;
import com.dalvevo.third.bean.HmsUser;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.BahaUtil;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.PrePermissionDialog;
import com.dalvevo.util.DeviceUtil;

/**
 * Acts as the view side of the bind contract, so the presenter's results land in bindSucceed and
 * bindFailed below.
 */
public class ThirdFragment extends BaseFragment implements
        ThirdBindContract.View {

    /**
     * getFlag returns this tag to identify the fragment.
     */
    public static final String FLAG = "Flag_Third_Bind";

    /**
     * SpUtil key marking that the pre-permission dialog has been shown once, so later attempts
     * skip it and request the permission directly.
     */
    private static final String PERMISSION_PREDIALOG_SHOWED_BIND
            = "permission_predialog_showed_bind";

    /**
     * onRequestPermissionsResult only reacts to results that carry this code, so results of other
     * permission requests are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE_BIND = 22;

    private EditText account;
    private EditText password;

    /**
     * Login type passed in the "loginType" argument; when it is non-empty it overrides the
     * auto-login type from DataHelper.
     */
    private String mLoginType;

    /**
     * Created with the fragment, so the presenter exists before initViews attaches this view to
     * it.
     */
    private ThirdBindPresenter mThirdBindPresenter
            = new ThirdBindPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_third;
    }

    @Override
    protected void initViews() {

        // Tracking event logged each time the screen's views are built.
        TrackUtil.logEvent(getActivity(), "s33020", null);

        // getArguments() may return null when no arguments were set; the exception is caught and
        // mLoginType stays null, so the auto-login type is used.
        try {
            mLoginType = getArguments().getString("loginType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached before any click handler can call bind, so bind results have a view to report
        // to.
        mThirdBindPresenter.attachView(this);

        RelativeLayout titleLayout = mLayout
                .findViewById(R.id.third_title);
        titleLayout.findViewById(R.id.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back arrow pops this fragment off the back stack.
                        getFragmentManager().popBackStack();
                    }
                });
        ((TextView) titleLayout.findViewById(R.id.title))
                .setText(getString("e_twui4_third_bind"));

        LinearLayout accountLayout =
                mLayout.findViewById(R.id.third_account_layout);
        ((TextView) accountLayout
                .findViewById(R.id.hint))
                .setText(getString("e_twui4_efun_account"));
        account = accountLayout.findViewById(R.id.account);

        View passwordLayout =
                mLayout.findViewById(R.id.third_password_layout);
        password = passwordLayout.findViewById(R.id.password);
        // The keyboard shows a Done action, and the password starts masked by default.
        password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        password.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        CheckBox eye = passwordLayout.findViewById(R.id.eye);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // When the eye box is checked the input type becomes plain text so the characters
                // show; unchecking restores the password variation.
                if (isChecked) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // Clear empties both fields and puts focus back on the account field.
        accountLayout.findViewById(R.id.clear)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        account.setText("");
                        password.setText("");
                        account.requestFocus();
                    }
                });

        final RadioButton baha =
                mLayout.findViewById(R.id.third_baha);
        final RadioButton facebook =
                mLayout.findViewById(R.id.third_facebook);
        final RadioButton google =
                mLayout.findViewById(R.id.third_google);
        final RadioButton mac =
                mLayout.findViewById(R.id.third_mac);
        final RadioButton hms =
                mLayout.findViewById(R.id.third_hms);

        // A button is made visible if its type appears in the icon list or in the character list
        // below; unknown strings are ignored. Baha is also shown only when
        // BahaUtil.isBahaVisibility allows it.
        String[] accountButtons = HomeViewManager.getIconButtons(getContext());
        if (accountButtons != null && accountButtons.length > 0) {
            for (String loginType : accountButtons) {
                if ("mac".equals(loginType)) {
                    mac.setVisibility(View.VISIBLE);
                } else if ("fb".equals(loginType)) {
                    facebook.setVisibility(View.VISIBLE);
                } else if ("google".equals(loginType)) {
                    google.setVisibility(View.VISIBLE);
                } else if ("baha".equals(loginType)) {
                    if (BahaUtil.isBahaVisibility(getContext())) {
                        baha.setVisibility(View.VISIBLE);
                    }
                }else if ("hms".equals(loginType)){
                    hms.setVisibility(View.VISIBLE);
                }
            }
        }

        // Same mapping as the icon list, so an option listed in either array ends up visible.
        String[] characterButtons = HomeViewManager.getCharacterButtons(getContext());
        if (characterButtons != null && characterButtons.length > 0) {
            for (String loginType : characterButtons) {
                if ("mac".equals(loginType)) {
                    mac.setVisibility(View.VISIBLE);
                } else if ("fb".equals(loginType)) {
                    facebook.setVisibility(View.VISIBLE);
                } else if ("google".equals(loginType)) {
                    google.setVisibility(View.VISIBLE);
                } else if ("baha".equals(loginType)) {
                    if (BahaUtil.isBahaVisibility(getContext())) {
                        baha.setVisibility(View.VISIBLE);
                    }
                }else if ("hms".equals(loginType)){
                    hms.setVisibility(View.VISIBLE);
                }
            }
        }

        // The argument wins over the stored type. For example, if the auto type is "fb" and the
        // argument is "google", Google is preselected.
        String loginType = DataHelper.getAutoLoginType(getContext());
        if (!TextUtils.isEmpty(mLoginType)) {
            loginType = mLoginType;
        }
        LogUtils.i("loginType : " + loginType);

        // A Baha type checks nothing when Baha is not allowed to show, and an unknown type checks
        // no button at all; confirm then shows the "choose a type" toast.
        if ("baha".equals(loginType)) {
            if (BahaUtil.isBahaVisibility(getContext())) {
                baha.setChecked(true);
            }
        } else if ("fb".equals(loginType)) {
            facebook.setChecked(true);
        } else if ("google".equals(loginType)) {
            google.setChecked(true);
        } else if ("mac".equals(loginType)) {
            mac.setChecked(true);
        }else if ("hms".equals(loginType)){
            hms.setChecked(true);
        }

        // Locks every option except the one matching loginType, so the user cannot switch
        // provider.
        radioButtonEnabled(loginType);

        mLayout.findViewById(R.id.third_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both values are trimmed, so surrounding spaces neither count toward the
                        // length rules nor get sent to bind.
                        final String acc = account.getText().toString().trim();
                        final String pass = password.getText().toString().trim();
                        hideKeyboard(getActivity());

                        // Checks run in order and stop at the first failure, so the user only sees
                        // the toast for the first rule broken.
                        if (TextUtils.isEmpty(acc)
                                || TextUtils.isEmpty(pass)) {
                            toast(getString(R.string.e_twui4_t_account_pass_empty));
                            return;
                        }
                        // Needs a letter followed by 5 to 17 letters, digits or underscores, so 6
                        // to 18 characters in total. "a12345" passes; "1abcde" and "abc" fail.
                        if (!acc.matches("^[a-zA-Z]\\w{5,17}$")) {
                            toast(getString(R.string.e_twui4_t_account_format));
                            return;
                        }

                        // Matched in lower case. Because the previous rule already limits accounts
                        // to 18 characters, any account that starts with "mover" in any letter
                        // case is rejected here, for example "Mover01".
                        if (acc.toLowerCase().matches("^(mover)[\\w\\W]{1,46}$")) {
                            toast(getString(R.string.e_twui4_t_account_format2));
                            return;
                        }

                        // Trimmed password must be 6 to 18 characters long.
                        if (pass.length() < 6 || pass.length() > 18) {
                            toast(getString(R.string.e_twui4_t_password_format));
                            return;
                        }

                        // Logged after validation passes and before the provider is contacted.
                        TrackUtil.logEvent(getActivity(), "s33029", null);

                        // Only the checked button's branch runs. Each provider path logs s32999
                        // with its tag, then calls bind with the provider's user id, the typed
                        // account and password, and three empty strings. A provider failure only
                        // toasts its message, and bind is not called.
                        if (baha.isChecked()) {
                            BahaUtil.login(getActivity(), new BahaUtil.Callback() {
                                @Override
                                public void onSuccess(String openId) {
                                    TrackUtil.logEvent(getActivity(), "s32999", "baha");
                                    mThirdBindPresenter
                                            .bind("baha", openId,
                                                    acc, pass, "", "", "");
                                }

                                @Override
                                public void onFail(String msg) {
                                    toast(msg);
                                }
                            });
                        } else if (facebook.isChecked()) {
                            // The Facebook user id is used as the bound identifier.
                            FacebookProxy.login(getActivity(),
                                    new FacebookContract.LoginCallback() {
                                        @Override
                                        public void onSuccess(FacebookUser facebookUser) {
                                            TrackUtil.logEvent(getActivity(), "s32999", "fb");
                                            mThirdBindPresenter
                                                    .bind("fb",
                                                            facebookUser.getId(),
                                                            acc, pass, "", "", "");
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            toast(msg);
                                        }
                                    });
                        } else if (google.isChecked()) {
                            // The Google user id is used as the bound identifier.
                            GoogleProxy.login(getActivity(), new GoogleContract.LoginCallback() {
                                @Override
                                public void onSuccess(GoogleUser googleUser) {
                                    TrackUtil.logEvent(getActivity(), "s32999", "google");
                                    mThirdBindPresenter
                                            .bind("google",
                                                    googleUser.getId(),
                                                    acc, pass, "", "", "");
                                }

                                @Override
                                public void onFail(String msg) {
                                    toast(msg);
                                }
                            });
                        } else if (mac.isChecked()) {
                            // The event is logged before the permission check, so it is recorded
                            // even if storage permission is later denied and no bind happens.
                            TrackUtil.logEvent(getActivity(), "s32999", "mac");
                            checkPermission();
                        } else if (hms.isChecked()) {//华为登录绑定
                            // Huawei binding uses the union id rather than a per-app id. Its
                            // failure callback is onFailure instead of onFail.
                            HmsProxy.login(getActivity(), new HmsContract.LoginCallback() {
                                @Override
                                public void onSuccess(HmsUser hmsUser) {
                                    TrackUtil.logEvent(getActivity(), "s32999", "hms");
                                    mThirdBindPresenter
                                            .bind("hms",
                                                    hmsUser.getUnionId(),
                                                    acc, pass, "", "", "");
                                }

                                @Override
                                public void onFailure(String msg) {
                                    toast(msg);
                                }
                            });
                        } else {
                            // Reached when no option is checked.
                            toast(getString("e_twui4_t_tbind_type"));
                        }
                    }
                });
        // Runs after all views are wired, so it only swaps texts and hints.
        localization();
    }

    private void localization() {
        // Traditional Chinese keeps the layout's own texts; any other locale replaces labels,
        // hints and button texts with the strings looked up here.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.third_label))
                    .setText(getString("e_twui4_tbind_tips_a"));
            ((TextView) mLayout
                    .findViewById(R.id.third_account_layout)
                    .findViewById(R.id.account))
                    .setHint(getString("e_twui4_account_hint"));
            ((TextView) mLayout
                    .findViewById(R.id.third_password_layout)
                    .findViewById(R.id.hint))
                    .setText(getString("e_twui4_password"));
            ((TextView) mLayout
                    .findViewById(R.id.third_password_layout)
                    .findViewById(R.id.password))
                    .setHint(getString("e_twui4_password_hint"));
            ((RadioButton) mLayout.findViewById(R.id.third_mac))
                    .setText(getString("e_twui4_tbind_mac"));
            ((RadioButton) mLayout.findViewById(R.id.third_facebook))
                    .setText(getString("e_twui4_tbind_facebook"));
            ((RadioButton) mLayout.findViewById(R.id.third_google))
                    .setText(getString("e_twui4_tbind_google"));
            ((RadioButton) mLayout.findViewById(R.id.third_baha))
                    .setText(getString("e_twui4_tbind_baha"));
            ((RadioButton) mLayout.findViewById(R.id.third_hms))
                    .setText(getString("e_twui4_tbind_hms"));
            ((ConfirmButton) mLayout.findViewById(R.id.third_confirm))
                    .setText(getString("e_twui4_tbind_confirm"));
        }
    }

    /**
     * Binding the device id needs write-storage permission, unless DeviceUtil.isPrivateUUID
     * reports that it does not. On the first attempt a pre-permission dialog is shown, and
     * cancelling it triggers the system request. On later attempts the system request is made at
     * once. When permission is held or not needed, bind is called straight away with the UUID.
     */
    private void checkPermission() {
        boolean hasWritePermission = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasWritePermission && !DeviceUtil.isPrivateUUID(getContext())) {
            if (SpUtil.getBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED_BIND)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE_BIND);
            } else {
                PrePermissionDialog permissionDialog = new PrePermissionDialog(getContext());
                permissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE_BIND);
                    }
                });
                permissionDialog.show();
                // Saved as soon as the dialog is shown, not when it is closed, so the dialog
                // appears at most once even if the user leaves without answering.
                SpUtil.saveBoolean(getContext(), PERMISSION_PREDIALOG_SHOWED_BIND, true);
            }

        } else {
            // The fields are read again here because this path runs after the click handler's
            // locals are gone.
            final String acc = account.getText().toString().trim();
            final String pass = password.getText().toString().trim();
            final String macAddress = DeviceUtil.getUUID(getContext());
            mThirdBindPresenter
                    .bind("mac", macAddress,
                            acc, pass, "", "", "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.i("HomeFragment onRequestPermissionsResult");
        // Only one permission is requested, so the first entry of grantResults is its result; an
        // empty array, which can come from a cancelled request, is ignored.
        if (requestCode == PERMISSION_REQUEST_CODE_BIND && grantResults != null && grantResults.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                final String acc = account.getText().toString().trim();
                final String pass = password.getText().toString().trim();
                final String macAddress = DeviceUtil.getUUID(getContext());
                mThirdBindPresenter
                        .bind("mac", macAddress,
                                acc, pass, "", "", "");
            } else {
                // shouldShowRequestPermissionRationale returns false once the user has chosen
                // "don't ask again". In that case the dialog sends the user to app settings
                // instead of asking again.
                showDenyDialog(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
            }
        }

    }

    //通过type 去控制下面的单选按钮是否可以被点击
    public void radioButtonEnabled(String loginType) {
        // Leaves all options enabled for an empty type or "efun". Otherwise it disables and greys
        // all five buttons, then re-enables only the one matching loginType. An unknown type, such
        // as "abc", leaves all five disabled.
        if (TextUtils.isEmpty(loginType) || "efun".equals(loginType)) {
            return;
        }
        // Both states map to the same grey, so the radio icon looks grey whatever its enabled
        // state.
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled}, // Disabled
                new int[]{android.R.attr.state_enabled} // Enabled
        },
                new int[]{
                        Color.parseColor("#C0C0C0"), // The color for the Disabled state
                        Color.parseColor("#C0C0C0") // The color for the Enabled state
                }
        );
        // Guards against being called before the layout is inflated.
        if (mLayout != null) {
            mLayout.findViewById(R.id.third_mac).setEnabled(false);
            mLayout.findViewById(R.id.third_hms).setEnabled(false);
            mLayout.findViewById(R.id.third_baha).setEnabled(false);
            mLayout.findViewById(R.id.third_google).setEnabled(false);
            mLayout.findViewById(R.id.third_facebook).setEnabled(false);

            ((RadioButton) mLayout.findViewById(R.id.third_mac)).setTextColor(Color.parseColor("#C0C0C0"));
            ((RadioButton) mLayout.findViewById(R.id.third_hms)).setTextColor(Color.parseColor("#C0C0C0"));
            ((RadioButton) mLayout.findViewById(R.id.third_baha)).setTextColor(Color.parseColor("#C0C0C0"));
            ((RadioButton) mLayout.findViewById(R.id.third_google)).setTextColor(Color.parseColor("#C0C0C0"));
            ((RadioButton) mLayout.findViewById(R.id.third_facebook)).setTextColor(Color.parseColor("#C0C0C0"));

            // setButtonTintList exists only from API 21 (Lollipop), so older devices get only the
            // grey text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((RadioButton) mLayout.findViewById(R.id.third_mac)).setButtonTintList(colorStateList);
                ((RadioButton) mLayout.findViewById(R.id.third_hms)).setButtonTintList(colorStateList);
                ((RadioButton) mLayout.findViewById(R.id.third_baha)).setButtonTintList(colorStateList);
                ((RadioButton) mLayout.findViewById(R.id.third_google)).setButtonTintList(colorStateList);
                ((RadioButton) mLayout.findViewById(R.id.third_facebook)).setButtonTintList(colorStateList);
            }

            // The matching button gets back its enabled state and dark text, and a null tint list
            // returns its icon to the default tint.
            switch (loginType) {
                case "fb":
                    mLayout.findViewById(R.id.third_facebook).setEnabled(true);
                    ((RadioButton) mLayout.findViewById(R.id.third_facebook)).setTextColor(Color.parseColor("#454545"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((RadioButton) mLayout.findViewById(R.id.third_facebook)).setButtonTintList(null);
                    }
                    break;
                case "baha":
                    mLayout.findViewById(R.id.third_baha).setEnabled(true);
                    ((RadioButton) mLayout.findViewById(R.id.third_baha)).setTextColor(Color.parseColor("#454545"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((RadioButton) mLayout.findViewById(R.id.third_baha)).setButtonTintList(null);
                    }
                    break;
                case "mac":
                    mLayout.findViewById(R.id.third_mac).setEnabled(true);
                    ((RadioButton) mLayout.findViewById(R.id.third_mac)).setTextColor(Color.parseColor("#454545"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((RadioButton) mLayout.findViewById(R.id.third_mac)).setButtonTintList(null);
                    }
                    break;
                case "google":
                    mLayout.findViewById(R.id.third_google).setEnabled(true);
                    ((RadioButton) mLayout.findViewById(R.id.third_google)).setTextColor(Color.parseColor("#454545"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((RadioButton) mLayout.findViewById(R.id.third_google)).setButtonTintList(null);
                    }
                    break;
                case "hms"://华为绑定
                    mLayout.findViewById(R.id.third_hms).setEnabled(true);
                    ((RadioButton) mLayout.findViewById(R.id.third_hms)).setTextColor(Color.parseColor("#454545"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((RadioButton) mLayout.findViewById(R.id.third_hms)).setButtonTintList(null);
                    }
                    break;
                default:

            }
        }
    }

    /**
     * With the flag true the dialog offers to request the permission again. With it false the user
     * can only open this app's system settings page and grant it there.
     */
    private void showDenyDialog(boolean showNeverShowAgainCheckBox) {
        final MessageDialog dialog = new MessageDialog(getContext());
        if (showNeverShowAgainCheckBox) {
            dialog.setMessage(this.getString("e_twui4_pd_deny_content_bind"));
            dialog.setRightButton(this.getString("e_twui4_pd_goon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE_BIND);
                }
            });
        } else {
            dialog.setMessage(this.getString("e_twui4_pd_set_content_bind"));
            dialog.setRightButton(this.getString("e_twui4_pd_set_goon"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Opens this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK
                    // starts it as its own task.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    getActivity().startActivity(intent);
                }
            });
        }
        // The left button just closes the dialog and leaves the user on this screen to pick
        // another option.
        dialog.setLeftButton(this.getString("e_twui4_other_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void bindSucceed(String type, String account, String pass) {
        // Stores the account and password the presenter reports, with the flag set to true, before
        // the success dialog appears.
        AccountHelper.saveAccountInfo(
                getContext(), account, pass, true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because the dialog hosts the view itself.
        View view = inflater.inflate(R.layout.e_twui4_dialog_bind, null);
        ((TextView)view.findViewById(R.id.db_title)).setText(getString("e_twui4_bind_success"));

        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessageView(view);
        // Closes the dialog, pops this fragment, then shows LoginFragment so the user can sign in
        // with the bound account.
        dialog.setLeftButton(getString("e_twui4_d_login_game"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        getFragmentManager().popBackStack();
                        replaceFragment(new LoginFragment());
                    }
                });

        // Styles the single left button. The eight radii come in x/y pairs for top-left,
        // top-right, bottom-right and bottom-left, so the top corners stay square and the bottom
        // corners are rounded.
        if (dialog.getLeftButton() != null) {
            Button btn = dialog.getLeftButton();
            float radius = getContext().getResources().getDimension(R.dimen.e_twui4_radius_l);
            GradientDrawable normal = new GradientDrawable();
            normal.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f,
                    radius, radius, radius, radius});
            normal.setColor(Color.parseColor("#00d2c1"));

            GradientDrawable pressed = new GradientDrawable();
            pressed.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f,
                    radius, radius, radius, radius});
            pressed.setColor(Color.parseColor("#00b9aa"));

            StateListDrawable sld = new StateListDrawable();
            sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
            // An empty state set matches every state, and StateListDrawable uses the first match,
            // so the pressed state must be added before this fallback.
            sld.addState(new int[]{}, normal);

            btn.setBackground(sld);
        }

        // Hides the right button so the only action is going to login.
        if (dialog.getRightButton() != null) {
            dialog.getRightButton().setVisibility(View.GONE);
        }

        dialog.show();
    }


    @Override
    public void bindFailed(String msg) {
        // The presenter's failure message is shown as a toast, and the form stays as it is for
        // another try.
        toast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches here so the presenter no longer calls back into a destroyed fragment.
        mThirdBindPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected void initListener() {

    }
}
