/*
 * PointsDetailAdapter.getView fills this holder once per row view and stores it as the row tag.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.widget.TextView;

class ViewHolderPointDetail {
	public TextView userName;
	public TextView pointType;
	public TextView acquirePoint;
	public TextView totalPoints;
	public TextView pointTime;
}
