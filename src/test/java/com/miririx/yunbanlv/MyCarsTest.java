/*
 * Seeds two cars for a logged-in user and opens the car tabs screen. It checks the list, the
 * current-car label, the server's current car and the local t_car_info table, where indexInt 1
 * marks the current car. A row's button makes its car current. A row view handed back to the
 * adapter for another position, as a scroll would, must then act on its new car. Last, the stub
 * servers are stopped and the screen resumed, so its fetch fails and the list empties.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.yunbanlv.car.CarTabActivity;
import com.miririx.yunbanlv.util.DatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

/** My cars lists the user's cars, stores them in t_car_info and makes a tapped car current. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {

	/**
	 * Each test instance gets its own server and State.
	 */
	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void listsCarsAndSetsCurrentCar() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		AppUser.addCar(s, "粤B12345", me);
		AppUser.addCar(s, "粤B67890", me);
		AppUser.login(me);

		ActivityController<CarTabActivity> screen = Robolectric.buildActivity(CarTabActivity.class).setup();
		CarTabActivity tabs = screen.get();
		ListView list = tabs.findViewById(R.id.lvMyCarList);
		TextView current = tabs.findViewById(R.id.dangqiancar);
		Harness.waitFor("two cars", 10000, () -> list.getChildCount() == 2);
		// The car added first is the current one at the start.
		assertEquals("粤B12345", current.getText().toString());
		assertEquals("粤B12345=1 粤B67890=0 ", carRows());

		// row finds the list row whose plate text matches; its button switches the current car.
		AppUser.row(list, R.id.tvLicensePlateNumber, "粤B67890").findViewById(R.id.btnOperation).performClick();
		Harness.waitFor("new current car", 10000, () -> "粤B67890".equals(current.getText().toString()));
		synchronized (s) {
			assertEquals("粤B67890", s.currentCar.get(me.guid));
		}
		assertEquals("粤B12345=0 粤B67890=1 ", carRows());

		// The second row's view, handed back for the first row, shows and sets the first car.
		View recycled = list.getAdapter().getView(0, list.getChildAt(1), list);
		assertEquals("粤B12345", ((TextView) recycled.findViewById(R.id.tvLicensePlateNumber)).getText().toString());
		recycled.findViewById(R.id.btnOperation).performClick();
		Harness.waitFor("first car current again", 10000, () -> "粤B12345".equals(current.getText().toString()));
		synchronized (s) {
			assertEquals("粤B12345", s.currentCar.get(me.guid));
		}

		// With both servers out of reach, the fetch on the screen's return empties the list it shows.
		server.after();
		// Pausing and resuming the screen triggers its fetch again.
		screen.pause().resume();
		Harness.waitFor("an empty list", 10000, () -> list.getChildCount() == 0);
	}

	/** t_car_info as plate=indexInt, in row order. */
	private static String carRows() {
		SQLiteDatabase db = DatabaseHelper.getInstance(Harness.app()).getReadableDatabase();
		StringBuilder b = new StringBuilder();
		// Ordering by id gives insertion order; try-with-resources closes the cursor even if a
		// read fails.
		try (Cursor c = db.rawQuery("select plateNumber, indexInt from t_car_info order by id", null)) {
			while (c.moveToNext()) {
				// Each row becomes "plate=indexInt ", with a trailing space, e.g. "粤B12345=1 ".
				b.append(c.getString(0)).append('=').append(c.getInt(1)).append(' ');
			}
		}
		return b.toString();
	}
}
