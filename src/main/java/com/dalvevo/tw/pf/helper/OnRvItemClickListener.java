/*
 * Callback for a tap on a list item, given the tapped view and its position.
 */
package com.dalvevo.tw.pf.helper;

import android.view.View;

/**
 * RecyclerView 条目点击
 */
public interface OnRvItemClickListener {
    void onClick(View v, int pos);
}
