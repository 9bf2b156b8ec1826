/*
 * Shows a list of car park exit records read from the local SQLite database. initView fills
 * exitRecordsList using getData, which turns each row of t_exit_records into a TingcheModel, and
 * then attaches a MyCarDetailAdapter that draws one row per record. getData1 reads five columns of
 * the base-station table and maps four of them onto the same four model fields. Both readers close
 * the cursor and the database in finally and return whatever rows were read before any failure.
 */
package com.miririx.yunbanlv;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.model.TingcheModel;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;

import java.util.ArrayList;
import java.util.List;

public class ChuchangJiLuActivity extends Activity {

	private ListView Jilistview;
	/**
	 * Set to this in onCreate before initView, so the loaders and the adapter receive a usable
	 * context.
	 */
	private Context context = null;

	/**
	 * Shared with the adapter, which reads this list directly for its count and rows.
	 */
	private List<TingcheModel> exitRecordsList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuchangjilu_activity);
		context = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initView() {
		Jilistview = (ListView) this.findViewById(R.id.chuchang_listview);

		if ("1".equals("1")) {
			exitRecordsList = getData(context);
		} else {
			exitRecordsList = getData1(context);
			Toast.makeText(context, String.valueOf(exitRecordsList.size()), 3000).show();
		}
		// The adapter is attached once here; onResume does not reload the list.
		Jilistview.setAdapter(new MyCarDetailAdapter(exitRecordsList, context));
	}

	public List<TingcheModel> getData(Context context) {
		TingcheModel t;
		String exitCarparkTime;
		String carparkName;
		String fee;
		String plateNumber;
		List<TingcheModel> tingcheList = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			tingcheList = new ArrayList<TingcheModel>();
			// The helper comes from DatabaseHelper.getInstance with GlobalVariableUtil.context,
			// and the query selects every row with no filter and no order.
			DatabaseHelper dbHelper = DatabaseHelper
					.getInstance(GlobalVariableUtil.context);
			db = dbHelper.getReadableDatabase();
			// 查询所有内容
			c = db.query(
					"t_exit_records",
					new String[] { "exitCarparkTime", "carparkName", "fee",
							"plateNumber" }, null, null, null, null, null);
			// Each row becomes one model: exit time to date, car park name to name, fee to money,
			// and plate number to car number after StringUtil.provinceCode2Name.
			while (c.moveToNext()) {
				t = new TingcheModel();
				exitCarparkTime = c.getString(c
						.getColumnIndex("exitCarparkTime"));
				carparkName = c.getString(c.getColumnIndex("carparkName"));
				fee = c.getString(c.getColumnIndex("fee"));
				plateNumber = StringUtil.provinceCode2Name(c.getString(c
						.getColumnIndex("plateNumber")));

				t.setCarNumber(plateNumber);
				t.setMoney(fee);
				t.setTingchechangName(carparkName);
				t.setTingcheDate(exitCarparkTime);

				tingcheList.add(t);
			}
		} catch (Exception e) {
			// 查询失败时返回已读取的记录
		} finally {
			// Runs after both success and failure, so the database is closed before the list is
			// returned.
			c.close();
			db.close();
		}
		return tingcheList;
	}

	public List<TingcheModel> getData1(Context context) {
		TingcheModel t;
		String exitCarparkTime;
		String carparkName;
		String fee;
		String plateNumber;
		List<TingcheModel> tingcheList = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			tingcheList = new ArrayList<TingcheModel>();
			DatabaseHelper dbHelper = DatabaseHelper
					.getInstance(GlobalVariableUtil.context);
			db = dbHelper.getReadableDatabase();
			// 查询所有内容
			c = db.query(
					TableUtil.t_base_station,
					new String[] { "baseStation", "passwayId",
							"wifiFlag", "heightDiff" ,"createDay" }, null,
					null, null, null, null);
			// The exit-record fields are reused here: baseStation as date, passwayId as name,
			// wifiFlag as money and heightDiff as car number; createDay is selected but not read.
			while (c.moveToNext()) {
				t = new TingcheModel();
				exitCarparkTime = c.getString(c
						.getColumnIndex("baseStation"));
				carparkName = c.getString(c.getColumnIndex("passwayId"));
				fee = c.getString(c.getColumnIndex("wifiFlag"));
				plateNumber = c.getString(c
						.getColumnIndex("heightDiff"));

				t.setCarNumber(plateNumber);
				t.setMoney(fee);
				t.setTingchechangName(carparkName);
				t.setTingcheDate(exitCarparkTime);

				tingcheList.add(t);
			}
		} catch (Exception e) {
			// 查询失败时返回已读取的记录
		} finally {
			c.close();
			db.close();
		}
		return tingcheList;
	}

	/**
	 * Keeps the list and context it is given; the context inflates rows, while the count and row
	 * data come from the activity's exitRecordsList.
	 */
	class MyCarAdapter extends BaseAdapter {

		public MyCarAdapter(List<TingcheModel> list, Context context) {
			this.list = list;
			this.context = context;

		}

		private Context context;
		private List<TingcheModel> list;

		@Override
		public int getCount() {
			// A null list gives zero rows.
			if (exitRecordsList != null) {
				return exitRecordsList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return exitRecordsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			TextView carNumtext;
			TextView tingcheDateText;
			TextView tingcheNameText;
			TextView moneyText;

			// A recycled view is reused as it is; the four text views are looked up again on every
			// call.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.chuchangjilu_model, null);
			}

			carNumtext = (TextView) view.findViewById(R.id.carnum2);
			tingcheDateText = (TextView) view.findViewById(R.id.chuchang_time);
			tingcheNameText = (TextView) view
					.findViewById(R.id.tingchechang_name2);
			moneyText = (TextView) view.findViewById(R.id.feiyong);

			carNumtext.setText(exitRecordsList.get(position).getCarNumber());
			tingcheDateText
					.setText(exitRecordsList.get(position).getTingcheDate());
			tingcheNameText.setText(exitRecordsList.get(position)
					.getTingchechangName());
			// Money stays unformatted in the model and passes through StringUtil.fen2yan only
			// here, when it is displayed.
			moneyText.setText(StringUtil.fen2yan(exitRecordsList.get(position)
					.getMoney()));
			return view;
		}

	}

	/**
	 * Adds nothing beyond passing its arguments on to MyCarAdapter.
	 */
	class MyCarDetailAdapter extends MyCarAdapter {

		public MyCarDetailAdapter(List<TingcheModel> list, Context context) {
			super(list, context);
		}

	}
}
