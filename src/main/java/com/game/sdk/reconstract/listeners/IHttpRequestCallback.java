/*
 * Contract for handling a raw response and its success or failure outcome.
 */
package com.game.sdk.reconstract.listeners;

public interface IHttpRequestCallback {
	public void onSuccess(Object entity);
	public void onFail(String errMsg);
	public void onResponse(Object response);
}
