package com.cysavio.anhuitelecomservice.speed;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 测试用的手机：网络、定位和定位处的地址
 */
public class Phone {
	/** 纬度对应的地址 */
	static final Map<Double, String> PLACES = new HashMap<Double, String>();

	/** Geocoder：按纬度给出地址 */
	@Implements(Geocoder.class)
	public static class ShadowPlaceGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, PLACES.get(latitude));
			return Arrays.asList(address);
		}
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** 手机的网络：类型与子类型；type为-1时没有网络 */
	static void network(int type, int subType) {
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
	}

	/** 手机最后一次定位在某处 */
	static void at(double latitude, double longitude, String place) {
		PLACES.put(latitude, place);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}
}
