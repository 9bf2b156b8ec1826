/*
 * Runs the user's account screen: it shows the balance and the user's alias, opens other screens
 * from menu rows, offers a share popup for WeChat, QQ and SMS, and checks a remote config for a
 * newer version that it can download and install. Background threads never touch views; they post
 * `what` codes to `handler`, which updates the UI on the main thread. The download thread writes
 * `fileSize`, `downLoadFileSize` and `file` before sending codes 5, 6 and 7, and the handler reads
 * those fields back. `findview` must run before any message arrives, because every handler case
 * uses views or dialogs that it creates.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.miririx.yunbanlv.car.CarTabActivity;
import com.miririx.yunbanlv.monthcarprepaid.MonthCardActivity;
import com.miririx.yunbanlv.myinfo.MyQTCodeActivity;
import com.miririx.yunbanlv.personalaccount.PersonalAccountTabActivity;
import com.miririx.yunbanlv.personalaccount.RechargeFragment;
import com.miririx.yunbanlv.property.PropertyActivity;
import com.miririx.yunbanlv.thread.GetPersonalAccountInfoThread;
import com.miririx.yunbanlv.updateapk.UpdateActivity;
import com.miririx.yunbanlv.updateapk.current_version;
import com.miririx.yunbanlv.util.ConstantsUtil;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 系统设置
 *
 */
public class MyInfoActivity extends Activity implements PlatformActionListener {
    private static final String TAG = "Update";
    private TextView tvBalance;
    private LinearLayout setting_mycar_layout;
    private LinearLayout setting_qita_layout;
    private LinearLayout setting_qrcode_layout;
    private LinearLayout setting_banben_layout;
    private ImageView banben_image;
    private TextView banbenText;
    private TextView name_text;
    private TextView gengxin_text;
    private LinearLayout setting_chongzhi_layout;
    private LinearLayout tingchejilu_layout;
    private LinearLayout setting_yueka_layout;
    private LinearLayout setting_property_layout;
    private Context context;
    private String balance;
    private IWXAPI wxApi;
    private PopupWindow mpopupWindow;
    private LinearLayout setting_sharetofriend;
    private ImageView callback_image;
    private boolean isGemgxin=false;
    /**
     * Remote version number parsed by MyBanben, compared as a double with the installed
     * versionName.
     */
    private double newVerCode=0;
    /**
     * Becomes true once a version check finishes without an exception, and false when one fails.
     */
    private boolean isNewCode=false;
    public static final String appName = "云伴旅";
    /**
     * APK fetched when the user accepts the update dialog; down_file saves it under the URL's last
     * path segment.
     */
    public static final String downUrl = "https://www.server.example:9600/app/yunbanlv.apk";
    /**
     * Static, so the four characters MyBanben last read stay visible to every instance of this
     * class.
     */
    public static String version = "";
    private static String newVerName = "";
    /**
     * Static progress dialog, created only when "立即更新" is tapped; handler cases 5 and 6 and
     * openFile use it, and only the download thread it starts sends those codes.
     */
    public static ProgressDialog pBar;
    /**
     * Shared text for both WeChat cases, the session and the timeline.
     */
    private String text="下载注册云伴旅立减20元停车费，首次充50立减10，实时到账！下载地址：http://www.vendor.example/appdownload.jsp?jobnumber=000";

