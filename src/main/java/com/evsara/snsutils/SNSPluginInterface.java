/*
 * Single entry point that SNSConfigManager.callPluginMethod uses to call a plugin method by name
 * with loose arguments.
 */
package com.evsara.snsutils;

public interface SNSPluginInterface {
	Object callObjectMethod(String methodName, Object... args);
}
