package com.branovik.uc.api.impl.util;

import com.branovik.base.util.AuthenticationUtil;

/**
 * Stand-in for the platform's sign-in: the user center signs users in, which cannot be had here.
 * The signed-in user is the request's X-User-Id header.
 */
public class ContextUtil {

	public static String getCurrentUserId() {
		return AuthenticationUtil.header("X-User-Id");
	}
}
