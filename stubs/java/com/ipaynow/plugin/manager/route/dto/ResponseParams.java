package com.ipaynow.plugin.manager.route.dto;

/**
 * Stand-in for the payment plugin's result: respCode "00" is paid, anything else is not.
 */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
