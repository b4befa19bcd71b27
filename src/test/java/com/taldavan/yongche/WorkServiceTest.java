/*
 * Checks that WorkService reports the last known GPS position to the server. It sends once on
 * create and again after each 30 seconds of looper time while running, and sends nothing after
 * destroy. The row it updates is the first row of the cars table.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.service.WorkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

public class WorkServiceTest extends TestBase {

	private void locate(double lng, double lat) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lng);
		l.setLatitude(lat);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The service sees this as the GPS provider's last known location.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private JSONObject car() {
		return server.table("cars").get(0);
	}

	private void after30s() {
		// Advances the main looper's clock by 30 seconds and runs whatever was scheduled in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
	}

	@Test
	public void reportsPositionEvery30sWhileRunning() {
		loggedIn();
		locate(108.5, 34.1);
		ServiceController<WorkService> s = Robolectric.buildService(WorkService.class).create();
		waitUntil(() -> car().getDoubleValue("longitude") == 108.5);
		assertEquals(34.1, car().getDoubleValue("latitude"), 1e-9);
		locate(108.6, 34.2);
		after30s();
		waitUntil(() -> car().getDoubleValue("longitude") == 108.6);
		assertEquals(34.2, car().getDoubleValue("latitude"), 1e-9);
		s.destroy();
		// After destroy, a new position and another 30 seconds must leave the car at 108.6.
		locate(108.7, 34.3);
		after30s();
		settle();
		assertEquals(108.6, car().getDoubleValue("longitude"), 1e-9);
	}

	@Test
	public void sendsNothingWithoutLocation() {
		loggedIn();
		Robolectric.buildService(WorkService.class).create();
		after30s();
		settle();
		// With no location set, the car keeps its seeded coordinates.
		assertEquals(108.94, car().getDoubleValue("longitude"), 1e-9);
		assertEquals(34.34, car().getDoubleValue("latitude"), 1e-9);
	}
}