    /**
     * Gates the version check in findview; it is cleared once the user starts a download.
     */
    private boolean isUpData=true;
    private String paths = "/sdcard/";
    /**
     * Static, but rebuilt by every findview call, so it always belongs to the latest instance.
     */
    static AlertDialog updateAlert ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that it applies to the inflated layout.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.user_system);
        // The WeChat API handle is created and registered here, before any share case calls
        // sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Stored before findview, because the dialogs, intents and database helpers created there
        // use it.
        context = this;
        findview();
    }
    public void findview(){
        tvBalance = (TextView)findViewById(R.id.zhanghu_yue_text);
        setting_chongzhi_layout = (LinearLayout)findViewById(R.id.setting_chongzhi_layout);
        setting_qita_layout= (LinearLayout)findViewById(R.id.setting_qita_layout);
        setting_qrcode_layout= (LinearLayout)findViewById(R.id.setting_qrcode_layout);
        setting_mycar_layout = (LinearLayout)findViewById(R.id.setting_mycar_layout);
        setting_banben_layout=(LinearLayout)findViewById(R.id.setting_banben_layout);
        tingchejilu_layout = (LinearLayout)findViewById(R.id.tingchejilu_layout);
        setting_yueka_layout = (LinearLayout)findViewById(R.id.setting_yueka_layout);
        setting_property_layout = (LinearLayout)findViewById(R.id.setting_property_layout);
        banben_image=(ImageView)findViewById(R.id.banben_image);
        banbenText=(TextView)findViewById(R.id.banben_text);
        name_text=(TextView)findViewById(R.id.name_text);
        // The alias is read only at creation time; onResume refreshes the balance but not the
        // name.
        name_text.setText(UserUtil.alias);
        gengxin_text=(TextView)findViewById(R.id.gengxin_text);
        setting_sharetofriend=(LinearLayout)findViewById(R.id.setting_sharetofriend);
        setting_sharetofriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });
        callback_image=(ImageView)findViewById(R.id.callback_image);
        callback_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both version indicators stay hidden until MyBanben posts 3 (newer version) or 4 (up to
        // date); if the check throws, neither appears.
        banben_image.setVisibility(View.GONE);
        banbenText.setVisibility(View.GONE);
        if (isUpData) {
            new MyBanben().start();
        }

        // The thread is handed `handler`; case 0 is the branch that renders the balance.
        new GetPersonalAccountInfoThread(handler).start();


        // The version row is left out here; handler case 3 attaches myinfoOnClick to it, so it
        // becomes tappable only after a newer version is found.
        setting_chongzhi_layout.setOnClickListener(myinfoOnClick);
        setting_mycar_layout.setOnClickListener(myinfoOnClick);
        setting_qita_layout.setOnClickListener(myinfoOnClick);
        setting_qrcode_layout.setOnClickListener(myinfoOnClick);
        tingchejilu_layout.setOnClickListener(myinfoOnClick);
        setting_yueka_layout.setOnClickListener(myinfoOnClick);
        setting_property_layout.setOnClickListener(myinfoOnClick);

        // MyBanben is already running, but handler runs on the main thread and cannot process its
        // code 2 until onCreate returns, so updateAlert is assigned before case 2 can use it.
        updateAlert = new AlertDialog.Builder(this).setTitle("更新提醒")
                .setMessage("有新版本更新，是否现在更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The download runs on its own thread because network access is not
                        // allowed on the main thread. The dialog can't be cancelled; openFile
                        // closes it, or the download thread when the download fails.
                        isUpData=false;
                        pBar = new ProgressDialog(context);
                        pBar.setTitle("正在下载");
                        pBar.setMessage("请稍候...");
                        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pBar.setCancelable(false);
                        pBar.show();
                        new Thread() {
                            public void run() {
                                try {
                                    down_file(downUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pBar.dismiss();
                                }
                            }
                        }.start();
                    }
                }).setNegativeButton("下次更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets updatePromptState to 2 so MyBanben no longer sends message 2.
                        ConstantsUtil.updatePromptState=2;

                    }
                }).create();
    }

    /**
     * One listener serves the menu rows and the share popup's icons, dispatching on the clicked
     * view's id.
     */
    public View.OnClickListener myinfoOnClick = new View.OnClickListener(){
        public void onClick(View v) {
            StringUtil.print("MyInfoActivity myinfoOnClick-----------------");
            switch(v.getId()){
                case R.id.setting_banben_layout://版本更新
                    Intent versionIntent = new Intent(context, current_version.class);
                    startActivity(versionIntent);
                    break;
                case R.id.qq_imageview://qq分享
                    // The finally block runs whether or not onClickAppShare throws, so the
                    // activity finishes and the popup closes either way; any exception is dropped.
                    try{
                        onClickAppShare();
                        finish();
                        mpopupWindow.dismiss();
                    }catch (Exception e){
                    }finally {
                        finish();
                        mpopupWindow.dismiss();
                        StringUtil.print("————————————————————————QQ分享进入finally");
                    }

                    break;
                case R.id.sns_imageview://短信
                    // Opens the SMS composer with the text filled in; the user picks the recipient
                    // and sends it.
                    sendSMS("下载注册云伴旅立减20元停车费，首次充50立减10，实时到账！下载地址：http://www.vendor.example/appdownload.jsp?jobnumber=000");
                    break;
                case R.id.weixin_imageview://微信
                    try{
                        StringUtil.print("打开微信===================");
                        // The text is wrapped in a WXTextObject, carried by a WXMediaMessage, and
                        // sent as a Req addressed to a chat session.
                        WXTextObject textObj = new WXTextObject();
                        textObj.text=text;

                        WXMediaMessage msg = new WXMediaMessage();

                        msg.mediaObject=textObj;

                        msg.description = text;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();

                        // buildTransaction yields "text" followed by the current milliseconds, so
                        // each request gets its own id.
                        req.transaction = buildTransaction("text");

                        req.message=msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;

                        wxApi.sendReq(req);
                        finish();
                    }catch (Exception e){

                    }
                    finally {
                        finish();
                    }


                    break;
                case R.id.pengyouquan://朋友圈
                    try {
                        // Builds the same message as the case above, but WXSceneTimeline sends it
                        // to the timeline rather than to a chat.
                        WXTextObject textObj = new WXTextObject();
                        textObj.text =text;

                        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = textObj;
                        msg.description = text;

                        // 构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
                        req.message = msg;
                        req.scene =  SendMessageToWX.Req.WXSceneTimeline;

                        // 调用api接口发送数据到微信
                        wxApi.sendReq(req);
                        finish();
                    }catch (Exception e){

                    }finally {
                        finish();
                    }

                    break;
                case R.id.setting_mycar_layout:
                    Intent carIntent = new Intent(context, CarTabActivity.class);
                    startActivity(carIntent);
                    break;
                case R.id.setting_chongzhi_layout://充值
                    Intent rechargeIntent = new Intent(context, RechargeFragment.class);
                    startActivity(rechargeIntent);
                    break;
                case R.id.setting_yueka_layout://我的月卡
                    startActivity(new Intent(MyInfoActivity.this,MonthCardActivity.class));
                    break;
                case R.id.setting_property_layout://我的物业
                    startActivity(new Intent(MyInfoActivity.this,PropertyActivity.class));
                    break;
                case R.id.tingchejilu_layout://出场记录
                    startActivity(new Intent(MyInfoActivity.this,ChuchangJiLuActivity.class));
                    break;
                case R.id.setting_qita_layout://其它
                    Intent qitaIntent = new Intent(context, UpdateActivity.class);
                    startActivity(qitaIntent);
                    break;
                case R.id.setting_qrcode_layout://我的二维码
                    // The QR screen opens only when a mobile number is known; the order of the
                    // checks does not matter, because "".equals(null) is false.
                    if(!"".equals(UserUtil.mobile)&&UserUtil.mobile!=null){
                        Intent qrCodeIntent = new Intent(context, MyQTCodeActivity.class);
                        startActivity(qrCodeIntent);
                    }
                    break;
            }
        }
    };
    /**
     * 设置主界面的弹出式菜单
     */
    private void showPopMenu() {
        // The share layout is inflated again on every call, so each popup has fresh views and
        // listeners.
        View view = View.inflate(getApplicationContext(), R.layout.share_activity, null);
        ImageView weixin = (ImageView) view.findViewById(R.id.weixin_imageview);
        ImageView qq = (ImageView) view.findViewById(R.id.qq_imageview);
        ImageView sns = (ImageView) view.findViewById(R.id.sns_imageview);
        ImageView pyq=(ImageView)view.findViewById(R.id.pengyouquan);
        Button bt_cancle = (Button)view.findViewById(R.id.quxiao);

        weixin.setOnClickListener(myinfoOnClick);
        qq.setOnClickListener(myinfoOnClick);
        sns.setOnClickListener(myinfoOnClick);
        pyq.setOnClickListener(myinfoOnClick);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0){
                mpopupWindow.dismiss();
            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout)view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.push_bottom_in));
        // The PopupWindow is built and configured once, then reused; only its content view is
        // replaced on later calls.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            /** 设置 宽高 */
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            // A non-null background drawable lets touches outside the window and the back key
            // dismiss the popup.
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }

        mpopupWindow.setContentView(view);
        // 设置popWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        mpopupWindow.showAtLocation(setting_banben_layout,Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }
    /**
     * QQ好友分享
     */
    public void onClickAppShare(){
        // A new Tencent instance is created on each share; shareToQQ reports its outcome to
        // BaseUiListener.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",context);
        final Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", "云伴旅，从此不用带零钱");
        params.putString("summary", "下载注册云伴旅立减20元停车费，首次充50立减10，实时到账！下载地址：https://www.server.example:9600/services/ShareDownload.html");
        params.putString("imageUrl", "https://www.server.example:9600/services/appdownload.jsp?jobnumber=000");
        params.putString("appName", "云伴旅");

        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * Only logs a successful share; errors and cancels are ignored.
     */
    class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            StringUtil.print("分享成功！！");
        }

        @Override
        public void onError(UiError arg0) {

        }

        @Override
        public void onCancel() {

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.context = this;
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refreshes the balance on each return to the screen; on first launch this adds to the
        // fetch already started in findview.
        new GetPersonalAccountInfoThread(handler).start();

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case 0:
            		try{
                        // The balance string holds whole fen. Integer.valueOf throws on anything
                        // non-numeric; the catch below logs it and the label keeps its old text.
                        balance = GlobalVariableUtil.balanceStr;
                        if(Integer.valueOf(balance)>=0){
                            tvBalance.setText(StringUtil.fen2yan(balance));
                        }else{
                            // For a negative balance the leading "-" is stripped before formatting
                            // and added back in front: "-250" becomes "250", then "-" +
                            // fen2yan("250") + "元".
                            balance = balance.substring(1);
                            StringUtil.print("balance::::" + balance);
                            tvBalance.setText("-" + StringUtil.fen2yan(balance) +"元");
                        }

            		}catch(Exception e){
            			e.printStackTrace();
            		}
                    break;
                case 2:
                    // A check that ends after the screen has closed has no window to show on.
                    if (!isFinishing()) updateAlert.show();
                    break;
                case 3:
                    banbenText.setVisibility(View.GONE);
                    banben_image.setVisibility(View.VISIBLE);
                    gengxin_text.setText("有新版本");
                    setting_banben_layout.setOnClickListener(myinfoOnClick);
                    break;
                case 4:
                    banbenText.setVisibility(View.VISIBLE);
                    banben_image.setVisibility(View.GONE);
                    banbenText.setText(getVersion());
                    break;
                case 5:
                    // The maximum comes from the HTTP Content-Length, so progress is counted in
                    // bytes.
                    pBar.setMax(fileSize);
                    break;
                case 6:
                    pBar.setProgress(downLoadFileSize);
                    break;
                case 7:
                    // `file` was set by down_file before code 7 was sent.
                    openFile(file);
                    break;
                case 8 :
                    Toast.makeText(MyInfoActivity.this,"短信发送成功，请查看!",Toast.LENGTH_LONG).show();
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };
    /**
     *******************************************************************
     * Desc: 检查充值情况的线程 <br/>
     */
    class AccountCheckingThread extends Thread{

        @Override
        public void run() {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String tn = "";
            String orderid = "";
            String amount = "";
            String status = "2";
            Cursor cursor = db.query("recharge", new String[]{"tn", "orderId", "amount","state"}, "state=?", new String[]{status}, null, null, null);
            // Each row overwrites the previous values, so only the last matching row survives;
            // with two pending rows, only the second is re-sent.
            while (cursor.moveToNext()) {
                tn = cursor.getString(cursor.getColumnIndex("tn"));
                orderid = cursor.getString(cursor.getColumnIndex("orderId"));
                amount = cursor.getString(cursor.getColumnIndex("amount"));
                status = cursor.getString(cursor.getColumnIndex("state"));
            }
            // orderid stays empty when no row matched, so no request is made.
            if (!"".equals(orderid)) {
                StringUtil.print("EEEEEEEEEEEEEEEEEEEEEEEEEEEEeeee");
                new RechargeThread(tn, orderid, amount).start();
            }
        }
    }

    /**
     *******************************************************************
     * Desc: 检查充值情况的线程 <br/>
     *******************************************************************
     */
    class RechargeThread extends Thread{

        private String tn;
        private String orderid;
        private String amount;
        private RechargeThread(String tn, String orderid, String amount) {
            super();
            this.tn = tn;
            this.orderid = orderid;
            this.amount = amount;
        }

        @Override
        public void run() {
            System.out.println("RechargeThread---------------#################-------");
            String result = HttpUrlUtil.getHttpPostResultForRechargeUrl(
                    PersonalAccountTabActivity.strRechargeUrl, "0", UserUtil.guid,
                    UserUtil.uuid, "123456", amount, tn,
                    orderid);

            // A null reply is turned into "exception", so the row keeps state "2" and can be
            // checked again later.
            if(result == null){
                StringUtil.print("向 服务器发送请求时发生异常，返回null");
                result = "exception";
            }

            //如果不能联通server的话，那么不用更新充值状态，仍旧保持！
            if("exception".equals(result) ){
                StringUtil.print("exception");
            }else{

                String[] resultStr = result.split(",");
                if("0".equals(resultStr[0])){
                    final String status = resultStr[1];
                    StringUtil.print("status::::" + status);
                    // Only statuses "0" and "1" are written; any other status leaves the local row
                    // unchanged.
                    if("0".equals(status)||"1".equals(status)){
                        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("state", status);
                        // SQLite matches column names without regard to case, so "orderid" here
                        // finds the "orderId" column queried in AccountCheckingThread.
                        db.update("recharge", values, "orderid=?", new String[]{orderid});
                        db.close();
                    }
                }else if("1".equals(resultStr[0])){
                    StringUtil.print("sssssssssssssssssssss");
                }


            }
        }

    }
    /**
     * Fetches the remote config and posts 3 or 4 to handler, plus 2 when the update prompt is
     * still allowed.
     */
    class MyBanben extends Thread{
        @Override
        public void run() {
            super.run();
            try{
                URL u = new URL("https://www.server.example:9600/app/AppConfig.txt");
                HttpURLConnection http = (HttpURLConnection) u.openConnection();
                InputStream input = http.getInputStream();
                String banben="";
                int data = -1;
                // Each byte read is turned into one char, so the text is decoded correctly only
                // when it is single-byte.
                while((data=input.read())!=-1){
                    banben = banben + ((char)data);
                }
                StringUtil.print("AAAAAAAAAAAAAAAAAAAaa");
                StringUtil.print("banben::::"+banben);
                // Takes exactly the characters at indexes 9 to 12. A shorter reply throws
                // StringIndexOutOfBoundsException, the catch below sets isNewCode to false, and no
                // message is posted.
                version= banben.substring(9, 13);
                StringUtil.print("安卓版本======"+version);
                newVerCode=Double.valueOf(version);
                // Versions are compared as decimals, not part by part: "1.10" parses to 1.1, which
                // is lower than 1.9. A versionName that is not a plain number throws and ends the
                // check.
                if(newVerCode > Double.valueOf(getVersion())){
                    handler.sendEmptyMessage(3);
                    // The update dialog is offered only while updatePromptState is 1. The dialog's "下次更新"
                    // button sets it to 2, which keeps it from showing again on later checks.
                    if(ConstantsUtil.updatePromptState==1){
                        StringUtil.print("newvercode==="+newVerCode+"vercode==="+getVersion());
                        handler.sendEmptyMessage(2);
                    }
                }else{
                    StringUtil.print("SSSSSSSSSSSSDDDDDDDDDDDDDDDDDDDddddddddddddddd");
                    handler.sendEmptyMessage(4);
                }

                isNewCode=true;
            }catch(Exception e){
                e.printStackTrace();
                isNewCode=false;
            }

        }
    }
    /**
     * 更新版本
     */
    int fileSize;
    /**
     * Written on the download thread and read on the main thread, only after the matching message
     * (5, 6 or 7) is handled.
     */
    int downLoadFileSize;
    String fileEx, fileNa, filename;
    File file;
    public void down_file(String url) throws IOException {
        // Saves under the last path segment of the URL. For downUrl this is "yunbanlv.apk" in
        // the app's external files directory.
        filename = url.substring(url.lastIndexOf("/") + 1);
        // The target sits in the app's own external files directory, and an existing file with the
        // same name is overwritten.
        file = new File(getExternalFilesDir(null), filename);
        // 下载函数
        // 获得URL
        URL myURL = new URL(url);
        // 获得连接
        URLConnection conn = myURL.openConnection();
        conn.connect();
        // 获得文件大小
        InputStream is = conn.getInputStream();
        // getContentLength returns -1 when the server sends no length; the exception thrown below
        // reaches the download thread's catch, which dismisses pBar.
        fileSize = conn.getContentLength();
        if (fileSize <= 0) {
            throw new RuntimeException("无法获知文件大小 ");
        }
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        FileOutputStream fos = new FileOutputStream(file);
        // Each read of up to 1024 bytes posts a code 6, so a 2 MB file produces at least 2048
        // progress messages.
        byte[] buf = new byte[1024];
        downLoadFileSize = 0;
        sendMsg(5);
        while (true) {
            int numread = is.read(buf);
            if (numread == -1) {
                break;
            }
            fos.write(buf, 0, numread);
            downLoadFileSize += numread;

            sendMsg(6);
        }
        fos.close();
        is.close();
        // Sent only after both streams are closed, so openFile inspects a fully written file.
        sendMsg(7);

    }
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }
    private String getMIMEType(File apkFile) {
        String type = "application/vnd.android.package-archive"; // 设置最常见的类型(比较多)
        String fileName = apkFile.getName();
        // 获取文件后缀
        String end = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()).toLowerCase();
        StringUtil.print("包后缀名：：：：："+end);
        if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }
        // 其它类型根据需要添加
        if (!end.equals("apk")) {
            type += "/*";
        }
        return type;
    }
    /**
     * Closes the progress dialog first, then installs only an archive that passes
     * hasSameSignature; a failing file is deleted and nothing is launched.
     */
    private void openFile(File f) {
        pBar.cancel(); // 结束掉进度条对话框
        if (!hasSameSignature(f)) {
            f.delete();
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK starts the package installer in its own task; the file URI points into the
        // app's external files directory.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        startActivity(intent);
    }
    /**
     * True only when the archive declares this app's package name and its signature array equals
     * the installed one element by element. A missing archive, empty signatures or any exception
     * gives false.
     */
    private boolean hasSameSignature(File apkFile) {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return this.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    // 得到版本号
    public String getVersion() {
        // "1.00" is returned only if the package lookup throws; otherwise the installed
        // versionName is returned as it is.
        String version = "1.00";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager
                    .getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count; otherwise the count is appended to the
        // type.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void sendSMS(String smsBody) {
        // "smsto:" with no number lets the user pick the recipient in the messaging app.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO,smsToUri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        StringUtil.print("------User Name ---------" +platform.getDb().getUserName());
        StringUtil.print("------User ID ---------" +platform.getDb().getUserId());
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Errors are only logged, and a cancel does nothing.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

}
