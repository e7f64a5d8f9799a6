/*
 * Bridges the Cocos JavaScript game and Android. JS calls jsCallParamInt or jsCallParam2 with
 * numeric codes, and Java replies by evaluating window.NativeUtil functions on the GL thread.
 * initData must run first to store the activity; initAd then builds the app-open, rewarded,
 * interstitial, banner and native ad objects held in static fields. A reply is either a bare code
 * (nativeToJs) or a "code@payload" string (nativeToJsStr), and the ad classes call the public
 * static callbacks to send theirs. Besides ads, the codes trigger vibration, image sharing, a mail
 * chooser, Adjust events, and returning the cache path or country code.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeAndJsUtil
{
    /**
     * Set by initData; the methods here read it, so they need initData to have run first.
     */
    public static AppActivity   myActivity;
    private static RewardedAd   rewardedAd;
    private static InterstitialAd interstitialAd;
    private static BannerAd   bannerAd;
    private static MRECAd mRECAd;
    private static NativeAd     nativeAd;
    private static AppOpenAd    appOpenAd;
    /**
     * Sent to JS only when non-empty; otherwise a 9001 request gets no reply.
     */
    static String countryCode;


    static void setCountry_toJs()
    {
       if(countryCode!=null && !countryCode.isEmpty())
       {
           String str = "9002@"+countryCode;
           Log.i("adjust","---------> setCountry_toJs:"+str);
           nativeToJsStr(str);
       }
    }

    public static void initData(AppActivity activity)
    {
        myActivity = activity;
    }

    public static void initAd()
    {
        // The content view is the parent that the banner and native containers are added to.
        ViewGroup adViewGroup = myActivity.findViewById(android.R.id.content);

        // AppOpenAd loads its first ad in its constructor, while the others need their create
        // call.
        appOpenAd = new AppOpenAd(myActivity);
        rewardedAd = new RewardedAd();
        rewardedAd.createRewardedAd(myActivity);

        interstitialAd = new InterstitialAd();
        interstitialAd.createInterstitialAd(myActivity);

        bannerAd = new BannerAd();
        bannerAd.createBannerAd(myActivity,adViewGroup);

        nativeAd = new NativeAd();
        nativeAd.createNativeAd(myActivity,adViewGroup);
    }

    static void backBtn_toJs()
    {
        nativeToJs(802);
    }
    static void loadMRECAdOk_toJs()
    {
        nativeToJs(402);
    }
    static void setAdustWzSwitch_toJs()
    {
        String str = "2002@1";
        Log.i("adjust","---------> setAdustWzSwitch_toJs:"+str);
        nativeToJsStr(str);
    }
    static void loadPlayerCenteredScores_toJs(String str)
    {

        str = "604@" + str;
        Log.i("rank","---------> loadPlayerCenteredScores_toJs:"+str);
        nativeToJsStr(str);

    }
    static void loadSelfLeaderboardScore_toJs(boolean bAdd,String score)
    {
        String str;
        if(bAdd) {
            str = "606@" + score;
        }
        else{
            str = "602@" + score;
        }
        Log.i("rank","---------> loadSelfLeaderboardScore_toJs:"+str);
        nativeToJsStr(str);
    }

    private static void nativeToJsPath()
    {
        // Reply code 502 carries the path of the app's external cache directory and answers
        // request 503.
        String cacheFolder = myActivity.getExternalCacheDir().getPath();
        nativeToJsStr("502@"+cacheFolder);
    }

    private static String imagePath;

    private static void shareImg(String fileName)
    {
        if (fileName!=null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri imgUri = Uri.fromFile(new File(fileName));
            intent.putExtra(Intent.EXTRA_STREAM, imgUri);
            intent.setType("image/*");
            Intent chooser = Intent.createChooser(intent, "Share screen shot");
            // The check is made on the plain send intent, so the chooser starts only when some app
            // can take an image share.
            if (intent.resolveActivity(myActivity.getPackageManager()) != null) {
                safedk_AppActivity_startActivity_ed3af5fcb570281f804e1e7f38f0f052(myActivity, chooser);
            }
        } else {
            // A null file name shows a short toast instead of sharing.
            String str = "分享失败，请稍后再试";
            Toast toast=Toast.makeText(myActivity, str, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    public static void jsCallParam2(final String key, final String callStr) {
        Log.i("jsCallParam2","-------> call sucess:"+key+",content:"+callStr);

        // Key 501 shares the image file named by callStr, and key 3001 sends the Adjust event
        // selected by callStr.
        if(key.equals("501"))
        {
            shareImg(callStr);
        }
        else if(key.equals("605"))
        {
            Integer.parseInt(callStr);
        }
        else if(key.equals("607"))
        {
            Integer.parseInt(callStr);
        }
        else if(key.equals("401"))
        {
        }
        else if(key.equals("3001")) //send adjust event
        {
            String eventToken = "";
            String revenueStr = "";

            if (callStr.equals("1")) {
                eventToken = "levfng";
                revenueStr = "";
            }
            else if (callStr.equals("2")) {
                eventToken = "j3d2q5";
                revenueStr = "";
            }
            else if (callStr.equals("101")) {
                eventToken = "aib7z7";
                revenueStr = "";
            }
            else if (callStr.equals("102")) {
                eventToken = "vnojzn";
                revenueStr = "";
            }
            else if (callStr.equals("103")) {
                eventToken = "ggfyv2";
                revenueStr = "";
            }
            else if (callStr.equals("201")) {
                eventToken = "ix7e1d";
                revenueStr = "";
            }
            else if (callStr.equals("1001")) {
                eventToken = "ow7gul";
                revenueStr = "";
            }
            else if (callStr.equals("1002")) {
                eventToken = "ntd4rc";
                revenueStr = "";
            }
            else if (callStr.equals("2001")) {
                eventToken = "s2wyu6";
                revenueStr = "USD";
            }
            else if (callStr.equals("2002")) {
                eventToken = "rm3m1f";
                revenueStr = "";
            }
            else if (callStr.equals("2003")) {
                eventToken = "7y6b7w";
                revenueStr = "";
            }
            else if (callStr.equals("2004")) {
                eventToken = "wah1hi";
                revenueStr = "";
            }
            else if (callStr.equals("2005")) {
                eventToken = "a2gz8r";
                revenueStr = "";
            }
            else if (callStr.equals("2006")) {
                eventToken = "dyscfe";
                revenueStr = "";
            }
            else if (callStr.equals("2007")) {
                eventToken = "zff5x0";
                revenueStr = "";
            }

            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            // Only callStr 2001 sets a non-empty revenueStr, so only that event carries a fixed
            // revenue of 0.025 USD.
            if (!revenueStr.isEmpty()) {
                adjustEvent.setRevenue(0.025, "USD");
                Log.i("jsCallParam2","----------> jsCallParam2 str:"+eventToken);
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    public static void jsCallParamInt(int id)
    {
        Log.i("jsCallParamInt","----------> call sucess:"+id);
        // Each id is a request from JS, and some produce a reply code: 201 may answer 202, 301 may
        // answer 302, 503 answers 502, 2001 may answer 2002 and 9001 may answer 9002.
        if(id == 101)  //call system vibrate
        {
            Vibrator vibrator = (Vibrator) myActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null) {
                return;
            }
            if (vibrator.hasVibrator()) {
                // A 50 ms pulse, sent only when the vibrator service exists and the device has the
                // hardware.
                vibrator.vibrate(50);
            }
        }
        else if(id == 201) { //show rewarded ad

            // When no rewarded ad is ready, the player sees a toast and JS gets 202 at once; a
            // successful show leads to 206 from onUserRewarded.
            if ( !rewardedAd.showAd() )
            {
                // The toast is posted to the UI thread because this request arrives from the JS
                // side.
                myActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        Toast.makeText(myActivity, "Rewarded ad failed to display.", Toast.LENGTH_LONG).show();
                    }
                });

                showRewardedAdDisplayFailed();
            }
        }
        else if(id == 301) {// show   Interstitial ad
            // When no ad is ready, 302 is sent at once so the game continues as if the
            // interstitial had closed.
            if ( !interstitialAd.showAd() )
            {
                showInterstitialAdCallback();
            }
        }
        else if(id == 403)
        {
        }
        else if(id == 503)
        {
            nativeToJsPath();
        }
        else if(id == 601)
        {
        }
        else if(id == 603)
        {
        }
        else if(id == 609)
        {
        }
        else if(id == 611)
        {
        }
        else if(id == 613)
        {
        }
        else if(id == 701) //show banner
        {
            // The null checks make banner requests that arrive before initAd do nothing.
            if(bannerAd!=null) {
                bannerAd.showBanner();
            }
        }
        else if(id == 703) //hid banner
        {
            if(bannerAd!=null) {
                bannerAd.hidBanner();
            }
        }
        else if(id == 901)
        {
        }
        else if(id == 903)
        {
        }
        else if(id == 905)
        {

            try{
                // Any exception from opening the mail chooser is swallowed, and JS gets no reply.
                openMail();
            }
            catch (Exception ex){

            }

        }
        else if(id == 907)
        {
        }
        else if(id == 2001)
        {
            // Reply 2002 is sent only when AdjustGlobalApplication's flag is set; otherwise JS
            // gets nothing.
            if(AdjustGlobalApplication.adjustWzSwitchFlag) {
                setAdustWzSwitch_toJs();
            }
        }
        else if(id == 4001)
        {
            // There is no null check here, so 4001 and 4003 need initAd to have run.
            nativeAd.showNativeAd();
        }
        else if(id == 4003)
        {
            nativeAd.hidNativeAd();
        }

        else if(id == 5001)
        {
        }
        else if(id == 6001)
        {
            //call launch Ad
            appOpenAd.launchAppFlag = false;
            // Clearing the launch flag first makes showAdIfReady show a ready ad now instead of
            // skipping it as the launch start.
            appOpenAd.showAdIfReady();
        }
        else if(id == 9001)
        {
            setCountry_toJs();
        }
    }


    private static void openMail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps.
        Uri data = Uri.parse("mailto:feedback@mail.example");
        intent.setData(data);
        safedk_AppActivity_startActivity_ed3af5fcb570281f804e1e7f38f0f052(myActivity, Intent.createChooser(intent, "Rate us"));
    }



    public static void showInterstitialAdCallback()
    {
        // 302 tells JS the interstitial request has ended, whether the ad was hidden, failed to
        // display or was never ready.
        nativeToJs(302);
    }

    public static void showRewardedAdDisplayFailed()
    {
        // 202 means no rewarded ad was shown.
        nativeToJs(202);
    }

    public static void userRewarded()
    {
        // 206 is sent when the rewarded ad reports that the reward was earned.
        nativeToJs(206);
    }

    public static void jsCallVoid()
    {
        Log.i("jsCallVoid","---------> call success");
    }

    private static void nativeToJs(int id)
    {
        // The id is quoted so JS receives it as a string, e.g. 302 becomes
        // nativeCallJs1Param("302").
        final String str = "\"" + id + "\"";
        // Evaluation is posted to the Cocos GL thread instead of running on the caller's thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                final String runjsString = "window.NativeUtil.nativeCallJs1Param("+str+")";
                Cocos2dxJavascriptJavaBridge.evalString(runjsString);
            }

        });
    }

    /**
     * Backslashes are escaped before quotes, because the other order would double the backslashes
     * added for quotes; e.g. a"b\c becomes "a\"b\\c", and a null str becomes the text "null".
     */
    private static void nativeToJsStr(String str)
    {
        // escape backslashes and quotes so the value stays inside the JS string literal
        final String runJsStr = "\"" + String.valueOf(str).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";

        // The catch covers only posting the task; errors inside evalString happen later, on the GL
        // thread.
        try {
            Cocos2dxHelper.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    Log.i("jsCallVoid","---------> onAttributionChanged105:");
                    final String runjsString = "window.NativeUtil.nativeCallJsStrParam("+runJsStr +")";
                    Cocos2dxJavascriptJavaBridge.evalString(runjsString);
                }

            });
        }catch (Exception e){
            Log.i("adjust","---------> testttttttttttt3:"+e.toString());
        }


    }

    public static void showDialog(final String title,final String content) {
        Log.i("showDialog","showDialog-------> call sucess");
        // Code 1 goes to JS before the dialog is shown.
        nativeToJs(1);

        myActivity.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 // The dialog is built with only a title and a message, and no buttons.
                 AlertDialog mAlertDialog = new AlertDialog.Builder(myActivity).create();
                 mAlertDialog.setTitle(title);
                 mAlertDialog.setMessage(content);
                 mAlertDialog.show();
             }
          });
    }

    /**
     * Logs the call, does nothing for a null intent, and passes the intent to
     * BrandSafetyUtils.detectAdClick before starting it from the given activity.
     */
    public static void safedk_AppActivity_startActivity_ed3af5fcb570281f804e1e7f38f0f052(AppActivity activity, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/javascript/AppActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }
}
