/*
 * Builds every row in code: the account text takes the free width, and a delete icon reports the
 * row index to OnAccountDeleteListener. mPosition marks the highlighted row; updatePosition moves
 * it and redraws. The list is kept by reference, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.dalvevo.tw.login.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.tw.login.bean.AccountInfoEntity;
import com.dalvevo.tw.login.helper.OnAccountDeleteListener;

import java.util.List;

/**
 * Recent accounts: one row per account with a delete icon; the selected row is highlighted.
 */
public class AccountSelectAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<AccountInfoEntity> mList;
    private OnAccountDeleteListener mListener;
    /**
     * Starts at 0, so the first row is highlighted until updatePosition is called.
     */
    private int mPosition;

    public AccountSelectAdapter(Activity activity, List<AccountInfoEntity> list) {
        mActivity = activity;
        mList = list;
    }

    public void setOnAccountDeleteListener(OnAccountDeleteListener listener) {
        mListener = listener;
    }

    public void updatePosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call builds a new row.
        LinearLayout row = new LinearLayout(mActivity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(position == mPosition ? Color.parseColor("#e0e0e0") : Color.WHITE);
        TextView account = new TextView(mActivity);
        account.setText(mList.get(position).getAccount());
        account.setTextColor(Color.DKGRAY);
        account.setPadding(20, 20, 20, 20);
        // Width 0 with weight 1 fills whatever space the delete icon leaves.
        row.addView(account, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView delete = new ImageView(mActivity);
        delete.setImageResource(android.R.drawable.ic_menu_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the tap is ignored.
                if (mListener != null) {
                    // The index is captured when the row is built; after a deletion, rows must be
                    // rebuilt for the indices to match.
                    mListener.onItemDelete(position);
                }
            }
        });
        row.addView(delete);
        return row;
    }
}
