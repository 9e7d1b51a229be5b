/*
 * Process-wide SDK settings kept in static fields: endpoint addresses, request limits, banner
 * size, debug flags and state shared between ad classes. getParamete and saveParamete move a
 * subset of them to and from the "hodo" preferences file, and saveClick stores the latest click in
 * "hodo_ck" before starting an upload.
 */
package com.alteto.unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.DisplayMetrics;

import com.alteto.BaseWebView;
import com.alteto.HodoADView;

import java.util.Date;

public class Parameter {
        /**
         * ReLog writes to the log only while this is true.
         */
        public static boolean debugMode = false;

        public static boolean useLocation = true;

        public static boolean isTestDevice = false;
        public static boolean test = false;

        /**
         * The endpoint addresses are plain mutable statics; xmlUrl is the only one saved to and
         * restored from preferences.
         */
        public static String cmdUrl = "adscheme://cmd.example/";// 命令格式
        public static String onceAdXml = "http://sdk.example/master/sendXml.php"; // 取once的xmlurl

        public static String xmlUrl = "http://sdk.example/master/sendXml.php"; // 取banner的xmlurl
        
        /**
         * 影片中广告学按钮的动作点击报数
         */
        public static String actionClick = "http://sdktest.example/slave/video_click.php"; 
        
        public static String demoUrl = "http://sdktest.example/demo/video/demo_banner.php?case=";

        public static String video_log = "http://videorecord.example/video_record/ping/video_log.php";// 看妳後的回數据

        public static String test_banner = "http://sdktest.example/dev/ad/video/ad_banner_test.php?adid=";

        public static String oncevideo = "http://203.0.113.10/slave/send_video.php";
        
        /**
         * 版本号
         */
        public static final String sdkversion = "1.4.2";
        
        /**
         * 系统平台
         */
        public static final String os = "android";

        public static String recvLog = "";

        public static String stayLog = "";

        public static String demo_case = "";

        public static String pass = "";

        public static String demoid = "";

        /**
         * These three limits are persisted, and the defaults here match those in getParamete, so a
         * fresh install reads 80, 20 and 600.
         */
        public static int MAX_TIME = 80;
        public static int MAX_REQUEST_NUM = 20;
        public static int REGET_TIME = 600;

        /**
         * Null means no stored time; a stored 0 is read back as null as well.
         */
        public static Date getXMLDate;

        public static String bannerUrl = "";

        public static String clickUrl = "";

        public static String vid = "";

        public static boolean isSplasha = false;

        public static HodoADView hodoview;

        public static String nowadid = "";

        public static boolean isUpload = false;
        public static boolean isAdActivity = false;

        /**
         * Set by setBannerSize.
         */
        public static int bannerWidth;
        public static int bannerHight;

        public static int play_check_time = 4;
        public static int check_time = 5;
        public static boolean isUploadVideoLog = false;

        public static int tempSeek = 0;
        public static BaseWebView tempBanner;

        /**
         * 依屏幕尺寸计算banner的宽高（320x50比例）。
         */
        public static void setBannerSize(Context context) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int w = dm.widthPixels;// 获取宽度像素
                int h = dm.heightPixels;// 获取高度像素
                // Portrait uses the width plus 2, landscape the height, so the banner follows the
                // shorter side: 720x1280 gives width 722 and height (int)(722 / 320 * 50) = 112,
                // and 1280x720 gives 720 and 112.
                if (w < h)// 竖屏
                        w += 2;
                else
                        w = h;
                bannerWidth = w;// 计算得出banner宽度像素

                // Float division keeps the 320:50 ratio before truncating to whole pixels.
                bannerHight = (int) ((float) bannerWidth / 320 * 50);
        }

        public static void getParamete(Context context) {
                SharedPreferences sp = context.getSharedPreferences("hodo",
                                Context.MODE_PRIVATE);
                // Only xmlUrl falls back to its current value; the limits below fall back to fixed
                // defaults, so values set in code before this call survive only for xmlUrl.
                xmlUrl = sp.getString("xmlUrl", xmlUrl);

                ReLog.w("init", "xmlUrl=" + xmlUrl);

                MAX_TIME = sp.getInt("MAX_TIME", 80);
                MAX_REQUEST_NUM = sp.getInt("MAX_REQUEST_NUM", 20);
                REGET_TIME = sp.getInt("REGET_TIME", 10 * 60);

                // 0 marks a missing date, since saveParamete writes this key only when getXMLDate
                // is set.
                long time = sp.getLong("getXMLDate", 0);
                if (time != 0) {
                        getXMLDate = new Date(time);
                } else {
                        getXMLDate = null;
                }

                // bannerUrl and vid default to empty strings when absent.
                bannerUrl = sp.getString("bannerUrl", "");
                vid = sp.getString("vid", "");
        }

        public static void saveParamete(Context context) {
                try {
                        Editor sp = context.getSharedPreferences("hodo",
                                        Context.MODE_PRIVATE).edit();
                        sp.putString("xmlUrl", xmlUrl);

                        sp.putInt("MAX_TIME", MAX_TIME);
                        sp.putInt("MAX_REQUEST_NUM", MAX_REQUEST_NUM);
                        sp.putInt("REGET_TIME", REGET_TIME);

                        // A null date writes nothing, so any earlier stored time stays and the
                        // next getParamete restores it.
                        if (getXMLDate != null) {
                                sp.putLong("getXMLDate", getXMLDate.getTime());
                        }
                        sp.putString("bannerUrl", bannerUrl);

                        sp.putString("vid", vid);

                        // commit writes synchronously; any failure in this method is only logged.
                        sp.commit();

                } catch (Exception e) {
                        ReLog.i("init", "saveParamete Exception" + e);
                }
        }

        public static void clickData(Context context, int type, String adid) {
        }

        public static void click(Context context, int type, String adid) {

        }

        public static void cli(Context context, int type, String adid) {

        }

        /**
         * Overwrites the single stored click record with this ad id, the type as text and the
         * current time, marked not uploaded, then starts a ClickLogUploader for the same click.
         */
        public static void saveClick(Context context, int type, String adid) {
                Editor sp = context.getSharedPreferences("hodo_ck",
                                Context.MODE_PRIVATE).edit();

                sp.putString("adid", adid);
                sp.putString("type", type + "");
                sp.putLong("time", (new Date()).getTime());
                sp.putBoolean("isupload", false);
                sp.commit();

                new ClickLogUploader(adid, type).start();
        }
}
