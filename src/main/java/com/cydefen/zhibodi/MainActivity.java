/*
 * Runs the app's main screen and looks for a TV receiver on the local network. A remote home-page
 * description is loaded, the bottom tabs are built from it, and four tab fragments, tagged Tab1 to
 * Tab4, are swapped in one container. At the same time a multicast helper and five port-scanning
 * threads both report a TV address to onTvFound. onTvFound stores the address in send_to_tv_url
 * and posts "connect" to it, and the static connected flag turns true once the reply echoes
 * "connect". The scanning threads never touch views: they post Messages to messageHandler, which
 * runs on the main thread.
 */
package com.cydefen.zhibodi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.cydefen.zhibodi.bottomtab.BottomTabAdapter;
import com.cydefen.zhibodi.category.CategoryFragment;
import com.cydefen.zhibodi.category2.HomeFragment;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.Find;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.datasource.entity.item.HomeMainType;
import com.cydefen.zhibodi.find.FindFragment;
import com.cydefen.zhibodi.news.NewsFragment;
import com.cydefen.zhibodi.send_to_tv.TvSender;
import com.cydefen.zhibodi.util.AppUpdater;
import com.cydefen.zhibodi.util.SettingsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Bottom-tab clicks go to switchTab, FindFragment's score request drops the home fragment, and
 * TvSender reports discovered addresses through onTvFound.
 */
