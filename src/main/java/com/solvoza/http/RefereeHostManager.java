/*
 * Keeps a table of API hosts keyed by host name and tracks which host each HttpURLConnection is
 * using. The table starts from ApiHost.hostIpMap and is then overridden by a saved config file, so
 * init must run before getHost, which throws until then. Callers register a connection with
 * recordConnection and report its outcome through onRequestFinished. State 1 resets the host, and
 * state 2 counts a use and may queue a background refresh of the host list and CA file. The
 * refresh writes fetched hosts and ports back as a JSON array to the same file init reads, and
 * stores the refresh time and interval in shared preferences.
 */
package com.solvoza.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solvoza.sdk.utils.FileUtils;
import com.solvoza.sdk.utils.Log4Android;
import com.solvoza.sdk.utils.SDKTools;
import com.solvoza.sdk.utils.StringUtils;
import com.solvoza.sdk.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose maps are synchronized wrappers, so single get and put calls from request threads
 * and the executor do not interleave.
 */
class RefereeHostManager {
	private static RefereeHostManager instance;
	/**
	 * Set once by init and never cleared, so init runs its loading only once.
	 */
	private boolean ready;
	private Random random = null;
	private Log4Android log = new Log4Android(this);
	private int[] ports;
	/**
	 * Keyed by original host name; a later put for the same name replaces the entry, which is how
	 * saved config overrides defaults and fetched hosts override both.
	 */
	private Map<String,ApiHost> apiHosts = Collections.synchronizedMap(new HashMap<String, ApiHost>());
	/**
	 * Entry lives from recordConnection until onRequestFinished removes it.
	 */
	private Map<HttpURLConnection,ApiHost> connectionHosts = Collections.synchronizedMap(new HashMap<HttpURLConnection, ApiHost>());
	/**
	 * Holds only the latest connection recorded on each thread, keyed by thread id.
	 */
	private Map<Long,HttpURLConnection> threadConnections = Collections.synchronizedMap(new HashMap<Long,HttpURLConnection>());
	ThreadPoolExecutor executor = new RefereeThreadPool(1,2);

	public static synchronized RefereeHostManager getInstance(){
		if(instance == null){
			instance = new RefereeHostManager();
		}
		return instance;
	}
	
	public synchronized void setPorts(int[] ports){
		this.ports = ports;
	}
	
	private RefereeHostManager() {
		random = new Random();
	}
	
	/**
	 * Fetch and save run on the executor. The refresh time is stored right after the fetch, before
	 * parsing, so a later failure still counts toward the ten-minute throttle in
	 * onRequestFinished.
	 */
	private void downloadHosts(){
		log.i("ansyc download hosts...");
		
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					AtomicInteger aInt = new AtomicInteger();
					List<ApiHost> list = RefereeApi.getInstance().fetchHosts(aInt);
					saveRefreshTime();
					saveUpdateInterval(aInt.get());
					JSONArray jsonarray = new JSONArray();
					
					for (ApiHost apiHost : list) {
						JSONObject valueJson = new JSONObject();
						// Hosts without a name are dropped from both the saved JSON and the map,
						// since the name is the key.
						if(StringUtils.isEmpty(apiHost.getOriginalHost())){
							continue;
						}
						
						valueJson.put("host", apiHost.getOriginalHost());
						valueJson.put("type", apiHost.getHostType());
						valueJson.put("scount", apiHost.getCount());
						valueJson.put("ctmax", apiHost.getCtMax());
						// The "ip" key is left out when there are no IP hosts, and init then
						// leaves ipHosts null for that entry.
						if(apiHost.getIpHosts() != null && apiHost.getIpHosts().length > 0){
							JSONArray ipJsonArray = new JSONArray();
							for(IpHost ipHost:apiHost.getIpHosts()){
								ipJsonArray.put(ipHost.ip);
							}
							valueJson.put("ip", ipJsonArray);
						}
						jsonarray.put(valueJson);
						apiHosts.put(apiHost.getOriginalHost(), apiHost);
					}
					
					// Ports go in as an extra element {"imj":[...]}, which init recognises by its
					// key rather than by its position.
					if(ports != null && ports.length > 0){
						JSONObject imjJson = new JSONObject();
						JSONArray imjPortArray = new JSONArray();
						for(int i = 0;i < ports.length;i++){
							imjPortArray.put(ports[i]);
						}
						imjJson.put("imj", imjPortArray);
						jsonarray.put(imjJson);
					}
					log.i("~~~~~~jsonarray=" + jsonarray);
					saveConfig(jsonarray.toString());
				} catch (Exception e) {
					log.e(e);
					if(e instanceof JSONException){
						ApiHost apiHost = getHost("referee.sdkvendor.example");
						if(apiHost != null){
							apiHost.recordUse();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Returns the existing file or null. On null it queues a download, so a later call may find
	 * the file.
	 */
	File getCaFile() {
		log.i("start to get local ca file...");
		File file = null;
		File dir = SDKTools.activity.getFilesDir();
		if(dir != null){
			file = new File(dir, "SdkRootCA.der");
			if(file.exists()){
				log.i("file exist, return file....");
				return file;
			}
		}
		downloadCaFile();
		return null;
	}
	
	private void downloadCaFile(){
		log.i("check and download cafile task...");
		
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				File dir = SDKTools.activity.getFilesDir();
				if(dir != null){
					File file = new File(dir, "SdkRootCA.der");
					// Existence is checked again on the worker because several calls may have
					// queued downloads before the first one finished.
					if(!file.exists()){
						log.i("caFile not exists, start to download....");
						RefereeApi.getInstance().downloadFile("https://img.sdk.example/cache/900/cacerts/SdkRootCA.der", "SdkRootCA.der");
					}
				}
			}
		});
	}
	
