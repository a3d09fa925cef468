/*
 * Keeps one MQTT connection to a push gateway alive for the apps on the device, and relays
 * messages between them and the server. onCreate reads settings, picks a host (resolving it when
 * the default is configured) and creates the client. Start intents are routed by their extra keys
 * in handleStartIntent. Three AlarmManager alarms feed it: heartbeat, heartbeat timeout and
 * reconnect. Incoming topics reach publishArrived, which updates per-domain status and dedup state
 * and rebroadcasts to apps as permission-guarded intents. Apps call in through the bound stub.
 * Per-account timestamps kept in reconnectDataMap are serialized and sent as reconnect2 after
 * every successful connect, so the server can resume delivery.
 */
package com.netease.pushservice.core;

import util.LocalStore;
import util.Logger;
import util.MessageUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttNotConnectedException;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService_V2 extends Service implements MqttSimpleCallback {
	
	private static final String TAG = Logger.tag(PushMessageService_V2.class);
	
	// status of connecting of per domain
	private static final int STATE_DISCONNECTED = 0;
	/**
	 * Numeric order matters: the register call accepts only values from STATE_CONNECTED through
	 * STATE_REGISTER_FAILED, so a new state must fit that range check.
	 */
	private static final int STATE_CONNECTED = 1;
	private static final int STATE_REGISTER_FAILED = 2;
	private static final int STATE_REGISTERED = 3;
	
	// var for client instance
	private IMqttClient mqttClient;
	/**
	 * Built once by generateClientId and kept across restarts, because it is only generated while
	 * null.
	 */
	private String clientId;
	/**
	 * Host and port come from preferences in onCreate; host may be replaced by a resolved server
	 * IP before the client is created.
	 */
	private String host;
	private int port;
	
	// provide heart beat
	private static long heartbeatInterval = 1000 * 60;
	/**
	 * Counts heartbeats sent at the current interval; at 5 the interval doubles and the count
	 * returns to 0.
	 */
	private int heartbeatCount;
	
	// major number of the Android release
	private int sdkMajorVersion;
	
	// var for wakelock and network receiver
	private boolean started;
	private NetworkChangeReceiver networkReceiver;
	private ServiceStartReceiver serviceStartReceiver;
	private PowerManager.WakeLock wakeLock = null;
	
	// registration status per domain
	private static Hashtable domainStatuses = new Hashtable();
	
	// var for message received
	private ConcurrentLinkedQueue receivedMessages = new ConcurrentLinkedQueue();
	private long broadcastTimestamp;
	private long attachmentTimestamp;
	private long lastSpecifyTimestamp;
	
	// reconnect method
	private boolean reconnecting;
	/**
	 * Number of reconnect alarms fired since the last successful connect; scheduleReconnect turns
	 * it into a delay.
	 */
	private int reconnectCount;
	private int reconnectDelay;
	
	// resolve domain for server ip through http
	private String[] serverIps;
	
	// ack and reconnect
	private boolean domainVerified;
	/**
	 * Counts specify messages dropped for unverified domains; the third one switches
	 * domainVerified on.
	 */
	private int invalidDomainCount;
	/**
	 * Domain to ReconnectData (broadcast and attachment timestamps, per-account timestamps and
	 * types); null until the first update, which decides whether connectToServer sends reconnect2.
	 */
	private Map reconnectDataMap = null;
	private List verifiedDomains = null; 
	private SharedPreferences prefs;
	private String sdkKey;
	private String sdkVersion;
	private String deviceId;
	
	// var for uninstall package info
	private Set uninstalledDomains;
	
	// var for starting
	private boolean startupDone;
	/**
	 * Set when this instance yields to a larger-version service, so the next plain start intent
	 * reruns onCreate and reconnects.
	 */
	private boolean restartPending;
	
	/**
	 * Accounts of the one hard-coded domain that have a non-empty type; reconnect2_ack reports
	 * which of them the server rejected.
	 */
	private List trackedUsers = new ArrayList();
	
	@Override
	public void onCreate() {
		prefs = getSharedPreferences("NetEasePushService", MODE_PRIVATE);
		// Preference values override these defaults; host only goes through resolution while it
		// still equals the default string.
		host = prefs.getString("NETEASE_POMELO_HOST", "msg-gateway.example");
		port = prefs.getInt("NETEASE_POMELO_PORT", 6002);
		sdkVersion = prefs.getString("NETEASE_SDK_VERSION", "0.1.0");
		sdkKey = prefs.getString("NETEASE_SDK_KEY", "error");
		
		// serverIps must be loaded before resolution, because DomainResolveTask compares DNS
		// results against them.
		loadLocalIps();
		generateClientId();
		
		deviceId = MessageUtils.getDeviceId(this);
		
		if(host.equals("msg-gateway.example")) {
			DomainResolveTask callable = new DomainResolveTask();
			FutureTask futureTask = new FutureTask(callable);
			new Thread(futureTask).start();
			
			// FutureTask.get blocks, so this loop normally runs once and onCreate waits on the
			// calling thread until resolution finishes; host stays unchanged if the task throws.
			while(!futureTask.isDone()) {
				try {
					host = (String) futureTask.get();
				} catch (InterruptedException e) {
					Logger.error(TAG, "Http get request thread failed --> iterrupted exception", e);
				} catch (ExecutionException e) {
					Logger.error(TAG, "Http get request thread failed --> excution exception", e);
				}
			}
		}
		
		// The client must exist before any start path runs, since a null client makes startService
		// and connectToServer tear the service down.
		createMqttClient(host, port);
		
		sdkMajorVersion = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
		
		// Below major version 4 the service starts itself here with a null intent, which
		// handleStartIntent turns into the plain service intent.
		if(sdkMajorVersion < 4) {
			if(started == false) {
				handleStartIntent((Intent)null, 1);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		Logger.debug(TAG, "onStart()...");
		
		// On these older releases onCreate has already started the service, so only intents
		// carrying one of the command extras are handled; any other start intent is dropped.
		if(sdkMajorVersion < 4 
				&& !(intent != null && (intent.hasExtra("pomelo_uninstall") 
						|| intent.hasExtra("pomelo_ack_message") 
						|| intent.hasExtra("pomelo_reconnect_message") 
						|| intent.hasExtra("com.netease.pomelo.cancle_bind_G3")
						|| intent.hasExtra("com.netease.pomelo.heartbeat_G3")
						|| intent.hasExtra("com.netease.pomelo.heartbeat.timeout_G3")
						|| intent.hasExtra("com.netease.pomelo.reconnect_G3"))) ) {
			return;
		}
		
		handleStartIntent(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug(TAG, "onStartCommand()...");
		
		// Same gate as onStart; START_STICKY is returned either way, so the system recreates the
		// service after it is killed.
		if(sdkMajorVersion < 4 
				&& !(intent != null && (intent.hasExtra("pomelo_uninstall") 
						|| intent.hasExtra("pomelo_ack_message") 
						|| intent.hasExtra("pomelo_reconnect_message") 
						|| intent.hasExtra("com.netease.pomelo.cancle_bind_G3")
						|| intent.hasExtra("com.netease.pomelo.heartbeat_G3")
						|| intent.hasExtra("com.netease.pomelo.heartbeat.timeout_G3")
						|| intent.hasExtra("com.netease.pomelo.reconnect_G3"))) ) {
			return Service.START_STICKY;
		}
		
		handleStartIntent(intent, startId);
		return Service.START_STICKY;
	}
	

	/**
	 * Routes a start intent by its extras. Uninstall and log level are handled first and
	 * independently; the remaining cases are exclusive, checked in order ack, reconnect data,
	 * cancel bind, heartbeat, heartbeat timeout, reconnect alarm and finally plain start. An
	 * intent with none of these extras ends in the plain-start branch.
	 */
	private void handleStartIntent(Intent intent, int startId) {
		Logger.debug(TAG, "prepareStart()...");
		
		started = true;
		
		if(intent == null) {
			// A null intent (sticky restart or the onCreate path) becomes the plain service intent
			// with no extras, so it reaches the final plain-start branch.
			intent = createServiceIntent();
		}
		
		// add for other bigger version client's start service, prefer to use bigger one
		if(serviceStartReceiver == null) {
			Logger.info(TAG, "register start service listener.");
			serviceStartReceiver = new ServiceStartReceiver();
			registerReceiver(serviceStartReceiver,
	                new IntentFilter("com.netease.pomelo.startservice_G3"));
		}
		
		if(intent.hasExtra("logLevel")) {
			int logLevel = intent.getIntExtra("logLevel", 3);
			Logger.setLevel(logLevel);
		}
		
		// Only honoured before startup finishes; once connected, this instance keeps running even
		// if another service announces itself.
		if(intent.hasExtra("pomelo_has_service") && !startupDone) {
			Logger.debug(TAG, "device has another larger version service, no need this service");
			onDestroy();
			stopSelf();
			return;
		}
		
		if(intent.hasExtra("pomelo_uninstall")) {
			Logger.debug(TAG, "receive uninstall message");
			String domain = intent.getStringExtra("pomelo_uninstall");
			// Drops the domain's reconnect data and persists the domain so connectToServer reports
			// it after the next connect; the file is deleted only when uninstallack arrives.
			setReconnectData(domain, PushCommand.uninstall, null, null);
			LocalStore.save("uninstall.dat", domain);
		}
		
		if(intent.hasExtra("pomelo_ack_domain") && intent.hasExtra("pomelo_ack_message")) {
			Logger.debug(TAG, "receive ack message extra");
			ackMessage(intent.getStringExtra("pomelo_ack_domain"), intent.getStringExtra("pomelo_ack_message"));
		}
		else if (intent.hasExtra("pomelo_reconnect_message") && intent.hasExtra("pomelo_reconnect_domain")) {
			Logger.debug(TAG, "receive reconnect message");
			// Another instance handed over its reconnect data: merge it for that domain, then
			// forward the raw message to the server as reconnect2.
			transformDataToReconnectMap(intent.getStringExtra("pomelo_reconnect_domain"), intent.getStringExtra("pomelo_reconnect_message"));
			sendPushCommand(PushCommand.reconnect2, null, intent.getStringExtra("pomelo_reconnect_message"));
		}
		else if(intent.hasExtra("com.netease.pomelo.cancle_bind_G3")) {
			Logger.debug(TAG, "receive cancel bind message");
			String cancel = intent.getStringExtra("com.netease.pomelo.cancle_bind_G3");
			// Expects "domain:account"; the account is recorded with an empty type string and its
			// timestamp seeded to "0" if absent.
			if (cancel.contains(":")) {
				setReconnectData(cancel.split(":")[0], PushCommand.bind, cancel.split(":")[1], "");
			}
		}
		else if(intent.hasExtra("com.netease.pomelo.heartbeat_G3")) {
			Logger.debug(TAG, "Heartbeat receiver is running...");
			// Network I/O runs on its own thread because start intents arrive on the main thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					sendHeartBeat();
				}
			}).start();
		}
		else if(intent.hasExtra("com.netease.pomelo.heartbeat.timeout_G3")) {
			Logger.debug(TAG, "Heartbeat timeout task is running...");
			// No pong arrived within 20 s of a ping: tear down the connection, then schedule a
			// reconnect unless one is already pending.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					doConnectionLostWork();
				}
			}).start();
			
			if(!reconnecting) {
				Logger.debug(TAG, "heart beat is timeout and try to reconnect");
				reconnecting = true;
				scheduleReconnect();
			}
		}
		else if(intent.hasExtra("com.netease.pomelo.reconnect_G3")) {
			Logger.debug(TAG, "Reconnect time receiver is running...");
			// Counted before connecting so scheduleReconnect sees the attempt number if this try
			// fails.
			reconnectCount++;
			if(!isMqttConnected()) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Logger.info(TAG, "try to connect.");
						connectToServer();
					}
				}).start();
			}
		}
		else {
			// After yielding to a larger-version service, onCreate is rerun to rebuild the client
			// and host, which disconnectFromBroker set to null.
			if(restartPending) {
				restartPending = false;
				onCreate();
				connectInBackground(intent, startId);
				startupDone = true;
			}
			else if(!startupDone){
				// Connects only when MessageUtils.countServices reports at most 2, otherwise this
				// start is skipped and startupDone stays false.
				if(MessageUtils.countServices(this) <= 2) {
					connectInBackground(intent, startId);
					startupDone = true;
				}
			}
		}
	}
	
	/**
	 * Returns the domain's cached state, promoting a missing or disconnected entry to
	 * STATE_CONNECTED when the client is connected. A missing domain is always inserted, so later
	 * isRegistered calls find an entry. Registered or failed entries are never downgraded here.
	 */
	private Integer getStatus(String domain) {
		Logger.debug(TAG, "getStatus()...");
		Integer status = STATE_DISCONNECTED;
		if(domainStatuses.containsKey(domain)) {
			status = (Integer) domainStatuses.get(domain);
			if(status == STATE_DISCONNECTED && isMqttConnected()) {
				status = STATE_CONNECTED;
				domainStatuses.put(domain, status);
			}
		}
		else {
			if(isMqttConnected()) {
				status = STATE_CONNECTED;
			}
			domainStatuses.put(domain, status);
		}
		return status;
	}
	
	/**
	 * The action matches the intent used by setAlarm and cancelAlarm, so alarms and self-starts
	 * reach this service.
	 */
	public static Intent createServiceIntent() {
		Logger.debug(TAG, "getIntent()...");
		return new Intent("netease.pomelo.push.messageservice_V2");
	}
	
	@Override
	public void connectionLost() throws Exception {
		Logger.debug(TAG, "connectionLost()...");
		if(!isNetworkAvailable()) {
			Logger.info(TAG, "network is not available now, service will wait.");
			broadcastSystemInfo(PushCommand.service_disconnect, 500);
		}
		else if (!isMqttConnected()) {
			doConnectionLostWork();
			broadcastSystemInfo(PushCommand.service_disconnect, 510);
			
			if(!reconnecting) {
				Logger.debug(TAG, "connection is lost and try to reconnect");
				reconnecting = true;
				scheduleReconnect();
			}
		}
	}
	
	@Override
	public void publishArrived(String topic, byte[] payload, int qos,
			boolean retained) {
		Logger.debug(TAG, "publishArrived()...");
		String msg = new String(payload);
		Logger.debug(TAG, "topic : " + topic + " message: " + msg);
		
		if(!topic.contains("/")) {
			PushCommand command = PushCommand.valueOf(PushCommand.class, topic);
			switch(command) {
				case uninstallack:
					Logger.debug(TAG, "it is a uninstallack message.");
					LocalStore.delete("uninstall.dat");
					break;
				case reconnect2_ack:
					// Domains in the ack are added to verifiedDomains before the result code is
					// checked, so they pass the specify filter either way.
					parseDomains(msg);
					// Code 400 carries the accounts the server would not restore, grouped by
					// domain by parseFailedUsers, e.g. "a:u1;a:u2" gives {a=[u1, u2]}.
					if(isResultCode(msg, 400)) {
						Map unsuccess = parseFailedUsers(msg);
						String failedUsers = "";
						for(String domain : (Set<String>)unsuccess.keySet()) {
							if(unsuccess.containsKey(domain)) {
								
								// For the hard-coded domain only, rejected accounts that were in
								// trackedUsers are joined with ";" and later broadcast as
								// failedUsers.
								if(domain.equals("note.youdao.com")) {
									List unSuccessUsers = (List)unsuccess.get(domain);
									for(int i=0; i<unSuccessUsers.size(); i++) {
										if(trackedUsers.contains(unSuccessUsers.get(i))) { 
											
											failedUsers += (String)unSuccessUsers.get(i);
											if(i != unSuccessUsers.size()-1) {
												failedUsers += ";";
											}
										}
									}
									
									trackedUsers.clear();
								}
								
								// Each rejected account is dropped from reconnect data and the
								// drop is announced on the _S3 action, so other instances remove
								// it too.
								for(String account : (List<String>)unsuccess.get(domain)) {
									setReconnectData(domain, PushCommand.cancel_bindack, account, null);
									broadcastServiceMessage(domain, PushCommand.cancel_bindack.toString(), domain+":"+account, "_S3");
								}
							}
						}
						if(!failedUsers.equals("")) {
							broadcastServiceMessage("note.youdao.com", "failedUsers", failedUsers, "_G3");
						}
					}
					break;
				case pong:
					Logger.debug(TAG, "it is a heartbeat ack message");
					// The pong cancels the 20 s timeout alarm armed in sendHeartBeat; request code
					// 1 must match the one used there.
					cancelAlarm("com.netease.pomelo.heartbeat.timeout_G3", 1);
					break;
				default:
					break;
			}
		}
		else {
			String[] prefix = topic.split("/");
			if(prefix.length != 2) {
				Logger.info(TAG, "message arrived is missing information.");
			}
			else {
				String domain = prefix[0];
				String str = prefix[1];
				Logger.debug(TAG, "domain: " + domain + " type: " + str);
				
				PushCommand command;
				try {
					// Unknown command names are caught here, so a malformed topic only logs
					// instead of failing the callback.
					command = PushCommand.valueOf(PushCommand.class, str);
				} catch (IllegalArgumentException e) {
					Logger.info(TAG, "the message is error format.");
					return;
				}
				Logger.debug(TAG, "it is a " + command + " message.");
				
				switch(command) {
					case registerack:
					case cancel_bindack:
						// Code 200 on registerack marks the domain registered; on cancel_bindack
						// it removes the account reported in the message. Other codes mark a
						// registerack as failed.
						if(isResultCode(msg, 200)) {
							if(command == PushCommand.registerack) {
								domainStatuses.put(domain, STATE_REGISTERED);
							}
							else if (command == PushCommand.cancel_bindack){
								String account = extractUser(msg);
								setReconnectData(domain, PushCommand.cancel_bindack, account, null);
								broadcastServiceMessage(domain, PushCommand.cancel_bindack.toString(), domain+":"+account, "_S3");
							}
						} 
						else {
							if(command == PushCommand.registerack) {
								domainStatuses.put(domain, STATE_REGISTER_FAILED);
							}
						}
					// registerack and cancel_bindack have no break above, so they fall through and
					// are forwarded to apps like bindack and reportInfoack.
					case bindack:
					case reportInfoack:
						broadcastReceivedMessage(command, domain, topic, msg);
						break;
					case broadcast:
					case specify:
					case attachment:
						JSONArray messages;
						// Broadcast and attachment messages are deduped and cached immediately.
						// Specify messages pass filter=true, so they are deduped but not cached
						// until the app acks them through ackMessage.
						if(command != PushCommand.specify) {
							messages = addReceivedMessageToStore(topic, msg, false);
						}
						else {
							if(domainVerified || (verifiedDomains != null && verifiedDomains.contains(domain))) {
								messages = addReceivedMessageToStore(topic, msg, true);
							}
							else {
								Logger.debug(TAG, "domain is not verified, cannot receive message.");
								invalidDomainCount++;
								// After three dropped specify messages the domain check is
								// switched off until connectToServer clears domainVerified on the
								// next connect.
								if(invalidDomainCount == 3) {
									domainVerified = true;
								}
								return;
							}
						}
						
						// An empty array means every message was a duplicate or the payload did
						// not parse, so apps are not notified.
						if(messages.length() != 0) {
							broadcastReceivedMessage(command, domain, topic, messages.toString());
						}
						break;
					default:
						Logger.info(TAG, "the message is error format.");
						break;
				}
			}
		}
	}
	
	/**
	 * True only when the message is JSON with an integer "code" equal to code; malformed JSON or a
	 * missing field returns false.
	 */
	private boolean isResultCode(String msg, int code) {
		Logger.debug(TAG, "isSuccess()...");
		JSONObject obj;
		try {
			obj = new JSONObject(msg);
			String rc = obj.getInt("code") + "";
			if(Integer.parseInt(rc) == code) {
				return true;
			}
		} catch (JSONException e) {
			Logger.debug(TAG, "get message code failed --> JSON exception", e);
		}
		return false;
	}
	
	/**
	 * Appends the ";"-separated "domains" field to verifiedDomains without clearing it, so
	 * repeated acks can add the same domain twice; an empty field adds nothing.
	 */
	private void parseDomains(String msg) {
		Logger.debug(TAG, "getDomains()...");
		
		if(verifiedDomains == null) {
			verifiedDomains = new ArrayList();
		}
		
		try {
			JSONObject obj = new JSONObject(msg);
			String domains = obj.getString("domains");
			
			if(domains == null || domains.equals("")) {
				return;
			}
			
			if(!domains.contains(";")) {
				verifiedDomains.add(domains);
			}
			else {
				String[] arr = domains.split(";");
				for(String str : arr) {
					verifiedDomains.add(str);
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, "get message domains failed --> JSON exception", e);
		}
	}
	
	/**
	 * Parses "users" as ";"-separated "domain:account" pairs into a map from domain to its
	 * accounts, keeping their order; any JSON error returns what was collected so far.
	 */
	private Map parseFailedUsers(String msg) {
		Logger.debug(TAG, "getFailedUsers()...");
		Map unsuccess = new HashMap();
		try {
			JSONObject obj = new JSONObject(msg);
			String failedUsers = obj.getString("users");
			
			if(failedUsers == null || failedUsers.equals("")) {
				return unsuccess;
			}
			
			for(String tmp : failedUsers.split(";")) {
				String domain = tmp.split(":")[0];
				String account = tmp.split(":")[1];
				
				List accounts;
				if(!unsuccess.containsKey(domain)) {
					accounts = new ArrayList();
				}
				else {
					accounts = (List)unsuccess.get(domain);
				}
				accounts.add(account);
				unsuccess.put(domain, accounts);
			}
		} catch (JSONException e) {
			Logger.error(TAG, "get message domains failed --> JSON exception", e);
		}
		return unsuccess;
	}
	
	/**
	 * Returns the "user" field, or null when the message is not JSON or lacks it.
	 */
	private String extractUser(String msg) {
		Logger.debug(TAG, "extractUser()...");
		String user = null;
		try {
			JSONObject obj = new JSONObject(msg);
			user = obj.getString("user");
		} catch (JSONException e) {
			Logger.debug(TAG, "get message user failed --> JSON exception", e);
		}
		return user;
	}
	
	private void createMqttClient(String host, int port) {
		String url =  "tcp://"+host+"@"+port;
		try {
			mqttClient = MqttClient.createMqttClient(url, null);
			mqttClient.registerSimpleHandler(this);
		} catch (MqttException e) {
			mqttClient = null;
			Logger.error(TAG, "create client failed --> mqtt exception", e);
		}
	}
	
	/**
	 * Runs startService on a thread named ServiceConnection so connecting does not block the main
	 * thread.
	 */
	private void connectInBackground(final Intent intent,final int startId) {
		Logger.debug(TAG, "connect()...");
		Logger.debug(TAG, "client is connect to host: " + host + ", port: " + port);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Logger.info(TAG, "start to connect the server.");
				startService(intent, startId);
			}
		}, "ServiceConnection").start();
	}
	
	/**
	 * Synchronized so overlapping start paths do not connect or register the network receiver
	 * twice. The startservice broadcast lets other instances, via their ServiceStartReceiver,
	 * compare versions and yield. Without network it only registers the receiver, which connects
	 * once connectivity returns.
	 */
	synchronized void startService(Intent intent, int startId) {
		Logger.debug(TAG, "start()...");
		
		if(mqttClient == null) {
			Logger.info(TAG, "client is null, stop service.");
			onDestroy();
			stopSelf();
		}
		else {
			broadcastServiceAction("com.netease.pomelo.startservice_G3");
			
			if(isNetworkAvailable()) {
				connectToServer();
			}
			
			if(networkReceiver == null) {
				Logger.info(TAG, "register network listener.");
				networkReceiver = new NetworkChangeReceiver();
				registerReceiver(networkReceiver,
		                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}
		}
	}
	
	private void broadcastServiceAction(String action) {
		Logger.debug(TAG, "broadcastServiceAction()...");
		Intent intent = new Intent();
		intent.setAction(action);
		sendBroadcast(intent);
	}
	
	/**
	 * A null domain publishes on the bare command name (ping, reconnect2, uninstall); otherwise
	 * MessageUtils.buildTopic makes the per-domain topic. Sends at QoS 1, not retained, holding
	 * the wake lock. Failures are reported to apps as service_send_failed, with codes 530 to 560
	 * by exception type; the subclass catches must stay before MqttException.
	 */
	synchronized void sendPushCommand(PushCommand command, String domain, String message) {
		Logger.debug(TAG, "send()...");
		String topic;
		
		if(domain == null) {
			topic = command.toString();
		}
		else {
			topic = MessageUtils.buildTopic(command, domain);
		}
		
		Logger.debug(TAG, "send topic: "+topic+" domain: " + domain + " message : " + message);
		try {
			if(mqttClient == null) {
				onDestroy();
				return;
			}
			else {
				acquireWakeLock();
				mqttClient.publish(topic, message.getBytes(), 1, false);
			}
		} catch (MqttNotConnectedException e) {
			Logger.error(TAG, "send message failed --> connection is broken ", e);
			broadcastSystemInfo(PushCommand.service_send_failed, 530);
		} catch (MqttPersistenceException e) {
			Logger.error(TAG, "send message failed --> persistence exception ", e);
			broadcastSystemInfo(PushCommand.service_send_failed, 540);
		} catch (IllegalArgumentException e) {
			Logger.error(TAG, "send message failed --> illegalArgument exception ", e);
			broadcastSystemInfo(PushCommand.service_send_failed, 550);
		} catch (MqttException e) {
			Logger.error(TAG, "send message failed --> mqtt exception ", e);
			broadcastSystemInfo(PushCommand.service_send_failed, 560);
		} finally {
			releaseWakeLock();
		}
	}
	
	
	/**
	 * Forwards a message to apps on domain+suffix actions, e.g. domain d gives "d/sys_G3" for acks
	 * and "d_G3" for pushed messages. For broadcast and attachment, the timestamp of the last
	 * array element is first saved into reconnect data and announced on the _S3 action. Specify
	 * timestamps are saved later in ackMessage.
	 */
	private void broadcastReceivedMessage(PushCommand command,String domain, String topic, String message) {
		Logger.debug(TAG, "broadcastReceivedMessage()...");
		
		switch(command) {
			case registerack:
				broadcastServiceMessage(domain+"/sys", topic, message, "_G3");
				break;
			case bindack:
			case cancel_bindack:
				broadcastServiceMessage(domain+"/sys", topic, message, "_G3");
				break;
			case reportInfoack:
				broadcastServiceMessage(domain+"/sys", topic, message, "_G3");
				break;
			case broadcast:
			case specify:
			case attachment:
				try {
					JSONArray ja = new JSONArray(message);
					JSONObject jb = ja.getJSONObject(ja.length()-1);
					
					if(command == PushCommand.broadcast) {
						broadcastTimestamp = jb.getLong("timestamp");
						setReconnectData(domain, PushCommand.broadcast, null, String.valueOf(broadcastTimestamp));
						broadcastServiceMessage(domain, PushCommand.broadcast.toString(), broadcastTimestamp+"",  "_S3");
					}
					else if(command == PushCommand.attachment) {
						attachmentTimestamp = jb.getLong("timestamp");
						setReconnectData(domain, PushCommand.attachment, null, String.valueOf(attachmentTimestamp));
						broadcastServiceMessage(domain, PushCommand.attachment.toString(), attachmentTimestamp+"", "_S3");
					}
				} catch (JSONException e) {
					Logger.error(TAG, "new JSONObject failed --> JSON exception ", e);
				}
				broadcastServiceMessage(domain, topic, message, "_G3");
				break;
			default:
				Logger.error(TAG, "broadcast message is error format --> Message is error.");
				break;
		}
	}
	
	/**
	 * Both the client and its isConnected flag are required; a torn-down service has a null client
	 * and counts as disconnected.
	 */
	protected boolean isMqttConnected() {
		Logger.debug(TAG, "isConnected()...");
		return mqttClient != null && mqttClient.isConnected();
	}

	/**
	 * True only when an active network exists, is available and is connected; any Throwable, such
	 * as a missing permission, counts as no network.
	 */
	private boolean isNetworkAvailable() {
		Logger.debug(TAG, "isNetworkOpened()...");
		boolean flag;
		
		try {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (manager.getActiveNetworkInfo() != null
					&& manager.getActiveNetworkInfo().isAvailable()
					&& manager.getActiveNetworkInfo().isConnected()) {
				Logger.debug(TAG, "network is available.");
				flag = true;
			} else {
				Logger.debug(TAG, "network is unavailable.");
				flag = false;
			}

		} catch (Throwable e) {
			flag = false;
		}
		
		return flag;
	}
	
	/**
	 * Connects with the saved client id, cleanStart false, a Short.MAX_VALUE keep-alive and a
	 * verify will message at QoS 1. It then arms the first heartbeat and resets the reconnect
	 * state. If no reconnect data is held, it asks other instances on the _S3 reconnect action to
	 * hand theirs over; otherwise it sends reconnect2 itself. Any pending uninstall is reported
	 * before 200 is broadcast.
	 */
	private boolean connectToServer() {
		Logger.debug(TAG, "tryToConnect()...");
		
		try {
			String verifyMsg = MessageUtils.buildMessage(PushCommand.verify, null, null, sdkKey, 6002 +"");
			if(mqttClient == null) {
				onDestroy();
				stopSelf();
				return false;
			}
			else {
				acquireWakeLock();
				domainVerified = false;
				// Clearing the verified domains on each connect means specify messages are dropped
				// until reconnect2_ack or bindAccount lists the domain again.
				verifiedDomains = null;
				mqttClient.connect(clientId, false, Short.MAX_VALUE, PushCommand.verify.toString(), 1, verifyMsg, false);
				
				setAlarm("com.netease.pomelo.heartbeat_G3", 0, heartbeatInterval);
				
				reconnecting = false;
				reconnectCount = 0;
				
				if(reconnectDataMap == null) {
					broadcastServiceMessage("com.netease.pomelo.pushservice.reconnect", PushCommand.reconnect.toString(), "", "_S3");
				}
				else {
					// Sending our own reconnect data vouches for all domains, so the specify
					// filter is off for this session.
					domainVerified = true;
					String reconnectData = getReconnectData();
					sendPushCommand(PushCommand.reconnect2, null, reconnectData);
				}
				
				if(LocalStore.exists("uninstall.dat")) {
					uninstalledDomains = LocalStore.load("uninstall.dat");
					sendUninstallMessage();
				}
				
				broadcastSystemInfo(PushCommand.service_connect, 200);
				
				return true;
			}
		} catch (MqttException e) {
			Logger.error(TAG, "connect to the server failed --> mqtt exception ", e);
			broadcastSystemInfo(PushCommand.service_connect_failed, 520);
			// A failed connect tears down what is left of the client state and arms the next
			// attempt; reconnectCount chooses its delay.
			doConnectionLostWork();
			scheduleReconnect();
			return false;
		} finally {
			releaseWakeLock();
		}
	}
	
	/**
	 * Picks the reconnect alarm delay. Attempt 0 uses MessageUtils.randomDelay(30000). Attempts 1
	 * to 5 use randomDelay(60000 × count), e.g. count 3 gives randomDelay(180000). Any later
	 * attempt waits a fixed 300000 ms. Request code 2 keeps this alarm apart from the heartbeat
	 * ones.
	 */
	private void scheduleReconnect() {
		Logger.debug(TAG, "tryToReconnect()...");
		
		if(reconnectCount == 0) {
			reconnectDelay = MessageUtils.randomDelay(1000 * 30);
			Logger.debug(TAG, "first time to reconnect and sleep " + reconnectDelay +"ms");
		}
		else {
			Logger.debug(TAG, "now it has retried "+reconnectCount+" times to connect to the server");
			if(reconnectCount <= 5) {
				reconnectDelay = MessageUtils.randomDelay(1000 * 60 * reconnectCount);
			}
			if(reconnectCount > 5) {
				reconnectDelay = 1000 * 60 * 5;
			}
			Logger.debug(TAG, "now wait " + reconnectDelay +"ms");
		}
		setAlarm("com.netease.pomelo.reconnect_G3", 2, reconnectDelay);
	}
	
	private void generateClientId() {
		Logger.debug(TAG, "generateClientId()...");
		if(clientId == null)
		{
			// Millisecond timestamp followed by the android_id; e.g. a 13-digit prefix plus a
			// 16-character id gives 29 characters, cut to 22, so only the first 9 id characters
			// remain.
			String prefix = new Date().getTime() +"";
			String deviceId = Settings.System.getString(getContentResolver(), "android_id");
			clientId = prefix+deviceId;
			if(clientId.length() > 22) {
				clientId = clientId.substring(0, 22);
			}
			Logger.info(TAG, "client id is: " + clientId);
		}
	}
	
	/**
	 * Splits a JSON array payload into PushMessageRecords keyed by the given topic string and
	 * returns the payloads not seen before. Duplicate detection relies on
	 * receivedMessages.contains, so on PushMessageRecord equality. Malformed input returns an
	 * empty array.
	 */
	private JSONArray addReceivedMessageToStore(String domain, String message, boolean filter) {
		Logger.debug(TAG, "addReceivedMessageToStore()...");
		
		JSONArray payload = new JSONArray();
		
		try {
			JSONArray messages = new JSONArray(message);
			
			for(int i=0; i<messages.length();i++) {
				JSONObject msg = messages.getJSONObject(i);
				PushMessageRecord record = new PushMessageRecord(domain, msg);
				boolean duplicated = receivedMessages.contains(record);
				if(duplicated) {
					Logger.debug(TAG, "message is duplicated and will be threw away.");
				}
				
				// Trims before adding, so the queue holds at most about 101 records and the oldest
				// are forgotten first.
				if(receivedMessages.size() > 100) {
					receivedMessages.poll();
				}
				
				if(!duplicated) {
					if(!filter) {
						Logger.debug(TAG, "it is not a specify message, so add into cache queue.");
						receivedMessages.add(record);
					}
					payload.put(record.getPayload());
					Logger.info(TAG, "add message to cache queue and prepare to broadcast. Right now the queue size is "+receivedMessages.size());
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, "new JSONArray failed --> JSON exception", e);
		}
		return payload;
	}
	
	/**
	 * Full teardown: unregisters both receivers, disconnects and drops the client, and clears the
	 * start flags. After this only onCreate can rebuild the client.
	 */
	private void disconnectFromBroker() {
		Logger.debug(TAG, "disconnectFromBroker()...");
		
		// try to unregister two receivers
		try {
			if (networkReceiver != null) {
				Logger.info(TAG, "unregister NetworkConnectionIntentReceiver.");
				unregisterReceiver(networkReceiver);
				networkReceiver = null;
			}
			if(serviceStartReceiver != null) {
				Logger.info(TAG, "unregister ServiceStartReceiver.");
				unregisterReceiver(serviceStartReceiver);
				serviceStartReceiver = null;
			}
		} catch (Exception e) {
			Logger.error(TAG, "unregister failed", e);
		}
		
		// try to disconnect client
		try {
			if (mqttClient != null) {
				Logger.info(TAG, "disconnect from server.");
				mqttClient.disconnect();
			}
		} 
		catch (MqttPersistenceException e) {
			Logger.error(TAG, "disconnect failed --> persistence exception", e);
		} 
		finally {
			mqttClient = null;
			
			// Cleared so that a later plain start intent, for example after restartPending, can
			// run the connect path again.
			startupDone = false;
			started = false;
		}
	}
	
	/**
	 * Reports every pending uninstalled domain in one message and removes their cached statuses.
	 * uninstall.dat is kept until uninstallack arrives, so an unacknowledged report is resent
	 * after the next connect.
	 */
	private void sendUninstallMessage() {
		Logger.debug(TAG, "sendUninstallMessage()...");
		if(uninstalledDomains != null && uninstalledDomains.size() > 0) {
			String message = MessageUtils.buildMessage(PushCommand.uninstall, null, uninstalledDomains, deviceId);
			for(String domain : (Set<String>)uninstalledDomains) {
				domainStatuses.remove(domain);
			}
			sendPushCommand(PushCommand.uninstall, null, message);
			uninstalledDomains = null;
		}
	}
	
	private void broadcastServiceMessage(String prefix, String topic, String message, String suffix) {
		Logger.debug(TAG, "broadcastServiceMessage()...");
		Intent intent = new Intent();
		// FLAG_INCLUDE_STOPPED_PACKAGES lets apps that have never been launched receive it, and
		// the permission limits delivery to receivers holding it. The _G3 suffix addresses apps;
		// _S3 syncs state between service instances.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.setAction(prefix + suffix);
		intent.putExtra("topic", topic);
		intent.putExtra("message", message);
		sendBroadcast(intent, "com.android.permission.SEND_NETEASE_POMELO_PUSH_MESSAGE_SERVICE");
	}
	
	/**
	 * Reports service events to apps as a JSON message carrying rc: 200 connected, 500 no network,
	 * 510 lost, 520 connect failed, and 530 to 560 for send failures.
	 */
	private void broadcastSystemInfo(PushCommand command, int rc) {
		Logger.debug(TAG, "broadcastSystemInfo()...");
		String message = MessageUtils.buildMessage(command, null, null, rc+"");
		broadcastServiceMessage("com.netease.pushservice.core.PushMessageService_V", command.toString(), message, "_G3");
	}
	
	
	/**
	 * Resets heartbeat backoff and domain statuses, cancels both heartbeat alarms with the request
	 * codes used by setAlarm, and disconnects. Unlike disconnectFromBroker it keeps mqttClient, so
	 * connectToServer can reuse it. It also clears reconnecting, so callers that want a retry set
	 * it again afterwards.
	 */
	private void doConnectionLostWork() {
		Logger.debug(TAG, "doConnectionLostWork()...");
		heartbeatCount = 0;
		heartbeatInterval = 1000 * 60;
		domainStatuses.clear();
		
		reconnecting = false;
		cancelAlarm("com.netease.pomelo.heartbeat.timeout_G3", 1);
		cancelAlarm("com.netease.pomelo.heartbeat_G3", 0);
		
		try {
			if(mqttClient != null) {
				acquireWakeLock();
				mqttClient.disconnect();
			}
		} catch (MqttPersistenceException e) {
			Logger.error(TAG, "disconnect failed --> persistence exception", e);
		} finally {
			releaseWakeLock();
		}
		Logger.info(TAG, "reset heart beat and now the heart beat interval is "+heartbeatInterval+"ms");
	}

	/**
	 * The stored value is an "&"-separated list, e.g. "a&b" gives two entries. When nothing is
	 * stored, the built-in default is saved and used.
	 */
	private void loadLocalIps() {
		Logger.debug(TAG, "saveLocalIP()...");
		
		String ip = LocalStore.get("local_ip.dat", "serverIP");
		
		if (ip != null) {
			if (ip.indexOf("&") != -1) {
				serverIps = ip.split("&");
			} else {
				serverIps = new String[1];
				serverIps[0] = ip;
			} 
		} else {
			LocalStore.put("local_ip.dat", "serverIP", "203.0.113.77");
			serverIps = new String[1];
			serverIps[0] = "203.0.113.77";
		}
	}
	
	/**
	 * Resolves the name through DNS and returns true when any resolved address equals any known
	 * server IP. An unresolvable name returns false.
	 */
	private boolean checkDomain(String domain) {
		Logger.debug(TAG, "checkDomain()...");
		InetAddress[] addresses = null;
		try {
			addresses = InetAddress.getAllByName(domain);
		} catch (UnknownHostException e) {
			Logger.error(TAG, "get ip address error");
		}
		
		if (addresses != null && serverIps != null) {
			for (String ip : serverIps) {
				for (int i = 0, length = addresses.length; i < length; i++) {
					if (ip.equals(addresses[i].getHostAddress())){
						return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Handles an app's acknowledgement of a specify payload. It dedups and caches the messages
	 * under the same "domain/specify" topic publishArrived used, so later copies are dropped. It
	 * then acks the server on a separate thread and records the newest timestamp for the account.
	 * An all-duplicate payload sends nothing.
	 */
	private void ackMessage(String domain, String message) {
		Logger.debug(TAG, "ackMessage()...");
		Logger.debug(TAG, "receive ack message : " + message);
		try {
			JSONArray ja = addReceivedMessageToStore(domain + "/" + PushCommand.specify.toString(), message, false);
			
			if (ja.length() != 0) {
				JSONObject jb = ja.getJSONObject(ja.length()-1);
				String account = jb.getString("user");
				String ackId = null;
				
				if(jb.has("lastTime")) {
					ackId = jb.getString("lastTime");
				}
				
				String reconnectAckId = null;
				
				if(reconnectDataMap != null) {
					ReconnectData reconnectData = (ReconnectData) reconnectDataMap.get(domain);
					if(reconnectData != null) {
						reconnectAckId = (String)reconnectData.getTimestamps().get(account);
						// keep the stored timestamp only when it is older than lastTime
						if(ackId == null || reconnectAckId == null || Long.parseLong(reconnectAckId) >= Long.parseLong(ackId)) {
							reconnectAckId = null;
						}
					}
				}
				
				new AckThread(domain, ja, reconnectAckId).start();
				
				// The last element is treated as the newest message; its timestamp goes into
				// reconnect data and is announced on the _S3 action.
				lastSpecifyTimestamp = jb.getLong("timestamp");
				setReconnectData(domain, PushCommand.specify, account, String.valueOf(lastSpecifyTimestamp));
				broadcastServiceMessage(domain, PushCommand.specify.toString(), domain+":"+account+"/"+String.valueOf(lastSpecifyTimestamp), "_S3");
				Logger.info(TAG, "last received specify message timestamp: "+lastSpecifyTimestamp);
			}
			else {
				Logger.debug(TAG, "ack message is duplicated");
			}
		} catch (JSONException e) {
			Logger.error(TAG, "ack message is error format.", e);
		}
	}
	
	@Override
	public void onDestroy() {
		Logger.debug(TAG, "onDestroy()...");
		// Runs both teardowns: receivers, client and flags first, then alarms, statuses and
		// heartbeat state.
		disconnectFromBroker();
		doConnectionLostWork();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug(TAG, "onBind()...");
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.debug(TAG, "onUnBind()...");
		// Returning false means onRebind is not called when clients bind again.
		return false;
	}
	
	/**
	 * Merges one event into the domain's reconnect record. Uninstall removes the record. Broadcast
	 * and attachment keep the larger timestamp. Specify only advances accounts that already have a
	 * timestamp, which bind seeds as "0". Cancel_bindack forgets the account. Timestamps are
	 * decimal strings parsed with Long.parseLong.
	 */
	private void setReconnectData(String domain, PushCommand field, String ack1, String ack2) {
		Logger.debug(TAG, "setReconnectData()...");
		
		if(reconnectDataMap == null) {
			reconnectDataMap = new HashMap();
		}
		
		ReconnectData reconnectData;
		if (reconnectDataMap.containsKey(domain)) {
			reconnectData = (ReconnectData) reconnectDataMap.get(domain);
		}
		else {
			reconnectData = new ReconnectData();
		}
		
		// Checked before the switch so an uninstall never stores the fresh record built just
		// above.
		if(field == PushCommand.uninstall) {
			if(reconnectDataMap.containsKey(domain)) {
				reconnectDataMap.remove(domain);
			}
			return;
		}

		switch (field) {
		case broadcast:
			// Monotonic update: e.g. stored 100 and incoming 90 leave 100, incoming 120 replaces
			// it.
			long broadcastTimeStamp = Long .parseLong(reconnectData.getBroadcastTimestamp());
			if(Long.parseLong(ack2) > broadcastTimeStamp) {
				reconnectData.setBroadcastTimestamp(ack2);
			}
			break;
		case attachment:
			long attachmentTimeStamp = Long .parseLong(reconnectData.getAttachmentTimestamp());
			if(Long.parseLong(ack2) > attachmentTimeStamp) {
				reconnectData.setAttachmentTimestamp(ack2);
			}
			break;
		case specify:
			Map timeStampMap = reconnectData.getTimestamps();
			if (timeStampMap.get(ack1) != null
					&& Long.parseLong(ack2) > Long.parseLong((String) timeStampMap .get(ack1))) {
				timeStampMap.put(ack1, ack2);
				reconnectData.setTimestamps(timeStampMap);
			}
			break;
		case bind:
			Map acctypes = reconnectData.getTypes();
			acctypes.put(ack1, ack2);
			reconnectData.setTypes(acctypes);
			// if it is bind message, set the associating timestamp to zero.
			Map timestamps = reconnectData.getTimestamps();
			if(!timestamps.containsKey(ack1)) {
				timestamps.put(ack1, "0");
			}
			break;
		case cancel_bindack:
			Map acctypesMap = reconnectData.getTypes();
			if (acctypesMap.containsKey(ack1)) {
				acctypesMap.remove(ack1);
			}
			Map timestampsMap = reconnectData.getTimestamps();
			if (timestampsMap.containsKey(ack1)) {
				timestampsMap.remove(ack1);
			}
			reconnectData.setTimestamps(timestampsMap);
			reconnectData.setTypes(acctypesMap);
			break;
		default:
			break;
		}
		
		reconnectDataMap.put(domain, reconnectData);
	}
	
	/**
	 * Serializes all reconnect data for reconnect2. Users become "domain:account:timestamp:type"
	 * joined by ";", and broadcast and attachment become "domain:timestamp" lists. For example,
	 * domain d with account u at 5 and type t gives "d:u:5:t". A missing timestamp is written as
	 * "0" and a missing type as empty. The caller must ensure reconnectDataMap is not null.
	 */
	private String getReconnectData() {
		Logger.debug(TAG, "getReconnectData()...");
		
		String reconnectDatas = "";
		String attachment = "";
		String broadcast = "";
		
		for(String domain : (Set<String>)reconnectDataMap.keySet()) {
			if (!reconnectDataMap.containsKey(domain)) {
				Logger.debug(TAG, domain + " reconnect map is null.");
				continue;
			}
			
			ReconnectData reconnectData = (ReconnectData)reconnectDataMap.get(domain);
			Map timeStampMap = reconnectData.getTimestamps();
			Map typesMap = reconnectData.getTypes();
			
			for (Iterator iterator = timeStampMap.keySet().iterator(); iterator.hasNext();) {
				String account = (String) iterator.next();
				String accountTs = timeStampMap.get(account) == null?"0":(String)timeStampMap.get(account);
				String accountTypes = typesMap.get(account) == null?"":(String)typesMap.get(account);
				
				// Accounts of the hard-coded domain with a type are remembered so reconnect2_ack
				// can report which of them the server rejected.
				if(domain.equals("note.youdao.com") && !accountTypes.equals("") && accountTypes != null && !trackedUsers.contains(account)) {
					trackedUsers.add(account);
				}
				
				reconnectDatas += (domain + ":" + account + ":" + accountTs + ":" + accountTypes + ";");
			}
			broadcast += (domain + ":" + reconnectData.getBroadcastTimestamp() + ";");
			attachment += (domain + ":" + reconnectData.getAttachmentTimestamp() + ";");
		} 
		
		if(!reconnectDatas.equals("")) {
			// Strips the trailing ";" left by the loop, e.g. "d:u:5:t;" becomes "d:u:5:t".
			reconnectDatas = reconnectDatas.substring(0, reconnectDatas.length()-1);
		}
		if(!broadcast.equals("")) {
			broadcast = broadcast.substring(0, broadcast.length()-1);
		}
		if(!attachment.equals("")) {
			attachment = attachment.substring(0, attachment.length()-1);
		}
		
		return MessageUtils.buildMessage(PushCommand.reconnect2, null, null, 
				deviceId, broadcast, attachment, reconnectDatas);
	}
	
	/**
	 * Reads another instance's serialized reconnect data back into this domain's record. Only
	 * entries prefixed with "domain:" are matched, and the prefix is stripped, so "d:u:5:t"
	 * becomes account u, timestamp 5, type t. The record is stored at the end.
	 */
	private void transformDataToReconnectMap(String domain, String message) {
		Logger.debug(TAG, "transformDataToReconnectMap()...");
		
		if(reconnectDataMap == null) {
			reconnectDataMap = new HashMap();
		}
		ReconnectData reconnectData;
		if(reconnectDataMap.containsKey(domain)) {
			reconnectData = (ReconnectData) reconnectDataMap.get(domain);
		}
		else {
			reconnectData = new ReconnectData();
		}
		
		try {
			JSONObject obj = new JSONObject(message);
			
			if(obj.has("broadcast")) {
				String broadcast = obj.getString("broadcast");
				if(broadcast.contains(domain+":")) {
					broadcast = broadcast.replace(domain+":", "");
					reconnectData.setBroadcastTimestamp(broadcast);
				}
			}
			
			if(obj.has("attachment")) {
				String attachment = obj.getString("attachment");
				if(attachment.contains(domain+":")) {
					attachment = attachment.replace(domain+":", "");
					reconnectData.setAttachmentTimestamp(attachment);
				}
			}
			
			if(obj.has("users")) {
				String users = obj.getString("users");
				
				String[] temp;
				if(users.contains(";")) {
					temp = users.split(";");
				}
				else {
					temp = new String[] {users};
				}
				
				for(String str : temp) {
					if(str.contains(domain+":")) {
						str = str.replace(domain+":", "");
					}
					
					String[] arr = null;
					if(str.contains(":")) {
						arr = str.split(":");
					}
					
					// Any user entry that is not exactly account:timestamp:type stops parsing
					// before the final put. A new record is then discarded, while an existing one
					// keeps the entries already applied.
					if(arr != null && arr.length == 3) {
						String account = arr[0];
						reconnectData.getTimestamps().put(account, arr[1]);
						reconnectData.getTypes().put(account, arr[2]);
						
						if(domain.equals("note.youdao.com") && arr[2] != null && !arr[2].equals("") && !trackedUsers.contains(account)) {
							trackedUsers.add(account);
						}
					}
					else {
						Logger.debug(TAG, "reconnect data is error format.");
						return;
					}
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, "transform data failed --> JSON exception", e);
		}
		reconnectDataMap.put(domain, reconnectData);
	}
	
	/**
	 * Sends one ack per acknowledged payload on its own thread so ackMessage, which runs on the
	 * main thread, does not block on the network.
	 */
	private class AckThread extends Thread {
		private final String logTag = Logger.tag(AckThread.class);
		
		private JSONArray messages;
		private String domain;
		private String lastTime;
		
		public AckThread(String domain, JSONArray ja, String lastTime) {
			this.domain = domain;
			this.messages = ja;
			this.lastTime = lastTime;
		}
		
		@Override
		public void run() {
			// Collects the distinct msgIds and joins the per-message types with ";", writing an
			// empty slot for a message without type. When several messages are acked, the last
			// user read wins. lastTime is passed through, possibly null.
			Logger.debug(logTag, "AckThread run()...");
			String user = null;
			Set msgIds = new HashSet();
			String types = "";
			if (messages != null) {
				for(int i=0; i<messages.length();i++) {
					try {
						JSONObject tmp = messages.getJSONObject(i);
						user = tmp.getString("user");
						msgIds.add(tmp.getString("msgId"));
						
						if(tmp.has("type")) {
							types += tmp.getString("type");
						}
						if(i != messages.length()-1) {
							types+=";";
						}
					} catch (JSONException e) {
						Logger.error(logTag, "resolve specify message failed --> JSON exception ", e);
					}
				}
				Logger.info(logTag, "ack user:" + user);
				String ack = MessageUtils.buildMessage(PushCommand.ack, null, msgIds, user, types, lastTime);
				sendPushCommand(PushCommand.ack, domain, ack);
			}
			else {
				Logger.debug(logTag, "ack message is null.");
			}
		}
	}
	
	/**
	 * Reacts to the startservice broadcast, including this instance's own. When
	 * MessageUtils.hasLargerVersionService reports a larger service, it stops and tears down, and
	 * sets restartPending so a later plain start reconnects from scratch.
	 */
	private class ServiceStartReceiver extends BroadcastReceiver {
		private final String logTag = Logger.tag(ServiceStartReceiver.class);
		
		@Override
		public void onReceive(Context context, Intent arg1) {
			Logger.debug(logTag, "ServiceStartReceiver onReceive()...");
			// stop self when detect a bigger version service running
			boolean flag = MessageUtils.hasLargerVersionService(context);
	    	if(flag) {
	    		Logger.debug(logTag, "there is larger version service in device then stop self");
	    		stopSelf();
	    		onDestroy();
	    		restartPending = true;
	    	}
		}
		
	}
	
	/**
	 * Tracks connectivity. Losing the network tears the connection down and reports 500. Regaining
	 * it while disconnected picks a heartbeat of 120000 ms on Wi-Fi or 60000 ms otherwise, then
	 * starts one connect attempt unless a reconnect is already pending.
	 */
	private class NetworkChangeReceiver extends BroadcastReceiver {
		private final String logTag = Logger.tag(NetworkChangeReceiver.class);
		
		@Override
		public void onReceive(Context context, Intent arg1) {
			Logger.debug(logTag, "NetworkConnectionIntentReceiver onReceive()...");
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			
			if(!isNetworkAvailable()) {
				doConnectionLostWork();
				Logger.info(logTag, "network is not available now, service will wait.");
				broadcastSystemInfo(PushCommand.service_disconnect, 500);
			}
			else if(isNetworkAvailable() && !isMqttConnected()) {
				Logger.debug(logTag, "network is ok and try to connect to the server.");
				if (networkInfo != null && networkInfo.isConnected()) {
			        if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
			        {
			        	heartbeatInterval = 1000 * 60 * 2;
			        	Logger.debug(logTag, "wifi network is connected and set heart beat is "+heartbeatInterval+"ms");
			        }
			        else {
			        	heartbeatInterval = 1000 * 60;
			        	Logger.debug(logTag, "mobile network is connected and set heart beat is "+heartbeatInterval+"ms");
			        }
			    }
				
				if(!reconnecting) {
					Logger.debug(logTag, "network is changed and try to connect");
					reconnecting = true;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							Logger.info(logTag, "try to connect.");
							connectToServer();
						}
					}).start();
				}
			}
		}
	}
	
	/**
	 * Chooses the host when the default name is configured. It keeps the default if DNS already
	 * maps it onto a known server IP. Otherwise it fetches the "publicIps" list, replaces
	 * serverIps and persists them "&"-joined, then picks one at random as the host.
	 */
	private class DomainResolveTask implements Callable{
		
		String host = "msg-gateway.example";
		
		@Override
		public Object call() throws Exception {
			return resolveHost();
		}
		
		public String resolveHost() throws Exception {
			Logger.debug(TAG, "begin future task...");
			
			boolean flag = checkDomain(PushMessageService_V2.this.host);
			if(!flag) {
				Logger.debug(TAG, "domain cannot be mapped to local ips");
				String servlet = "http://resolver.example/lookup?domain=msg-gateway.example";
				String message = MessageUtils.fetchUrl(servlet);
				String ip = "";
				
				if(!message.equals("") && message != null) {
					JSONObject rets;
					try {
						rets = new JSONObject(message);
						JSONArray array = rets.getJSONArray("publicIps");
						// serverIps is replaced only when the list is non-empty; an empty list
						// keeps the IPs loaded from storage.
						if(array.length() != 0) {
							serverIps = new String[array.length()];
						}
						
						for(int i=0; i<array.length(); i++) {
							serverIps[i] = array.getString(i);
							ip = ip+array.getString(i);
							if(i != array.length()-1) {
								ip = ip + "&";
							}
						}
						
						
					} catch (JSONException e) {
						Logger.error(TAG, "public ips parse error --> JSON exception");
					}
					
					if(!ip.equals("")) {
						LocalStore.put("local_ip.dat", "serverIP", ip);
					}
				}
				
				// Choosing a random server IP spreads devices across the listed servers; the
				// returned value becomes the host in onCreate.
				if(serverIps.length != 0) {
					// random the server ip index
					int index = MessageUtils.randomIndex(serverIps.length);
					host = serverIps[index];
				}
			}
			
			return host;
		}
	}

	/**
	 * Arms a 20 s timeout alarm before sending the ping; a pong cancels it, and if none arrives
	 * handleStartIntent tears down and reconnects. Every sixth heartbeat doubles the interval up
	 * to the cap: 60000, 120000, 240000, 480000, then 600000 ms. The next heartbeat alarm is armed
	 * with the updated interval.
	 */
	private void sendHeartBeat() {
		Logger.debug(TAG, "sendHeartBeat()...");
		Logger.debug(TAG, "send heat beat message to server.");
		if(mqttClient == null) {
			onDestroy();
		}
		else {
			// add a alarmManager receiver for heart beat time out
			setAlarm("com.netease.pomelo.heartbeat.timeout_G3", 1, 20000L);
			
			sendPushCommand(PushCommand.ping, null, "{}");
			
			// when heat beat normally, the interval will be increasing by two times, max is 10 minute
			if(heartbeatCount >= 5) {
				heartbeatInterval = heartbeatInterval * 2;
				if(heartbeatInterval > 1000 * 60 * 10) {
					heartbeatInterval = 1000 * 60 * 10;
				}
				Logger.info(TAG, "heart beat interval is now: " +heartbeatInterval+"ms");
				heartbeatCount = 0;
			}
			else {
				heartbeatCount++;
			}
			
			setAlarm("com.netease.pomelo.heartbeat_G3", 0, heartbeatInterval);
			Logger.debug(TAG, "heat beat has sent "+heartbeatCount+" round normally, heartbeat interval is now: "+ heartbeatInterval+"ms");
		}
	}
	
	/**
	 * Arms a one-shot alarm that restarts this service with the given extra key set to true;
	 * handleStartIntent routes on that key. Intent matching ignores extras, so the request code (0
	 * heartbeat, 1 timeout, 2 reconnect) is what keeps the three alarms apart. RTC does not wake a
	 * sleeping device.
	 */
	private void setAlarm(String interval, int requestCode, long tiem) {
		Logger.debug(TAG, "setAlarm()...");
		AlarmManager jobManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent jobIntent = new Intent("netease.pomelo.push.messageservice_V2");
		jobIntent.setPackage(getPackageName());
		jobIntent.putExtra(interval, true);
		PendingIntent pendingIntent = PendingIntent.getService(this, requestCode, jobIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		jobManager.set(AlarmManager.RTC, System.currentTimeMillis() + tiem, pendingIntent);
	}
	
	/**
	 * Must rebuild the same action, package and request code as setAlarm, otherwise the
	 * PendingIntent does not match and the alarm keeps running.
	 */
	private void cancelAlarm(String interval, int requestCode) {
		Logger.debug(TAG, "cancelAlarm()...");
		AlarmManager jobManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent jobIntent = new Intent("netease.pomelo.push.messageservice_V2");
		jobIntent.setPackage(getPackageName());
		jobIntent.putExtra(interval, true);
		PendingIntent pendingIntent = PendingIntent.getService(this, requestCode, jobIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		jobManager.cancel(pendingIntent);
	}
	
	/**
	 * Holds at most one partial wake lock; a call while one is held does nothing, and
	 * releaseWakeLock drops it so the next call creates a new one.
	 */
	private synchronized void acquireWakeLock() {
		Logger.debug(TAG, "acquireWakeLock()...");
		if (wakeLock == null) {
			Logger.debug(TAG, "Acquiring wake lock");
	        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
	        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
	        wakeLock.acquire();
	    }
	}

	/**
	 * Release errors are swallowed so that teardown and the finally blocks of senders always
	 * complete.
	 */
	private synchronized void releaseWakeLock() {
		Logger.debug(TAG, "releaseWakeLock()...");
		try {
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Client-facing API. Each call first derives the domain's state with getStatus and does
	 * nothing while the domain is disconnected. register additionally skips domains already
	 * registered.
	 */
	private ServiceInterface.Stub binder  = new ServiceInterface.Stub() {
		
		@Override
		public void register(String appKey, String domain,
				String sdkVersion, String sdkKey,
				Map flags) throws RemoteException {
			Logger.debug(TAG, "register()...");
			Integer status = getStatus(domain);
			// Sends only in STATE_CONNECTED or STATE_REGISTER_FAILED, so a failed registration can
			// be retried while a registered domain is not sent again.
			if (status >= STATE_CONNECTED && status <= STATE_REGISTER_FAILED) {
				String message = MessageUtils.buildMessage(
						PushCommand.register, flags, null, 
						deviceId, Build.MODEL, Build.VERSION.RELEASE, PushMessageService_V2.this.sdkVersion,
						sdkKey, sdkVersion, appKey);
				sendPushCommand(PushCommand.register, domain, message);
				Logger.info(TAG, "send register message, domain is "+domain);
			} else {
				if (status == STATE_DISCONNECTED){
					Logger.info(TAG, "service is not connected.");
				}
				else {
					Logger.info(TAG, domain +" has registered before.");
				}
			}
		}
		
		@Override
		public boolean isRegistered(String domain) throws RemoteException {
			Logger.debug(TAG, "isRegistered()...");
			boolean flag = false;
			
			// Comparing through Integer.valueOf(...).equals handles a domain with no entry, whose
			// lookup returns null.
			if(Integer.valueOf(STATE_REGISTERED).equals(domainStatuses.get(domain))) {
				Logger.info(TAG, domain +" is registered before.");
				flag = true;
			} else {
				Logger.info(TAG, domain +" is not registered before.");
			}
			
			return flag;
		}
		
		@Override
		public void bindAccount(String appKey, String account,
				String domain, String sdkVersion, String sdkKey,
				String accountInfo, String alias, String type, boolean alert, Map tags) throws RemoteException {
			Logger.debug(TAG, "bindAccount()...");
			Integer status = getStatus(domain);
			if (status == STATE_DISCONNECTED) {
				Logger.info(TAG, "service is not connected.");
			} 
			else {
				// The account's last known specify timestamp, or "0" for a new account, tells the
				// server where to resume delivery.
				String timestampInfo = "0";
				if(reconnectDataMap != null) {
					if(reconnectDataMap.containsKey(domain)) {
						Map timeStampMap = ((ReconnectData)reconnectDataMap.get(domain)).getTimestamps();
						if(timeStampMap != null && timeStampMap.containsKey(account)) {
							timestampInfo = (String) timeStampMap.get(account);
						}
					}
				}
				
				if(verifiedDomains == null) {
					verifiedDomains = new ArrayList();
				}
				// Binding marks the domain as verified so its specify messages are accepted in
				// this session.
				verifiedDomains.add(domain);
				
				setReconnectData(domain, PushCommand.bind, account, accountInfo);
				
				// A registered domain sends reg_bind; otherwise bind carries the registration
				// fields too, so one message both registers and binds.
				if(isRegistered(domain)) {
					Logger.info(TAG, domain + " is registered and is binding account: "+account);
					String message = MessageUtils.buildMessage(PushCommand.reg_bind, tags, null, 
								 alert ? "yes":"no", account, deviceId, timestampInfo, 
								 appKey, accountInfo, sdkVersion, alias, type);
					sendPushCommand(PushCommand.reg_bind, domain, message);
					Logger.info(TAG, "send a reg_bind message and domain is "+domain+" account is "+account);
				}
				else {
					Logger.info(TAG, domain + " is unregister and is binding account: "+account);
					String message = MessageUtils.buildMessage(PushCommand.bind, tags, null, deviceId, Build.MODEL, Build.VERSION.RELEASE, 
							PushMessageService_V2.this.sdkVersion, sdkKey, sdkVersion, appKey, account, timestampInfo, accountInfo, alias, type);
					sendPushCommand(PushCommand.bind, domain, message);
					Logger.info(TAG, "send a bind message and domain is "+domain+" account is "+account);
				}	
			}
		}

		@Override
		public void cancelBind(String appKey, String domain, String account) throws RemoteException {
			Logger.debug(TAG, "cancelBind()...");
			Integer status = getStatus(domain);
			if (status == STATE_DISCONNECTED) {
				Logger.info(TAG, "service is not connected.");
			} else {
				String message = MessageUtils.buildMessage(PushCommand.cancel_bind, null, null, account, appKey, deviceId);
				sendPushCommand(PushCommand.cancel_bind, domain, message.toString());
				Logger.info(TAG, "send a cancel_bind message and domain is "+domain+" account is "+account);
			}
		}
		
		@Override
		public void sendMessage(String appKey, String domain, Map pack) throws RemoteException {
			Logger.debug(TAG, "sendMessage()...");
			Integer status = getStatus(domain);
			if (status == STATE_DISCONNECTED) {
				Logger.info(TAG, "service is not connected.");
			} else {
				String message = MessageUtils.buildMessage(PushCommand.ordinary, pack, null, appKey, domain, deviceId);
				sendPushCommand(PushCommand.ordinary, domain, message.toString());
				Logger.info(TAG, "send an ordinary message and domain is "+domain);
			}
		}
		
		@Override
		public void reportInfo(String appKey, String domain, Map flags) throws RemoteException {
			Logger.debug(TAG, "reportInfo()...");
			Integer status = getStatus(domain);
			if (status == STATE_DISCONNECTED) {
				Logger.info(TAG, "service is not connected.");
			} else {
				String message = MessageUtils.buildMessage(PushCommand.reportInfo, flags, null, appKey, domain, deviceId);
				sendPushCommand(PushCommand.reportInfo, domain, message.toString());
				Logger.info(TAG, "send an report information message and domain is "+domain);
			}
		}

		@Override
		public boolean isConnected() throws RemoteException {
			Logger.debug(TAG, "isConnected()...");
			return mqttClient != null && mqttClient.isConnected();
		}
	};
}
