/*
 * Shows the stored entry records: getData copies every row of t_enter_record into the tingcheList
 * field, and the adapter draws its rows from that field. findview runs the query before it builds
 * the adapter, because the adapter reads the field rather than the list passed to it. Each plate
 * number goes through StringUtil.provinceCode2Name before it is shown.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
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

import com.miririx.yunbanlv.model.TingcheModel;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TingCheJiluActivity extends Activity{

	private Context context ;
	private DatabaseHelper dbHelper;
	private ListView Jilistview;
	private List<TingcheModel> tingcheList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tingchejilu_activity);
		this.context = this;
		findview();
	}
	public void findview(){
		// This is assigned first because getData, called as the adapter argument below, opens the
		// database through it.
		dbHelper = DatabaseHelper.getInstance(context);
		Jilistview = (ListView) this.findViewById(R.id.tingchejilu_listview);
		Jilistview.setAdapter(new MyCarDetailAdapter(getData(),
				this.context));
	}
	public List<TingcheModel> getData(){
		tingcheList = new ArrayList<TingcheModel>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Rows are sorted descending on enterTime; with an empty table the loop is skipped and
		// getData returns an empty list.
		Cursor c = db.query("t_enter_record", new String[]{"enterTime","carparkName","plateNumber"}, null, null, null, null, "enterTime desc");
		while(c.moveToNext()){
			TingcheModel t = new TingcheModel();
			String enterTime = c.getString(c.getColumnIndex("enterTime"));
			String carparkName = c.getString(c.getColumnIndex("carparkName"));
			String plateNumber = c.getString(c.getColumnIndex("plateNumber"));
			t.setCarNumber(StringUtil.provinceCode2Name(plateNumber));
			t.setTingchechangName(carparkName);
			t.setTingcheDate(enterTime);
			tingcheList.add(t);
		}
		// The cursor is closed once every row has been copied out, so the list no longer depends
		// on it.
		c.close();
		return tingcheList;
	}
	/**
	 * The adapter is backed by the activity's tingcheList field and shows whatever getData last
	 * stored there; the constructor keeps only the context.
	 */
	class MyCarAdapter extends BaseAdapter {

		private Context context;

		public MyCarAdapter(List<TingcheModel> list, Context context) {
			this.context = context;
		}

		public int getCount() {
			// A null list, as before getData first runs, reports zero rows.
			return tingcheList != null ? tingcheList.size() : 0;
		}

		public Object getItem(int position) {
			return tingcheList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row view is inflated once and reused when the list recycles it, while its text
			// fields are looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.tingchejilu_model, null);
			}
			
			TextView carNumtext = (TextView) convertView
					.findViewById(R.id.carNum_text);
			TextView tingche_time_text = (TextView) convertView
					.findViewById(R.id.tingche_time_text);
			TextView tingchechang_name_text = (TextView) convertView
					.findViewById(R.id.tingchechang_name_text);
			TextView tingchechang_rukou_text = (TextView) convertView
					.findViewById(R.id.tingchechang_rukou_text);
			
			carNumtext.setText(tingcheList.get(position)
					.getCarNumber());
			tingche_time_text.setText(tingcheList.get(position).getTingcheDate());
			tingchechang_name_text.setText(tingcheList.get(position).getTingchechangName());
			tingchechang_rukou_text.setText(tingcheList.get(position).getTingchechangKou());
			return convertView;
		}
	}
	/**
	 * It adds nothing to MyCarAdapter and behaves the same way.
	 */
	class MyCarDetailAdapter extends MyCarAdapter {

		public MyCarDetailAdapter(List<TingcheModel> list, Context context) {
			super(list, context);
		}

		
	}
}
