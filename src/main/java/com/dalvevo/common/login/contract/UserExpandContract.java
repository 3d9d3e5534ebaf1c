/*
 * View callback that receives the user's icon as a string.
 */
package com.dalvevo.common.login.contract;

public interface UserExpandContract {

    interface View {
        void setUserIcon(String icon);
    }
}
