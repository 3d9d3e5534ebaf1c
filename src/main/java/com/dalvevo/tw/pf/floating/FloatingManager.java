/*
 * Draws a floating menu on an activity: a labelled ball at the start edge that toggles a vertical
 * list with one entry per button bean. An entry shows a red dot when PlatformManager's red-dot map
 * marks its type, and the ball shows one if any entry does. Tapping an entry folds the list, then
 * either removes the whole menu for type "fhide" or passes the bean to the caller. The singleton
 * tracks the one menu it added, so each show first removes the previous one.
 */
package com.dalvevo.tw.pf.floating;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.pf.bean.FloatingButtons;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 游戏页面上的悬浮球：点击展开或收起按钮列表，按钮带红点，fhide 隐藏悬浮球
 */
public class FloatingManager {
    private static final String TAG = "FloatingManager";

    private static FloatingManager sInstance;

    /**
     * Root of the menu now attached, or null when none is shown.
     */
    private LinearLayout mFloatView;

    public interface FloatingManagerCallback {
        void onItemClicked(FloatingButtons.ButtonsBean bean);
    }

    private FloatingManager() {
    }

    public static synchronized FloatingManager getInstance() {
        if (sInstance == null) {
            sInstance = new FloatingManager();
        }
        return sInstance;
    }

    public void showFloatingButton(Activity activity, ArrayList<FloatingButtons.ButtonsBean> buttons,
                                   PlatformEntity entity, final FloatingManagerCallback callback) {
        LogUtil.i(TAG, "showFloatingButton: Called!");
        hideFloatingButton();
        // The old menu is already removed by this point, so a call with a null activity or an
        // empty list clears the menu and shows nothing.
        if (activity == null || buttons == null || buttons.isEmpty()) {
            return;
        }
        Map<String, Boolean> redDots = PlatformManager.getInstance().getRedDotInfo();
        Drawable dot = activity.getResources().getDrawable(R.drawable.m_twpf_red_dot);
        // setCompoundDrawables draws nothing without bounds, so the shared dot is sized once to
        // its intrinsic size for all entries.
        dot.setBounds(0, 0, dot.getIntrinsicWidth(), dot.getIntrinsicHeight());

        mFloatView = new LinearLayout(activity);
        mFloatView.setOrientation(LinearLayout.HORIZONTAL);
        mFloatView.setGravity(Gravity.CENTER_VERTICAL);
        TextView ball = new TextView(activity);
        ball.setText(R.string.m_twpf_menu);
        ball.setGravity(Gravity.CENTER);
        ball.setTextColor(0xFFFFFFFF);
        ball.setBackgroundResource(R.drawable.m_twpf_floating_bg);
        ball.setPadding(24, 24, 24, 24);
        final LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(0xCC333333);
        items.setVisibility(View.GONE);
        boolean anyDot = false;
        for (final FloatingButtons.ButtonsBean bean : buttons) {
            TextView item = new TextView(activity);
            // Falls back to the type when the name is null or empty.
            item.setText(TextUtils.isEmpty(bean.getName()) ? bean.getType() : bean.getName());
            item.setTextColor(0xFFFFFFFF);
            item.setPadding(20, 20, 20, 20);
            // A missing map, or a type absent from it, means no dot; only an explicit true adds
            // one.
            if (redDots != null && Boolean.TRUE.equals(redDots.get(bean.getType()))) {
                item.setCompoundDrawables(null, null, dot, null);
                anyDot = true;
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.setVisibility(View.GONE);
                    if ("fhide".equals(bean.getType())) {
                        hideFloatingButton();
                    } else if (callback != null) {
                        callback.onItemClicked(bean);
                    }
                }
            });
            items.addView(item);
        }
        if (anyDot) {
            ball.setCompoundDrawables(null, null, dot, null);
        }
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.setVisibility(items.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        mFloatView.addView(ball);
        mFloatView.addView(items);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Added last to the activity's content frame, so it sits on top of the existing content,
        // vertically centred at the start edge.
        content.addView(mFloatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hideFloatingButton() {
        // Removes the view from whatever parent holds it and clears the field; with nothing shown
        // it only clears the field.
        if (mFloatView != null && mFloatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }

    /**
     * Hides the menu without removing it, so its entries and listeners stay in place.
     */
    public void setVisibility(boolean visible) {
        if (mFloatView != null) {
            mFloatView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
