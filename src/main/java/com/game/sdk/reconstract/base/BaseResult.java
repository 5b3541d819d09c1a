package com.game.sdk.reconstract.base;

/**
 * The server's reply: {status, errortext, data}; data is mapped to the entity class the request
 * asked for.
 */
public class BaseResult<T> {
    public boolean status;
    public String errortext;
    public T data;
}
