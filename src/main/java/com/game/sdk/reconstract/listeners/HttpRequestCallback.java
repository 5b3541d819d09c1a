/*
 * Base callback that unpacks a BaseResult response and passes its data to onSuccess or its error
 * text to onFail. Subclasses override only the two empty hooks.
 */
package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.base.BaseResult;

public class HttpRequestCallback implements IHttpRequestCallback
{
    @Override
    public void onSuccess(Object o)
    {

    }

    @Override
    public void onFail(String errmsg)
    {

    }

    @Override
    public void onResponse(Object response)
    {
		// Unchecked cast, so a response that is not a BaseResult throws ClassCastException here.
		BaseResult<Object> baseResult = (BaseResult<Object>) response;
		if (baseResult.status)
		{
			onSuccess(baseResult.data);
		}
		else
		{
			onFail(baseResult.errortext);
		}
    }
}
