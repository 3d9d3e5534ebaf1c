/*
 * Subclasses fill mLayout in initViews before initListener binds clicks, so listeners can use
 * fields set there. Each page's flag doubles as its back-stack name, so popBackStack returns to
 * the page that opened it. Also offers toasts, lookup of strings by resource name, and hiding the
 * keyboard.
 */
package com.dalvevo.tw.login.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;

/**
 * A login page inside LoginActivity's frame_layout: inflates getLayoutId() into mLayout, then
 * initViews and initListener.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Delay in milliseconds before a toast's callback runs.
     */
    private static final int TOAST_TIME = 2000;

    /**
     * Null until onCreateView, which sets it before calling initViews.
     */
    protected View mLayout;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListener();

    public abstract String getFlag();

    public interface ToastCallback {
        void callback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        mLayout = inflater.inflate(getLayoutId(), container, false);
        initViews();
        initListener();
        return mLayout;
    }

    /**
     * As LoginActivity does: the flag is both the tag and the back-stack name.
     */
    protected void replaceFragment(BaseFragment target) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, target, target.getFlag());
        transaction.addToBackStack(target.getFlag());
        // Allows switching pages after the activity's state is saved, for example from a network
        // reply; such a commit may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    protected void toast(CharSequence msg) {
        Toast.makeText(context(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows msg, then runs callback once the toast has gone.
     */
    protected void toast(String msg, final ToastCallback callback) {
        toast(msg);
        // Posted to the main thread, so the callback can touch views.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.callback();
            }
        }, TOAST_TIME);
    }

    /**
     * Looks up by name; a missing name gives "".
     */
    protected String getString(String name) {
        return ResUtil.getString(context(), name);
    }

    public Context context() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    protected void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view or no input service, nothing happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
