package com.umeng.socialize.exception;

/**
 * Stand-in for the error of Umeng's social SDK (an outside service that no registry here serves):
 * what a sign-in with no account set on this machine answers (UMSocialService.doOauthVerify).
 */
public class SocializeException extends Exception {

	private static final long serialVersionUID = 1L;

	public SocializeException(String message) {
		super(message);
	}
}
