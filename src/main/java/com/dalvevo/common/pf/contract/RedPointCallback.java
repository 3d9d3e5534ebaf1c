/*
 * Answer to a red-dot count query: the count on success, or an error signal with no detail.
 */
package com.dalvevo.common.pf.contract;

/**
 * 红点数量查询结果
 */
public interface RedPointCallback {

    void onSuccess(int count);

    void onError();
}
