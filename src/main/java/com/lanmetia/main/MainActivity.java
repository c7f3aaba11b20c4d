/*
 * Hosts the five-tab main screen and runs the startup checks. onCreate builds the page list and
 * tab buttons and passes them to FragmentTabAdapter, which reports tab changes back through
 * OnRgsExtraCheckedChanged. It then picks an update path from the manifest channel meta-data and
 * shows the licence dialog on first launch. Tapping the tab already shown calls that page's
 * onRefresh and posts an EventSelect on the event bus, with pageIndex tracking the current tab.
 * The version check compares dotted version names as integers and starts UpdateService from the
 * shared mDialog. MyDownLoadAsync installs a downloaded APK only when its signatures match the
 * installed app.
 */
package com.lanmetia.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.google.gson.Gson;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.applications.QhhLog;
import com.lanmetia.entity.EventSelect;
import com.lanmetia.entity.VersionMsg;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.utils.ActivityManagerMine;
import com.lanmetia.utils.permissions.Permission;
import com.lanmetia.utils.permissions.PermissionManger;
import com.umeng.analytics.MobclickAgent;
import com.web.WebActivity;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MainActivity extends FragmentActivity implements
        FragmentTabAdapter.OnRgsExtraCheckedChangedListener, RadioBtnRefresh {
    /**
     * Set to this in onCreate; the update check and the download task read it, so it is null until
     * onCreate runs.
     */
    public Context context;

    /**
     * Order matters: FragmentHome, FragmentScoreNew, FragmentImage, FragmentTeam and FragmentStage
     * sit at indexes 0 to 4, matching tab1 to tab5, and the click handlers index into it with
     * pageIndex.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private RadioGroup tabItems;
    private RadioButton tab1;
    private RadioButton tab2;
    private RadioButton tab3;
    private RadioButton tab4;
    private RadioButton tab5;
    /**
     * Index of the tab last tapped, starting at 0 to match tab1 being checked in initView; each
     * click handler compares it to spot a repeat tap.
     */
    private int pageIndex = 0;
    private RadioBtnRefresh refresh;
    private int badge = 0;
    /**
     * Only the mDialog cancel listener sets it, to true; the download loop checks it before
     * writing each chunk.
     */
    private boolean stopFlag = false;
    private String mDeviceID;
    public static Messenger mMessenger;

    /**
     * Shared dialog, created in initView with the loading_dialog style and made cancelable; the
     * version listener later puts the update prompt into it, and cancelling it for any reason sets
     * stopFlag.
     */
    private Dialog mDialog;
    private TextView textRate;
    private ProgressBar progressBar;
    public static String saveImage = "";

    private SharedPreferences sp;
    private MyDownLoadAsync myDownLoadAsync;
    private final int UPDATE_SIZE = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform rejects it once
        // content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        context = this;
        // Registered with the ActivityManagerMine singleton, on which onDestroy later calls
        // exitAll.
        ActivityManagerMine.getInstance().addActivity(this);
        // 友盟相关配置
        MobclickAgent.setDebugMode(true);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        // initView must run before checkUpdateByChannel because versionListen fills and shows
        // mDialog, which initView creates.
        initView();
        checkUpdateByChannel();
        // 第一次启动，显示用户许可协议
        SharedPreferences sp = getSharedPreferences("ActivitySplash", MODE_PRIVATE);
        // A missing key reads as TRUE, so a fresh install shows the licence dialog once.
        Boolean isFirstIn = sp.getBoolean("isFirstTime", Boolean.TRUE);
        if (isFirstIn) {
            showPrivacyDialog();
            // False is saved here, before any dialog button can be pressed, so a later decline
            // overwrites it with true and the dialog returns on the next launch.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isFirstTime", Boolean.FALSE);
            editor.commit();
        }
    }

    /**
     * Reads the UMENG_CHANNEL manifest meta-data. For the one channel value compared here, the
     * check goes to the SDK update action with an empty callback; any other value asks the app's
     * own server through checkVersion. Nothing is checked when meta-data is absent.
     */
    private void checkUpdateByChannel() {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (app != null && app.metaData != null) {
                    if (app.metaData.getString("UMENG_CHANNEL").equals("lanmetia_baidu")) {
                        BDAutoUpdateSDK.asUpdateAction(context, new MyUICheckUpdateCallback());
                    } else {
                        checkVersion();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup of this app's own package is only logged, and no update check
                // runs.
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        if(!PermissionManger.getPermissionManger().checkPermission(this, Permission.Group.STORAGE)){
            PermissionManger.getPermissionManger().requestPermission(this, Permission.Group.STORAGE);
        }
        // isAdded is false on a freshly constructed fragment, so each of the five pages is
        // appended here, in tab order.
        if (!new FragmentHome().isAdded()) {
            fragments.add(new FragmentHome());
        }

            if (!new FragmentScoreNew().isAdded()) {
                fragments.add(new FragmentScoreNew());
            }

        if (!new FragmentImage().isAdded()) {
            fragments.add(new FragmentImage());
        }
        if (!new FragmentTeam().isAdded()) {
            fragments.add(new FragmentTeam());
        }

            if (!new FragmentStage().isAdded()) {
                fragments.add(new FragmentStage());
            }

        tabItems = (RadioGroup) findViewById(R.id.tabs_rg);
        initTabs();
        resetTabTextColors();
        // tab1 starts highlighted and checked, in step with pageIndex starting at 0 and the 0
        // given to the adapter below.
        tab1.setTextColor(getResources().getColor(
                R.color.maintopic));
        tab1.setChecked(true);
        // The adapter gets the page list, the tab_content container id and the radio group; the
        // activity registers itself to hear of tab changes through OnRgsExtraCheckedChanged.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, tabItems, 0);
        tabAdapter.setOnRgsExtraCheckedChangedListener(this);
        mDialog = new Dialog(this, R.style.loading_dialog);
        mDialog.setCancelable(true);
        // 取消对话框时停止下载
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling has this single effect: the MyDownLoadAsync loop reads the flag and
                // stops writing.
                stopFlag = true;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        /*
         * 友盟SDK在统计Fragment时，需要关闭Activity自带的页面统计，
         * 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
         * 重写onPageEnd和onPageStart来调用基础数据
		 */
        MobclickAgent.onPageStart("主界面");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("主界面");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initTabs() {
        tab1 = (RadioButton) findViewById(R.id.tab_item_1);
        tab2 = (RadioButton) findViewById(R.id.tab_item_2);
        tab3 = (RadioButton) findViewById(R.id.tab_item_3);
        tab4 = (RadioButton) findViewById(R.id.tab_item_4);
        tab5 = (RadioButton) findViewById(R.id.tab_item_5);
        // One EventSelect instance is shared by all five handlers, so subscribers receive the same
        // object on every repeat tap.
        final EventSelect eventSelect = new EventSelect();
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab already shown refreshes it; a first tap only records the index,
                // and the adapter does the switch. For example, tapping tab2 while on tab1 finds 0
                // != 1 and only sets pageIndex to 1; tapping tab2 again finds 1 == 1 and calls
                // fragments.get(1).onRefresh("1"). The cast requires the page to implement
                // RadioBtnRefresh.
                if (pageIndex == 0) {
                    refresh = (RadioBtnRefresh) fragments.get(pageIndex);
                    // The tab index is passed as a string, "0" for this tab.
                    refresh.onRefresh(pageIndex + "");
                    EventBus.getDefault().post(eventSelect);
                }
                pageIndex = 0;
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageIndex == 1) {
                    refresh = (RadioBtnRefresh) fragments.get(pageIndex);
                    refresh.onRefresh(pageIndex + "");


                    EventBus.getDefault().post(eventSelect);
                }
                pageIndex = 1;
            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pageIndex == 2) {
                    refresh = (RadioBtnRefresh) fragments.get(pageIndex);
                    refresh.onRefresh(pageIndex + "");
                    EventBus.getDefault().post(eventSelect);
                }
                pageIndex = 2;
            }
        });
        tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageIndex == 3) {
                    refresh = (RadioBtnRefresh) fragments.get(pageIndex);
                    refresh.onRefresh(pageIndex + "");
                    EventBus.getDefault().post(eventSelect);
                }
                pageIndex = 3;
            }
        });
        tab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fifth tab only posts the event; its page is never cast or asked to refresh.
                if (pageIndex == 4) {
                    EventBus.getDefault().post(eventSelect);
                }
                pageIndex = 4;
            }
        });
    }

    /**
     * Every label goes gray first, so after the caller colors the chosen tab, exactly one label is
     * highlighted.
     */
    private void resetTabTextColors() {
        tab1.setTextColor(getResources().getColor(R.color.gray_999999));
        tab2.setTextColor(getResources().getColor(R.color.gray_999999));
        tab3.setTextColor(getResources().getColor(R.color.gray_999999));
        tab4.setTextColor(getResources().getColor(R.color.gray_999999));
        tab5.setTextColor(getResources().getColor(R.color.gray_999999));
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
                                         int index) {
        // index is the position the adapter reports, 0 to 4; any other value leaves every label
        // gray.
        resetTabTextColors();
        switch (index) {
            case 0:
                tab1.setTextColor(getResources().getColor(
                        R.color.maintopic));
                break;
            case 1:
                tab2.setTextColor(getResources().getColor(
                        R.color.maintopic));
                break;
            case 2:
                tab3.setTextColor(getResources().getColor(
                        R.color.maintopic));
                break;
            case 3:
                tab4.setTextColor(getResources().getColor(
                        R.color.maintopic));
                break;
            case 4:
                tab5.setTextColor(getResources().getColor(
                        R.color.maintopic));
                break;
            default:
                break;
        }
    }
    /**
     * The activity's own RadioBtnRefresh method is empty; the refresh work lives in the pages that
     * the click handlers call.
     */
    @Override
    public void onRefresh(String tab) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the main screen calls exitAll on the shared manager this activity joined in
        // onCreate.
        ActivityManagerMine.getInstance().exitAll();
    }

    private void checkVersion() {
        getServerVersion();
    }

    void getServerVersion() {
        // Passes null as the second argument; the server's reply is handled by versionListen.
        new QhhClient().getUpdate(versionListen, null);
    }

    /**
     * Handles the update reply. The "data" object is parsed into VersionMsg with Gson, and its
     * version is compared with the installed version name through getVersionIntName; an equal or
     * older server version does nothing.
     */
    BasicHttpListener versionListen = new BasicHttpListener() {
        private JSONObject data;
        private VersionMsg serVersionMsg;
        @Override
        public void onSuccess(JSONObject object) {
            try {
                // A reply without a "data" object is passed to onFailure, which only logs the
                // message.
                data = object.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(0, e.getMessage());
                return;
            }
            serVersionMsg = new com.google.gson.Gson().fromJson(data.toString(),
                    VersionMsg.class);
            int serverVersionCodeInt = getVersionIntName(serVersionMsg.version);
            int versionCodeInt = getVersionIntName(getVersionName());
            // Example: server "5.10.0" gives 51000 and installed "5.9.3" gives 50903, so the
            // prompt is shown; "5.9.3" against "5.9.3" gives 50903 both times and shows nothing.
            if (serverVersionCodeInt > versionCodeInt) {
                View view = getLayoutInflater().inflate(R.layout.dialog_of_version_update, null);
                TextView confirmTxtView = (TextView) view.findViewById(R.id.confirmTxt);
                TextView confirmOkView = (TextView) view.findViewById(R.id.confirmOk);
                TextView confirmCancelView = (TextView) view.findViewById(R.id.confirmCancle);

                // Reuses mDialog, so cancelling this prompt also sets stopFlag through the
                // listener set in initView.
                mDialog.setContentView(view);
                confirmTxtView.setText(MainActivity.this.getString(R.string.has_new_version01) + "：v" + serVersionMsg.version
                        + MainActivity.this.getString(R.string.has_new_version02) + "\n" + MainActivity.this.getString(R.string.has_new_version03) + "\n" + serVersionMsg.log);
                confirmOkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // On this path UpdateService does the download, not MyDownLoadAsync.
                        Intent it = new Intent(MainActivity.this,
                                UpdateService.class);// 启动服务
                        // data is parsed again at click time, and its path goes to the service as
                        // the "url" extra.
                        serVersionMsg = new Gson().fromJson(data.toString(), VersionMsg.class);
                        it.putExtra("url", serVersionMsg.path);
                        startService(it);// 启动服务

                    }
                });
                confirmCancelView.setOnClickListener(new View.OnClickListener() {  //取消

                    @Override
                    public void onClick(View v) {
                        // cancel, unlike the dismiss used by the OK button, fires the
                        // OnCancelListener and so sets stopFlag.
                        mDialog.cancel();
                    }
                });
                mDialog.show();
            }
        }

        @Override
        public void onFailure(int error, String msg) {
            QhhLog.d(msg);
        }

        @Override
        public void onHttpSuccess(String result) {

        }
    };


    /**
     * Callback for the SDK update action; it does nothing when the check completes.
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {
        }

    }

    /**
     * True for one second after a first back press; a second back press in that window goes to the
     * default key handling.
     */
    private boolean canExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 一秒内连按两次返回键才退出
        if (keyCode == KeyEvent.KEYCODE_BACK && canExit == true) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                canExit = true;

                Toast.makeText(this, "再点一次退出程序", Toast.LENGTH_SHORT).show();
                Handler mHandler = new Handler();

                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        canExit = false;
                    }
                };
                // Example: back at 0 s sets the flag and shows the toast, and back at 0.6 s
                // reaches super; back again at 1.2 s finds the flag cleared by this runnable and
                // shows the toast again.
                mHandler.postDelayed(r, 1000);
                return false;
            }
        }
        // Keys other than back go straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 用户许可协议
     */
    private void showPrivacyDialog() {
        // 陈述用户协议
        final Dialog dialog = new Dialog(this, R.style.loading_dialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_of_privacy, null);
        dialog.setContentView(view);
        dialog.show();
        TextView confirmTxtView = (TextView) view
                .findViewById(R.id.confirmTxt);
        // Tapping the statement text opens the bundled asset page in WebActivity and leaves the
        // dialog open.
        confirmTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,
                        WebActivity.class);
                intent.putExtra("url", "file:///android_asset/user_agger.html");
                startActivity(intent);
            }
        });
        TextView okBtn = (TextView) view.findViewById(R.id.confirmOk);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting only closes the dialog; isFirstTime stays false, as onCreate already
                // saved it.
                dialog.dismiss();
            }
        });
        TextView cancleBtn = (TextView) view.findViewById(R.id.confirmNo);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining restores isFirstTime to true, so the next launch asks again, and then
                // closes this activity.
                SharedPreferences sp = getSharedPreferences("ActivitySplash", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isFirstTime", Boolean.TRUE);
                editor.commit();
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 将版本名转换为整数，每段两位，如 5.10.0
     *
     * @return 51000
     */
    private int getVersionIntName(String versionName) {
        // VersionName TO VersionCode
        String[] parts = versionName.split("\\.");
        // Weights the first three dot-separated parts by 10000, 100 and 1, so the order holds
        // while the second and third parts stay below 100; for example "5.10.0" becomes 50000 +
        // 1000 + 0 = 51000. Fewer than three parts throws ArrayIndexOutOfBoundsException, a
        // non-numeric part throws NumberFormatException, and parts after the third are ignored.
        return Integer.valueOf(parts[0]) * 10000
                + Integer.valueOf(parts[1]) * 100
                + Integer.valueOf(parts[2]);
    }

    /**
     * 获取软体版本
     *
     * @return 版本名
     */
    private String getVersionName() {
        PackageManager pm = this.getPackageManager();
        // If the lookup fails, this blank PackageInfo is what gets read, so the method returns its
        // versionName, which is null.
        PackageInfo pkinfo = new PackageInfo();
        try {
            pkinfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkinfo.versionName;
    }

    /**
     * Downloads the APK at params[0] into imageLocalFile as "updata.apk" and reports whole-number
     * percent progress to progressBar and textRate. It returns the file only when the loop ends at
     * exactly 100 percent.
     */
    class MyDownLoadAsync extends AsyncTask<String, Integer, File> {

        /**
         * Last computed percent; only a final value of exactly 100 counts as a finished download.
         */
        private int rate;
        File file;

        @Override
        protected File doInBackground(String... params) {
            try {
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    String url = params[0];
                    URL downloadUrl = null;
                    downloadUrl = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) downloadUrl
                            .openConnection();
                    urlConnection.setConnectTimeout(5 * 1000);
                    // Taken from the response header; HttpURLConnection returns -1 when the length
                    // is unknown.
                    int maxLength = urlConnection.getContentLength();
                    InputStream is = urlConnection.getInputStream();
                    file = new File(
                            QhhApplication.getInstance().imageLocalFile,
                            "updata.apk");
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    float total = 0;
                    while ((len = bis.read(buffer)) != -1) {
                        // Checked before each write, so a cancel stops at the next chunk boundary
                        // of at most 1024 bytes.
                        if (stopFlag == true)
                            break;
                        fos.write(buffer, 0, len);
                        total += len;
                        // 获取当前下载量
                        rate = (int) (100.0F * total / maxLength);
                        Log.d(total + "", "total");
                        Log.d(maxLength + "", "maxLength");
                        Log.d(rate + "", "rate");
                        publishProgress(rate);
                    }
                    fos.close();
                    bis.close();
                    is.close();
                    mDialog.dismiss();
                    // A cancelled or short read leaves rate below 100, so the result becomes null
                    // and onPostExecute installs nothing.
                    if (rate != 100)
                        file = null;
                } else {
                    Toast.makeText(context, R.string.can_no_find_save_card, Toast.LENGTH_SHORT)
                            .show();
                    file = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread, so the views can be updated here; values[0] is the percent
            // passed to publishProgress.
            progressBar.setProgress(values[0]);
            textRate.setText(values[0] + "%");
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(File result) {
            mDialog.dismiss();
            // Installs only a non-null file whose package name and signing certificates match the
            // installed app's.
            if (result != null && isSignedLikeInstalledApp(MainActivity.this, result))
                installApk(MainActivity.this, result);
            super.onPostExecute(result);
        }

    }

    /**
     * Compares the archive's and the installed package's signatures as sets, so order and
     * duplicates do not matter. Returns false when the archive cannot be parsed, carries no
     * signatures or names another package.
     */
    static boolean isSignedLikeInstalledApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName))
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    static void installApk(Context context, File file) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity; the data
        // is a file Uri with the APK MIME type, so the system package installer handles it.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
