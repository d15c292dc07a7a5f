/*
 * Callback pair for a request outcome; both methods receive the raw response text.
 */
package com.hy.estation.impl;

/**
 * 网络请求回调，在请求线程中调用
 */
public interface CallResult {
	void ResultSuccess(String json);

	void ResultFail(String json);
}
