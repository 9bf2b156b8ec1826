/*
 * Runs the car park screen: tapping enter or exit starts a worker thread that reads the last GPS
 * fix and asks a server for nearby car park passageways. It tries a first URL and falls back to a
 * second, then shows the returned records in a list through the handler. Tapping a row copies that
 * record's fields into activity fields and starts the enter or exit request thread. Its outcome is
 * spoken through the Baidu speech synthesizer and written to the local SQLite database. Worker
 * threads touch the views only by posting numbered messages to the handler, and static boolean
 * flags make a second thread of the same kind return at once while one is running.
 */
package com.miririx.yunbanlv.carpark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.miririx.yunbanlv.MyInfoActivity;
import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.PositionUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.SysApplication;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarParkActivity extends Activity implements SpeechSynthesizerListener{

	/**
	 * Asset names of the synthesizer's model and license files. initialEnv copies each one into
	 * mSampleDirPath, and initBaiduTTS points the synthesizer at the text model and the female
	 * speech model among them.
	 */
	private static final String SAMPLE_DIR_NAME = "baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String LICENSE_FILE_NAME = "temp_license";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
	/**
	 * Set once in initialEnv to the external storage root plus SAMPLE_DIR_NAME, and null until
	 * then, so initBaiduTTS, which builds model paths from it, has to run after initialEnv.
	 */
	private String mSampleDirPath;
	
	/**
	 * Obtained from SpeechSynthesizer.getInstance in initBaiduTTS and released in onDestroy; every
	 * spoken message goes through it via speak.
	 */
	private SpeechSynthesizer mSpeechSynthesizer;
	
	
	private LocationManager locationManager;
	private String contextService;
	
	private ListView lvCarParkList;
	private ImageView btnEnterCarPark, btnExitCarPark;
	private TextView dangqianNumber_text;
	private Button callback_enter,shuaxin_text;
	
	private CarParkAdapter carParkAdapter;
	private TextToSpeech tts;// voice

	private Context context;
	private ImageView user_yonghu;// user head

	private AnimationDrawable draw_Enter,draw_Exit;// frame animation

	/**
	 * Request code passed with the TTS data check intent in initView.
	 */
	private int MY_DATA_CHECK_CODE = 0;

	/**
	 * Pipe-separated passageway records from the last enter or exit search, one string per list
	 * row. Worker threads replace it, and the adapter reads it on the main thread after a handler
	 * message; null means there are no rows, and getCount then reports zero.
	 */
	private List<String> remoteCarparkPassagewayInfoList = null;

	// ID
	private String carparkPassagewayID;
	// name
	private String carparkPassagewayName;
	// parking ID
	private String carparkID;
	// parking name
	private String carparkName;
	// parking id
	private String carparkUid;
	// parking IP1
	private String carparkAreaIP1;
	// parking IP2
	private String carparkAreaIP2;
	// Http port
	private String carparkAreaPortHttp;
	// Https port
	private String carparkAreaPortHttps;
	// parking IP
	private String carparkIP;
	// button name
	private String btnName = null;
	/**
	 * Static and assigned in initView, so the search and request threads rely on initView having
	 * run before they query or write the database.
	 */
	private static DatabaseHelper dbHelper;  //database

	/**
	 * These flags are static, so they outlive a single activity instance; onResume resets the
	 * first four to false. Each worker thread returns at once when its own flag, or the matching
	 * request flag, is already set.
	 */
	static boolean isSearchingCarParkEnter = false;

	static boolean isEnteringCarPark = false;

	static boolean isSearchingCarParkExit = false;

	static boolean isExitingCarPark = false;

	/**
	 * Guards GetCurrentCarStatusThread so only one status query runs at a time; its finally block
	 * clears it.
	 */
	static boolean isGettingMyCaring = false;

	BigDecimal db = null;
	String ii = null;
	String text = null;
	TextView textt = null;

	/**
	 * "0" makes a tapped list row start EnterCarParkThread and "1" makes it start
	 * ExitCarParkThread. Handler messages 0, 2 and 10 set it to "0", and 1, 6 and 11 set it to
	 * "1".
	 */
	String flag_enter_exit = null;

	/**
	 * Filled from the car park name after a successful entry, and from field 4 of a successful
	 * status query.
	 */
	String currentCarparkName = null;
	/**
	 * Holds the server's entry time after a successful entry, or the device time saved in
	 * preferences after a status query.
	 */
	String dangqianDate = "";// current date
	private String carparUid = "";

	private String uid = "";

	private String type = "";


	static String[] myCarListTemp = null;
	static List<String> myCarInfoList = null;
	public static String currentMotorcycleType = "";

	String parkUser = null;

	String currentCarparkID = null;

	/**
	 * Reset to an empty string by the enter search thread just before the passageway sync.
	 */
	String localCarparkPassagewayUids = null;

	/**
	 * Sent with every enter and exit request. The confirmation dialogs for server code 94 set it
	 * to "1", and both request threads put it back to "0" in their finally blocks, so "1" goes out
	 * with only one request.
	 */
	String confirm = "0";// confirm enter or exit.

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate but before setContentView, so the views are
		// inflated with it.
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		setContentView(R.layout.activity_carpark);
		// The model files have to be on external storage before initBaiduTTS hands their paths to
		// the synthesizer.
		initialEnv();
		SysApplication.getInstance().addActivity(this);

		// initView uses this field for the database helper, the adapter's inflater and its
		// intents, so it is assigned before initView runs.
		context = this;

		initView();
		
		initBaiduTTS();
		
	}

	private void initialEnv() {// baidu speech
        // The path is built only on the first call; later calls reuse the stored value.
        if (mSampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
        }
        // The folder is created first because FileOutputStream cannot create missing parent
        // directories.
        makeDir(mSampleDirPath);
        // copy the model files from the assets to the sdcard
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/" + LICENSE_FILE_NAME);
        // The English models sit under an "english/" folder in the assets but are copied flat into
        // the same external folder as the others.
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/" + ENGLISH_TEXT_MODEL_NAME);
    }
    /**
     * create folder
     * @param dirPath
     */
    private void makeDir(String dirPath)
    {
        File file = new File(dirPath);
        if (!file.exists())
        {
            file.mkdirs();
        }
    }
    
    /**
     * Configures the singleton synthesizer in order: context, listener, text and speech model
     * paths, app credentials, speaker, mix mode, and finally initTts in mixed mode. The parameters
     * are set before initTts so they are in place when the engine initialises.
     */
    private void initBaiduTTS() {
        // get SpeechSynthesizer instance
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // The activity is registered as the listener, so every synthesizer callback lands in the
        // empty methods below.
        mSpeechSynthesizer.setContext(this);
        // set the Listener
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // set the text model file
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/"
                + TEXT_MODEL_NAME);
        // set the speech model file
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/"
                + SPEECH_FEMALE_MODEL_NAME);
        // set the AppId,ApiKey,SecretKey
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        // set the speaker
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // set the mix mode
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // initialize in mix mode
        mSpeechSynthesizer.initTts(TtsMode.MIX);
	}
    
    /**
     * Called from worker threads as well as the main thread. It hands the text straight to the
     * synthesizer, and every spoken prompt in this class goes through it.
     */
    private void speak(String content) {
        mSpeechSynthesizer.speak(content);

    }

   
	/**
	 * Callbacks required by SpeechSynthesizerListener. All of them are empty, so synthesis
	 * progress, completion and errors cause no action here.
	 */
	public void onSynthesizeStart(String s) {
	
	}
	
	public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
		
	}
	
	public void onSynthesizeFinish(String s) {
		
	}
	
	public void onSpeechStart(String s) {
		
	}
	
	public void onSpeechProgressChanged(String s, int i) {
		
	}
	
	public void onSpeechFinish(String s) {
		
	}
	
	public void onError(String s, SpeechError speechError) {
		
	}
	

	/**
	 * Copies one asset to a file on external storage in 1024-byte chunks. When isCover is false, a
	 * file that already exists is left as it is, so repeated launches do not rewrite the models.
	 * I/O errors are printed and swallowed, and both streams are closed in finally whether the
	 * copy succeeded or not.
	 */
	private void copyFromAssetsToSdcard(boolean isCover, String source, String dest)
    {
        File file = new File(dest);
        // This reduces to isCover or a missing file. Every call in initialEnv passes false, so
        // copying happens only when the destination file is absent.
        if (isCover || (!isCover && !file.exists()))
        {
            InputStream is = null;
            FileOutputStream fos = null;
            try
            {
                is = getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at the end of the stream. A return of 0 keeps the loop going and
                // writes nothing.
                while ((size = is.read(buffer, 0, 1024)) >= 0)
                {
                    fos.write(buffer, 0, size);
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Each stream is closed in its own try, so a failure closing the output stream
                // still lets the input stream close.
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		StringUtil.print("CarParkActivity onResume");

		// reset the state flags and start locating
		isSearchingCarParkEnter = false;
		isEnteringCarPark = false;
		isSearchingCarParkExit = false;
		isExitingCarPark = false;
		// Sends message 16 ten times. Each one starts a separate GetLocationThread in
		// handleMessage.
		for(int i = 0; i < 10; i++) {
			handler.sendEmptyMessageAtTime(16, 200);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StringUtil.print("CarParkActivity onDestroy");
		// Frees the synthesizer obtained in initBaiduTTS once this activity is destroyed.
		mSpeechSynthesizer.release();
		
	}


	private void synthesize(String content) {

		mSpeechSynthesizer.synthesize(tts.toString());
	}

	/**
	 * Wraps a text and an utterance id in a SpeechSynthesizeBag, the form the synthesizer accepts
	 * when a caller needs to tell utterances apart.
	 */
	private SpeechSynthesizeBag getSpeechSynthesizeBag(String text, String utteranceId) {
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(text);
        speechSynthesizeBag.setUtteranceId(utteranceId);
        return speechSynthesizeBag;
    }
	
	/**
	 * Binds the views, starts the two button frame animations and wires the click listeners. It
	 * then creates the single adapter, launches the TTS data check and, if the GPS provider is
	 * off, shows a toast and opens the location settings screen.
	 */
	private void initView() {


		dbHelper = DatabaseHelper.getInstance(context);

		btnEnterCarPark = (ImageView) findViewById(R.id.btnEnterCarPark);
		btnExitCarPark = (ImageView) findViewById(R.id.btnExitCarPark);
		lvCarParkList = (ListView) findViewById(R.id.lvCarParkList);

		user_yonghu = (ImageView) findViewById(R.id.userImage);
		dangqianNumber_text = (TextView) findViewById(R.id.dangqiannumber_text2);

		// Shows the plate number held in the shared global; handler messages 15 and 21 refresh it
		// later.
		dangqianNumber_text.setText(GlobalVariableUtil.currentPlateNumber);

		callback_enter = (Button)findViewById(R.id.callback_enter);
		shuaxin_text = (Button)findViewById(R.id.shuaxin_text);

		// The frame animation is set as the background and started right away, so the button
		// animates while the screen is open.
		btnEnterCarPark.setBackgroundResource(R.anim.fasein);
		draw_Enter = (AnimationDrawable) btnEnterCarPark.getBackground();
		draw_Enter.start();

		btnExitCarPark.setBackgroundResource(R.anim.fasein_out);
		draw_Exit = (AnimationDrawable) btnExitCarPark.getBackground();
		draw_Exit.start();

		// The user image opens the personal info screen.
		user_yonghu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MyInfoActivity.class);
				startActivity(intent);

			}
		});
		
		// Opens the enter/exit screen directly, without going through a search.
		callback_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent enterIntent = new Intent(context,EnterOrExitCarparkActivity.class);
				startActivity(enterIntent);
			}
		});

		btnEnterCarPark.setOnClickListener(new View.OnClickListener() {// enter car
																	// park
																	// button

			@Override
			public void onClick(View v) {
				StringUtil.print("进停车场");
				Log.e("Carpark","进停车场");

				// A new thread starts on every tap, but it returns early while an enter search or
				// an entry request is still running.
				new SearchCarparkPassagewayINThread().start();
			}
		});

		btnExitCarPark.setOnClickListener(new View.OnClickListener() {// exit car park button

			@Override
			public void onClick(View v) {

				StringUtil.print("出停车场");
				Log.e("Carpark","出停车场");
				// As with the enter button, repeated taps during an exit search or exit request do
				// nothing beyond starting a thread that returns.
				new SearchCarparkPassagewayExitThread().start();
			}
		});

		shuaxin_text.setOnClickListener(new View.OnClickListener() {// refresh current car status

			@Override
			public void onClick(View v) {
				// The list is hidden first, so stale search results are not shown while the status
				// query runs.
				lvCarParkList.setVisibility(View.GONE);
				new GetCurrentCarStatusThread().start();
			}
		});

	
		// One adapter serves both enter and exit lists, because it reads the shared record list
		// and btnName directly. Re-setting it on the list is how the handler redraws the rows.
		carParkAdapter = new CarParkAdapter(this);

		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// Asks the platform TTS engine whether its voice data is installed, using
		// MY_DATA_CHECK_CODE as the request code.
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);

		// location manager
		contextService = Context.LOCATION_SERVICE;// get the LOCATION_SERVICE
		// object
		locationManager = (LocationManager) getSystemService(contextService);

		// Both searches read the GPS provider's last known fix, so the user is sent to the
		// location settings when that provider is disabled.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(intent, 0);
		}

	}

	/**
	 * enter car park adapter
	 */
	private class CarParkAdapter extends BaseAdapter {
		/**
		 * Created once from the activity context and reused for every row.
		 */
		private LayoutInflater mInflater;

		public CarParkAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// Rows are counted straight from the shared record list; a null list gives an empty
			// ListView.
			return remoteCarparkPassagewayInfoList != null ? remoteCarparkPassagewayInfoList
					.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		/**
		 * Each getter splits the record at that position on "|" and returns one field by index. A
		 * record with too few fields throws ArrayIndexOutOfBoundsException, and a null list gives
		 * an empty string.
		 */
		public String getCarparkPassagewayID(int position) {
			String result = "";
			if (remoteCarparkPassagewayInfoList != null) {
				// 联网搜索到停车场入口信息，字段之间用|分隔
				String remoteCarparkPassagewayInfo = remoteCarparkPassagewayInfoList
						.get(position);
				String[] remoteCarparkPassagewayInfoA = remoteCarparkPassagewayInfo
						.split("\\|");
				StringUtil.print("remoteCarparkPassagewayInfo::::"
						+ remoteCarparkPassagewayInfo);
				// 停车场入口ID
				result = remoteCarparkPassagewayInfoA[0];
			}
			return result;
		}

		/**
		 * Field indexes used by these getters: 1 passageway name, 2 car park ID, 3 car park name,
		 * 4 car park uid, 5 and 6 the two IPs, 7 the HTTP port and 8 the HTTPS port.
		 */
		public String getCarparkPassagewayName(int position) {
			String result = "";
			if (remoteCarparkPassagewayInfoList != null) {
				result = remoteCarparkPassagewayInfoList.get(position).split(
						"\\|")[1];
			}
			return result;
		}

		public String getCarparkID(int position) {
			String result = "";
			if (remoteCarparkPassagewayInfoList != null) {
				result = remoteCarparkPassagewayInfoList.get(position).split(
						"\\|")[2];
			}
			return result;
		}

		public String getCarparkName(int position) {
			String result = "";
			if (remoteCarparkPassagewayInfoList != null) {
				result = remoteCarparkPassagewayInfoList.get(position).split(
						"\\|")[3];
			}
			return result;
		}

		public String getCarparkUid(int position) {
			String result = "";
			if (remoteCarparkPassagewayInfoList != null) {
				result = remoteCarparkPassagewayInfoList.get(position).split(
						"\\|")[4];
			}
			return result;
		}

		public String getCarparkIP1(int position) {
			String result = "";
			if (remoteCarparkPassagewayInfoList != null) {
				result = remoteCarparkPassagewayInfoList.get(position).split(
						"\\|")[5];
			}
			return result;
		}

		public String getCarparkIP2(int position) {
			String result = "";
			if (remoteCarparkPassagewayInfoList != null) {
				result = remoteCarparkPassagewayInfoList.get(position).split(
						"\\|")[6];
			}
			return result;
		}

		public String getCarparkPortHttp(int position) {
			String result = "";
			if (remoteCarparkPassagewayInfoList != null) {
				result = remoteCarparkPassagewayInfoList.get(position).split(
						"\\|")[7];
			}
			return result;
		}

		public String getCarparkPortHttps(int position) {
			String result = "";
			if (remoteCarparkPassagewayInfoList != null) {
				result = remoteCarparkPassagewayInfoList.get(position).split(
						"\\|")[8];
			}
			return result;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new row view is inflated on every call; convertView is not reused.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = mInflater.inflate(R.layout.carpark_list, null);
			TextView tvCarparkAlias = (TextView) view
					.findViewById(R.id.tvCarparkAlias);
			Button btnEnterOrExit = (Button) view
					.findViewById(R.id.btnEnterOrExit);
			// The label comes from btnName, which the handler sets to the enter or exit wording
			// before the adapter is attached.
			btnEnterOrExit.setText(btnName);

			if (remoteCarparkPassagewayInfoList != null) {
				// 联网搜索到停车场入口信息，字段之间用|分隔
				String remoteCarparkPassagewayInfo = remoteCarparkPassagewayInfoList
						.get(position);
				// For example, a record "P1|North gate|..." shows "North gate" as the row text,
				// while "P1" is kept as the passageway ID.
				String[] remoteCarparkPassagewayInfoA = remoteCarparkPassagewayInfo
						.split("\\|");
				// 停车场入口ID
				String remoteCarparkPassagewayUid = remoteCarparkPassagewayInfoA[0];
				String remoteCarparkPassagewayName = remoteCarparkPassagewayInfoA[1];
				tvCarparkAlias.setText(remoteCarparkPassagewayName);
				btnEnterOrExit
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 获取停车场入口ID，在EnterCarParkThread会用到
						StringUtil.print("position::::" + position);
						// The click copies every field of the tapped record into activity fields.
						// The request threads read those fields instead of taking parameters, so
						// they must be filled before the thread starts.
						carparkPassagewayID = getCarparkPassagewayID(position);

						// 获取停车场入口名称
						carparkPassagewayName = getCarparkPassagewayName(position);
						// 获取停车场ID
						carparkID = getCarparkID(position);
						// 获取停车场名称
						carparkName = getCarparkName(position);
						// 获取停车场ID号，唯一
						carparkUid = getCarparkUid(position);

						carparkAreaIP1 = getCarparkIP1(position);
						carparkAreaIP2 = getCarparkIP2(position);
						carparkAreaPortHttp = getCarparkPortHttp(position);
						carparkAreaPortHttps = getCarparkPortHttps(position);
						StringUtil.print("position::::" + position);
						System.out.println("carparkPassagewayName::::"
								+ carparkPassagewayName);
						StringUtil.print("carparkName::::" + carparkName);
						StringUtil.print("carparkUid::::" + carparkUid);
						StringUtil.print("carparkAreaIP1::::"
								+ carparkAreaIP1);
						StringUtil.print("carparkAreaIP2::::"
								+ carparkAreaIP2);
						StringUtil.print("carparkAreaPortHttp::::"
								+ carparkAreaPortHttp);
						StringUtil.print("carparkAreaPortHttps::::"
								+ carparkAreaPortHttps);

						// The same row layout serves both lists; flag_enter_exit, set by the
						// handler message that showed the list, decides which request thread runs.
						if ("0".equals(flag_enter_exit)) {
							new EnterCarParkThread().start();
						} else if ("1".equals(flag_enter_exit)) {
							System.out
							.println("##################GGGGGGGGGGGGGGGGGGGFFFFFFFFFFFFFFF");
							new ExitCarParkThread().start();
						}

					}

				});
			}

			return view;

		}

	}

	/**
	 * Created as a field during activity construction, so it is bound to the main looper. Every
	 * case runs on the UI thread, which lets worker threads change views only through it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by the enter search once records exist: it sets the enter label and mode and
			// shows the list.
			case 0:
				
				btnName = "进停车场";
				flag_enter_exit = "0";
				lvCarParkList.setVisibility(View.VISIBLE);
				lvCarParkList.setAdapter(carParkAdapter);
				break;
			// The exit counterpart of case 0, sent by the exit search once records exist.
			case 1:
				
				btnName = "出停车场";
				flag_enter_exit = "1";
				lvCarParkList.setVisibility(View.VISIBLE);
				lvCarParkList.setAdapter(carParkAdapter);
				break;
			// Sent when an enter search starts. It sets the mode before results arrive, so a row
			// tap always matches the current search.
			case 2:
				btnName = "进停车场";
				flag_enter_exit = "0";
				break;
			case 16:// start the location thread
				new GetLocationThread().start();
				break;
			// Re-attaching the adapter redraws the rows from the current record list. The enter
			// search sends this after both failure and success.
			case 3:
				lvCarParkList.setAdapter(carParkAdapter);
				break;
			case 6:
				btnName = "出停车场";
				flag_enter_exit = "1";
				break;
			// The exit search sends this after failure and success alike.
			case 7:
				lvCarParkList.setAdapter(carParkAdapter);
				break;
			// Sets the enter mode and hides the list in one step.
			case 10:// refresh adapter
			
				btnName = "进停车场";
				flag_enter_exit = "0";
				lvCarParkList.setVisibility(View.GONE);
				lvCarParkList.setAdapter(carParkAdapter);
				break;
			case 11:// refresh adapter
			
				btnName = "出停车场";
				flag_enter_exit = "1";
				lvCarParkList.setVisibility(View.GONE);
				lvCarParkList.setAdapter(carParkAdapter);
				break;
			case 13:// enter car park
				new EnterCarParkThread().start();
				break;
			// Sent by the status query when the car is found in a car park.
			case 14:// open the enter/exit screen
				Intent enterIntent = new Intent(context, EnterOrExitCarparkActivity.class);
				startActivity(enterIntent);
				break;
			// Sent after a successful exit and when the status query reports code 78.
			case 15:
				
				dangqianNumber_text.setText(GlobalVariableUtil.currentPlateNumber);
				break;
			case 21:// thread of query current car status
				
				dangqianNumber_text.setText(GlobalVariableUtil.currentPlateNumber);
				break;
			// Sent for server code 94 on entry. Confirming sets confirm to "1" and starts a new
			// EnterCarParkThread, while cancelling leaves confirm as it is.
			case 22:// 94 force in
				AlertDialog.Builder ruchang = new AlertDialog.Builder(context);
				ruchang.setPositiveButton("确定入场", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						confirm = "1";
						new EnterCarParkThread().start();
					}
				});
				ruchang.setNegativeButton("取消", null);
				ruchang.create().show();
				break;
			// The exit counterpart of case 22, sent for code 94 on exit.
			case 23:// 94 force out
				AlertDialog.Builder chuchang = new AlertDialog.Builder(context);
				chuchang.setPositiveButton("确定出场", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						confirm = "1";
						new ExitCarParkThread().start();
					}
				});
				chuchang.setNegativeButton("取消", null);
				chuchang.create().show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	class GetLocationThread extends Thread {

		@Override
		public void run() {
			Log.e("getLocation", "getLocation");

			if ("0".equals("1")) {

			} else if ("1".equals("1")) {

			}

			StringUtil.print("getLocation进停车场搜索到停车场::::::::::::::::");

		}
	}


	/**
	 * query parking
	 */
	class SearchCarparkPassagewayINThread extends Thread {

		/**
		 * Steps in order: resolve the passageway server URLs, take the guard flag, read the GPS
		 * fix, and collect the local entrance IDs near it. It then posts the search to the first
		 * URL, retrying on the second, and parses the reply into the shared record list. Any
		 * exception, including a null location, is swallowed by the outer catch, and finally
		 * clears the flag.
		 */
		public void run() {
			try {

				// When the URLs cannot be set up, the thread ends without searching or speaking.
				if (UrlUtil.initPasswaySJZXUrl()) {
					Log.e("SearchCarParkThread",
							"0000000000000000000000000000000000000");

					StringUtil.print("SearchCarParkINThread---------------KKKKK");

					// This check runs before the flag is set, so two threads that pass it together
					// can both search.
					if (isSearchingCarParkEnter || isEnteringCarPark) {
						return;
					}
					String result = null;
					isSearchingCarParkEnter = true;
					handler.sendEmptyMessage(2);

					// getLastKnownLocation may return null when there is no GPS fix yet. The
					// following getLatitude call then throws into the empty catch, and the search
					// ends silently.
					Location location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					String latStr = PositionUtil.formatLatitude(location.getLatitude());
					String longStr = PositionUtil.formatLongitude(location.getLongitude());
					String localUids = searchLocalCarparkPassagewayIN(latStr, longStr);
					if ("0".equals("1")) {

					} else if ("1".equals("1")) {
						// "0" selects the entrance search. The exit search passes "1" and an empty
						// local ID list.
						result = HttpUrlUtil.getHttpPostResultForSearchTollStationUrl(
								GlobalVariableUtil.strPasswaySjzxUrl1, "0", localUids, latStr, longStr);
					}

					localCarparkPassagewayUids = "";
					// Null, "exception" and "1,89" from the first URL trigger one retry on the
					// second URL.
					if (result == null || "exception".equals(result)
							|| "1,89".equals(result)) {
						result = HttpUrlUtil.getHttpPostResultForSearchTollStationUrl(
								GlobalVariableUtil.strPasswaySjzxUrl2, "0", localUids, latStr, longStr);
					}
					StringUtil.print("result::::::::::::::::" + result + "@@@");

					// The final failure test uses "1,87", not "1,89". A reply of "1,89" from both
					// URLs therefore falls through to parsing, where its first field "1" leaves
					// the list null.
					if (result == null || "exception".equals(result)
							|| "1,87".equals(result)) {

						isSearchingCarParkEnter = false;
						handler.sendEmptyMessage(3);

						text = "网络异常，请重试";
						speak(text);

					} else {
						// A reply of exactly "0" means no passageways were found, and it clears
						// the list.
						if ("0".equals(result)) {
							remoteCarparkPassagewayInfoList = null;
						} else {// exist data
							// For example, "n,A|...,B|..." splits into "n" followed by two
							// records. Records are cut on commas, so a record cannot contain a
							// comma of its own.
							String[] resultA = result.split(",");
							StringUtil.print("resultA.lenght  "
									+ resultA.length);
							// Only a reply whose first field is "n" fills the list. Any other
							// first field leaves the list null and no rows are shown.
							if ("n".equals(resultA[0])) {
								
								System.out.println("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFffff");
								remoteCarparkPassagewayInfoList = new ArrayList<String>();
								remoteCarparkPassagewayInfoList.clear();
								// Starts at 1 to skip the "n" marker.
								for (int i = 1; i < resultA.length; i++) {
									StringUtil.print("resultA[i]"
											+ resultA[i]);
									remoteCarparkPassagewayInfoList
									.add(resultA[i]);
								}
								StringUtil.print("两个或更多停车场，请用户选择");
								handler.sendEmptyMessage(0);

								if ("".equals(GlobalVariableUtil.currentPlateNumber)
										|| GlobalVariableUtil.currentPlateNumber == null) {// no
									// current
									// car
									// number
									StringUtil.print("没有当前车辆");
								}

							} else {
								remoteCarparkPassagewayInfoList = null;
							}

						}

						// Applies the add and remove actions in the received records to the local
						// entrance table.
						dealPostionInfoIN(localCarparkPassagewayUids,
								remoteCarparkPassagewayInfoList);
						
						handler.sendEmptyMessage(3);
					}
				}
			} catch (Exception ee) {

			} finally {
				// Runs on every exit path, including the early URL failure and any exception, so a
				// later tap can search again.
				isSearchingCarParkEnter = false;
			}
		}
	}

	/**
	 * 按定位的经纬度在本地数据库中查找附近的停车场入口，返回用逗号分隔的停车场入口ID。
	 */
	private String searchLocalCarparkPassagewayIN(String latStr, String longStr) {
		System.out.println("searchLocalCarparkPassagewayIN-----------------------");
		// The window is the formatted coordinate plus or minus 2280 for latitude and 2520 for
		// longitude, with strict bounds. A latStr of "100000" matches rows with latitude from
		// 97721 to 102279. Integer.valueOf throws NumberFormatException if the formatted string is
		// not a plain integer.
		int latInt0 = Integer.valueOf(latStr) - 2280;
		int latInt1 = Integer.valueOf(latStr) + 2280;
		int longInt0 = Integer.valueOf(longStr) - 2520;
		int longInt1 = Integer.valueOf(longStr) + 2520;
		
		// 定位位置的经纬度最后取整，再将与数据库中取出的数据的经纬度取整比较
		String searchCarparkPassagewayINSql = "select carparkpassagewayuid,carparkpassagename,carparkGuid,carparkname,latitude,longtitude from carparkpassagewayin where latitude>"
				+ latInt0
				+ " and "
				+ "latitude<"
				+ latInt1
				+ " and "
				+ "longtitude>"
				+ longInt0
				+ " and "
				+ "longtitude<" + longInt1;
		StringUtil.print(searchCarparkPassagewayINSql);
		// The bounds are plain integers concatenated into the SQL. Rows are matched against the
		// columns named latitude and longtitude.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				searchCarparkPassagewayINSql, null);
		String localCarparkPassagewayUids = "";
		while (cursor.moveToNext()) {
			StringUtil.print("@@##$$%%^^&&**(())");
			// 停车场入口ID，唯一标识
			String localCarparkPassagewayUid = cursor.getString(cursor
					.getColumnIndex("carparkpassagewayuid"));
			// Every ID is followed by a comma, so two rows give "u1,u2," and no rows give "".
			// Splitting the result on "," drops the trailing empty piece.
			localCarparkPassagewayUids += localCarparkPassagewayUid + ",";
		}
		return localCarparkPassagewayUids;
	}

	/**
	 * 进停车场时处理本地数据库中CarparkPassagewayIN的数据。在联网搜索到信息后，需要和本地数据库中的信息进行比较。
	 * 
	 * @param localCarparkPassagewayUids
	 *            本地停车场入口ID集合，字段之间用逗号分隔
	 * @param remoteCarparkPassagewayInfoList
	 *            联网搜索到的停车场入口信息，字段之间用|分隔
	 */
	private void dealPostionInfoIN(String localCarparkPassagewayUids,
			List<String> remoteCarparkPassagewayInfoList) {
		// Runs once per record in order. Action "0" inserts the record unless its ID is already in
		// the local list, and action "1" deletes the row with that ID only if it is in the list.
		// Any other action is ignored. The local list is not updated during the loop, so two
		// records with the same new ID are both inserted.
		System.out.println("dealPostionInfoIN-----------------------------------");
		// 此处等于把联网获取到的停车场数据，和本地数据保持一致。
		if (localCarparkPassagewayUids == null) {
			// A null ID list is treated as empty; "".split(",") yields one empty string, which
			// never equals a non-empty remote ID.
			localCarparkPassagewayUids = "";
		}
		if (remoteCarparkPassagewayInfoList != null) {
			String[] localCarparkPassagewayUidA = localCarparkPassagewayUids
					.split(",");
			DatabaseHelper dbHelper = DatabaseHelper
					.getInstance(context);
			// 获取操作数据的帮助对象，可读写方式
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// A record with fewer than nine fields throws ArrayIndexOutOfBoundsException here or
			// in the insert; the enter search's catch swallows it and stops the sync partway.
			for (int j = 0; j < remoteCarparkPassagewayInfoList.size(); j++) {
				String remoteCarparkPassagewayInfo = remoteCarparkPassagewayInfoList
						.get(j);
				String[] remoteCarparkPassagewayInfoA = remoteCarparkPassagewayInfo
						.split("\\|");
				String remoteCarparkPassagewayUid = remoteCarparkPassagewayInfoA[0];
				// In this method, field 6 is read as the action code, and fields 7 and 8 are
				// stored as latitude and longitude.
				String remoteCarparkPassagewayAction = remoteCarparkPassagewayInfoA[6];
				// 比较本地与联网数据，进行对应操作
				if ("0".equals(remoteCarparkPassagewayAction)) {// 0，新增
					boolean flag = false;
					// The loop keeps scanning after a match; flag ends true if any local ID equals
					// the remote one.
					for (int i = 0; i < localCarparkPassagewayUidA.length; i++) {
						if (localCarparkPassagewayUidA[i]
								.equals(remoteCarparkPassagewayUid)) {
							flag = true;
						}
					}
					if (flag) {
						StringUtil.print("本地数据库已有该停车场进口信息，无需添加");
					} else {
						StringUtil.print("本地数据库还没有该停车场进口信息，直接添加");
						// 创建ContentValues对象
						ContentValues values = new ContentValues();
						// 向该对象中插入键值对
						values.put("carparkpassagewayuid",
								remoteCarparkPassagewayInfoA[0]);
						values.put("carparkpassagename",
								remoteCarparkPassagewayInfoA[1]);
						values.put("carparkGuid", remoteCarparkPassagewayInfoA[2]);
						values.put("carparkname", remoteCarparkPassagewayInfoA[3]);
						values.put("latitude", remoteCarparkPassagewayInfoA[7]);
						values.put("longtitude", remoteCarparkPassagewayInfoA[8]);
						// Writes outside a transaction, so each insert commits on its own.
						db.insert("carparkpassagewayin", null, values);
					}

				} else if ("1".equals(remoteCarparkPassagewayAction)) {// 1，废除
					boolean flag = false;
					for (int i = 0; i < localCarparkPassagewayUidA.length; i++) {
						if (localCarparkPassagewayUidA[i]
								.equals(remoteCarparkPassagewayUid)) {
							flag = true;
						}
					}
					if (flag) {
						StringUtil.print("本地数据库已有该停车场进口信息，删除");

						String deleteCarparkPassagewayINSql = "delete from carparkpassagewayin where "
								+ "carparkpassagewayuid" + " = ?";
						StringUtil.print("deleteCarparkPassagewayINSql  ::  "
								+ deleteCarparkPassagewayINSql);
						// The ID is passed as a bound argument rather than concatenated into the
						// SQL.
						db.execSQL(deleteCarparkPassagewayINSql,
								new Object[] { remoteCarparkPassagewayUid });

					} else {
						StringUtil.print("本地数据库还没有该停车场进口信息，无需删除");

					}
				}
			}
		}
	}

	/**
	 * query parking
	 */
	class SearchCarparkPassagewayExitThread extends Thread {
		/**
		 * Unlike the enter search, this thread checks and sets its flag before resolving the URLs.
		 * It sends no local IDs and prints caught exceptions instead of ignoring them.
		 */
		public void run() {
			Log.e("SearchCarparkPassagewayExitThread",
					"0000000000000000000000000000000000000");
			System.out.println("SearchCarparkPassagewayExitThread---------------------------");
			// An exit search also returns while an exit request is in flight, so the list cannot
			// be replaced under a running request.
			if (isSearchingCarParkExit || isExitingCarPark) {
				return;
			}
			isSearchingCarParkExit = true;
			// Switches the mode and button label to exit before any result arrives.
			handler.sendEmptyMessage(6);

			// Never reassigned, so dealPostionInfoExit always gets null here and compares remote
			// IDs against an empty list.
			String localCarparkPassagewayExitUids = null;
			try {
				String result = null;
				if (UrlUtil.initPasswaySJZXUrl()) {

					// A null fix throws here; the catch prints it, and finally clears the flag.
					Location location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					String latStr = PositionUtil.formatLatitude(location.getLatitude());
					String longStr = PositionUtil.formatLongitude(location.getLongitude());
					if ("0".equals("1")) {

					} else if ("1".equals("1")) {
						// "1" selects the exit search.
						result = HttpUrlUtil.getHttpPostResultForSearchTollStationUrl(
								GlobalVariableUtil.strPasswaySjzxUrl1, "1", "", latStr, longStr);
					}

					if (result == null || "exception".equals(result)
							|| "1,89".equals(result)) {
						result = HttpUrlUtil.getHttpPostResultForSearchTollStationUrl(
								GlobalVariableUtil.strPasswaySjzxUrl2, "1", "", latStr, longStr);
					}

					StringUtil.print("result::::::::::::::::   " + result);

					// The exit path treats "1,89" as the final failure, where the enter search
					// uses "1,87".
					if (result == null || "exception".equals(result)
							|| "1,89".equals(result)) {

						isSearchingCarParkExit = false;
						handler.sendEmptyMessage(7);

						text = "网络异常，请重试";
						speak(text);

					} else {

						if ("0".equals(result)) {
							remoteCarparkPassagewayInfoList = null;
						} else {
							// Same layout as the enter reply: "n" followed by comma-separated pipe
							// records.
							String[] carParkInfoListTemp = result.split(",");
							StringUtil.print("merchantInfoListTemp len"
									+ carParkInfoListTemp.length);
							if ("n".equals(carParkInfoListTemp[0])) {
								remoteCarparkPassagewayInfoList = new ArrayList<String>();
								remoteCarparkPassagewayInfoList.clear();
								for (int i = 1; i < carParkInfoListTemp.length; i++) {
									remoteCarparkPassagewayInfoList
									.add(carParkInfoListTemp[i]);
								}
								// Message 1 sets the exit mode and shows the list.
								handler.sendEmptyMessage(1);

								if ("".equals(GlobalVariableUtil.currentPlateNumber)
										|| GlobalVariableUtil.currentPlateNumber == null) {// no
									// current
									// car
									// number
									StringUtil.print("没有当前车辆");
								}

							} else {
								remoteCarparkPassagewayInfoList = null;
							}
						}

						// Syncs the local exit table from the received records.
						dealPostionInfoExit(localCarparkPassagewayExitUids,
								remoteCarparkPassagewayInfoList);

						// Redraws the list from whatever the record list now holds.
						handler.sendEmptyMessage(7);
					}

				}
			} catch (Exception ee) {
				ee.printStackTrace();
			} finally {
				isSearchingCarParkExit = false;
			}
		}
	}

	/**
	 * 出停车场时处理本地数据库中CarparkPassagewayExit的数据。联网搜索到信息后，需要和本地数据库中的信息进行比较。
	 * 
	 * @param localCarparkPassagewayExitUids
	 *            本地停车场出口ID集合，字段之间用逗号分隔
	 * @param remoteCarparkPassagewayInfoList
	 *            联网搜索到的停车场出口信息，字段之间用|分隔
	 */
	private void dealPostionInfoExit(String localCarparkPassagewayExitUids,
			List<String> remoteCarparkPassagewayInfoList) {
		// Mirrors dealPostionInfoIN but writes to the carparkpassagewayexit table. Action "0"
		// inserts the record when its ID is absent from the local list, and action "1" deletes it
		// when present.
		StringUtil.print("dealPostionInfoExit---------------------------");

		if (localCarparkPassagewayExitUids == null) {
			localCarparkPassagewayExitUids = "";
		}
		// A null record list, from a "0" reply or a reply not starting with "n", leaves the table
		// unchanged.
		if (remoteCarparkPassagewayInfoList != null) {
			String[] localCarparkPassagewayUidA = localCarparkPassagewayExitUids
					.split(",");
			DatabaseHelper dbHelper = DatabaseHelper
					.getInstance(context);
			// 获取操作数据的帮助对象，可读写方式
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for (int j = 0; j < remoteCarparkPassagewayInfoList.size(); j++) {
				String remoteCarparkPassagewayInfo = remoteCarparkPassagewayInfoList
						.get(j);
				String[] remoteCarparkPassagewayInfoA = remoteCarparkPassagewayInfo
						.split("\\|");
				String remoteCarparkPassagewayUid = remoteCarparkPassagewayInfoA[0];
				// Field 6 is the action code, as in the entrance sync.
				String remoteCarparkPassagewayAction = remoteCarparkPassagewayInfoA[6];
				if ("0".equals(remoteCarparkPassagewayAction)) {// 0，新增
					boolean flag = false;
					for (int i = 0; i < localCarparkPassagewayUidA.length; i++) {
						if (localCarparkPassagewayUidA[i]
								.equals(remoteCarparkPassagewayUid)) {
							flag = true;
						}
					}
					if (flag) {
						StringUtil.print("本地数据库已有该停车场进口信息，无需添加");
					} else {
						StringUtil.print("本地数据库还没有该停车场出口信息，直接添加");
						// 创建ContentValues对象
						ContentValues values = new ContentValues();
						// 向该对象中插入键值对
						values.put("carparkpassagewayuid",
								remoteCarparkPassagewayInfoA[0]);
						values.put("carparkpassagename",
								remoteCarparkPassagewayInfoA[1]);
						values.put("carparkGuid", remoteCarparkPassagewayInfoA[2]);
						values.put("carparkname", remoteCarparkPassagewayInfoA[3]);
						values.put("latitude", remoteCarparkPassagewayInfoA[7]);
						values.put("longtitude", remoteCarparkPassagewayInfoA[8]);
						// Fields 0 to 3 and 7 to 8 of the record become the row; a record with
						// fewer than nine fields throws before the insert.
						db.insert("carparkpassagewayexit", null, values);
					}
				} else if ("1".equals(remoteCarparkPassagewayAction)) {// 1，废除
					boolean flag = false;
					for (int i = 0; i < localCarparkPassagewayUidA.length; i++) {
						if (localCarparkPassagewayUidA[i]
								.equals(remoteCarparkPassagewayUid)) {
							flag = true;
						}
					}
					if (flag) {
						StringUtil.print("本地数据库已有该停车场出口信息，删除");

						String deleteCarparkPassagewayExitSql = "delete from carparkpassagewayexit where "
								+ "carparkpassagewayuid" + " = ?";
						StringUtil.print("deleteCarparkPassagewayINSql  ::  "
								+ deleteCarparkPassagewayExitSql);
						// Bound argument, the same as the entrance delete.
						db.execSQL(deleteCarparkPassagewayExitSql,
								new Object[] { remoteCarparkPassagewayUid });

					} else {
						StringUtil.print("本地数据库还没有该停车场出口信息，无需删除");
					}
				}

			}
		}
	}

	class EnterCarParkThread extends Thread {// enter car park

		/**
		 * Posts an entry request built from the fields copied by the last row tap, the current
		 * plate and confirm. It tries the first server URL and retries once on the second. A
		 * "0,<serial>,<millis>" reply records the entry and welcomes the user; a "1,<code>" reply
		 * is logged, spoken or turned into a confirmation dialog. Exceptions are swallowed, and
		 * finally resets confirm and the flag.
		 */
		public void run() {
			Log.e("EnterCarParkThread2",
					"0000000000000000000000000000000000000");

			System.out.println("EnterCarParkThread----------------------------");
			// Only the request flag is checked here; an enter search running at the same time does
			// not block an entry.
			if (isEnteringCarPark) {
				return;
			}
			isEnteringCarPark = true;
			handler.sendEmptyMessage(4);

			StringUtil.print("currentLicenseplatenumber====="
					+ GlobalVariableUtil.currentPlateNumber);
			String currentPlateNumber = GlobalVariableUtil.currentPlateNumber;
			// The servlet URLs are rebuilt from the global base URLs on every request, so changes
			// to psUrl1 and psUrl2 take effect on the next entry.
			GlobalVariableUtil.strEnterCarParkUrl1 = GlobalVariableUtil.psUrl1
					+ "EnterCarparkServlet";
			GlobalVariableUtil.strEnterCarParkUrl2 = GlobalVariableUtil.psUrl2
					+ "EnterCarparkServlet";

			try {
				String result = HttpUrlUtil
						.getHttpPostResultForEnterCarParkUrl(
								GlobalVariableUtil.strEnterCarParkUrl1, "4",
								UserUtil.guid, UserUtil.uuid,
								GlobalVariableUtil.currentPlateNumber,
								carparkPassagewayID, carparkID, "0",
								carparkUid, carparkAreaIP1, carparkAreaIP2,
								carparkAreaPortHttp, carparkAreaPortHttps,confirm);

				// A null reply, "exception" or "1,89" from the first URL causes one retry on the
				// second with the same arguments.
				if (result == null || "exception".equals(result)
						|| "1,89".equals(result)) {
					result = HttpUrlUtil.getHttpPostResultForEnterCarParkUrl(
							GlobalVariableUtil.strEnterCarParkUrl2,
							"4",
							UserUtil.guid, UserUtil.uuid,
							GlobalVariableUtil.currentPlateNumber,
							carparkPassagewayID, carparkID, "0", carparkUid,
							carparkAreaIP1, carparkAreaIP2, carparkAreaPortHttp,
							carparkAreaPortHttps,confirm);
				}
				StringUtil.print("result进停车场:::::::::::::::::   " + result);

				// After the retry, null, "exception" or "1,87" counts as a network failure; the
				// user hears the retry prompt and no record is written.
				if (result == null || "exception".equals(result)
						|| "1,87".equals(result)) {
					isEnteringCarPark = false;
					handler.sendEmptyMessage(5);

					text = "网络异常，请重试";
					
					speak(text);

				} else {
					// Success replies are expected as "0,<serial>,<entry time in milliseconds>",
					// and error replies as "1,<code>".
					String[] resultA = result.split(",");

					// A first field other than "0" or "1" falls through both branches, and only
					// finally runs.
					if ("0".equals(resultA[0])) {

						SimpleDateFormat sd = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						Date d = new Date();
						String date = sd.format(d);
						// Long.parseLong throws NumberFormatException on a non-numeric field, and
						// the empty catch swallows it before anything is saved or spoken.
						long enterTimeMillis = Long.parseLong(resultA[2]);

						StringUtil.print("resule_Time::::::::::::::" + enterTimeMillis);
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						// For example, 1700000000000 ms formats to a 14-digit yyyyMMddHHmmss
						// string in the device's default time zone.
						String date1 = sdf.format(new Date(enterTimeMillis));
						StringUtil.print(date1);
						// ExitCarParkThread sends this entry time and the serial stored below, so
						// an exit request relies on a successful entry or status query before it.
						GlobalVariableUtil.strEnterCarparkTime = date1;
						GlobalVariableUtil.strCurrentSwiftNumber = resultA[1];

						String datetime = date1;
						System.out.println("当前系统时间================\t" + datetime);
						StringUtil.print("当前时间=======================\t" + date);

						// Saves the device time of this entry under "time" in the "tt"
						// preferences; GetCurrentCarStatusThread reads it back into dangqianDate.
						SharedPreferences.Editor editor = getSharedPreferences("tt",
								MODE_PRIVATE).edit();// 获取编辑器
						editor.putString("time", date);
						editor.commit();// 提交修改

					
						// The welcome uses the car park name copied from the tapped row.
						text = "欢迎进入"+carparkName;
						speak(text);

						currentCarparkName = carparkName;
						dangqianDate = datetime;
						carparUid = carparkID;
						uid = UserUtil.guid;
						type = "0";

						SQLiteDatabase database = null;
						// The transaction wraps a single insert; an insert failure is printed, and
						// endTransaction then rolls it back.
						database = dbHelper.getWritableDatabase();
						// 用户缓存记录
						try {
							database.beginTransaction();
							database.execSQL(
									"insert into t_enter_record(enterTime,carparkName,jtingchechangKou,plateNumber) values(?,?,?,?)",
									new Object[] { datetime, carparkName,
											carparkPassagewayID,
											GlobalVariableUtil.currentPlateNumber });
							database.setTransactionSuccessful();
						} catch (Exception e1) {
							e1.printStackTrace();
						} finally {
							database.endTransaction();
						}
						handler.sendEmptyMessage(17);
					} else if ("1".equals(resultA[0])) {

						// This first chain only logs, apart from code 94. The chain below runs
						// next on the same code and speaks the user-facing messages.
						if ("11".equals(resultA[1])) {
							StringUtil.print("没有找到进停车场信息（JAVA没有获取到）");

						} else if ("66".equals(resultA[1])) {
							StringUtil.print("没有找到进停车场信息（JAVA没有获取到）");
						} else if ("79".equals(resultA[1])) {
							StringUtil.print("向停车场发送消息失败");
						} else if ("80".equals(resultA[1])) {
							StringUtil.print("接收停车场返回信息失败");
						} else if ("81".equals(resultA[1])) {
							System.out
									.println("接收到了停车场返回信息，但不是自己的信息，是别人的信息。无效信息.");
						} else if ("94".equals(resultA[1])) {
							
							System.out.println("强势入场");
							// Message 22 asks the user to confirm; accepting resends the request
							// with confirm set to "1".
							handler.sendEmptyMessage(22);
						}

						StringUtil.print("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAa");

						// Code 50 means the vehicle is not registered, and the user is asked to
						// register it.
						if ("50".equals(resultA[1])) {

							text = "您还没有注册车辆信息，请注册";
							speak(text);

						} else if ("51".equals(resultA[1])) {
							StringUtil.print("停车场socket为空(停车场客户端没有登录)");
							text = "停车场客户端没有登录";
							speak(text);

						} else if ("52".equals(resultA[1])) {
							StringUtil.print("停车场socket不为空，但通信异常");

						} else if ("53".equals(resultA[1])) {
							StringUtil.print("没有找到停车费用,车辆不在这个停车场内");
							text = "没有获取到进停车场信息,请重试";
							speak(text);

						} else if ("54".equals(resultA[1])) {
							StringUtil.print("车辆已在停车场内");
							text = "车辆已在停车场内";
							speak(text);

						} else if ("82".endsWith(resultA[1])) {
							text = "已成功缴费，无需再缴费";
							speak(text);

						} else if ("83".endsWith(resultA[1])) {
							text = "已用其他方式成功缴费，无需再缴费";
							speak(text);

						} else if ("86".endsWith(resultA[1])) {
							text = "车牌号为空";
							speak(text);

						} else if ("78".endsWith(resultA[1])) {
							text = "此车辆没有在停车场内";
							speak(text);
						} else if ("74".endsWith(resultA[1])) {
							text = "用户余额不足";
							speak(text);
						} else if ("67".endsWith(resultA[1])) {
							text = "没有获取到停车场费用";
							speak(text);
						}  else if ("95".endsWith(resultA[1])) {
							text = "车辆不在白名单内,需要管理处授权才能进入该停车场";
							speak(text);
						}  else if ("96".endsWith(resultA[1])) {
							text = "您的月卡已过期，请月卡续费或用其他方式进出停车场";
							speak(text);
						} else if ("88".endsWith(resultA[1])) {
							text = "车位已满";
							speak(text);
						}else if ("1005".endsWith(resultA[1])) {
							text = "余额不足,请充值";
							speak(text);
						}

					}
				}
			} catch (Exception ex) {
				// state is reset in finally
			} finally {
				// Runs after success, failure or exception alike, so each later request starts
				// with confirm "0" and can pass the guard again.
				confirm = "0";
				isEnteringCarPark = false;
				handler.sendEmptyMessage(5);
			}

		}
	}

	class ExitCarParkThread extends Thread {
		/**
		 * Posts an exit payment request using the serial and entry time held in the globals, the
		 * user's registration area settings, the plate and the fields copied from the tapped row.
		 * It retries on the second URL for the same replies as entry. A "0,<fee>" reply announces
		 * and records the payment; "1,<code>" replies are logged, spoken or turned into the exit
		 * confirmation dialog.
		 */
		public void run() {
			Log.e("EnterCarParkThread2",
					"0000000000000000000000000000000000000");

			System.out.println("AccessCarparkThread------------------------DDDD------");
			// Only the exit request flag is checked; an exit search running at the same time does
			// not block it.
			if (isExitingCarPark) {
				return;
			}
			isExitingCarPark = true;
			handler.sendEmptyMessage(8);

			StringUtil.print("currentLicenseplatenumber====="
					+ GlobalVariableUtil.currentPlateNumber);
			String currentPlateNumber = GlobalVariableUtil.currentPlateNumber;
			// Rebuilt from the global base URLs on every request, the same as the entry URLs.
			GlobalVariableUtil.strExitCarParkUrl1 = GlobalVariableUtil.psUrl1
					+ "ExitCarparkServlet";
			GlobalVariableUtil.strExitCarParkUrl2 = GlobalVariableUtil.psUrl2
					+ "ExitCarparkServlet";

			try {
				// strCurrentSwiftNumber and strEnterCarparkTime come from the last successful
				// entry or status query; without one they hold whatever the globals were
				// initialised to.
				String result = HttpUrlUtil
						.getHttpPostResultForExitCarParkUrl(
								GlobalVariableUtil.strExitCarParkUrl1, "0",
								GlobalVariableUtil.strCurrentSwiftNumber,
								GlobalVariableUtil.strEnterCarparkTime, UserUtil.guid,
								UserUtil.uuid, GlobalVariableUtil.userRegAreaIP1,
								GlobalVariableUtil.userRegAreaIP2,
								GlobalVariableUtil.userRegAreaPortHttps,
								GlobalVariableUtil.currentPlateNumber, carparkPassagewayID,
								carparkID, "0", carparkUid, carparkAreaIP1,
								carparkAreaIP2, carparkAreaPortHttp,
								carparkAreaPortHttps,confirm);

				if (result == null || "exception".equals(result)
						|| "1,89".equals(result)) {

					StringUtil.print("GlobalVariableUtil.strExitCarParkUrl2::::"
							+ GlobalVariableUtil.strExitCarParkUrl2);
					result = HttpUrlUtil.getHttpPostResultForExitCarParkUrl(
							GlobalVariableUtil.strExitCarParkUrl2,
							"0",
							GlobalVariableUtil.strCurrentSwiftNumber,GlobalVariableUtil.strEnterCarparkTime,
							UserUtil.guid, UserUtil.uuid,
							GlobalVariableUtil.userRegAreaIP1, GlobalVariableUtil.userRegAreaIP2,
							GlobalVariableUtil.userRegAreaPortHttps,
							GlobalVariableUtil.currentPlateNumber, carparkPassagewayID,
							carparkID, "0", carparkUid, carparkAreaIP1,
							carparkAreaIP2, carparkAreaPortHttp,
							carparkAreaPortHttps,confirm);
				}

				StringUtil.print("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWw");
				StringUtil.print("result::::::::::::::::出   " + result);

				// The final failure test matches the entry thread: null, "exception" or "1,87".
				if (result == null || "exception".equals(result)
						|| "1,87".equals(result)) {
					StringUtil.print("exception");
					isExitingCarPark = false;
					handler.sendEmptyMessage(9);

					String text = "网络异常";
					speak(text);

				} else {
					String[] resultA = result.split(",");
					// On success, field 1 is the fee in fen as returned by the server. It is
					// passed through StringUtil.fen2yan before it is spoken, and stored in fen.
					if ("0".equals(resultA[0])) {

						SimpleDateFormat sd = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						Date d = new Date();
						String date = sd.format(d);
						// Field 1 holds the fee; a reply of just "0" has no field 1 and throws
						// into the empty catch.
						String fee = resultA[1];

						StringUtil.print("fee::::>>>>" + fee);
						fee = StringUtil.fen2yan(fee);
						StringUtil.print("fee::::" + fee);
						// The flag is cleared before the database write, so another exit request
						// can start while this one is still recording.
						isExitingCarPark = false;
						String text = "您已向" + carparkName + "成功缴费" + fee + "元，再见";

						speak(text);

						SQLiteDatabase database = null;
						database = dbHelper.getWritableDatabase();
						// 用户缓存记录
						try {
							database.beginTransaction();
							// Stores the device time of exit with the fee in fen. Message 15
							// then refreshes the plate display.
							database.execSQL(
									"insert into t_exit_records(exitCarparkTime,carparkName,plateNumber,fee) values(?,?,?,?)",
									new Object[] { date, carparkName,
											GlobalVariableUtil.currentPlateNumber, resultA[1] });
							database.setTransactionSuccessful();
						} catch (Exception e1) {
							e1.printStackTrace();
						} finally {
							database.endTransaction();
						}

						handler.sendEmptyMessage(15);
					} else if ("1".equals(resultA[0])) {

						if ("11".equals(resultA[1])) {
							StringUtil.print("方法内异常(所有方法都需要加try catch)");
						} else if ("66".equals(resultA[1])) {
							StringUtil.print("没有找到进停车场信息（JAVA没有获取到）");
						} else if ("79".equals(resultA[1])) {
							StringUtil.print("向停车场发送消息失败");
						} else if ("80".equals(resultA[1])) {
							StringUtil.print("接收停车场返回信息失败");
						} else if ("81".equals(resultA[1])) {
							System.out
									.println("接收到了停车场返回信息，但不是自己的信息，是别人的信息。无效信息.");
						} else if ("94".equals(resultA[1])) {
							System.out.println("强势出场");
							// Message 23 shows the exit confirmation dialog, which resends the
							// request with confirm set to "1".
							handler.sendEmptyMessage(23);
						}

						// As on entry, code 50 prompts the user to register the vehicle.
						if ("50".equals(resultA[1])) {

							text = "您还没有注册车辆信息，请注册";
							speak(text);

						} else if ("51".equals(resultA[1])) {
							StringUtil.print("停车场socket为空(停车场客户端没有登录)");

						} else if ("52".equals(resultA[1])) {
							StringUtil.print("停车场socket不为空，但通信异常");

						} else if ("53".equals(resultA[1])) {
							StringUtil.print("没有找到停车费用,车辆不在这个停车场内");
							text = "没有获取到进停车场信息,请重试";
							speak(text);

						} else if ("68".endsWith(resultA[1])) {
							// Code 68 means the fee is beyond what this app can pay, and the user
							// is told to pay another way.
							text = "超过了云伴旅支持的缴费范围,请用其它方式缴费";
							speak(text);
						} 
						else if ("82".endsWith(resultA[1])) {
							text = "已成功缴费，无需再缴费";
							speak(text);

						} else if ("83".endsWith(resultA[1])) {
							text = "已用其他方式成功缴费，无需再缴费";
							speak(text);

						} else if ("86".endsWith(resultA[1])) {
							text = "车牌号为空";
							speak(text);

						}else if ("78".endsWith(resultA[1])) {
							text = "此车辆没有在停车场内";
							speak(text);
						}  else if ("74".endsWith(resultA[1])) {
							text = "用户余额不足";
							speak(text);
						} 
						else if ("67".endsWith(resultA[1])) {
							text = "没有获取到停车场费用";
							speak(text);
						} 

					}
				}
			} catch (Exception ex) {
				// state is reset in finally
			} finally {
				// Resets run on every path, so the next exit request sends confirm "0" and passes
				// the guard.
				confirm = "0";
				isExitingCarPark = false;
				handler.sendEmptyMessage(9);
			}

		}
	}

	class GetCurrentCarStatusThread extends Thread {
			/**
			 * Asks the car server for the current plate's parking status, trying the second status
			 * URL on the same failure replies as the other threads. Success copies the serial,
			 * entry time, car park name and ID into fields and globals, then opens the enter/exit
			 * screen. Selected error codes trigger handler messages, and every non-"0" reply that
			 * is not a failure ends with message 21, which refreshes the plate display.
			 */
			public void run() {
			
				Log.e("GetCurrentCarStatusThread",
						"0000000000000000000000000000000000000");

				StringUtil.print("GetCurrentCarStatusThread---------------CCC");
				if (isGettingMyCaring) {
					return;
				}
				isGettingMyCaring = true;
				// These fields are cleared first, so a failed or empty reply leaves no values from
				// an earlier query.
				parkUser = null;
				currentCarparkID = null;
				currentCarparkName = null;
				type = null;

				try {

					// When the car server URLs cannot be set up, the thread only clears the flag
					// in finally.
					if (UrlUtil.initCarSJZXUrl()) {
						// "0" is sent as the first argument along with the current plate number.
						String result = HttpUrlUtil
								.httpGetMyCurrentCarStatus(
										UrlUtil.strGetCurrentCarStatusUrl1,
										"0", GlobalVariableUtil.currentPlateNumber);
						if (result == null || "exception".equals(result)
								|| "1,89".equals(result)) {
							result = HttpUrlUtil
									.httpGetMyCurrentCarStatus(
											UrlUtil.strGetCurrentCarStatusUrl2,
											"0",
											GlobalVariableUtil.currentPlateNumber);

						}
						StringUtil.print("result:::::::::::::::::" + result);
						// A final failure is ignored silently; nothing is spoken and no message is
						// sent.
						if (result == null || "exception".equals(result)
								|| "1,87".equals(result)) {

						} else {
							if ("0".equals(result)) {
								myCarInfoList = null;
							} else {
								String[] resultA = result.split(",");
								StringUtil.print("myCarInfoList"
										+ " len  " + resultA.length);

								// A success reply must have at least nine comma fields: 2 is the
								// serial, 4 the car park name, 7 its ID and 8 the entry time.
								if ("0".equals(resultA[0])) {

									// currentCarparkName resultA[4]
									SharedPreferences share = getSharedPreferences(
											"tt", MODE_PRIVATE);
									// Reads the device time stored by a successful entry; "  " is
									// used when none was ever saved.
									dangqianDate = share.getString("time",
											"  ");
									StringUtil.print("当前时间ddddddd"
											+ dangqianDate);
									StringUtil.print("当前时间currentCarparkName"
											+ currentCarparkName);
									StringUtil.print("resultA[1]====="
											+ resultA[1]);
									StringUtil.print("resultA[2]====="
											+ resultA[2]);
									StringUtil.print("resultA[3]====="
											+ resultA[3]);
									StringUtil.print("resultA[4]====="
											+ resultA[4]);
									currentCarparkName = resultA[4];
									currentCarparkID = resultA[7];

									// These globals are the ones ExitCarParkThread sends, so a
									// successful status query prepares an exit without a fresh
									// entry in this session.
									GlobalVariableUtil.strCurrentSwiftNumber = resultA[2];
									GlobalVariableUtil.strEnterCarparkTime = resultA[8];

									carparUid = currentCarparkID;
									uid = parkUser;
									type = "0";
									// Message 14 opens EnterOrExitCarparkActivity on the main
									// thread.
									handler.sendEmptyMessage(14);
								} else if ("1".equals(resultA[0])) {

									if ("11".equals(resultA[1])) {

										StringUtil.print("方法内异常,所有方法都需要加try catch");
									} else if ("66".equals(resultA[1])) {
										StringUtil.print("没有找到进停车场信息（JAVA没有获取到）");
									} else if ("79".equals(resultA[1])) {
										StringUtil.print("向停车场发送消息失败");
									} else if ("80".equals(resultA[1])) {
										StringUtil.print("接收停车场返回信息失败");
									} else if ("81".equals(resultA[1])) {
										System.out
												.println("接收到了停车场返回信息，但不是自己的信息，是别人的信息。无效信息.");
									} 

									// Error code 78 refreshes the plate display, 85 sends message
									// 17, which has no handler case, and 50 starts GetLocationThread
									// through message 16.
									if ("78".equals(resultA[1])) {
										
										StringUtil.print("当前车辆没有在停车场内");
										handler.sendEmptyMessage(15);
										
									}
									else if ("85".equals(resultA[1])) {
										
										StringUtil.print("系统不知道车辆的停车信息");
										handler.sendEmptyMessage(17);
										
									} else if ("50".equals(resultA[1])) {

										handler.sendEmptyMessage(16);

									}

								}
								// Sent for every reply except "0" and the failures, including
								// error replies.
								handler.sendEmptyMessage(21);
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Cleared on every path so that a later refresh tap can query again.
					isGettingMyCaring = false;
				}
			

		}
	}

	private class ViewHolder {
		public TextView tvCarparkAlias;
		public Button btnEnterOrExit;
	}
}
