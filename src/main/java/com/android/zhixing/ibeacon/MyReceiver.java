/*
 * Picks the nearest beacon from each scan broadcast and reports it to a server. onReceive clears
 * the shared map and accuracy list, keeps beacons with accuracy up to 2, sorts the accuracies and
 * looks the smallest one up in the map. When that beacon's serial differs from the last one
 * reported, it POSTs the serial with the Umeng registration id and marks a beacon nearby on
 * MyApplication. lastSerial suppresses repeat reports of the same beacon and is cleared on request
 * failure so a later broadcast retries. httpGet is a separate blocking GET helper.
 */
package com.android.zhixing.ibeacon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.android.zhixing.activity.MyApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.midarel.beacon.kit.Beacon;
import com.umeng.message.UmengRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MyReceiver extends BroadcastReceiver {

    Activity activity;
    /**
     * Map from accuracy to beacon shared with the creating activity; beacons with equal accuracy
     * overwrite each other, the later one in the list winning.
     */
    TreeMap<Double, Object> beaconMap;
    ListView listView;
    List accuracies;
    /**
     * Connection timeout of 3000 ms; the constructor also sets 3 retries per request.
     */
    HttpUtils httpUtils = new HttpUtils(3000);
    /**
     * Serial last reported to the server; it starts empty, so the first nearby beacon gets sent.
     */
    String lastSerial = "";
    private String url;
    private String registrationId;


    public MyReceiver(Activity activity, TreeMap<Double,Object> beaconMap) {
        accuracies =  new ArrayList<Double>();
        this.activity = activity;
        this.beaconMap = beaconMap;
        // Umeng push registration id, read once here and sent as device_tokens in every report.
        registrationId = UmengRegistrar.getRegistrationId(activity);
        serialNumbers = new ArrayList<String>();
        httpUtils.configRequestRetryCount(3);
    }

    List<String> serialNumbers;



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.midarel.bootcompleted")) {
            // Both collections are cleared first so results from an earlier broadcast never mix
            // in.
            beaconMap.clear();
            accuracies.clear();
            ArrayList<Beacon> btl = intent.getParcelableArrayListExtra("beacon");
            // An empty scan marks no beacon nearby; a scan whose beacons all have accuracy above 2
            // returns further down without changing that flag.
            if (btl.size() == 0) {
                MyApplication application = (MyApplication) activity.getApplication();
                application.setBeaconNearby(false);
                return;
            }
            Log.e("size", btl.size() + "    size");

            // Keep only beacons within 2 meters
            for (int i = 0; i < btl.size(); i++) {
                Log.e("getAccuracy", btl.get(i).getSerialNumber() + btl.get(i).getAccuracy() + "");
                // Example: accuracies 0.8, 3.1 and 1.5 keep 0.8 and 1.5; after sorting, 0.8
                // selects the nearest beacon.
                if (btl.get(i).getAccuracy() > 2) {
                    continue;
                }
                accuracies.add(btl.get(i).getAccuracy());
                beaconMap.put(btl.get(i).getAccuracy(), btl.get(i));
            }
            Collections.sort(accuracies);
            for (int i = 0; i < accuracies.size(); i++) {
                Log.e("juli", accuracies.get(i) + "juli");
            }
            if (accuracies.isEmpty()) {
                return;
            }
            // The smallest accuracy is the key in beaconMap, giving the nearest beacon.
            Beacon b = (Beacon) beaconMap.get(accuracies.get(0));
            // Same beacon as last time: nothing is sent and the nearby flag is left as it is.
            if (!b.getSerialNumber().equals(lastSerial)) {
                url = "http://beacon-api.example/Api/ibeacon?device_tokens=" + registrationId +
                        "&platform=android&device_sn=" + b.getSerialNumber() + "&isProductionModel=false";
                Log.e("url", url);

                // The serial goes both in the query string and as the device_sn body field of the
                // POST.
                RequestParams requestParams = new RequestParams("utf-8");
                requestParams.addBodyParameter("device_sn", b.getSerialNumber());
                httpUtils.send(HttpRequest.HttpMethod.POST, url,
                        requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Clearing lastSerial on failure lets a later broadcast resend the report;
                        // this callback runs after the assignment below, so it overrides it.
                        lastSerial = "";
                    }
                });


                MyApplication application = (MyApplication) activity.getApplication();
                application.setBeaconNearby(true);

                // Set right after the request is queued, before its result is known.
                lastSerial = b.getSerialNumber();
            }
        }

    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("result", msg.obj.toString());
        }
    };

    double[] distances;
    HashMap serialToIndex = new HashMap();
    {
        serialToIndex.put("0117C550CDC9",0);
        serialToIndex.put("0117C53E59C9",6);
        serialToIndex.put("0117C556E6E6",2);
        serialToIndex.put("0117C5512DA3",4);
        serialToIndex.put("0117C55E37D2",1);
        serialToIndex.put("0117C552A572",3);
        serialToIndex.put("0117C5557AA1",5);
    }
    int beaconCount;



    /**
     * Blocking GET that prints every response header and returns the body with each line prefixed
     * by a newline, so a one-line body ok comes back as a newline followed by ok. Any exception is
     * printed and the text read so far, possibly empty, is returned; the reader is closed in
     * finally.
     */
    public static String httpGet(String targetUrl) {
        BufferedReader in = null;
        String content = "";
        try {
            // 定义URL对象
            URL url = new URL(targetUrl);
            // 定义URL连接对象
            URLConnection urlConnection = url.openConnection();
            // 连接
            urlConnection.connect();
            // 获取响应头集合
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            Set<String> headerKeys = headers.keySet();
            // 获取响应头
            for (String key : headerKeys) {
                System.out.println(key + "--->" + headers.get(key));
            }
            // 定义输入流
            in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = "";
            // 循环读取输入流
            while ((line = in.readLine()) != null) {
                content += "\n" + line;
            }
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            // 关闭输入流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }


}
