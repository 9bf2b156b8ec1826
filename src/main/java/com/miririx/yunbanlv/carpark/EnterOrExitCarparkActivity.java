/*
 * Shows whether the user's current car is parked, and lets the user ask the parking server to let
 * the car in or out. onResume and initView post message 24 to the handler, which starts
 * GetCurrentCarStatusThread and GetCurrentCarMonthCardInfoThread; the threads post handler
 * messages that switch the enter and exit images and the parking info panel. Tapping an image
 * starts a passageway search thread that is given the same handler, and handler codes 12 and 13
 * start ExitCarParkThread and EnterCarParkThread. Those threads read a comma-separated reply,
 * speak the outcome through TTSUtils and log successes to SQLite. State is shared through
 * GlobalVariableUtil statics, whose boolean flags each thread checks and sets before its request
 * and clears afterwards.
 */
package com.miririx.yunbanlv.carpark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.MyInfoActivity;
import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.thread.GetMyInfoThread;
import com.miririx.yunbanlv.thread.LoginThread;
import com.miririx.yunbanlv.thread.SearchCarparkPassagewayExitThread;
import com.miririx.yunbanlv.thread.SearchCarparkPassagewayINThread;
import com.miririx.yunbanlv.util.CarUtil;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.HttpUtil;
import com.miririx.yunbanlv.util.JsonUtil;
import com.miririx.yunbanlv.util.PasswayUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.SysApplication;
import com.miririx.yunbanlv.util.TTSUtils;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EnterOrExitCarparkActivity extends Activity {
	/**
	 * Set to this activity in onCreate; the handler's dialogs and toasts and the back dialog's
	 * inflater use it.
	 */
	public Context context;
	AlertDialog.Builder ruchang;
	private Button jinorchuButton;// 进/出
	private TextView innerDebug;// 调试--进入调试页面
	private LinearLayout tingchechang_xinxi;// 停车场信息
	private TextView tingchechang_name;// 停车场名称
	private TextView tingche_time;// 进停车场时间
	private TextView dangqiannumber_text; // 当前车牌
	private ImageView jin_image, out_image;// 进停车场，出停车场
	private ImageView user_yonghu;
	private Button shuaxin_text2;// 刷新
	String dangqianDate = "";
	private AnimationDrawable draw_jin, draw_out;
	/**
	 * Request code for the TTS data check started in initView; onActivityResult matches results
	 * against it.
	 */
	private int MY_DATA_CHECK_CODE = 0;

	/**
	 * These four values are passed unchanged as parameters of every enter and exit request.
	 */
	private String carparkAreaIP1;
	private String carparkAreaIP2;
	private String carparkAreaPortHttp;
	private String carparkAreaPortHttps;
	/**
	 * Button label for list rows, set by handler cases 0, 1, 2, 6, 10 and 11 and read in
	 * CarParkAdapter.getView.
	 */
	private String btnName = null; // 按钮文本
	private ListView lvCarParkList;
	/**
	 * Cleared to null by each status query; handler case 14 copies the carpark name to parkStatus
	 * only when this equals UserUtil.guid.
	 */
	String parkUser = null;
	String currentCarparkID = null;// 当前停车场guid
	String currentCarparkName = null;// 当前停车场名称
	String currentSwiftNumber = null;// 当前停车场交易流水
	String parkStatus = "未知";// 停车场状态
	String enterCarparkTime = "";// 进停车场时间
	/**
	 * Name shown by handler case 14: the carpark name when the status reply's carpark ID equals
	 * UserUtil.guid, otherwise the masked string.
	 */
	String no_rights_to_seeEnterCarparkName = "";// 停车场的名称
	private CarParkAdapter carParkAdapter;
	/**
	 * Static, so it is shared by every instance of this activity; assigned from the DatabaseHelper
	 * singleton in initView.
	 */
	private static DatabaseHelper dbHelper;
	/**
	 * Sent with every enter and exit request. A confirmation dialog (cases 25 and 26) sets it to
	 * "1" before starting a new request thread, and each thread's finally block puts it back to
	 * "0", so one confirmation covers one request.
	 */
	String confirm = "0";
	/**
	 * carparkID, carparkPassagewayID and carparkGuid go into both enter and exit requests;
	 * carparkPassagewayID is also stored with each enter record.
	 */
	private String carparkID; // 现在这个停车场ID
	private String carparkPassagewayID; // 现在这个停车场通道ID
	/**
	 * Set from a successful enter reply or a status reply that finds the car parked; spoken in the
	 * enter and exit messages and saved in both record tables.
	 */
	private String carparkName;
	private String carparkGuid;

	/**
	 * Last spoken or noted message; the enter thread and the status thread write this field, while
	 * the exit thread declares its own local of the same name.
	 */
	String text = null;
	/**
	 * Asset names copied into mSampleDirPath by initialEnv; the three English files are read from
	 * the english/ asset folder but written next to the others.
	 */
	private static final String LICENSE_FILE_NAME = "temp_license";
	private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
	private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
	private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
	private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
	private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
	private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
	private static final String SAMPLE_DIR_NAME = "baiduTTS";
	/**
	 * External-storage directory for the speech files; built once by initialEnv and kept for the
	 * life of this instance.
	 */
	private String mSampleDirPath;
	/**
	 * "0" for entering and "1" for exiting, set together with btnName by the handler.
	 */
	String flag_enter_exit = null;

	/**
	 * The theme is set before setContentView so the translucent, title-less style applies to the
	 * inflated layout. initialEnv runs before initView, so the speech files are copied before
	 * initView starts the TTS data check and posts the first status refresh.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);// Activity背景透明并隐藏标题栏。实现背景是应用程序的背景
		setContentView(R.layout.activity_enter_exit_carpark);
		context = this;
		initialEnv();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Clears all four in-progress flags so a flag left true by a request that never finished
	 * cannot block new searches or requests, marks the screen active through isManual and isRun,
	 * and posts 24 to refresh plate, status and month cards. On first launch initView has already
	 * posted 24, so a second status query starts; it does nothing if the first still holds
	 * isGetCurrentCarState.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StringUtil.print("EnterOrExitCarparkActivity onResume------------------");
		GlobalVariableUtil.isSearchingCarParkEnter = false;
		GlobalVariableUtil.isEnteringCarPark = false;
		GlobalVariableUtil.isSearchingCarParkExit = false;
		GlobalVariableUtil.isExitingCarPark = false;
		GlobalVariableUtil.isManual = 1;
		GlobalVariableUtil.isRun = "1";
		handler.sendEmptyMessage(24);
	}

	// 为了初始化android语音合成引擎
	private void initialEnv() {
		// Builds the directory path only once per instance, then copies each model file without
		// overwriting, so a file already present is kept as it is.
		if (mSampleDirPath == null) {
			String sdcardPath = Environment.getExternalStorageDirectory()
					.toString();
			mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
		}
		makeDir(mSampleDirPath);
		copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath
				+ "/" + SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath
				+ "/" + SPEECH_MALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/"
				+ TEXT_MODEL_NAME);
		copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/"
				+ LICENSE_FILE_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath
				+ "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME, mSampleDirPath
				+ "/" + ENGLISH_SPEECH_MALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
				+ ENGLISH_TEXT_MODEL_NAME);
	}

	/**
	 * mkdirs also creates missing parent directories; its boolean result is not checked, so a
	 * failure shows up only as printed FileNotFoundException traces from the copies that follow.
	 */
	private void makeDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Copies the asset source to dest when isCover is true or dest does not exist yet; the second
	 * half of the condition reduces to !file.exists(). Data moves in 1024-byte chunks until read
	 * returns -1, and any IOException is printed rather than thrown, so whatever was written
	 * before a failure stays at dest.
	 */
	private void copyFromAssetsToSdcard(boolean isCover, String source,
			String dest) {
		File file = new File(dest);
		if (isCover || (!isCover && !file.exists())) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = getResources().getAssets().open(source);
				fos = new FileOutputStream(dest);
				byte[] buffer = new byte[1024];
				int size = 0;
				while ((size = is.read(buffer, 0, 1024)) >= 0) {
					fos.write(buffer, 0, size);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Each stream is closed in its own try, so a failure closing the output still lets
				// the input close.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Undoes the isManual and isRun values that onResume sets, whenever the screen leaves the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StringUtil.print("CarParkActivity onPause");
		GlobalVariableUtil.isManual = 0;
		GlobalVariableUtil.isRun = "0";
	}

	/**
	 * Sets the same inactive values as onPause.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		StringUtil.print("CarParkActivity onDestroy");
		GlobalVariableUtil.isManual = 0;
		GlobalVariableUtil.isRun = "0";
	}

	/**
	 * Everything runs inside one try, so an exception in any step, such as a missing view or a
	 * failed cast, is printed and skips every later step, including the click listeners and the
	 * first status refresh.
	 */
	private void initView() {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			lvCarParkList = (ListView) findViewById(R.id.lvCarParkList);
			user_yonghu = (ImageView) findViewById(R.id.userImage);
			tingchechang_xinxi = (LinearLayout) findViewById(R.id.tingchechang_xinxi);
			tingchechang_name = (TextView) findViewById(R.id.tingchechang_name_text);
			innerDebug = (TextView) findViewById(R.id.textView2);
			innerDebug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("0".equals("1")) {
						StringUtil.print("进入调试界面");
						Intent intent = new Intent(context, Tiaoshi.class);
						startActivity(intent);
					} else if ("2".equals("1")) {
						handler.sendEmptyMessage(28);
					}
				}
			});
			// currentCarparkName is still null when the activity is created, so this stores null
			// until handler case 14 or 17 sets the name.
			GlobalVariableUtil.carpark_chang = currentCarparkName;
			tingche_time = (TextView) findViewById(R.id.jinru_time_text);
			jin_image = (ImageView) findViewById(R.id.jin_image);
			out_image = (ImageView) findViewById(R.id.out_image);
			dangqiannumber_text = (TextView) findViewById(R.id.dangqiannumber_text);
			shuaxin_text2 = (Button) findViewById(R.id.shuaxin_text2);
			// Shows the plate as stored; handler cases 21 and 24 later replace it with the
			// StringUtil.provinceCode2Name form.
			dangqiannumber_text.setText(GlobalVariableUtil.currentPlateNumber);

			jinorchuButton = (Button) findViewById(R.id.jinorchu);// 进入停车场列表
			jinorchuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EnterOrExitCarparkActivity.this,
							CarParkActivity.class);
					startActivity(intent);
				}
			});
			shuaxin_text2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new GetCurrentCarStatusThread().start();
					if ("0".equals("1")) {
						Toast.makeText(context, GlobalVariableUtil.baseStation,
								1).show();
					}
				}
			});
			// 进入图片加载动画
			jin_image.setBackgroundResource(R.anim.fasein);
			// The cast needs fasein to be an animation-list drawable; otherwise ClassCastException
			// ends initView through the catch below, and the same holds for fasein_out.
			draw_jin = (AnimationDrawable) jin_image.getBackground();

			draw_jin.start();
			// 出去图片加载动画
			out_image.setBackgroundResource(R.anim.fasein_out);
			draw_out = (AnimationDrawable) out_image.getBackground();

			draw_out.start();
			user_yonghu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MyInfoActivity.class);
					startActivity(intent);
				}
			});
			// The search thread receives this activity's handler, through which it can post its
			// results back to the main thread.
			jin_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new SearchCarparkPassagewayINThread(handler).start();
				}
			});
			out_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StringUtil.print("出停车场");
					Log.e("Carpark", "出停车场");
					new SearchCarparkPassagewayExitThread(handler).start();
				}
			});
			carParkAdapter = new CarParkAdapter(this);
			// Asks the TTS engine whether its voice data is installed; the answer arrives in
			// onActivityResult with MY_DATA_CHECK_CODE.
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
			// First status refresh, handled by case 24.
			handler.sendEmptyMessage(24);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only logs whether the TTS voice data check passed; no other request code is handled.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				StringUtil.print("OKkkkkkkkkkkkk");
			} else {
				StringUtil.print("ssssssssssssOKkkkkkkkkkkkk");
			}
		}
	}

	// 通过停车场guid，在TabButton上动态显示（进0/出1），ListView上动态显示（0：进停车场1：出停车场）
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// The handler is created on the main thread while the activity is constructed, so every
		// case runs there and may touch views; background threads post only a code and leave their
		// data in fields. Cases 0, 1, 2, 6, 10 and 11 set the row label and flag_enter_exit, 14 to
		// 17 switch between the enter and exit layout, 21, 22 and 24 refresh or speak the plate,
		// 25 and 26 confirm and restart a request, and codes without a case are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 显示停车场列表，并设置按钮进停车场
				btnName = "进停车场";
				flag_enter_exit = "0";
				lvCarParkList.setVisibility(View.VISIBLE);
				// Setting the adapter again makes the list rebuild its rows, so they pick up the
				// new btnName.
				lvCarParkList.setAdapter(carParkAdapter);
				break;

			case 1:
				btnName = "出停车场";
				flag_enter_exit = "1";
				lvCarParkList.setVisibility(View.VISIBLE);
				lvCarParkList.setAdapter(carParkAdapter);// 显示停车场列表
				break;

			case 2:
				btnName = "进停车场";
				flag_enter_exit = "0";
				break;

			case 20:
				lvCarParkList.setVisibility(View.GONE);
				break;
			case 3:
				Toast.makeText(context, GlobalVariableUtil.parkingIp1, 3000).show();
				break;
			case 6:
				btnName = "出停车场";
				flag_enter_exit = "1";
				break;
			case 10:
				btnName = "进停车场";
				flag_enter_exit = "0";
				lvCarParkList.setVisibility(View.GONE);
				lvCarParkList.setAdapter(carParkAdapter);// 隐藏停车场列表
				break;

			case 11:
				btnName = "出停车场";
				flag_enter_exit = "1";
				lvCarParkList.setVisibility(View.GONE);
				lvCarParkList.setAdapter(carParkAdapter); // 隐藏停车场列表
				break;

			// Cases 12 and 13 only start the request threads; the threads themselves refuse to run
			// while their GlobalVariableUtil flag is set.
			case 12: // 出停车场
				ExitCarParkThread ect = new ExitCarParkThread();
				ect.start();
				break;

			case 13: // 进停车场
				EnterCarParkThread ecpt = new EnterCarParkThread();
				ecpt.start();
				break;
				/** 本车已经在停车场内 */
			case 14:
				jin_image.setVisibility(View.GONE);
				out_image.setVisibility(View.VISIBLE);
				tingchechang_xinxi.setVisibility(View.VISIBLE);
				dangqiannumber_text
						.setText(GlobalVariableUtil.currentPlateNumber);
				tingche_time.setText(dangqianDate);
				// This second setText replaces dangqianDate, so the panel shows enterCarparkTime,
				// which may be the masked string.
				tingche_time.setText(enterCarparkTime);
				tingchechang_name.setText(no_rights_to_seeEnterCarparkName);
				GlobalVariableUtil.carpark_chang = currentCarparkName;
				if (UserUtil.guid.equals(parkUser)) {
					parkStatus = currentCarparkName;
				}
				break;
			// Car is not parked: back to the enter image with the list and info panel hidden; case
			// 16 does the same but leaves the list as it is.
			case 15:
				jin_image.setVisibility(View.VISIBLE);
				out_image.setVisibility(View.GONE);
				lvCarParkList.setVisibility(View.GONE);
				tingchechang_xinxi.setVisibility(View.GONE);
				break;
			case 16:
				jin_image.setVisibility(View.VISIBLE);
				out_image.setVisibility(View.GONE);
				tingchechang_xinxi.setVisibility(View.GONE);
				break;

			// Used after a successful enter and for status code 85; shows dangqianDate, which only
			// the status thread loads from the "tt" preferences, and currentCarparkName.
			case 17:
				jin_image.setVisibility(View.GONE);
				out_image.setVisibility(View.VISIBLE);
				tingchechang_xinxi.setVisibility(View.VISIBLE);
				lvCarParkList.setVisibility(View.GONE);
				tingche_time.setText(dangqianDate);
				tingchechang_name.setText(currentCarparkName);
				GlobalVariableUtil.carpark_chang = currentCarparkName;
				break;

			case 18:
				Toast.makeText(EnterOrExitCarparkActivity.this, "您还没有添加车辆，请先添加",
						3000).show();
				break;
			case 21:
				dangqiannumber_text.setText(StringUtil
						.provinceCode2Name(GlobalVariableUtil.currentPlateNumber));
				break;

			// The spoken plate uses the provinceCode2Name form, the same form case 21 shows.
			case 22:
				StringUtil.print("Handler  语音提醒当前车辆");
				text = "您当前的车辆是"
						+ StringUtil
								.provinceCode2Name(GlobalVariableUtil.currentPlateNumber);
				TTSUtils.getInstance().speak(text);
				break;
			// Posted by the exit thread on code 51; the dialog shows the last enterCarparkTime the
			// status thread produced.
			case 23:
				AlertDialog.Builder tips = new AlertDialog.Builder(context);
				tips.setTitle("提示")
						.setMessage(
								"停车场客户端异常，请重试或人工缴费.您进入停车场时间为：\n"
										+ enterCarparkTime);
				tips.create().show();
				break;

			// Each 24 starts a fresh status query and a fresh month-card query for the plate as it
			// is at that moment.
			case 24:
				dangqiannumber_text.setText(StringUtil
						.provinceCode2Name(GlobalVariableUtil.currentPlateNumber));
				new GetCurrentCarStatusThread().start();
				new GetCurrentCarMonthCardInfoThread(
						GlobalVariableUtil.currentPlateNumber).start();
				break;
			// Posted on enter reply code 94. Confirming sets confirm to "1" on the main thread and
			// then starts a new EnterCarParkThread, which sends that value and resets it;
			// cancelling only closes the dialog.
			case 25:
				AlertDialog.Builder ruchang = new AlertDialog.Builder(context);
				ruchang.setTitle("确定入场")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										confirm = "1";
										EnterCarParkThread ecpt = new EnterCarParkThread();
										ecpt.start();
									}
								});
				ruchang.setNegativeButton("取消", null);
				ruchang.create().show();
				break;
			// Same confirmation step for leaving, posted when the exit reply carries code 94.
			case 26:
				AlertDialog.Builder chuchang = new AlertDialog.Builder(context);
				chuchang.setTitle("确定出场")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										confirm = "1";
										ExitCarParkThread ect = new ExitCarParkThread();
										ect.start();
									}
								});
				chuchang.setNegativeButton("取消", null);
				chuchang.create().show();
				break;
			case 28:
				text = "欢迎使用云伴旅";
				TTSUtils.getInstance().speak(text);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** 处理服务器传过来的这个车是否有月卡信息 */
	private void dealMonthCardInfo(String resultCarPark) {
		// Only replies that contain a comma and start with "n" change state: the month-card
		// carpark ID list is cleared and refilled from the JSON after the two-character prefix, so
		// "n,[...]" passes "[...]" to JsonUtil.getMonthCard. Any other reply, including null,
		// leaves the previous list untouched. Exceptions are swallowed without a trace, so a parse
		// failure leaves the list empty because it was cleared first.
		try {
			StringUtil.print("dealMonthCardInfo::::" + resultCarPark);
			if (resultCarPark != null && resultCarPark.split(",").length > 1) {
				if (resultCarPark.split(",")[0].equals("n")) {
					List<Map<String, String>> array_list;
					PasswayUtil.carparkIDList.clear();
					array_list = JsonUtil.getMonthCard(resultCarPark.substring(2));
					// Collects the carparkId of every month card into PasswayUtil.carparkIDList in
					// reply order. Duplicates are kept.
					for (int i = 0, len = array_list.size(); i < len; i++) { // 遍历每个月卡办理的停车场
						StringUtil.print("22222222222222222" + i);
						Map<String, String> map = array_list.get(i);
						PasswayUtil.carparkIDList.add(map.get("carparkId"));
					}
				} else if ("0".equals(resultCarPark)) {
					StringUtil.print("该车没有月卡信息");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces the default back action with a confirmation dialog built from test_dialog.
	 * Confirming sends the user to the home screen, finishes this activity and then asks
	 * SysApplication to exit; cancelling only dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {
		final AlertDialog tuichu = new AlertDialog.Builder(context).create();
		tuichu.setTitle("提示");
		tuichu.setMessage("确定退出云伴旅吗?");
		View view = LayoutInflater.from(context).inflate(
				R.layout.test_dialog, null);
		Button positiveButton = (Button) view.findViewById(R.id.positive);
		positiveButton.setFocusable(false);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				startActivity(homeIntent);
				finish();
				SysApplication.getInstance().exit();
			}
		});
		Button negativeButton = (Button) view.findViewById(R.id.nitive);
		negativeButton.setFocusable(false);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tuichu.dismiss();
			}
		});
		tuichu.setView(view);
		tuichu.show();
	}

	/**
	 * Reports zero rows and returns an empty string from every carpark getter, so the list it
	 * backs stays empty. getView inflates a new carpark_list row on each call, ignoring
	 * convertView, and labels the row button with the activity's current btnName.
	 */
	public class CarParkAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public CarParkAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return 0;
		}
		
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			convertView = mInflater.inflate(R.layout.carpark_list, null);
			TextView tvCarparkAlias = (TextView) convertView
					.findViewById(R.id.tvCarparkAlias);
			Button btnEnterOrExit = (Button) convertView
					.findViewById(R.id.btnEnterOrExit);// 进停车场或者出停车场
			btnEnterOrExit.setText(btnName);
			return convertView;
		}

		public String getCarparkPassagewayID(int position) {
				return "";
		}

		public String getCarparkPassagewayName(int position) {
			return "";
		}
		
		public String getCarparkID(int position) {
			return "";
		}
		public String getCarparkName(int position) {
			return "";
		}
		public String getCarparkUid(int position) {
			return "";
		}

		public String getCarparkIP1(int position) {
			return "";
		}
		
		public String getCarparkIP2(int position) {
			return "";
		}
		
		public String getCarparkPortHttp(int position) {
			return "";
		}
		public String getCarparkPortHttps(int position) {
			return "";
		}

	}

	/**
	 * Holds the alias text and the button of one carpark_list row.
	 */
	public class ViewHolder {
		public TextView tvCarparkAlias;
		public Button btnEnterOrExit;
	}

	// 进停车场线程
	class EnterCarParkThread extends Thread {

		/**
		 * Skips the request entirely while another enter request holds isEnteringCarPark. The
		 * reply is comma-separated: field 0 is "0" for success or "1" for failure and field 1
		 * carries a code. A success needs field 1 "0" and at least ten fields, where 2, 4, 6, 8
		 * and 9 give the swift number, enter time, advertising text or "NULL", month-card days
		 * left and carpark name.
		 */
		public void run() {
			if (!GlobalVariableUtil.isEnteringCarPark) {
				GlobalVariableUtil.isEnteringCarPark = true;
				// With no current plate the car list is reloaded first, and the request then goes
				// out with whatever plate is set after that call.
				if (GlobalVariableUtil.currentPlateNumber == null) {
					CarUtil.getCarInfoList(GlobalVariableUtil.context);
				}
				// Both servlet URLs are rebuilt from psUrl1 and psUrl2 on each request, so a
				// change to either base URL takes effect on the next attempt.
				GlobalVariableUtil.strEnterCarParkUrl1 = GlobalVariableUtil.psUrl1
						+ "EnterCarparkServlet";
				GlobalVariableUtil.strEnterCarParkUrl2 = GlobalVariableUtil.psUrl2
						+ "EnterCarparkServlet";
				try {
					String result = HttpUrlUtil
							.getHttpPostResultForEnterCarParkUrl(
									GlobalVariableUtil.strEnterCarParkUrl1,
									"4", UserUtil.guid, UserUtil.uuid,
									GlobalVariableUtil.currentPlateNumber,
									carparkPassagewayID, carparkID,
									"0",
									carparkGuid, carparkAreaIP1,
									carparkAreaIP2, carparkAreaPortHttp,
									carparkAreaPortHttps, confirm);
					// The second server is tried only when the first gives no reply, "exception"
					// or "1,89"; any other reply, even an error code, is kept.
					if (result == null || "exception".equals(result) || "1,89".equals(result)) {
						System.out.println("GlobalVariableUtil.strEnterCarParkUrl2::::" + GlobalVariableUtil.strEnterCarParkUrl2);
						result = HttpUrlUtil.getHttpPostResultForEnterCarParkUrl(GlobalVariableUtil.strEnterCarParkUrl2,
										"4", UserUtil.guid, UserUtil.uuid, GlobalVariableUtil.currentPlateNumber, carparkPassagewayID,
										carparkID, "0", carparkGuid, carparkAreaIP1, carparkAreaIP2,
										carparkAreaPortHttp, carparkAreaPortHttps, confirm);
					}
					StringUtil.print("result进停车场:::::::::::::::::   " + result);
					// If the final reply is null, "exception" or "1,87", the flag is cleared
					// early, a LoginThread is started with the handler, and nothing is parsed.
					if (result == null || "exception".equals(result) || "1,87".equals(result)) {
						GlobalVariableUtil.isEnteringCarPark = false;
						text = "网络异常，请重试";
						StringUtil.speak("进场请求网络异常，重新登录");
						new LoginThread(handler, "0").start();
					} else {
						String[] resultA = result.split(",");
						if ("0".equals(resultA[0])) { // 进停车场的时间等信息
							if ("0".equals(resultA[1])) {
								GlobalVariableUtil.strCurrentSwiftNumber = resultA[2];
								GlobalVariableUtil.strEnterCarparkTime = resultA[4];
								String advertising = resultA[6];
								String monthcardDaysRemaining = resultA[8];
								carparkName = resultA[9];
								// Integer.valueOf throws NumberFormatException on a non-numeric
								// field; the outer catch then skips the speech, the database
								// record and message 17.
								Integer monthcardDaysRemainingInt = Integer.valueOf(monthcardDaysRemaining);
								
								// Worked case: field 8 "5" is at most 7, so the renewal reminder
								// with 5 days is added; "30" gives only the welcome. A field 6
								// other than "NULL" is put in front of the welcome.
								if ("NULL".equals(advertising)) {
									if (monthcardDaysRemainingInt <= 7) {
										text = "欢迎进入" + carparkName + ",月卡还剩余"+ monthcardDaysRemainingInt+"天，请续费";
									} else {
										text = "欢迎进入" + carparkName;
									}
								} else {
									if (monthcardDaysRemainingInt <= 7) {
										text =  advertising + "欢迎您进入"+carparkName+","+"月卡还剩余"+monthcardDaysRemainingInt+"天，请续费";
									} else {
										text =  advertising + "欢迎您进入"+carparkName;
									}
								}
								TTSUtils.getInstance().speak(text);
								currentCarparkName = carparkName;
								// The record is written in its own transaction; a failed insert is
								// printed and rolled back, but message 17 is still posted.
								final SQLiteDatabase db = dbHelper.getWritableDatabase();
								try {
									db.beginTransaction();
									db.execSQL("insert into t_enter_record(enterTime,carparkName,jtingchechangKou,plateNumber) values(?,?,?,?)",
											new Object[] {
													GlobalVariableUtil.strEnterCarparkTime,carparkName,carparkPassagewayID,GlobalVariableUtil.currentPlateNumber });
									db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									db.endTransaction();
								}
								handler.sendEmptyMessage(17);
							}
						} else if ("1".equals(resultA[0])) {
							if ("11".equals(resultA[1])) { // xml有误
								if ("0".equals("1")) {
									StringUtil.print("员工测试环境");
									text = "代码11";
									TTSUtils.getInstance().speak(text);
								}
							} else if ("66".equals(resultA[1])) { // 没有找到进停车场信息(JAVA没有获取到)
								if ("0".equals("1")) {
									StringUtil.print("员工测试环境");
									text = "代码66";
									TTSUtils.getInstance().speak(text);
								}
							} else if ("79".equals(resultA[1])) {// 向停车场发送消息失败
								if ("0".equals("1")) {
									StringUtil.print("员工测试环境");
									text = "代码79";
									TTSUtils.getInstance().speak(text);
								}
							} else if ("80".equals(resultA[1])) {// 接收停车场返回信息失败
								if ("0".equals("1")) {
									StringUtil.print("员工测试环境");
									text = "代码80";
									TTSUtils.getInstance().speak(text);
								}
							} else if ("81".equals(resultA[1])) {// 接收到了停车场返回信息，但不是自己的信息，是别人的信息。无效信息。
								if ("0".equals("1")) {
									StringUtil.print("员工测试环境");
									text = "代码81";
									TTSUtils.getInstance().speak(text);
								}
							} else if ("94".equals(resultA[1])) { // 强势入场
								System.out.println("强势入场");
								handler.sendEmptyMessage(25);
							}
							StringUtil.print("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAa");
							if ("50".equals(resultA[1])) { // 还没有注册车辆信息，请注册
								text = "您还没有注册车辆信息，请注册";
								TTSUtils.getInstance().speak(text);
							} else if ("51".equals(resultA[1])) {// 停车场socket为空（停车场客户端没有登录）
								StringUtil.print("停车场socket为空(停车场客户端没有登录)");
								text = "停车场客户端没有登录";
								TTSUtils.getInstance().speak(text);
							} else if ("52".equals(resultA[1])) {// 停车场socket不为空，但通信异常
								StringUtil.print("停车场socket不为空，但通信异常");
							} else if ("53".equals(resultA[1])) {
								StringUtil.print("没有找到停车费用,车辆不在这个停车场内");
								CarUtil.getCarInfoList(GlobalVariableUtil.context);
							} else if ("54".equals(resultA[1])) {
								StringUtil.print("车辆已在停车场内");
								text = "车辆已在停车场内";
								TTSUtils.getInstance().speak(text);
							} else if ("82".endsWith(resultA[1])) {
								text = "已成功缴费，无需再缴费";
								TTSUtils.getInstance().speak(text);
							} else if ("83".endsWith(resultA[1])) {
								text = "已用其他方式成功缴费，无需再缴费";
								TTSUtils.getInstance().speak(text);
							} else if ("86".endsWith(resultA[1])) {
								text = "车牌号为空";
								TTSUtils.getInstance().speak(text);
							} else if ("78".endsWith(resultA[1])) {
								text = "此车辆没有在停车场内";
								TTSUtils.getInstance().speak(text);
							} else if ("74".endsWith(resultA[1])) {
								text = "用户余额不足";
								TTSUtils.getInstance().speak(text);
							} else if ("67".endsWith(resultA[1])) {
								text = "没有获取到停车场费用";
								TTSUtils.getInstance().speak(text);
							} else if ("95".endsWith(resultA[1])) {
								text = "车辆不在白名单内,需要管理处授权才能进入该停车场";
								TTSUtils.getInstance().speak(text);
							} else if ("96".endsWith(resultA[1])) {
								text = "您的月卡已过期，请月卡续费或用其他方式进出停车场";
								TTSUtils.getInstance().speak(text);
							} else if ("88".endsWith(resultA[1])) {// 车位已满
								text = "车位已满";
								TTSUtils.getInstance().speak(text);
							} else if ("1005".endsWith(resultA[1])) {
								text = "余额不足,请充值";
								TTSUtils.getInstance().speak(text);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after every outcome, including the network-failure branch and any
					// exception, so the next request starts with confirm "0" and the flag free.
					confirm = "0";
					GlobalVariableUtil.isEnteringCarPark = false;
				}
			}
		}
	}

	// 出停车场线程
	class ExitCarParkThread extends Thread {
		/**
		 * Mirrors EnterCarParkThread under the isExitingCarPark flag, but also sends the swift
		 * number and enter time held in GlobalVariableUtil, which a successful enter reply or a
		 * parked status reply fills, plus the user's registered area addresses.
		 */
		public void run() {
			StringUtil.print("ExitCarParkThread---------------------------");
			if (!GlobalVariableUtil.isExitingCarPark) {
				GlobalVariableUtil.isExitingCarPark = true;
				StringUtil.print("currentLicenseplatenumber====="
						+ GlobalVariableUtil.currentPlateNumber);
				if (GlobalVariableUtil.currentPlateNumber == null) {
					CarUtil.getCarInfoList(GlobalVariableUtil.context);
				}
				// Rebuilt per request from psUrl1 and psUrl2, as in the enter thread.
				GlobalVariableUtil.strExitCarParkUrl1 = GlobalVariableUtil.psUrl1 + "ExitCarparkServlet";
				GlobalVariableUtil.strExitCarParkUrl2 = GlobalVariableUtil.psUrl2 + "ExitCarparkServlet";
				try {
					String result = HttpUrlUtil.getHttpPostResultForExitCarParkUrl(GlobalVariableUtil.strExitCarParkUrl1,
									"0", GlobalVariableUtil.strCurrentSwiftNumber,
									GlobalVariableUtil.strEnterCarparkTime, UserUtil.guid, UserUtil.uuid, GlobalVariableUtil.userRegAreaIP1, GlobalVariableUtil.userRegAreaIP2,GlobalVariableUtil.userRegAreaPortHttps,
									GlobalVariableUtil.currentPlateNumber,
									carparkPassagewayID, carparkID, "0",
									carparkGuid, carparkAreaIP1, carparkAreaIP2,carparkAreaPortHttp, carparkAreaPortHttps, confirm);
					// Same fallback rule: the second server is asked only after no reply,
					// "exception" or "1,89".
					if (result == null || "exception".equals(result) || "1,89".equals(result)) {
						StringUtil.print("GlobalVariableUtil.strExitCarParkUrl2::::" + GlobalVariableUtil.strExitCarParkUrl2);
						result = HttpUrlUtil.getHttpPostResultForExitCarParkUrl(GlobalVariableUtil.strExitCarParkUrl2,
										"0", GlobalVariableUtil.strCurrentSwiftNumber,
										GlobalVariableUtil.strEnterCarparkTime, UserUtil.guid, UserUtil.uuid, GlobalVariableUtil.userRegAreaIP1, GlobalVariableUtil.userRegAreaIP2,GlobalVariableUtil.userRegAreaPortHttps,
										GlobalVariableUtil.currentPlateNumber,carparkPassagewayID, carparkID, "0",carparkGuid,
										carparkAreaIP1, carparkAreaIP2,carparkAreaPortHttp, carparkAreaPortHttps, confirm);
					}
					StringUtil.print("result::::::::::::::::出   " + result);
					// This local text hides the activity field, so exit messages never change the
					// field.
					String text;
					// On failure the user info is reloaded through GetMyInfoThread, message 9 is
					// posted and the failure is spoken.
					if (result == null || "exception".equals(result) || "1,87".equals(result)) {
						StringUtil.print("exception");
						new GetMyInfoThread(null, "1").start();
						GlobalVariableUtil.isExitingCarPark = false;
						handler.sendEmptyMessage(9);
						text = "网络异常";
						TTSUtils.getInstance().speak(text);
					} else {
						// Same reply layout as entering. On success with [1] "1", [5] is the fee
						// in fen (passed through StringUtil.fen2yan before it is spoken, stored in
						// fen), [6] the exit time and [8] advertising or "NULL".
						String[] resultA = result.split(",");
						if ("0".equals(resultA[0])) {
							// Only field 1 "1" counts as a completed exit; a success reply with
							// any other field 1 leads to no speech, record or screen change.
							if ("1".equals(resultA[1])) {
								StringUtil.print("出停车场的时间：：：：：：：："
										+ resultA[6]);
								String fee = resultA[5];// 得到停车费用
								String advertising = resultA[8];
								StringUtil.print("fee::::>>>>" + fee);
								fee = StringUtil.fen2yan(fee);
								StringUtil.print("fee::::" + fee);
								// The flag is cleared here, before the speech and database work;
								// finally clears it again.
								GlobalVariableUtil.isExitingCarPark = false;
								// carparkName is assigned by a successful enter reply or by a status
								// reply that finds the car parked.
								if (advertising.equals("NULL")) {
									text = "您已向" + carparkName + "成功缴费"
											+ fee + "元，再见";
								} else {
									text = "您已向" + carparkName + "成功缴费"
											+ fee + "元，" + advertising;
								}
								TTSUtils.getInstance().speak(text);
								dbHelper.getReadableDatabase();
								// 插入数据
								final SQLiteDatabase db = dbHelper.getWritableDatabase();
								try {
									db.beginTransaction();
									db.execSQL(
											"insert into t_exit_records(exitCarparkTime,carparkName,plateNumber,fee) values(?,?,?,?)",
											new Object[] { resultA[6],
													carparkName,
													GlobalVariableUtil.currentPlateNumber,
													resultA[5] });
									db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									db.endTransaction();
									db.close();
								}
								// Posting 15 shows the enter image again, since the car has left.
								handler.sendEmptyMessage(15);
							}
						  } else if ("1".equals(resultA[0])) {
							if ("11".equals(resultA[1])) { // xml有误
								if ("0".equals("1")) {
									StringUtil.print("员工测试环境");
									text = "代码11";
									TTSUtils.getInstance().speak(text);
								}
							}
							else if ("66".equals(resultA[1])) {  // 没有找到进停车场信息(JAVA没有获取到)
								if ("0".equals("1")) {
									StringUtil.print("员工测试环境");
									text = "代码66";
									TTSUtils.getInstance().speak(text);
								}
							} else if ("79".equals(resultA[1])) {  // 向停车场发送消息失败
								if ("0".equals("1")) {
									StringUtil.print("员工测试环境");
									text = "代码79";
									TTSUtils.getInstance().speak(text);
								}
							} else if ("80".equals(resultA[1])) {  // 接收停车场返回信息失败
								if ("0".equals("1")) {
									StringUtil.print("员工测试环境");
									text = "代码80";
									TTSUtils.getInstance().speak(text);
								}
							} else if ("81".equals(resultA[1])) { // 接收到了停车场返回信息，但不是自己的信息，是别人的信息。无效信息。
								if ("0".equals("1")) {
									StringUtil.print("员工测试环境");
									text = "代码81";
									TTSUtils.getInstance().speak(text);
								}
							} else if ("94".equals(resultA[1])) {  // 强势出场
								StringUtil.print("强势出场");
								handler.sendEmptyMessage(26);
							} else if ("95".equals(resultA[1])) {  // 车辆不在白名单内
								StringUtil.print("车辆不在白名单内");
								text = "车辆不在白名单内";
								TTSUtils.getInstance().speak(text);
							}else if ("96".equals(resultA[1])) {  // 月卡已过期，请月卡续费或用其他方式进出停车场
								StringUtil.print("您的月卡已过期，请月卡续费或用其他方式进出停车场");
								text = "您的月卡已过期，请月卡续费或用其他方式进出停车场";
								TTSUtils.getInstance().speak(text);
							}
							// This chain runs independently of the one above; its literals differ
							// from those above, though the endsWith tests below also accept a
							// suffix of their literal.
							if ("50".equals(resultA[1])) { // 还没有注册车辆信息，请注册
								text = "您还没有注册车辆信息，请注册";
								TTSUtils.getInstance().speak(text);
							} else if ("51".equals(resultA[1])) { // 停车场socket为空(停车场客户端没有登录)
								StringUtil.print("停车场socket为空(停车场客户端没有登录)");
								text = "停车场客户端异常，请重试或人工缴费";
								TTSUtils.getInstance().speak(text);
								// Code 51 also posts 23, a dialog that shows the enter time for
								// manual payment.
								handler.sendEmptyMessage(23);
							} else if ("52".equals(resultA[1])) { // 停车场socket不为空，但通信异常
								StringUtil.print("停车场socket不为空，但通信异常");
							} else if ("53".equals(resultA[1])) { // 没有找到停车费用,车辆不在这个停车场内
								StringUtil.print("没有找到停车费用,车辆不在这个停车场内");
								CarUtil.getCarInfoList(GlobalVariableUtil.context);
								text = "没有获取到进停车场信息,请重试";
								TTSUtils.getInstance().speak(text);
							} else if ("68".endsWith(resultA[1])) {
								text = "超过了云伴旅支持的缴费范围,请用其它方式缴费";
								TTSUtils.getInstance().speak(text);
							} else if ("82".endsWith(resultA[1])) {
								text = "已成功缴费，无需再缴费";
								TTSUtils.getInstance().speak(text);
							} else if ("83".endsWith(resultA[1])) {
								text = "已用其他方式成功缴费，无需再缴费";
								TTSUtils.getInstance().speak(text);
							} else if ("86".endsWith(resultA[1])) {
								text = "车牌号为空";
								TTSUtils.getInstance().speak(text);
							} else if ("78".endsWith(resultA[1])) {
								text = "此车辆没有在停车场内";
								TTSUtils.getInstance().speak(text);
							} else if ("74".endsWith(resultA[1])) {
								text = "用户余额不足";
								TTSUtils.getInstance().speak(text);
							} else if ("67".endsWith(resultA[1])) {
								text = "没有获取到停车场费用";
								TTSUtils.getInstance().speak(text);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Resets confirm and the flag on every outcome, as in the enter thread.
					confirm = "0";
					GlobalVariableUtil.isExitingCarPark = false;
				}
			}
		}
	}


	// 获取当前车辆的月卡信息线程
	class GetCurrentCarMonthCardInfoThread extends Thread {
		
		/**
		 * Plate captured when the thread is created, so a later change to currentPlateNumber does
		 * not affect this query.
		 */
		public String plateNumber = null;//车牌号
		
		public GetCurrentCarMonthCardInfoThread(String plateNumber) {
			this.plateNumber = plateNumber;
		}
		
		/**
		 * Skips a null or empty plate. The loop makes at most four requests: in each of two rounds
		 * the first reply is kept if it is neither null nor "exception", otherwise a second
		 * request is made whose reply is not checked before the next round. Whatever the last
		 * request returned, including null or "exception", goes to dealMonthCardInfo, which
		 * ignores replies without a comma.
		 */
		public void run() {
			if (plateNumber != null && !"".equals(plateNumber)) {
				try {
					String result = null;
					for (int i = 0; i < 2; i++) {
						result = HttpUrlUtil.httpPostGetIsMonthCar(HttpUtil.getYWSJZXURL() + "GetMemberAndCardByCarNoServlet?", plateNumber);
						if (result != null && !"exception".equals(result)) {
							break;
						}
						result = HttpUrlUtil.httpPostGetIsMonthCar(HttpUtil.getYWSJZXURL() + "GetMemberAndCardByCarNoServlet?", plateNumber);
					}
					dealMonthCardInfo(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// 获得当前用户的当前车辆的状态
	class GetCurrentCarStatusThread extends Thread {
		/**
		 * Runs only when no other status query holds isGetCurrentCarState. With a plate, it clears
		 * the parked-car fields, resolves the status URLs, asks the first server and falls back to
		 * the second on no reply, "exception" or "1,89". A parked reply fills the fields case 14
		 * shows; code 78, 85 or 50 picks case 15, 17 or 16.
		 */
		public void run() {
			if (!GlobalVariableUtil.isGetCurrentCarState) {
				GlobalVariableUtil.isGetCurrentCarState = true;
				if (GlobalVariableUtil.currentPlateNumber != null && !"".equals(GlobalVariableUtil.currentPlateNumber)) {
					parkUser = null;
					currentCarparkID = null;
					currentCarparkName = null;
					try {
						// When initCarSJZXUrl returns false no request is made and the finally
						// block only frees the flag.
						if (UrlUtil.initCarSJZXUrl()) {
							String result = HttpUrlUtil.httpGetMyCurrentCarStatus(UrlUtil.strGetCurrentCarStatusUrl1,
									"0",GlobalVariableUtil.currentPlateNumber);
							if (result == null || "exception".equals(result) || "1,89".equals(result)) {
								result = HttpUrlUtil.httpGetMyCurrentCarStatus(UrlUtil.strGetCurrentCarStatusUrl2,
										"0",GlobalVariableUtil.currentPlateNumber);
							}
							// These replies, including a bare "0", end the query silently: no
							// handler message is posted, so the screen keeps its previous state.
							if (result == null || "exception".equals(result) || "1,87".equals(result) || "0".equals(result)) {
								
							} else {
								String[] resultA = result.split(",");
								StringUtil.print("myCarInfoList len  "+ resultA.length);
								// A parked reply: field 1 is the plate, 2 the swift number, 4 the
								// carpark name, 7 the carpark ID and 8 the enter time; at least
								// nine fields are needed, or the index throws and the catch below
								// ends the query.
								if ("0".equals(resultA[0])) {
									// The stored "time" string, with a two-space default, becomes
									// dangqianDate, which case 17 shows.
									SharedPreferences share = getSharedPreferences("tt", MODE_PRIVATE);
									dangqianDate = share.getString("time", "  ");
									GlobalVariableUtil.currentPlateNumber = resultA[1];
									// carparkName is set here too, so a later exit message names
									// this carpark.
									carparkName = currentCarparkName=resultA[4];
									currentCarparkID = resultA[7];
									GlobalVariableUtil.strCurrentSwiftNumber = resultA[2];
									GlobalVariableUtil.strEnterCarparkTime = resultA[8];
									String enterCarparkTime_before=resultA[8];
									// 格式化成日期
									if (enterCarparkTime_before.length()==12) {
										if (currentCarparkID.equals(UserUtil.guid)) {
											no_rights_to_seeEnterCarparkName = currentCarparkName;
											enterCarparkTime =enterCarparkTime_before.substring(0, 4)+"-"+enterCarparkTime_before.substring(4, 6)+ "-"+ enterCarparkTime_before.substring(6, 8) +" "+enterCarparkTime_before.substring(8, 10)+ ":"+ enterCarparkTime_before.substring(10, 12);
										}else {
											no_rights_to_seeEnterCarparkName = "********";
											enterCarparkTime = "********";
										}
										
									}else if (enterCarparkTime_before.length()==13) {
										long enterMillis= Long.parseLong(enterCarparkTime_before);
										SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
										String date1= sdf.format(new Date(enterMillis));
										StringUtil.print(date1);
										if (currentCarparkID.equals(UserUtil.guid)) {
											no_rights_to_seeEnterCarparkName = currentCarparkName;
											enterCarparkTime = date1;
										} else {
											no_rights_to_seeEnterCarparkName = "********";
											enterCarparkTime = "********";
										}
									}
									handler.sendEmptyMessage(14);
								} else if ("1".equals(resultA[0])){
									if ("11".equals(resultA[1])) { // xml有误
									} else if ("66".equals(resultA[1])) { // 没有找到进停车场信息(JAVA没有获取到)
										text = "没有找到进停车场信息（JAVA没有获取到）";
									} else if ("79".equals(resultA[1])) { // 向停车场发送消息失败
										StringUtil.print("向停车场发送消息失败");
									} else if ("80".equals(resultA[1])) { // 接收停车场返回信息失败
										StringUtil.print("接收停车场返回信息失败");
									} else if ("81".equals(resultA[1])) { // 接收到了停车场返回信息，但不是自己的信息，是别人的信息。无效信息。
										StringUtil.print("接收到了停车场返回信息，但不是自己的信息，是别人的信息。无效信息.");
									}
									// Codes 78 and 85 also carry the plate in field 2, which
									// replaces currentPlateNumber before the screen is switched.
									if ("78".equals(resultA[1])) {
										StringUtil.print("当前车辆没有在停车场内");
										GlobalVariableUtil.currentPlateNumber = resultA[2];
										StringUtil.print("currentLicenseplatenumber::::"+ GlobalVariableUtil.currentPlateNumber);
										handler.sendEmptyMessage(15);
									}else if ("85".equals(resultA[1])) {// 系统不知道车辆的停车信息
										GlobalVariableUtil.currentPlateNumber = resultA[2];
										StringUtil.print("系统不知道车辆的停车信息");
										handler.sendEmptyMessage(17);
									} else if ("50".equals(resultA[1])) { // 你还没有添加车辆信息，请先添加
										StringUtil.print("你还没有添加车辆信息，请先添加");
										handler.sendEmptyMessage(16);
									}
								}
								// Posted after both parked and error replies, so the plate text is
								// redrawn from currentPlateNumber, which the reply may have
								// changed.
								handler.sendEmptyMessage(21);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						GlobalVariableUtil.isGetCurrentCarState = false;
					}
				} else {
					GlobalVariableUtil.isGetCurrentCarState = false;
					CarUtil.getCarInfoList(GlobalVariableUtil.context);
					handler.sendEmptyMessage(21);
				}
			}
		}
	}
}
