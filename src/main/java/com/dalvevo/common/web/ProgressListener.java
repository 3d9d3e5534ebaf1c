/*
 * Callbacks for one page load: its start, its finish and progress reports in between.
 */
package com.dalvevo.common.web;

/**
 * 网页加载进度
 */
public interface ProgressListener {

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onProgressChanged(String url, int progress);
}
