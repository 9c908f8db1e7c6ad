/*
 * Lets the user send typed text to a TV-side receiver over HTTP. onCreate wires the top bar, the
 * buttons and a main-thread Handler, then loads the saved receiver address into the static url.
 * The connect button's dialog stores a new IP address in preferences and sends a handshake, while
 * the send button or the Enter key posts the input text. Network calls run on plain threads and
 * report back through messageHandler with arg1 codes (11 success, 12 failure, 13 empty text),
 * which it turns into user messages via showToast.
 */
package com.cydefen.zhibodi.send_to_tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.util.PageOpener;
import com.cydefen.zhibodi.webview.BrowserActivity;
import com.cydefen.zhibodi.weiget.TopBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SendDataActivity extends BaseActivity {

    /**
     * These static references let worker threads reach messageHandler through mActivity; they
     * point at the most recently created instance.
     */
    public static Context context;
    public static SendDataActivity mActivity = null;
    private EditText ipInput;
    /**
     * Built from the dialog's IP; written to preferences and to url, which the requests read.
     */
    public static String send_to_tv_url = "";
    public Handler messageHandler = null;
    /**
     * Target of every POST; loadServerUrl sets it from preferences and worker threads read it.
     */
    public static String url = "";
    private TopBar topBar = null;
    ImageButton sendButton;
    ImageButton connectButton;
    EditText messageInput;
    ButtonClickListener clickListener = new ButtonClickListener();
    private KeyboardLayout.KeyboardStateListener keyboardListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        mActivity = this;

        setContentView(R.layout.fragment_send);
        topBar = (TopBar) findViewById(R.id.MyTopbar456);
        // Left closes the screen; right opens a help page in BrowserActivity with the page
        // opener's request code.
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {

            @Override

            public void onLeftClick() {
                finish();
            }



            @Override

            public void onRightClick() {

                Intent intent = new Intent(getApplicationContext(),
                        BrowserActivity.class);
                intent.putExtra("URL", "http://www.tvhelp.example/t/linkhelp.html");
                intent.putExtra("NAME", "发送网页帮助");
                startActivityForResult(intent, PageOpener.REQUEST_CODE_PAGE);

            }
        });
        bindViews();
        bindClickListeners();

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getSSID returns the network name wrapped in double quotes, which are stripped here.
        String wifi_ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");

        // Created on the main thread, so handleMessage runs there and may update the UI even when
        // worker threads send the message. Code 10 starts a connect handshake and 102 asks the
        // user to start the TV app; other codes are ignored.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 10) {
                    sendConnect();
                } else if (msg.arg1 == 11) {
                    showToast("网址发送成功");
                } else if (msg.arg1 == 12) {
                    showToast("发送失败：请点击右上角<帮助>");
                } else if (msg.arg1 == 13){
                    showToast("发送内容不能为空");
                } else if(msg.arg1 == 102) {
                    showToast("请启动电视端直播帝！");
                }
            }
        };
        loadServerUrl(wifi_ssid);
    }
    /**
     * Reads the address saved by the connect dialog; an empty value or one without "http" only
     * shows a warning and is still left in url as is.
     */
    private void loadServerUrl(String wifi_ssid){
        SharedPreferences sp = getSharedPreferences("zbd_mb", MODE_PRIVATE);
        url = sp.getString("server_url", "");
        if(url.length()==0 || url.indexOf("http")==-1){
            showToast("未连接设备！");
        }
        wifi_ssid.indexOf("unknown");
    }
    /**
     * Posts the body "connect" to url on a new thread and reports success only when the reply is
     * exactly "connect". Any exception, including one from an unusable url, is reported as code 12
     * through the handler.
     */
    public void sendConnect(){
        Thread te = new Thread(new Runnable()
        {
            @Override
            public void run() {
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "connect");
                OkHttpClient client = new OkHttpClient();

                try {
                    Request request = new Request.Builder().post(requestBody).url(url).build();
                    final String response = client.newCall(request).execute().body().string();
                    // The reply is checked inside runOnUiThread, so showMessage is called from the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stuff that updates the UI
                            if(response.equals("connect")){
                                showToast("与电视连接成功！");
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.arg1 = 12;
                    SendDataActivity.mActivity.messageHandler.sendMessage(msg);
                }
            }
        });
        te.start();
    }
    private void bindViews() {
        sendButton = (ImageButton)findViewById(R.id.btn_Send);
        connectButton = (ImageButton)findViewById(R.id.btn_Send1);
        messageInput = (EditText)findViewById(R.id.edit_Send);
        // Enter, or the keyboard's action (no key event), hides the keyboard and sends the text,
        // and returning true consumes the event; for other keys it returns false and the event
        // is left for default handling.
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    //关闭虚拟键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    sendText();
                    return true;}
                else{
                    return false;
                }

            }
        });
    }
    /**
     * An empty url fails at once with code 12 on the calling thread, before any thread starts;
     * otherwise the text is read and posted on a worker thread.
     */
    private void sendText(){
        if(url.length()==0){
            Message msg = new Message();
            msg.arg1 = 12;
            msg.obj = "";
            mActivity.messageHandler.sendMessage(msg);
            return;
        }
        try{
            Thread te = new Thread(new Runnable()
            {
                @Override
                public void run() {
                    String text = messageInput.getText().toString();
                    // Empty input sends code 13 and makes no request.
                    if (text.length()==0) {
                        Message msg = new Message();
                        msg.arg1 = 13;
                        msg.obj = "";
                        mActivity.messageHandler.sendMessage(msg);
                    }else{
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), text);
                        OkHttpClient client = new OkHttpClient();

                        try {
                            Request request = new Request.Builder().post(requestBody).url(url).build();
                            final String response = client.newCall(request).execute().body().string();
                            // The success code takes two hops, first to the UI thread and then
                            // through the handler, and carries the reply in obj, which
                            // handleMessage does not read.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stuff that updates the UI
                                    Message msg = new Message();
                                    msg.arg1 = 11;
                                    msg.obj = response;
                                    mActivity.messageHandler.sendMessage(msg);
                                }
                            });
                        } catch (IOException | IllegalArgumentException e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.arg1 = 12;
                            msg.obj = e.getMessage();
                            mActivity.messageHandler.sendMessage(msg);
                        }
                    }

                }
            });
            te.start();
        } catch (Exception e) {}
    }
    private void doNothing(){

    }
    private void bindClickListeners() {
        sendButton.setOnClickListener(clickListener);
        connectButton.setOnClickListener(clickListener);
    }

    private void disableSendButton() {
        sendButton.setEnabled(false);
    }

    /**
     * Dispatches both image buttons by view id: btn_Send sends the text and btn_Send1 opens the IP
     * dialog.
     */
    class ButtonClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_Send:
                    sendText();
                    break;
                case R.id.btn_Send1:{
                    ipInput = new EditText(SendDataActivity.this);
                    if(url.indexOf("http")!=-1){
                        String ip = url.replace("http://","").replace(":25468","");
                        ipInput.setText(ip);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(SendDataActivity.this);
                    builder.setTitle("请输入电视端IP地址\r\n格式x.x.x.x").
                            setView(ipInput).
                            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //关闭虚拟键盘
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm.isActive()) {
                                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                    }
                                }
                            });
                    builder.setPositiveButton("连接电视", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String ip = ipInput.getText().toString();
                            //关闭虚拟键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }
                            // Invalid input only shows a message and leaves the saved address
                            // untouched.
                            if(!isValidIp(ip)){
                                showToast("请输入正确的ip地址");
                            }else{
                                showToast("正在连接电视，请稍等……");

                                // Stored under server_url in zbd_mb, the key loadServerUrl reads
                                // when the activity is next created; commit writes synchronously
                                // before the handshake thread starts.
                                send_to_tv_url = "http://"+ip+":25468";
                                url = send_to_tv_url;
                                SharedPreferences.Editor editor = getSharedPreferences("zbd_mb", Context.MODE_PRIVATE).edit();
                                SimpleDateFormat time=new SimpleDateFormat("yyyyMMdd");
                                Date d1=new Date();
                                Integer today = Integer.parseInt(time.format(d1));
                                editor.putString("server_url", send_to_tv_url);
                                editor.commit();
                                sendConnect();
                            }
                        }
                    });
                    builder.show();

                }
            }
        }
        public boolean isValidIp(String ip){
            return ip.length()>=7 && ip.length()<=15 && !"".equals(ip) && ip.split("\\.").length==4;
        }
    }
}
