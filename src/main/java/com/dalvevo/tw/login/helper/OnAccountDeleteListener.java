/*
 * Receives the list index of the row whose delete icon was tapped.
 */
package com.dalvevo.tw.login.helper;

public interface OnAccountDeleteListener {
    void onItemDelete(int position);
}
