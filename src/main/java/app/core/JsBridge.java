package app.core;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

import app.alarm.AlarmScheduler;
import app.core.nfc.NfcTagHelper;
import app.core.sensor.GyroscopeHelper;

import d.b.a.b.d.n.s;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.peltalor.nfscheme.DimActivity;
import net.peltalor.nfscheme.nfc.NfcActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Settings of the WebView last passed to dispatch; JavaScript is switched on there on every
     * dispatch call.
     */
    public WebSettings mSettings;
    /**
     * Set by dispatch. Several commands cast it to Activity to switch off transitions, so for
     * those commands it must be an Activity.
     */
    public Context mContext;

    /**
     * Static, so replies sent through any instance, such as InstanceHolder.instance, reach the
     * page that made the last request.
     */
    public static WebView mWebView;
    /**
     * Name of the JavaScript function that receives the next reply; commands whose answer comes
     * later store it here before starting their screen or helper.
     */
    public static String mCallback;
    /**
     * Non-null while a location or gyroscope stream runs, which makes sendResult keep mWebView and
     * mCallback after replying so each update reaches the same function. Within this class it is
     * read only as that null test.
     */
    public static String mCallbackLocation;
    public ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Accepts dotted identifiers only, e.g. "window.app.done" matches, while "done()" or "a;b" do
     * not.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * A null name fails here instead of reaching the matcher.
     */
    private static boolean isCallbackName(String name) {
        return name != null && CALLBACK_NAME.matcher(name).matches();
    }


    /**
     * Opens DimActivity in its "pms" mode with the permission name and a type code (dispatch uses
     * 1000 storage, 1001 location, 1004 camera, 2000 contacts). mContext must be an Activity
     * because the transition is switched off through the cast. Callers store the reply callback in
     * mCallback before calling this.
     */
    public final void requestPermission(String permission, int permissionType) {
        // 권한 체크
        Intent intent = new Intent(mContext, DimActivity.class);
        intent.putExtra("type", "pms");
        intent.putExtra("permission", permission);
        intent.putExtra("permissionType", permissionType);
        mContext.startActivity(intent);  // 권한 화면 호출
        // Activity Animation off
        ((Activity) mContext).overridePendingTransition(0, 0);
    }

    /**
     * True on API 23 and above, where permissions are asked at run time; when it is false, the
     * requestPermission commands answer errorCode 1002 instead of opening a screen.
     */
    public boolean isPmsCheck() {
        if(Build.VERSION.SDK_INT >= 23) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replies to whichever callback and WebView were stored last, with header success true and
     * body status 0.
     */
    public void sendSuccess(){
        sendResult(mWebView, mCallback, buildResponse(true, 0, null));
    }

    /**
     * Used for streamed gyroscope values: the value goes into the body's data field with status 0.
     */
    public void sendSuccessWithData(String data) {
        sendResult(mWebView, mCallback, this.buildResponse(true, 0, data));
    }

    // Native -> WEB
    public void sendResult(WebView webView, String rtnFunc, Map<String, Object> map) {
        // The target is stored first so later sendSuccess or sendErrorCode calls reach the same
        // page. The payload becomes one object argument, e.g. callback "app.done" with
        // buildResponse(true, 0, "1.0") loads
        // javascript:app.done({"header":{"success":true},"body":{"status":0,"data":"1.0"}}), with
        // key order possibly differing.
        mWebView = webView;
        mCallback = rtnFunc;
        try {
            Log.d("FLOW", "str: " + toJson(map).toString());
            Log.d("FLOW", "webView: " + mWebView);
            Log.d("FLOW", "rtnFunc: " + mCallback);

            // No script runs without a WebView or when the name fails CALLBACK_NAME; the clearing
            // below still happens in that case.
            if (mWebView != null && isCallbackName(mCallback)) {
                mWebView.loadUrl("javascript:" + mCallback + "(" + toJson(map).toString() + ")");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a tracking callback the stored target is dropped, so a later reply that stores
        // nothing new finds mWebView null and loads nothing.
        if (mCallbackLocation == null) {
            mWebView = null;
            mCallback = null;
        }
    }

    /**
     * Header holds success and, only on failure, errorCode; body holds status and optional data
     * and exists only on success, because nothing fills bodyMap otherwise. Example: (false, -1,
     * 1802, null) gives {header:{success:false,errorCode:1802}} with the -1 dropped; (true, 0, 0,
     * "x") gives header {success:true} and body {status:0,data:"x"}. Both parts are stored as
     * JSONObjects so they nest when sendResult serialises the outer map.
     */
    public Map<String, Object> buildResponseWithError(boolean success, int status, int errorCode, Object data) {
        Map<String, Object> headerMap = new HashMap<>();
        // Status Map 객체 생성.
        Map<String, Object> bodyMap = new HashMap<>();

        // Header + Body Map 객체 생성.
        Map<String, Object> resultMap = new HashMap<>();

        try {
            if (success) {
                headerMap.put("success", true);
                bodyMap.put("status", status);

                if(data != null) {
                    bodyMap.put("data", data);
                }

            } else {
                headerMap.put("success", false);
                headerMap.put("errorCode", errorCode);
            }

            resultMap.put("header", toJson(headerMap));

            if(bodyMap.size() > 0) {
                resultMap.put("body", toJson(bodyMap));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * On success the -99 passed as errorCode is never written, since buildResponseWithError
     * ignores errorCode then. On failure status doubles as errorCode, e.g. (false, 1800, null)
     * gives header errorCode 1800 and no body.
     */
    public Map<String, Object> buildResponse(boolean success, int status, Object data) {
        // A failure carries its status (1802, 1800 ...) as the header's errorCode.
        return buildResponseWithError(success, status, success ? -99 : status, data);
    }

    /**
     * Copies each entry into a new JSONObject under the same key; put throws JSONException for
     * values such as a non-finite double.
     */
    public JSONObject toJson(Map<String, Object> map) throws JSONException {
        JSONObject json = new JSONObject();

        for (Map.Entry<String, Object> set : map.entrySet()) {
            json.put(set.getKey(), set.getValue());
        }
        return json;
    }

    // error
    public void sendErrorCode(int code) {
        // The header's errorCode is code, and the -99 status is dropped because failures carry no
        // body; e.g. sendErrorCode(1002) when runtime permissions do not exist.
        sendResult(mWebView, mCallback, buildResponseWithError(false, -99, code, null));
    }

    /**
     * Entry point for one web request. The WebView and context are stored before any branch runs
     * because every reply and launched screen uses them. The type blocks are separate ifs, but a
     * request has one type, so at most one block runs. An unknown type or cmd sends no reply.
     */
    public void dispatch(String url, WebView webView, Context context, String msg) {
        Map<String, Object> map = new HashMap<>();

        mWebView = webView;
        mContext = context;

        mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);

        if (url != null && url.startsWith("lynkn://")) {
            try {
                String param = Uri.parse(url).getQuery();
                map = s.s(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            map = s.h(msg);
        }

        String type = s.d(map, "type");
        String cmd = s.d(map, "cmd");
        String rtnFunc = s.d(map, "callback");
        // param stays a string here and is handed to the commands that read options from it;
        // writeNfcData instead takes the raw "param" entry from the map.
        String param = s.d(map, "param");

        //일반 , general
        if (type.equals("general")) {
            // When param passes s.r the app-details settings screen opens; otherwise param's
            // "move" value picks the NFC settings screen for "NFC" in any letter case and app
            // details for anything else. Success is answered once the screen is started; an
            // exception while starting it sends no reply.
            if (cmd.equals("goToSetting")) {
                try {
                    Intent goToSetting;

                    if(s.r(param)) {
                        goToSetting = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
                    } else {
                        HashMap<String, Object> params = s.l(param);
                        String move = params.get("move").toString();

                        if ("NFC".equalsIgnoreCase(move)) {
                            goToSetting = new Intent("android.settings.NFC_SETTINGS");
                        } else {
                            goToSetting = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
                        }
                    }
                    mContext.startActivity(goToSetting);
                    sendResult(mWebView, rtnFunc, buildResponse(true, 0, null));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (cmd.equals("modelName")) {
                String strModelName = Build.MODEL; // 모델명 가져오기
                sendResult(mWebView, rtnFunc, buildResponse(true, 0, strModelName));

            }
        }

        // version.
        if (type.equals("version")) {
            if (cmd.equals("getAppVersion")) {
                PackageInfo pInfo;
                String version = null;
                int errorCode = 0;
                boolean success = true;

                try {
                    // A missing package answers failure with errorCode -99 and no version;
                    // otherwise the body's data is versionName.
                    pInfo = this.mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    success = false;
                    errorCode = -99;
                }
                sendResult(mWebView, rtnFunc, buildResponse(success, errorCode, version));

            } else if (cmd.equals("getOSVersion")) {
                String strOsVersion = Build.VERSION.RELEASE;
                sendResult(mWebView, rtnFunc, buildResponse(true, 0, strOsVersion));

            } else if (cmd.equals("getlynknLibVersion")) {
                // The library version is a fixed string.
                sendResult(mWebView, rtnFunc, buildResponse(true, 0, "1.0"));

            }
        }

        // notification
        if(type.equals("notification")) {
            // Always answers success and puts the result in status: 0 when notifications are
            // allowed, -1 when blocked. API 24 and above ask NotificationManagerCompat directly.
            if (cmd.equals("getPermissionStatus")) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
                boolean enabled;
                if (Build.VERSION.SDK_INT >= 24) {
                    enabled = notificationManagerCompat.areNotificationsEnabled();
                } else {
                    // 알림 허용 여부를 AppOps 로 확인
                    AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo appInfo = mContext.getApplicationInfo();
                    String packageName = mContext.getApplicationContext().getPackageName();
                    int uid = appInfo.uid;
                    try {
                        // Below API 24 AppOpsManager.checkOpNoThrow and the OP_POST_NOTIFICATION
                        // field are reached by reflection; a mode other than 0 counts as blocked.
                        // Any reflection error counts as allowed.
                        Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                        if (((Integer) appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                                .invoke(appOps,
                                Integer.valueOf(((Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                                .get(Integer.class)).intValue()), Integer.valueOf(uid), packageName)).intValue() != 0) {
                            enabled = false;
                        } else {
                            enabled = true;
                        }
                    } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                        enabled = true;
                    }
                }
                int errorCode = 0;

                if(!enabled) {
                    errorCode = -1;
                }
                sendResult(mWebView, rtnFunc, buildResponse(true, errorCode, null));

            } else if (cmd.equals("requestPermission")) {
                // No action.

            } else if(cmd.equals("getNotificationToken")) {
                // No action.
            }
        }

        // storage
        if(type.equals("storage")) {
            if(cmd.equals("getPermissionStatus")) {
                // status is the raw checkSelfPermission result, 0 granted and -1 denied, so the
                // page reads status rather than success.
                int permissionCheck = ContextCompat.checkSelfPermission(this.mContext, "android.permission.READ_EXTERNAL_STORAGE");
                sendResult(mWebView, rtnFunc, buildResponse(true, permissionCheck, null));

            } else if(cmd.equals("requestPermission")) {
                // Stored before branching because sendErrorCode reads mCallback, and so the
                // callback remains available once the permission screen starts.
                mCallback = rtnFunc;

                if(!isPmsCheck()) {
                    sendErrorCode(1002);
                } else {
                    // Storage uses request type 1000; the album branch passes the same code.
                    requestPermission("android.permission.READ_EXTERNAL_STORAGE", 1000);
                }

            }
        }

        // 위치정보
        if (type.equals("location")) {
        	
        	if (cmd.equals("getPermissionStatus")) {
                // 위치정보 권한 여부 확인
	            int permissionCheck = ContextCompat.checkSelfPermission(this.mContext, "android.permission.ACCESS_FINE_LOCATION");
	            // 위치정보 off 여부 확인
	            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	            // The reply's success is whether the GPS provider is on and its status is the
	            // permission result, so GPS off with permission granted gives {success:false,
	            // errorCode:0}.
	            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	            
	            sendResult(mWebView, rtnFunc, buildResponse(isGPSEnabled, permissionCheck, null));

            }else if (cmd.equals("requestPermission")) {
	            mCallback = rtnFunc;
        		
        		if(!isPmsCheck()) {
        		    sendErrorCode(1002);
	            } else {
		            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		            // With GPS off no prompt is shown; failure -99 is answered at once.
		            if(isGPSEnabled) {
			            requestPermission("android.permission.ACCESS_FINE_LOCATION", 1001);
		            } else {
			            sendResult(mWebView, mCallback, buildResponse(false, -99, null));
		            }
	            }
	            
            } else if(cmd.equals("getLocation")) {
            	
            	// 위치정보 off 여부 확인
	            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	            // 권한 체크.
	            if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
				    && ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
					// Permission is not granted
		            sendResult(mWebView, rtnFunc, buildResponse(false, 1802, null));
				} else {
            	    // 값 추출.
                    LocationTracker tracker = new LocationTracker(mContext);
                    // CoordinateCallback keeps this bridge and rtnFunc as its helper and key, and
                    // every reply below goes through them.
                    tracker.callback = new CoordinateCallback(this, rtnFunc);
                    // Repeats the permission test above and also admits API levels below 23, where
                    // permissions are granted at install.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(tracker.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(tracker.context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        // Network location first, then GPS if no fix yet.
                        try {
                            tracker.locationManager = (LocationManager) tracker.context.getSystemService("location");
                            tracker.isGpsEnabled = tracker.locationManager.isProviderEnabled("gps");
                            tracker.isNetworkEnabled = tracker.locationManager.isProviderEnabled("network");
                            // With neither provider on, failure 1800 is sent and no updates are
                            // requested.
                            if (!tracker.isGpsEnabled && !tracker.isNetworkEnabled) {
                                if (tracker.callback != null) {
                                    CoordinateCallback coordinateCallback = (CoordinateCallback) tracker.callback;
                                    JsBridge bridge = coordinateCallback.helper;
                                    bridge.sendResult(mWebView, coordinateCallback.key, bridge.buildResponse(false, 1800, null));
                                }
                            } else {
                                // The network provider comes first: updates are requested every 60
                                // s or 10 m with tracker as the listener, so later fixes reach it
                                // after dispatch returns, and a cached network fix is sent at
                                // once.
                                if (tracker.isNetworkEnabled) {
                                    tracker.locationManager.requestLocationUpdates("network", 60000L, 10.0F, tracker);
                                    if (tracker.locationManager != null) {
                                        Location lastKnownLocation = tracker.locationManager.getLastKnownLocation("network");
                                        tracker.location = lastKnownLocation;
                                        if (lastKnownLocation != null) {
                                            if (tracker.callback != null) {
                                                double latitude = tracker.location.getLatitude();
                                                double longitude = tracker.location.getLongitude();
                                                ((CoordinateCallback) tracker.callback).sendCoordinates(latitude, longitude);
                                            }
                                        }
                                    }
                                }
                                // GPS is consulted only when the network step found no cached fix,
                                // so one coordinate reply comes from the first provider that has
                                // one.
                                if (tracker.isGpsEnabled && tracker.location == null) {
                                    tracker.locationManager.requestLocationUpdates("gps", 60000L, 10.0F, tracker);
                                    if (tracker.locationManager != null) {
                                        tracker.location = tracker.locationManager.getLastKnownLocation("gps");
                                        if (tracker.location != null) {
                                            if (tracker.callback != null) {
                                                double latitude = tracker.location.getLatitude();
                                                double longitude = tracker.location.getLongitude();
                                                ((CoordinateCallback) tracker.callback).sendCoordinates(latitude, longitude);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // No cached fix from either provider, or an exception before one was
                        // stored, ends in failure 1800.
                        if (tracker.location == null) {
                            LocationTracker.CoordinateListener listener = tracker.callback;
                            if (listener != null) {
                                CoordinateCallback coordinateCallback = (CoordinateCallback) listener;
                                JsBridge bridge = coordinateCallback.helper;
                                bridge.sendResult(mWebView, coordinateCallback.key, bridge.buildResponse(false, 1800, null));
                            }
                        }
                    }
                }
            	
            } else if (cmd.equals("startTracking")) {
            	
            	// trackingCallback goes into mCallbackLocation so sendResult keeps the WebView and
            	// callback stored between streamed updates.
            	String callbackTracking = s.d(map, "trackingCallback");
	            mCallback = rtnFunc;
	            mCallbackLocation = callbackTracking;

                // GPS 권한 여부 확인
			    if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
					// Permission is not granted
					sendResult(mWebView, mCallback, buildResponse(false, 1802, null));
					return;
				} else {
                    try {
                        HashMap<String, Object> params = s.l(param);
                        // accuracy must be present as an integer; interval stays 0 unless the
                        // params hold a value that fails the s.r test.
                        int accuracy = Integer.parseInt(s.b(params, "accuracy"));

                        long interval = 0;
                        if (!s.r(s.b(params, "interval"))) {
                            interval = Long.parseLong(s.b(params, "interval"));
                        }
                        // The helper is started first, and only then its listener is replaced with
                        // a CallbackImpl bound to this bridge.
                        LocationHelper.LocationHolder.INSTANCE.start(mContext, accuracy, interval);
                        LocationHelper.LocationHolder.INSTANCE.listener = new CallbackImpl(this);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            	
            } else if (cmd.equals("endTracking")) {
                // mCallbackLocation is cleared first so the success reply below also releases the
                // stored WebView and callback.
                mCallback = rtnFunc;
                mCallbackLocation = null;

                if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
					// Permission is not granted
                    sendResult(mWebView, mCallback, buildResponse(false, 1802, null));
					return;
				} else {
                    // 위치 업데이트 해제 후, 완료 리스너를 Activity 생명주기에 연결
                    LocationHelper locationHelper = LocationHelper.LocationHolder.INSTANCE;
                    FusedLocationProviderClient fusedClient = locationHelper.locationApi;
                    LocationCallback locationCallback = locationHelper.callback;
                    Activity activity = (Activity) context;
                    RequestingResetListener completeListener = new RequestingResetListener(locationHelper);
                    // Passing the activity ties the completion listener to its lifecycle, and the
                    // Tasks API drops the listener when the activity stops.
                    fusedClient.removeLocationUpdates(locationCallback).addOnCompleteListener(activity, completeListener);
                    // Sent right away without waiting for the removal to complete; it reads the
                    // static WebView and callback, so it answers this request whichever instance
                    // ran dispatch.
                    InstanceHolder.instance.sendSuccess();
                }

            } else if (cmd.equals("desiredAccuracy")) {
                setDesiredAccuracy(rtnFunc, param);

            }
        }

        // 카메라 관련
        if(type.equals("camera")) {
            
            if (cmd.equals("getPermissionStatus")) {
                // status is the raw camera permission result, 0 granted and -1 denied.
                int permissionCheck = ContextCompat.checkSelfPermission(this.mContext, "android.permission.CAMERA");
                sendResult(mWebView, rtnFunc, buildResponse(true, permissionCheck, null));

            } else if (cmd.equals("requestPermission")) {
	            mCallback = rtnFunc;

                if(!isPmsCheck()) {
	                sendErrorCode(1002);
                } else {
                    requestPermission("android.permission.CAMERA", 1004);
                }
                
            } else if (cmd.equals("openCamera")) {
	            // Denied camera permission answers failure -99 at once; when permission is
	            // granted, this branch sends no reply itself.
	            mCallback = rtnFunc;
            	// 카메라 앱 실행
            	
            	if (ContextCompat.checkSelfPermission(mContext, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
					// camera permission is granted
                    Intent intent = new Intent(mContext, DimActivity.class);
                    // prevent to transition animation
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    /**
                     *  param : mode ( "0": camera, otherwise: video ), rearFront, editMode
                     */
                    Map<String, Object> params = new HashMap<>();

                    try {
                        params = s.l(param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // An empty param means photo mode; otherwise mode "0" chooses photo and any
                    // other value, a missing one included, chooses video.
                    if(param.length() != 0) {
                        // An option missing (or all of them, when param does not parse) is null.
                        String mode = s.b(params, "mode");
                        String rearFront = s.b(params, "rearFront");
                        String editMode = s.b(params, "editMode");

                        if ("0".equals(mode)) {
                            intent.putExtra("type", "camera");
                        } else {
                            intent.putExtra("type", "video");
                        }

                        intent.putExtra("rearFront", rearFront);
                        intent.putExtra("editMode", editMode);
                    } else {
                        intent.putExtra("type", "camera");
                    }

                    this.mContext.startActivity(intent);
				} else {
					sendResult(mWebView, mCallback, buildResponse(false, -99, null));
				}
            	
            }
        }

        // 앨범 관련
        if(type.equals("album")) {
            
            if (cmd.equals("getPermissionStatus")) {
	            mCallback = rtnFunc;
                int permissionCheck = ContextCompat.checkSelfPermission(this.mContext, "android.permission.READ_EXTERNAL_STORAGE");
                sendResult(mWebView, mCallback, buildResponse(true, permissionCheck, null));

            } else if (cmd.equals("requestPermission")) {
	            mCallback = rtnFunc;
		        
		        if(!isPmsCheck()) {
			        sendErrorCode(1002);
		        } else {
			        requestPermission("android.permission.READ_EXTERNAL_STORAGE", 1000);
		        }
                
            } else if (cmd.equals("getPhoto")) {
            	// 앨범 리스트 열기.
	            mCallback = rtnFunc;
	            
	            // Denied storage answers errorCode 1802; the -1 status is dropped since failures
	            // carry no body. Granted storage opens the photo picker screen without a reply
	            // here.
	            if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
					// storage permission is granted
                    // 앨범 리스트
                    Intent intent = new Intent(mContext, DimActivity.class);
                    intent.putExtra("type", "photo");
                    this.mContext.startActivity(intent);
				} else {
                    Map<String, Object> result = new HashMap<>();
                    result.put("status", false);
                    result.put("value", 1802);
                    sendResult(mWebView, mCallback, buildResponseWithError(false, -1, 1802, null));
                }
                
            } else if (cmd.equals("getMultiPhoto")) {
	            mCallback = rtnFunc;

                // Same as getPhoto, with the multiple-photo screen.
                if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    // storage permission is granted
                    Intent intent = new Intent(mContext, DimActivity.class);
                    intent.putExtra("type", "multiPhoto");
                    this.mContext.startActivity(intent);
                } else {
                    Map<String, Object> result = new HashMap<>();
                    result.put("status", false);
                    result.put("value", 1802);
                    sendResult(mWebView, mCallback, buildResponseWithError(false, -1, 1802, null));
                }

            } else if (cmd.equals("getVideo")) {
                openVideoGallery(rtnFunc);

            }
        }

        // 연락처 관련
        if(type.equals("contacts")) {
        	
        	if (cmd.equals("getPermissionStatus")) {
	            mCallback = rtnFunc;
	            // status is the raw contacts permission result.
	            int permissionCheck = ContextCompat.checkSelfPermission(this.mContext, "android.permission.READ_CONTACTS");
	            sendResult(mWebView, mCallback, buildResponse(true, permissionCheck, null));

            } else if (cmd.equals("requestPermission")) {
	            mCallback = rtnFunc;
		        
		        if(!isPmsCheck()) {
			        sendErrorCode(1002);
		        } else {
			        requestPermission("android.permission.READ_CONTACTS", 2000);
		        }
		        
            } else if (cmd.equals("getContacts")) {
	            mCallback = rtnFunc;

                // Granted permission opens the contact picker screen; denial answers errorCode
                // 2400.
                if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                    // contacts permission is granted
                    Intent intent = new Intent(mContext, DimActivity.class);
                    intent.putExtra("type", "contact");
                    this.mContext.startActivity(intent);
                    // Activity Animation off
                    ((Activity) mContext).overridePendingTransition(0, 0);

                } else {
                    HashMap<String,Object> result = new HashMap<String,Object>();
                    result.put("status",false);
                    result.put("value",-99);

                    sendResult(mWebView, mCallback, buildResponseWithError(false, -99, 2400, null));
                }
            }
        }

        // NFC 관련
        if(type.equals("nfc")) {
            // Both commands report nfcStatus as status with success true; the read and write
            // commands treat 0 as ready.
            if (cmd.equals("isNfcOnOff") || (cmd.equals("isSupported"))) {
	            mCallback = rtnFunc;
                int response = NfcTagHelper.InstanceHolder.instance.nfcStatus(mContext);
	            sendResult(mWebView, mCallback, buildResponse(true, response, null));

            } else if (cmd.equals("readNfcData")) {
                // Read ...
	            mCallback = rtnFunc;

                int response = NfcTagHelper.InstanceHolder.instance.nfcStatus(mContext);
                // Any non-zero status becomes the failure errorCode and no NFC screen opens.
                if(response == 0) {
	                Intent intent = new Intent(mContext, NfcActivity.class);
	                intent.putExtra("writeMode", false);
	                this.mContext.startActivity(intent);
	                // Activity Animation off
	                ((Activity) mContext).overridePendingTransition(0, 0);
                } else {
                    Map<String, Object> result = new HashMap<>();
                    result.put("status", false);
                    result.put("value", -99);
	                sendResult(mWebView, mCallback, buildResponseWithError(false, -99, response, null));
                }


            } else if (cmd.equals("writeNfcData")) {
                // Write ...
                ArrayList<Map<String, Object>> param2 = (ArrayList<Map<String, Object>>) map.get("param");
                // Unlike other commands, the write payload is the raw "param" map entry cast to a
                // list of maps, not the param string.
                writeNfcData(rtnFunc, param2);
            }
        }

        // gyroscope
        if(type.equals("gyroscope")) {

            // Always answers success, with status 0 when a gyroscope exists and 3000 when not.
            if (cmd.equals("isSupportGyroscope")) {
                mCallback = rtnFunc;
                boolean result = GyroscopeHelper.Holder.instance.isSupport(mContext);
                int response;
                if (result) {
                    response = 0;
                } else {
                    response = 3000;
                }
                sendResult(mWebView, mCallback, buildResponse(true, response, null));

            } else if (cmd.equals("startGyroscope")) {
                // gyroscopeCallback only marks a stream as running; sensor values go to the
                // function named by callback.
                String callbackTracking = s.d(map, "gyroscopeCallback"); // callback type.1
                startGyroscope(rtnFunc, callbackTracking, param);

            } else if (cmd.equals("endGyroscope")) {
                stopGyroscope(rtnFunc);
            }
        }
        
        // 로컬 푸시 관련
        if(type.equals("localNotification")) {
            // dispatch answers only a NfSchemeException, with its code; a successful schedule
            // sends no reply from here.
            if (cmd.equals("localNotiRegister")) {
                Map<String, Object> params = s.h(param);

                mCallback = rtnFunc;
                try {
                    AlarmScheduler.Holder.instance.schedule(mContext, params);
                } catch (NfSchemeException e) {
	                sendErrorCode(e.code);
                }
                
            } else if (cmd.equals("localNotiUnRegister")) {
                Map<String, Object> params = s.h(param);
                unregisterLocalNotification(rtnFunc, params);
            }
        }

        // loading.
        if(type.equals("loading")) {
            // Loading commands change the dialog and send no reply.
            if(cmd.equals("show")) {
                LoadingDialogHelper.LoadingHolder.INSTANCE.show(mContext);
            } else if(cmd.equals("dismiss")) {
                LoadingDialogHelper.LoadingHolder.INSTANCE.dismiss();
            }
        }
    }

    /**
     * Starts the gyroscope stream. Setting mCallbackLocation keeps the WebView and callback stored
     * across replies, so each value the listener receives goes to rtnFunc as body data. Without a
     * sensor it answers errorCode 3000; a start failure answers the exception's code.
     */
    public void startGyroscope(String rtnFunc, String callbackTracking, String param) {


        mCallback = rtnFunc;
        mCallbackLocation = callbackTracking; // Set callbackTracking

        boolean result = GyroscopeHelper.Holder.instance.isSupport(mContext);

        if(result) {
            // 사용 가능.
            try {
                GyroscopeHelper.Holder.instance.start(mContext, param);

                // Callback ...
                GyroscopeHelper.Holder.instance.gyroscopeListener = new GyroscopeHelper.SensorObserver() {
                    @Override
                    public void onChanged(String value) {
                        sendSuccessWithData(value);
                    }
                };
            } catch (NfSchemeException e) {
                sendErrorCode(e.code);
            }

        } else {
            Map<String, Object> data = new HashMap<>();
            data.put("status", false);
            data.put("value", -99);
            sendResult(mWebView, rtnFunc, buildResponseWithError(false, -99, 3000, null));
        }
    }

    /**
     * Clears mCallbackLocation before the success reply so that reply releases the stored WebView
     * and callback. The SensorManager is fetched when the helper has none, so the unregister call
     * has a manager even if start never ran. Without a sensor it answers errorCode 3000.
     */
    public void stopGyroscope(String rtnFunc) {
        mCallback = rtnFunc;

        boolean result = GyroscopeHelper.Holder.instance.isSupport(mContext);
        if(result) {
            // trackingCallback
            mCallbackLocation = null;
            GyroscopeHelper gyroscopeHelper = GyroscopeHelper.Holder.instance;
            Context context = mContext;
            if (gyroscopeHelper.sensorManager == null) {
                gyroscopeHelper.sensorManager = (SensorManager) context.getSystemService("sensor");
            }
            gyroscopeHelper.sensorManager.unregisterListener(gyroscopeHelper.sensorEventListener);
            InstanceHolder.instance.sendSuccess();
        } else {
            Map<String, Object> data = new HashMap<>();
            data.put("status", false);
            data.put("value", -99);
            sendResult(mWebView, rtnFunc, buildResponseWithError(false, -99, 3000, null));
        }
    }

    // NFC Write ...
    public void writeNfcData(String rtnFunc, ArrayList<Map<String,Object>> data) {
        // nfcStatus 0 opens NfcActivity in write mode with the list as its "message" extra; any
        // other status becomes the failure errorCode.
        mCallback = rtnFunc;
        int response = NfcTagHelper.InstanceHolder.instance.nfcStatus(mContext);

        if(response == 0) {
		    Intent intent = new Intent(mContext, NfcActivity.class);
		    intent.putExtra("writeMode", true);
		    intent.putExtra("message",data);
		    this.mContext.startActivity(intent);
		    // Activity Animation off
		    ((Activity) mContext).overridePendingTransition(0, 0);
        } else {
            Map<String, Object> result = new HashMap<>();
            result.put("status", false);
            result.put("value", -99);
	        sendResult(mWebView, rtnFunc, buildResponseWithError(false, -99, response, null));
        }
    }

    /**
     * Granted storage opens the video picker screen with no reply here; denial answers failure
     * -99.
     */
    public void openVideoGallery(String rtnFunc) {
        mCallback = rtnFunc;

        if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            // storage permission is granted
            Intent intent = new Intent(mContext, DimActivity.class);
            intent.putExtra("type", "videoGallery");
            this.mContext.startActivity(intent);
        } else {
            sendResult(mWebView, rtnFunc, buildResponse(false, -99, null));
        }
    }

    // 로컬푸쉬 해제
    public void unregisterLocalNotification(String rtnFunc, Map<String, Object> param) {
        // identifier must be an integer string; a NfSchemeException from cancel is answered with
        // its code, and a successful cancel sends no reply here.
        mCallback = rtnFunc;

        try {
            int key = Integer.parseInt(s.b(param, "identifier"));
            AlarmScheduler.Holder.instance.cancel(mContext, key);
        } catch (NfSchemeException e) {
            sendErrorCode(e.code);
        }
    }

    /**
     * Changes the priority of the shared location request; a denial of both location permissions
     * answers 1802.
     */
    public void setDesiredAccuracy(String rtnFunc, String param) {
        mCallback = rtnFunc;
        
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            sendResult(mWebView, rtnFunc, buildResponse(false, 1802, null));
            return;
        }
        
        try {
            HashMap<String, Object> params = s.l(param);

            // accuracy is read through toString, so a number or a numeric string both parse;
            // locationHelper.priority turns it into the request priority.
            int accuracy = Integer.parseInt(params.get("accuracy").toString());
            Log.d("devuser", "accuracy : " + accuracy);
            LocationHelper locationHelper = LocationHelper.LocationHolder.INSTANCE;
            // Created here when tracking never built one, so the priority can be stored before any
            // start.
            if (locationHelper.locationRequest == null) {
                locationHelper.locationRequest = new LocationRequest();
            }
            locationHelper.locationRequest.setPriority(locationHelper.priority(accuracy));
            // Running updates are asked again at the new priority.
            if (locationHelper.requesting) {
                // Looper.myLooper() is the calling thread's looper, so updates are delivered on
                // the thread running this call.
                locationHelper.locationApi.requestLocationUpdates(locationHelper.locationRequest, locationHelper.callback, android.os.Looper.myLooper());
            }

            // Success is answered whether or not updates were running.
            InstanceHolder.instance.sendSuccess();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Singleton.
    public static class InstanceHolder {
        /**
         * Built once, the first time InstanceHolder is touched, with no context; mContext is
         * filled by its own dispatch calls. Stop and accuracy commands reply through it, relying
         * on the static WebView and callback.
         */
        public static final JsBridge instance = new JsBridge();
    }

}