public class MainActivity extends BaseActivity implements
		BottomTabAdapter.OnBottomTabClickListener,
		FindFragment.ShowScoreListener,
		TvSender.Callback {

	/**
	 * Compared with HomeMainType.getCateid() in switchTab: 1, 2 and 3 map to tags Tab1, Tab2 and
	 * Tab3, and the literal 4 maps to Tab4.
	 */
	public static final int HOME_FLAG = 1;
	public static final int GAME_FLAG = 2;
	public static final int NEWS_FLAG = 3;
	private RecyclerView bottomTabRv;
	private String homeUrl;
	private List<HomeMainType> mainTypes;
	private List<HomeCate> cates;

	/**
	 * Set by every successful home-page load; switchTab passes it to HomeFragment.newInstance when
	 * Tab1 is first created, so it is assigned before switchTab runs.
	 */
	private HomePage homePage;
	private HomePage.CateBean cate;
	/**
	 * Holds whichever stub view was inflated last, either the retry view or the first-run game
	 * tips; reloadHomePage's failure path makes that view visible again.
	 */
	private View tipsView;
	private ViewStub stubView;
	private Socket socket;

	private Thread socketThread1;
	private Thread socketThread2;
	private Thread socketThread3;
	private Thread socketThread4;
	private Thread socketThread5;
	private WifiManager.MulticastLock multicastLock;
	private volatile boolean scanning = true;

	public static String send_to_tv_url = "";       // TV 直播帝地址

	// 返回TV地址
	@Override
	public void onTvFound(String msg) {
		String[] arr = msg.split("-");

		if(arr.length != 3) return;

		if(arr[0].equals("zbd")) {
			String url = arr[1] + ":" + arr[2];

			// The scanners find the same host on every pass, so the toast is shown only until the
			// first confirmed connection.
			if(!connected)
				showToast("收到电视端ip：" + url);

			send_to_tv_url = "http://" + url;

			// 保存地址到本地
			SharedPreferences preferences = getSharedPreferences("zbd_mb", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			final  int dateformat = Integer.parseInt(sdf.format(new Date()));
			// Stored in the private preferences "zbd_mb" under "server_url"; commit() writes
			// synchronously on the calling thread.
			editor.putString("server_url", send_to_tv_url);
			editor.commit();

			// Every accepted address starts a new POST, even when already connected; the connected
			// flag only suppresses the toasts.
			sendConnect();
		}

	}

	/**
	 *  处理扫描线程发来的消息
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// arg1 selects the action: 1 shows obj as a status toast, 2 treats obj as a found IP
			// and feeds it to onTvFound in the "zbd-ip-25468" format, and 3 shows a not-found
			// toast.
			if(msg.arg1 == 1) {
				showToast("现在：" + msg.obj);
			}else if (msg.arg1 == 2) {
				onTvFound("zbd-" + msg.obj + "-25468");
			}else if(msg.arg1 == 3) {
				showToast("未发现电视，请启动TV直播帝");
			}
		}
	};

	// 分五个线程反复扫描网段内的 25468 端口
	public void conn(final String class_c){
		// The last octet is split across five threads: 1–50, 51–100, 101–150, 151–200 and 201–255.
		// Each thread waits a staggered 10 to 30 ms, then loops over its range until the activity is
		// destroyed. For each host it pauses 10 ms and tries a TCP connect to port 25468 with a
		// 100 ms timeout, so one 50-host pass takes up to about 5.5 s.
		Thread thread1 = new Thread() {
			@Override
			public void run() {

				try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }

				while (scanning) {
					for (int i = 1; i <= 50; i++) {

						try { Thread.sleep(10);
						} catch (InterruptedException e) { e.printStackTrace(); }

						String ip = class_c + "."+i;

						// A fresh socket is made for every probe. The finally block closes it
						// whether connect succeeded or threw, and closing an already closed socket
						// has no effect.
						Socket socket = new Socket();
						SocketAddress add = new InetSocketAddress(ip, 25468);
						try {
							// A refused or timed-out connect throws, is caught, and the loop moves
							// to the next host. An accepted connect counts as a find with no data
							// exchanged, and the host is reported again on every pass.
							socket.connect(add, 100);
							socket.close();
							// The message comes from the handler's pool and is queued to the main
							// thread, where handleMessage turns it into an onTvFound call.
							Message message = messageHandler.obtainMessage();
							message.arg1 = 2;
							message.obj = ip;
							messageHandler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							if(socket!=null) {
								try {
									socket.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		};
		thread1.start();

		// Same probe for hosts 51–100, except that exceptions here are swallowed without logging.
		Thread thread2 = new Thread() {
			@Override
			public void run() {

				try { Thread.sleep(15); } catch (InterruptedException e) { e.printStackTrace(); }

				while (scanning) {
					for (int i = 51; i <= 100; i++) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						String ip = class_c + "."+i;
						Socket socket = new Socket();
						SocketAddress add = new InetSocketAddress(ip, 25468);
						try {
							socket.connect(add, 100);
							socket.close();
							Message message = messageHandler.obtainMessage();
							message.arg1 = 2;
							message.obj = ip;
							messageHandler.sendMessage(message);
						} catch (Exception e) {
						}finally {
							if(socket!=null) {
								try {
									socket.close();
								} catch (IOException e) {
								}
							}
						}
					}
				}
			}
		};
		thread2.start();

		Thread thread3 = new Thread() {
			@Override
			public void run() {

				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				while (scanning) {
					for (int i = 101; i <= 150; i++) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						String ip = class_c + "."+i;
						Socket socket = new Socket();
						SocketAddress add = new InetSocketAddress(ip, 25468);
						try {
							socket.connect(add, 100);
							socket.close();
							Message message = messageHandler.obtainMessage();
							message.arg1 = 2;
							message.obj = ip;
							messageHandler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							if(socket!=null) {
								try {
									socket.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		};
		thread3.start();

		Thread thread4 = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				while (scanning) {
					for (int i = 151; i <= 200; i++) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						String ip = class_c + "."+i;
						Socket socket = new Socket();
						SocketAddress add = new InetSocketAddress(ip, 25468);
						try {
							socket.connect(add, 100);
							socket.close();
							Message message = messageHandler.obtainMessage();
							message.arg1 = 2;
							message.obj = ip;
							messageHandler.sendMessage(message);

							// After a find this thread sleeps an extra second, so its pass slows
							// down while a TV keeps answering.
							Thread.sleep(1000);

						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							if(socket!=null) {
								try {
									socket.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		};
		thread4.start();

		Thread thread5 = new Thread() {
			@Override
			public void run() {
				try { Thread.sleep(30); } catch (InterruptedException e) { e.printStackTrace(); }

				while (scanning) {
					// Covers the rest of the range from 201 onward, with exceptions swallowed as
					// in the second thread.
					for (int i = 201; i <= 255; i++) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						String ip = class_c + "."+i;
						Socket socket = new Socket();
						SocketAddress add = new InetSocketAddress(ip, 25468);
						try {
							socket.connect(add, 100);
							socket.close();
							Message message = messageHandler.obtainMessage();
							message.arg1 = 2;
							message.obj = ip;
							messageHandler.sendMessage(message);
						} catch (Exception e) {
						}finally {
							if(socket!=null) {
								try {
									socket.close();
								} catch (IOException e) {
								}
							}
						}
					}
				}
			}
		};
		thread5.start();
	}

	/**
	 * Static and shared across instances; the shown code only ever sets it true, in sendConnect,
	 * when the reply body equals "connect".
	 */
	private static boolean connected = false;
	/**
	 * Created in onCreate only when the Wi-Fi SSID doesn't contain "unknown".
	 */
	private static TvSender sendToTvHelper;             // 组播对象

	public int isTips = 0;

	public void send() {

		// Writes "connect" through the socket field using writeUTF, which prefixes the text with a
		// two-byte length; the background thread keeps socket I/O off the main thread.
		new Thread() {
			@Override
			public void run() {

				try {
					DataOutputStream out = new DataOutputStream(socket.getOutputStream());
					out.writeUTF("connect");
					System.out.println("发送消息");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and bottomTabRv must exist before the asynchronous home-page callback uses
		// them. Retrofit on Android delivers that callback on the main thread.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initViews();

		// Defaults to true on first run and is read only here; the tip dialogs persist false but
		// don't change this field.
		isGameFirstShow = SettingsStore.getBoolean(MainActivity.this,"is_game_first_show",true);


		ServiceFactory.getHomePageService().fetchHomePage("0").enqueue(new Callback<HomePage>() {
			@Override
			public void onResponse(Call<HomePage> call, Response<HomePage> response) {
				if (response.body() == null) {
					onFailure(call, null);
					return;
				}
				homePage = response.body();
				homeUrl = response.body().getURL();
				mainTypes = response.body().getMain().getItem();
				// The span count equals the number of main items, so every tab sits in a single
				// row of that many columns.
				bottomTabRv.setLayoutManager(new StaggeredGridLayoutManager(mainTypes.size(), StaggeredGridLayoutManager.VERTICAL));
				bottomTabRv.setAdapter(new BottomTabAdapter(MainActivity.this, response.body().getMain().getSelected(), mainTypes,homeUrl));
				cate = response.body().getCate();

				// Opens the item at index getSelected, the same index the adapter receives for its
				// initial highlight.
				switchTab(response.body().getMain().getItem().get(response.body().getMain().getSelected()));

				// The updater is only started after a successful load, never on a retry.
				new AppUpdater(MainActivity.this);
			}

			@Override
			public void onFailure(Call<HomePage> call, Throwable t) {
				if (!call.isCanceled()){
					call.cancel();
				}
				// A ViewStub removes itself once inflated, so findViewById returns null after the
				// first failure and the retry view is inflated only once.
				ViewStub viewStub = (ViewStub) findViewById(R.id.again);
				if (viewStub != null){
					tipsView = viewStub.inflate();
					tipsView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reloadHomePage();
							tipsView.setVisibility(View.GONE);
						}
					});
				}
				// The tab bar stays hidden until reloadHomePage shows it again.
				bottomTabRv.setVisibility(View.GONE);
			}
		});



		//允许接收组播
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Android reports a quoted SSID, or "<unknown ssid>" when not on Wi-Fi; the quotes are
		// stripped so the "unknown" test below can skip TvSender setup off Wi-Fi.
		String szSSID = wifiManager.getConnectionInfo().getSSID();
		szSSID = szSSID.replace("\"", "");
		multicastLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createMulticastLock(
				"multicast.test");
		// Taken before TvSender is created so that the Wi-Fi driver passes multicast packets to
		// the app.
		multicastLock.acquire();

		if(!(szSSID.indexOf("unknown")!=-1)){
			try {
				sendToTvHelper =  new TvSender();
				sendToTvHelper.setCallback(this);

			} catch (Exception e) {
				e.printStackTrace();
				showToast("无法开启组播功能！请联系QQ群");
			}
		}


		// 进行 Wifi 扫描电视
		String clsName =  getLocalIp();
		if(clsName.length() > 7){
			String[] clsAr =  clsName.split("\\.");
			conn(clsAr[0] + "." + clsAr[1] + "." + clsAr[2]);
		}

	}

	// 获取本机IP地址
	private String getLocalIp(){

		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddr = wifiInfo.getIpAddress();
		String ip = intToIp(ipAddr);
		return ip.indexOf("0.0.0.0") != -1 ? "" : ip;
	}

	private String intToIp(int i) {

		// WifiInfo keeps the first octet in the lowest byte, so bytes are read low to high;
		// 0x1701A8C0 gives 192.168.1.23. Masking with 0xFF strips sign extension, so octets of 128
		// and above stay positive.
		return (i & 0xFF ) + "." + ((i >> 8 ) & 0xFF) + "." + ((i >> 16 ) & 0xFF) + "." + ( i >> 24 & 0xFF);
	}

	// 发送真实连接请求
	public void sendConnect(){

		// The request runs on a new thread because execute() blocks. The body "connect" is posted
		// with a JSON media type to send_to_tv_url, and the reply is read in full as a string. An
		// IOException is only logged and leaves connected unchanged.
		new Thread(new Runnable() {
			@Override
			public void run() {

				MediaType JSON = MediaType.parse("application/json; charset=utf-8");
				RequestBody body = RequestBody.create(JSON, "connect");
				OkHttpClient okHttpClient = new OkHttpClient();
				try {
					final Request request = new Request.Builder()
							.post(body)
							.url(send_to_tv_url)
							.build();
					final String response = okHttpClient.newCall(request).execute().body().string();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Compared on the UI thread, so the toast and the flag update happen
							// there.
							if(response.equals("connect")) {
								// 连接成功
								if(!connected)
									showToast("与电视连接成功！");

								connected = true;
							}
						}
					});

				} catch (IOException | IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void reloadHomePage() {
		// Repeats the onCreate load without starting the updater; the tab bar is shown first and
		// hidden again on failure.
		bottomTabRv.setVisibility(View.VISIBLE);
		ServiceFactory.getHomePageService().fetchHomePage("0").enqueue(new Callback<HomePage>() {
			@Override
			public void onResponse(Call<HomePage> call, Response<HomePage> response) {
				if (response.body() == null) {
					onFailure(call, null);
					return;
				}
				homePage = response.body();
				homeUrl = response.body().getURL();
				mainTypes = response.body().getMain().getItem();
				bottomTabRv.setLayoutManager(new StaggeredGridLayoutManager(mainTypes.size(), StaggeredGridLayoutManager.VERTICAL));
				bottomTabRv.setAdapter(new BottomTabAdapter(MainActivity.this, response.body().getMain().getSelected(), mainTypes,homeUrl));
				cate = response.body().getCate();

				switchTab(response.body().getMain().getItem().get(response.body().getMain().getSelected()));
			}

			@Override
			public void onFailure(Call<HomePage> call, Throwable t) {
				if (!call.isCanceled()){
					call.cancel();
				}
				tipsView.setVisibility(View.VISIBLE);
				bottomTabRv.setVisibility(View.GONE);
			}
		});
	}

	private void initViews(){
		bottomTabRv = (RecyclerView) findViewById(R.id.bottom_tab_rv);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the activity comes back from being stopped, an existing home fragment is asked to
		// reconnect its service.
		Fragment f = getSupportFragmentManager().findFragmentByTag("Tab1");
		if (f != null && f instanceof HomeFragment){
			((HomeFragment) f).reconnectService();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		scanning = false;
		if (sendToTvHelper != null) {
			sendToTvHelper.close();
			sendToTvHelper = null;
		}
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
		}
		super.onDestroy();
	}


	@Override
	public void onBottomTabClick(HomeMainType item) {
		switchTab(item);
	}

	//是否第一次显示游戏页
	private boolean isGameFirstShow=false;

	private void switchTab(HomeMainType item) {
		// One transaction per switch: the three other tags are hidden, then the chosen fragment is
		// added on first use or shown otherwise. Fragments stay alive, so their state survives
		// switching. commitAllowingStateLoss lets the switch run from an asynchronous callback
		// after state was saved. A cateid outside 1–4 leaves the transaction uncommitted and
		// nothing changes.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		Fragment fragmentTab1 = getSupportFragmentManager().findFragmentByTag("Tab1");
		Fragment fragmentTab2 = getSupportFragmentManager().findFragmentByTag("Tab2");
		Fragment fragmentTab3 = getSupportFragmentManager().findFragmentByTag("Tab3");
		Fragment fragmentTab4 = getSupportFragmentManager().findFragmentByTag("Tab4");

		//Home
		if (item.getCateid()==HOME_FLAG){
			if (fragmentTab2 != null) {
				transaction.hide(fragmentTab2);
			}
			if (fragmentTab3!=null){
				transaction.hide(fragmentTab3);
			}
			if (fragmentTab4!=null){
				transaction.hide(fragmentTab4);
			}
			if (fragmentTab1 == null) {
				transaction.add(R.id.first_container, HomeFragment.newInstance(homePage), "Tab1").commitAllowingStateLoss();
			} else {
				transaction.show(fragmentTab1).commitAllowingStateLoss();
			}
		}

		//Game
		if (item.getCateid()==GAME_FLAG){

			// The tips stub inflates only once, because findViewById returns null afterwards.
			// Either click persists false; the manager icon also opens the large category view
			// when Tab2 already exists.
			if (isGameFirstShow){
				ViewStub viewStub = (ViewStub) findViewById(R.id.first_tips);
				if (viewStub != null){
					tipsView = viewStub.inflate();
					ImageView ivFirstManager = (ImageView) tipsView.findViewById(R.id.iv_first_manager);
					ivFirstManager.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tipsView.setVisibility(View.GONE);
							Fragment fragmentTab2 = getSupportFragmentManager().findFragmentByTag("Tab2");
							if (fragmentTab2 != null) {
								tipsView.setVisibility(View.GONE);
								((CategoryFragment) fragmentTab2).openCateLarge();
							}
							SettingsStore.putBoolean(MainActivity.this,"is_game_first_show",false);
						}
					});
					tipsView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tipsView.setVisibility(View.GONE);
							SettingsStore.putBoolean(MainActivity.this,"is_game_first_show",false);
						}
					});
				}
			}

			if (fragmentTab1 != null) {
				transaction.hide(fragmentTab1);
			}
			if (fragmentTab3!=null){
				transaction.hide(fragmentTab3);
			}
			if (fragmentTab4!=null){
				transaction.hide(fragmentTab4);
			}
			if (fragmentTab2 == null) {
				transaction.add(R.id.first_container, CategoryFragment.newInstance(), "Tab2").commitAllowingStateLoss();
			} else {
				transaction.show(fragmentTab2).commitAllowingStateLoss();
			}
		}

		//News
		if (item.getCateid()==NEWS_FLAG){

			if (fragmentTab1 != null) {
				transaction.hide(fragmentTab1);
			}
			if (fragmentTab2 != null) {
				transaction.hide(fragmentTab2);
			}
			if (fragmentTab4!=null){
				transaction.hide(fragmentTab4);
			}
			if (fragmentTab3 == null) {
				transaction.add(R.id.first_container, NewsFragment.newInstance(), "Tab3").commitAllowingStateLoss();
			} else {
				transaction.show(fragmentTab3).commitAllowingStateLoss();
			}
		}

		//Find
		if (item.getCateid()==4){

			if (fragmentTab1 != null) {
				transaction.hide(fragmentTab1);
			}
			if (fragmentTab2 != null) {
				transaction.hide(fragmentTab2);
			}
			if (fragmentTab3!=null){
				transaction.hide(fragmentTab3);
			}
			if (fragmentTab4 == null) {
				transaction.add(R.id.first_container, FindFragment.newInstance(), "Tab4").commitAllowingStateLoss();
			} else {
				transaction.show(fragmentTab4).commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onShowScore(Find item) {
		// 移除首页 Fragment
		Fragment f = getSupportFragmentManager().findFragmentByTag("Tab1");
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (f != null){
			t.remove(f);
		}
		t.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1–3 are forwarded to Tab1–Tab3 only on RESULT_OK, and code 1 also needs
		// non-null data; other codes and missing fragments are ignored.
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						Fragment f = getSupportFragmentManager().findFragmentByTag("Tab1");
						if (f != null) {
							f.onActivityResult(requestCode, resultCode, data);
						}
					}
				}
				break;
			case 2:
				if (resultCode == RESULT_OK) {
					Fragment f = getSupportFragmentManager().findFragmentByTag("Tab2");
					if (f != null) {
						f.onActivityResult(requestCode, resultCode, data);
					}
				}
				break;
			case 3:
				if (resultCode == RESULT_OK) {
					Fragment f = getSupportFragmentManager().findFragmentByTag("Tab3");
					if (f != null) {
						f.onActivityResult(requestCode, resultCode, data);
					}
				}
				break;
			default:
				break;
		}
	}
}
