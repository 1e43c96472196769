package com.cysavio.anhuitelecomservice.util;

import java.util.List;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;

/**
 * 信号强度：dBm值和0-5级
 */
public class MySignalStrength {
	private int dbm = -113;

	public MySignalStrength(SignalStrength signalStrength) {
		if (Build.VERSION.SDK_INT >= 29) {
			List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
			if (!cells.isEmpty()) {
				dbm = cells.get(0).getDbm();
			}
		} else if (signalStrength.isGsm()) {
			dbm = -113 + 2 * signalStrength.getGsmSignalStrength();
		} else {
			dbm = signalStrength.getCdmaDbm();
		}
	}

	public int getDbm() {
		return dbm;
	}

	/**
	 * 信号等级：5极强，4、3正常，2弱，1、0极弱
	 */
	public int getLevel() {
		if (dbm >= -75) {
			return 5;
		} else if (dbm >= -85) {
			return 4;
		} else if (dbm >= -95) {
			return 3;
		} else if (dbm >= -105) {
			return 2;
		} else if (dbm >= -115) {
			return 1;
		}
		return 0;
	}
}
