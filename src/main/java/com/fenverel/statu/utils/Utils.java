/*
 * Holds static app-wide state and helpers around ads and the backend. BannerAdLoad and ShowFullAds
 * read the ad unit ids that GetApplicationRequest stored in Preferences. The first banner that
 * loads sets MainActivity.bannerTimerChecker and broadcasts "mainactivity"; goHomeScreen clears
 * that flag and cancels MainActivity's countdown, so the next loaded banner starts it again. Both
 * AsyncTasks send their form through post, which reads Constants.MainUrl at the time of each call.
 */
package com.fenverel.statu.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenverel.statu.MyApplication;
import com.fenverel.statu.activity.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state and helpers: device ids, fonts, network checks, ads and the backend requests.
 */
public class Utils {

    /**
     * Sent as they are with every impression request; they stay "" until a device id is read into
     * them.
     */
    public static String IMEI1 = "";
    public static String IMEI2 = "";
    public static String googleAdvertiseId = "";
    /**
     * goHomeScreen puts this and impressionSecond back to false and 1.
     */
    public static boolean isImpressionRun = false;
    public static int impressionSecond = 1;
    /**
     * The language value the English list passes to DbHelper.
     */
    public static String english = "English";

    /**
     * Created from the asset on the first customFontHindi call and shared by every later call, so
     * the asset is read once per process.
     */
    private static Typeface hindiFont;

    /**
     * Asks Play services for the advertising id. The call blocks and throws when made on the main
     * thread, and every failure, including Play services being unavailable, returns "".
     */
    public static String getGoogleAdvertiseId() {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(MyApplication.getAppContext()).getId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void customFontHindi(Context context, TextView textView) {
        if (hindiFont == null) {
            hindiFont = Typeface.createFromAsset(context.getAssets(), "fonts/Lohit-Devanagari.ttf");
        }
        textView.setTypeface(hindiFont);
    }

    public static boolean isOnline(Context context) {
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the entry whose process name equals the package counts. A null list or no such
            // entry gives false, and so does any importance other than IMPORTANCE_FOREGROUND, such
            // as visible.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * The user left the app: the banner countdown stops and the impression state starts over.
     */
    public static void goHomeScreen() {
        // Clearing the flag lets the next banner that loads send "mainactivity" again and restart
        // the countdown.
        MainActivity.bannerTimerChecker = false;
        if (MainActivity.yourCountDownTimer != null) {
            MainActivity.yourCountDownTimer.cancel();
        }
        isImpressionRun = false;
        impressionSecond = 1;
    }

    /**
     * Loads the banner with the ad unit id at index of the stored list into layout. The first
     * banner loaded starts MainActivity's countdown through the "mainactivity" broadcast.
     */
    public static void BannerAdLoad(int index, LinearLayout layout, final Activity activity) {
        ArrayList<String> ids;
        try {
            // If the stored list cannot be read, the layout is left as it was.
            ids = Preferences.getBannerKeyList();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // An index past the end of the list ends the call before any view is touched; with an
        // empty list even index 0 stops here, since 0 >= 0.
        if (index >= ids.size()) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(ids.get(index));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The flag is checked and set together, so only the first load broadcasts while
                // the flag is true; onAdLoaded fires again on each banner refresh and for banners
                // from other calls.
                if (!MainActivity.bannerTimerChecker) {
                    MainActivity.bannerTimerChecker = true;
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("mainactivity"));
                }
            }
        });
        // Clearing first leaves exactly one banner in the layout when this is called again.
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a full-screen ad with the first stored id and shows it once it has loaded.
     */
    public static void ShowFullAds(Context context) {
        ArrayList<String> ids;
        try {
            ids = Preferences.getFullScreenKeyList();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (ids.isEmpty()) {
            return;
        }
        // Each call makes a new ad from the first id only. It is shown from onAdLoaded, so a
        // failed load shows nothing.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(ids.get(0));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Posts the form fields (name, value, name, value...) to MainUrl + path; returns the answer.
     */
    private static String post(String path, String... fields) throws Exception {
        // Fields are read in pairs, so their count must be even; with an odd count, fields[i + 1]
        // runs past the end and throws. Example: fields "a", "b c", "d", null build "a=b+c&d=",
        // since URLEncoder writes a space as + and a null value becomes empty.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
        }
        // The URL is plain concatenation, so MainUrl and path must join into a valid URL with no
        // separator added.
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.MainUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before the answer is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // For an HTTP error status, getInputStream throws IOException, which reaches the task's
        // catch; the connection is disconnected in either case.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            // The whole answer is buffered and then decoded as UTF-8.
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String packageName() {
        return MyApplication.getAppContext().getPackageName();
    }

    /**
     * Credits one impression to this device once the banner countdown has ended.
     */
    public static class ImpressionCreditRequest extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Sends the package name, both IMEI fields and googleAdvertiseId as they stand
                // when the task runs. It returns the answer, or null after logging any failure.
                return post(Constants.impression_view, Constants.package_name, packageName(),
                        Constants.mob_imei, IMEI1, Constants.mob_imei2, IMEI2,
                        Constants.advertising_id, googleAdvertiseId);
            } catch (Exception e) {
                Log.e("ImpressionCredit", "request failed", e);
                return null;
            }
        }
    }

    /**
     * Fetches this app's settings: user status, impression seconds and the ad unit id lists.
     */
    public static class GetApplicationRequest extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                return post(Constants.GetApplication, Constants.package_name, packageName());
            } catch (Exception e) {
                Log.e("GetApplication", "request failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String answer) {
            try {
                JSONObject json = new JSONObject(answer);
                // Only a flag of exactly "1" stores anything; any other value leaves the stored
                // settings as they were.
                if (!json.getString(Constants.flag).equals("1")) {
                    return;
                }
                JSONObject data = json.getJSONObject(Constants.data);
                // The settings are stored in this order, so a missing or mistyped key stops the
                // rest, while the settings before it stay stored.
                Preferences.setuserstatus(data.getString(Constants.userstatus));
                Preferences.setImpressionSecond(data.getLong(Constants.impression_second));
                Preferences.setBannerKeyList(list(data.getJSONArray(Constants.banner)));
                Preferences.setFullScreenKeyList(list(data.getJSONArray(Constants.fullscreen)));
                // MainActivity read the stored seconds when it loaded, before this answer came.
                MainActivity.timer = Preferences.getImpressionSecond();
            } catch (Exception e) {
                Log.e("GetApplication", "unusable answer: " + answer, e);
            }
        }

        /**
         * getString gives non-string elements such as numbers as their text; an empty array gives
         * an empty list.
         */
        private static ArrayList<String> list(JSONArray array) throws Exception {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        }
    }
}