	/**
	 * Returns null for a name that is not in the table.
	 */
	public ApiHost getHost(String host) {
		if (!ready) {
			throw new RuntimeException("host list not init");
		}
		ApiHost apiHost = apiHosts.get(host);
		return apiHost;
	}
	
	/**
	 * With a null apiHost the connection is still tied to the thread but to no host, so
	 * onRequestFinished returns false for it.
	 */
	public void recordConnection(HttpURLConnection connection,ApiHost apiHost) {
		if(apiHost != null){
			connectionHosts.put(connection,apiHost);
		}
		threadConnections.put(Thread.currentThread().getId(), connection);
	}
	
	/**
	 * Returns true only for state 2 with a known host. Example: the host started 3 minutes ago,
	 * recordUse returns 5, and the last refresh was 15 minutes ago, so both downloads are queued;
	 * if the last refresh was 4 minutes ago, nothing is queued.
	 */
	public boolean onRequestFinished(HttpURLConnection connection,int state){
		if(connection != null){
			ApiHost apiHost = connectionHosts.get(connection);
			if (apiHost != null) {
				connectionHosts.remove(connection);
				if (state == 1) {
					apiHost.reset();
				} else if (state == 2) {
					int count = apiHost.recordUse();
					// 1000*60*2 = 120000 ms, which is two minutes since the host's start time.
					if (System.currentTimeMillis() - apiHost.getStartTime() > 1000 * 60 * 2) {
						if(count >= 5){
							long lasttime = getLastRefreshTime();
							// A value of 0 is the preference default and means no refresh has been
							// saved yet.
							if (lasttime == 0
									|| System.currentTimeMillis() - lasttime > 10*60*1000) {
								downloadHosts();
								downloadCaFile();
							}
						}
					}
					threadConnections.remove(Thread.currentThread().getId());
					return true;
				} else {
					// For any state other than 1 or 2, only the thread entry is dropped.
					threadConnections.remove(Thread.currentThread().getId());
				}
			}
		}
		return false;
	}
	/**
	 * Defaults go in first, then saved entries replace same-named hosts. A JSON error part way
	 * through keeps the entries already parsed, and ready is still set.
	 */
	public void init() {
		if (!ready) {
			Iterator<String> iterator = ApiHost.hostIpMap.keySet().iterator();
			while (iterator.hasNext()) {
				String host = iterator.next();
				apiHosts.put(host, new ApiHost(host,ApiHost.hostIpMap.get(host)));
			}
			String config = loadConfig();
			if(!StringUtils.isEmpty(config)){	
				try {
					JSONArray jsonArray = new JSONArray(config);
					for(int i=0;i<jsonArray.length();i++){
						JSONObject hostJson = jsonArray.getJSONObject(i);
						if(hostJson.has("imj")){
							JSONArray imjPortArray = hostJson.optJSONArray("imj");
							if(imjPortArray != null){
								int[] apArray = new int[imjPortArray.length()];
								for(int j = 0;j < imjPortArray.length();j++){
									apArray[j] = imjPortArray.getInt(j);
								}
								// Saved ports replace any set earlier through setPorts.
								this.ports = apArray;
							}
						}else {
							String host = hostJson.optString("host");
							int hostType = hostJson.optInt("type");
							int switchcount = hostJson.optInt("scount");
							long ctmax = hostJson.optLong("ctmax");
							IpHost[] ipHosts = null;
							String[] ipArray = parseStringArray(hostJson.optJSONArray("ip"));
							if(ipArray != null){
								ipHosts = new IpHost[ipArray.length];
								for(int j=0;j<ipArray.length;j++){
									// IPs loaded from config all get 0 as their second value.
									ipHosts[j] = new IpHost(ipArray[j], 0);
								}
							}
							if(StringUtils.isEmpty(host)){
								continue;
							}
							ApiHost apiHost = new ApiHost(host);
							apiHost.setHostType(hostType);
							apiHost.setIpHosts(ipHosts);
							apiHost.setCtMax(ctmax);
							apiHost.setCount(switchcount);
							apiHosts.put(host, apiHost);
						}
					}
				} catch (JSONException e) {
					log.e(e);
				}
			}
			ready = true;
		}
	}

