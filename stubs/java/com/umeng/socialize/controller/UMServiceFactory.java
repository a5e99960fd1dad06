package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the factory of Umeng's social SDK (an outside service that no registry here
 * serves). It hands out one UMSocialService per descriptor, so that every screen that asks for
 * "com.umeng.share" shares the content UmengShare_utils set, and every screen that asks for
 * "com.umeng.login" finds the SSO handler that was set on it.
 */
public class UMServiceFactory {

	private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = sServices.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			sServices.put(descriptor, service);
		}
		return service;
	}
}
