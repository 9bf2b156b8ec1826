/*
 * Writes two entry rows and two exit rows straight into the local database, opens the parking
 * records tab screen and reads its body. The first tab lists the entries latest first. The second
 * tab lists the exits in stored order, with fees stored in fen shown in yuan. A shadow answers the
 * SDK sandbox check with false, so the tab screen can start its tabs under Robolectric.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.miririx.yunbanlv.carpark.TingcheTabActivity;
import com.miririx.yunbanlv.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The parking records screen lists the stored entries (latest first) and, on its second
 * tab, the exits with their fees in yuan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ParkingRecordsTest.NoSdkSandbox.class)
public class ParkingRecordsTest {

	/**
	 * A device without SDK-sandbox activities. Robolectric's package manager cannot answer the
	 * sandbox check that ActivityThread makes when the tab screen's LocalActivityManager starts a tab.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		/**
		 * Replaces the static check for every intent while this test class runs.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// False means every intent is treated as an ordinary activity intent.
			return false;
		}
	}

	@Test
	public void listsEntriesAndExitsWithFeesInYuan() throws Exception {
		// Grants the manifest's permissions before the screen is built.
		Harness.grantManifestPermissions();
		// Two stays as the enter and exit screens record them (fees in fen).
		SQLiteDatabase db = DatabaseHelper.getInstance(Harness.app()).getWritableDatabase();
		// Times are stored as yyyyMMddHHmmss text and shown unchanged.
		String enter = "insert into t_enter_record(enterTime,carparkName,jtingchechangKou,plateNumber) values(?,?,?,?)";
		db.execSQL(enter, new Object[] {"20170301083000", "南山测试停车场", "100101", "粤B12345"});
		db.execSQL(enter, new Object[] {"20170302090000", "福田测试停车场", "100201", "粤B12345"});
		String exit = "insert into t_exit_records(exitCarparkTime,carparkName,plateNumber,fee) values(?,?,?,?)";
		// Fees are in fen: 1000 shows as "10.00" and 500 as "5.00".
		db.execSQL(exit, new Object[] {"20170301103000", "南山测试停车场", "粤B12345", "1000"});
		db.execSQL(exit, new Object[] {"20170302093000", "福田测试停车场", "粤B12345", "500"});

		TingcheTabActivity records = Robolectric.buildActivity(TingcheTabActivity.class).setup().get();
		ViewGroup body = records.findViewById(R.id.layoutBody);
		// Lets the tab's list fill before its text is read.
		Harness.settle(200);
		// The 0302 entry comes before the 0301 one (latest first), and the entrance value is
		// empty.
		assertEquals("车牌号：\n粤B12345\n进入时间：\n20170302090000\n停车场：\n福田测试停车场\n入口：\n"
				+ "车牌号：\n粤B12345\n进入时间：\n20170301083000\n停车场：\n南山测试停车场\n入口：", Harness.screenText(body));

		// btn2 switches the body to the exits tab, which keeps insertion order.
		records.findViewById(R.id.btn2).performClick();
		Harness.settle(200);
		assertEquals("车牌号：\n粤B12345\n出场时间：\n20170301103000\n停车场：\n南山测试停车场\n费用：\n10.00\n 元\n"
				+ "车牌号：\n粤B12345\n出场时间：\n20170302093000\n停车场：\n福田测试停车场\n费用：\n5.00\n 元", Harness.screenText(body));
	}
}
