/*
 * Replaces Robolectric's service-intent check on the application context so that implicit
 * (action-only) service intents are accepted as Android accepts them below Lollipop. The check
 * still runs when the target SDK is 21 or higher.
 */
package com.taldavan.yongche;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** Android lets an app that targets SDK 19 (as this one does) start a service by its action; Robolectric never does. */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ImplicitServiceShadow extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		// The test compares the app's own target SDK from its ApplicationInfo, not the SDK level
		// being simulated. With the target at 19, the check never runs.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
			super.validateServiceIntent(service);
	}
}
