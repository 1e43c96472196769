/*
 * Holder for a single row TextView, the hot BBS name.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.widget.TextView;

class ViewHolderAskQuestions{
	//热点bbs名
	public TextView bbsName;
	
}
