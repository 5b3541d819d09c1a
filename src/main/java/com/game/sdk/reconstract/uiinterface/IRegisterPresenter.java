/*
 * Declares the register, forgot-password, bind-phone and verify-code actions (two variants) that a
 * registration presenter must provide.
 */
package com.game.sdk.reconstract.uiinterface;

public interface IRegisterPresenter {
	/**
	 * 注册
	 */
	public void doRegister();
	
	/**
	 * 忘记密码
	 */
	public void doForgetPassword();
	
	/**
	 * 绑定手机号
	 */
	public void doBindPhone();
	
	/**
	 * 获取验证码
	 */
	public void doGetVerifyCode();
	
	/**
	 * 获取验证码（忘记密码）
	 */
	public void doGetVerifyCodeForForgetPwd();
}