	/**
	 * Returns null when the array is absent, which callers read as no IPs.
	 */
	private String[] parseStringArray(JSONArray jsonArray) {
		if(jsonArray != null){
			String[] ss = new String[jsonArray.length()];
			for(int i=0;i<jsonArray.length();i++){
				ss[i] = jsonArray.optString(i);
			}
			return ss;
		}else{
			return null;
		}
	}
	
	/**
	 * Writes the L1Encrypt output, using the number parsed from the file name as the second
	 * argument. loadConfig undoes this with L1Decrypt and the same number.
	 */
	private void saveConfig(String config) {
		try {
			File dir = SDKTools.activity.getFilesDir() ;
			if(dir != null){
				File refereeConfigFile = new File(SDKTools.activity.getFilesDir(),
						"445999");
				if (!refereeConfigFile.exists()) {
					refereeConfigFile.createNewFile();
				}
				String encodeConfig = Utils.L1Encrypt(config,
						Integer.parseInt("445999"));
				FileUtils.writeStr(refereeConfigFile, encodeConfig);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string when there is no files dir, no file, or a read error, and init
	 * treats that as having no saved config.
	 */
	private String loadConfig() {
		try {
			File dir = SDKTools.activity.getFilesDir() ;
			if(dir != null){
				File refereeConfigFile = new File(dir,"445999");
				if (refereeConfigFile.exists()) {
					String config = FileUtils.readStr(refereeConfigFile);
					return new String(Utils.L1Decrypt(config,
							Integer.valueOf("445999")));
				}
			}
		} catch (IOException e) {
			log.e(e);
		}
		return "";
	}
	
	/**
	 * All three preference methods use the same preference file name.
	 */
	private long getLastRefreshTime(){
    	SharedPreferences sp = SDKTools.getPreference("referee_prefrence", Context.MODE_PRIVATE);
    	long lasttime = sp.getLong("referee_lastreflush", 0);
    	return lasttime;
	}
	
	private void saveRefreshTime(){
    	SharedPreferences sp = SDKTools.getPreference("referee_prefrence", Context.MODE_PRIVATE);
    	Editor edit = sp.edit();
    	edit.putLong("referee_lastreflush", System.currentTimeMillis());
    	edit.commit();
	}

	private void saveUpdateInterval(long time){
    	SharedPreferences sp = SDKTools.getPreference("referee_prefrence", Context.MODE_PRIVATE);
    	Editor edit = sp.edit();
    	edit.putLong("refereeupdateinterval", time);
    	edit.commit();
	}
}
