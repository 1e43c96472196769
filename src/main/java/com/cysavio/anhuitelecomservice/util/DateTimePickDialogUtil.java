package com.cysavio.anhuitelecomservice.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cysavio.anhuitelecomservice.R;

/**
 * 日期时间选择对话框：初始时间格式为“yyyy年M月d日 HH:mm”，
 * 选定后把“yyyy年MM月dd日 HH:mm”写入文本框
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 弹出日期时间选择对话框
	 */
	@SuppressWarnings("deprecation")
	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.date_time_pick_dialog_layout, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.dp_date_time_pick);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.tp_date_time_pick);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA).parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		return new AlertDialog.Builder(activity).setTitle(initDateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						inputDate.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
								.format(picked.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
