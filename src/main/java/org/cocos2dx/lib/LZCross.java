/*
 * Gives native code device, network, configuration-string and storage helpers, and installs the
 * bundled "lzdata" asset tree into a hidden directory under the app's internal files directory.
 * The move methods read a per-version preference flag "ftoa" to choose between reusing the
 * existing target (only missing files are copied) and wiping and rebuilding it. The asynchronous
 * variant hands the copy to LZMoveResourceTask, whose messages reach the main-looper handler built
 * in initData and are passed on to nativeCallBack. mResSDCardDirectory is only set by the move
 * methods, so checkOrCopyData depends on one of them running first.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import renvolia.example.uc.R;

public class LZCross {

    //===================================================
    // Variable.
    //===================================================
    private final static String TAG = LZCross.class.getSimpleName();

    /**
     * Used for package info, assets, preferences and system services throughout.
     */
    private final Context mContext;
    /**
     * Bound to the main looper, so nativeCallBack runs on the main thread even when the message
     * was sent from the background copy task.
     */
    private Handler mResponseHandler;
    /**
     * Target root for copies; stays null until moveResToSDCard or moveResToSDCardAsync assigns it.
     */
    private String mResSDCardDirectory;
    /**
     * Preferences file name holding the "ftoa" flag. With versionCode 12 it is "version12records",
     * so a new app version starts with no flag and is treated as a first open.
     */
    private String mSharedPreferences;
    /**
     * Separate per-version file caching the asset file count under key "afc".
     */
    private String mSharedPreferencesCnt;
    /**
     * Asset at the assets root that the synchronous move copies to the target root on every call.
     */
    private String mIndexfile;

    //===================================================
    // Initialization.
    //===================================================

    public LZCross(Context context) {
        mContext = context;
        mIndexfile = "fileindexfile.xml";
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The name embeds versionCode so the first-open state resets on each app upgrade.
        mSharedPreferences = "version" + pInfo.versionCode + "records";
        Log.d(TAG, "mSharedPreferences -->" + mSharedPreferences);
        mSharedPreferencesCnt = mSharedPreferences + "cnt";
        // The handler must exist before moveResToSDCardAsync passes it to the task.
        initData();
    }

    //===================================================
    // Private Methods.
    //===================================================

    private void RecursionDeleteFile(File file) {
        // Deletes depth first because File.delete fails on a non-empty directory. A null listing
        // is handled like an empty one, and only the directory delete is attempted.
        if (file.isFile()) {
            file.delete();

        } else if (file.isDirectory()) {
            File[] fileArray = file.listFiles();
            if (fileArray == null || fileArray.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : fileArray) {
                RecursionDeleteFile(childFile);
            }
            file.delete();
        }
    }

    /**
     * "ftoa" defaults to true when it was never written, so a fresh install or a new versionCode
     * counts as a first open.
     */
    private boolean getIsFirstTimeOpenApp() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mSharedPreferences, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ftoa", true);
    }

    /**
     * commit writes synchronously, so the flag is stored before the calling move method returns.
     */
    private void markHasOpenApp() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mSharedPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sharedPreferences.edit();
        spEditor.putBoolean("ftoa", false);
        spEditor.commit();
    }

    /**
     * Mirrors asset directory inPath under mResSDCardDirectory. Names containing a dot are treated
     * as files and others as subdirectories to recurse into. For example, asset "lzdata/img/a.png"
     * goes to root + "/lzdata/img/a.png".
     */
    private boolean checkOrCopyData(String inPath) {
        String path = mResSDCardDirectory + "/" + inPath;
        File file = new File(path);
        // A directory that already exists is reused; the method stops with false only when it is
        // missing and cannot be created.
        if (!file.isDirectory() && !file.mkdirs()) {
            Log.e(TAG, path + "make failed ");
            return false;
        } else {
            try {
                String[] strings = mContext.getAssets().list(inPath);
                if (strings != null) {
                    for (String string : strings) {
                        if (string != null && !"".equalsIgnoreCase(string)) {
                            if (string.contains(".")) {
                                String fullPath = path + "/" + string;
                                // Existing files are never overwritten, which is why copyDataToSD
                                // removes a half-written target.
                                if (!new File(fullPath).exists()) {
                                    copyDataToSD(inPath + "/" + string, fullPath);
                                }

                            } else {
                                // A failing subdirectory aborts the remaining entries of every
                                // enclosing level.
                                if (!checkOrCopyData(inPath + "/" + string)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Streams the asset in 1 KB chunks; try-with-resources closes both streams on success and on
     * failure.
     */
    private void copyDataToSD(String strIn, String strOutFileName) throws IOException {
        try (OutputStream myOutput = new FileOutputStream(strOutFileName);
             InputStream myInput = mContext.getAssets().open(strIn)) {
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            // read returns -1 at end of stream, which ends the loop.
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
        } catch (IOException e) {
            // A partial file would be skipped as present by later runs.
            new File(strOutFileName).delete();
            throw e;
        }
    }

    /**
     * Counts files with the same dot rule checkOrCopyData uses, recursing into dotless names. An
     * exception ends only the current level's loop, and that level returns what it had counted so
     * far.
     */
    private int getAssetsCntInPath(String inPath) {
        int cnt = 0;
        try {
            String[] strings = mContext.getAssets().list(inPath);
            if (strings != null) {
                for (String string : strings) {
                    if (string != null && !"".equalsIgnoreCase(string)) {
                        if (string.contains(".")) {
                            cnt++;
                        } else {
                            cnt += getAssetsCntInPath(inPath + "/" + string);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt;
    }

    private void initData() {
        // The handler is created with the main looper, so messages posted from any thread are
        // handled on the main thread.
        mResponseHandler = new Handler(mContext.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Passes what, arg1 and arg2 unchanged. From LZMoveResourceTask, what 1 carries
                // the running file count in arg1, 0 marks a failed subdirectory and 3 marks the
                // end.
                nativeCallBack(msg.what, msg.arg1, msg.arg2);
            }
        };
    }

    /**
     * Determines which network is currently in use.
     *
     * @return 0: none; 1: WIFI; 2: 3G
     */
    private int isOpenNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns 0 only when there is no active network or it is unavailable.
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable()) {
            // Wi-Fi is checked first, so Wi-Fi wins when both Wi-Fi and mobile are connecting.
            if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
                Log.i(TAG, "Current Network Connect is Wifi");
                return 1;
            } else if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                    && connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()) {
                Log.i(TAG, "Current Network Connect is 3G");
                return 2;
            } else {
                // An available network that is neither Wi-Fi nor mobile is also reported as 1.
                return 1;
            }
        }
        return 0;
    }

    //===================================================
    // Methods for native.
    //===================================================

    public String genUUID() {
        // A new random UUID on each call; nothing is stored.
        return UUID.randomUUID().toString();
    }

    public String getDeviceID() {
        String strDeviceID;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device id is preferred, and ANDROID_ID is used only when it is null.
        strDeviceID = tm.getDeviceId();
        if (strDeviceID == null) {
            strDeviceID = Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            // This one specific ANDROID_ID value is replaced by "null2" rather than returned.
            if ("9774d56d682e549c".equals(strDeviceID))
                strDeviceID = "null2";
        }
        // Guarantees a non-null result, with "null" as the last fallback.
        if (strDeviceID == null) {
            strDeviceID = "null";
        }

        return strDeviceID;
    }

    public int checkNetwork() {
        return isOpenNetwork();
    }

    public String getSDCardPath() {
        // Builds the path inside the app's internal files directory, not on external storage, with
        // a leading dot in the directory name.
        String sdCardPath = mContext.getFilesDir().getPath() + "/.xiyoudata";
        Log.d(TAG, "getSDCardPath: " + sdCardPath);
        return sdCardPath;
    }

    public String getUrl() {
        // This getter and the ones below each return a single string resource unchanged.
        return mContext.getString(R.string.Url);
    }

    public String getUrl2() {
        return mContext.getString(R.string.Url2);
    }

    public String getAppSDKDebugModel() {
        return mContext.getString(R.string.AppSDKDebugModel);
    }

    public String getDevelopmentPhase() {
        return mContext.getString(R.string.DevelopmentPhase);
    }

    public String getAuthAppKey() {
        return mContext.getString(R.string.AuthAppKey);
    }

    public String getAuthAppId() {
        return mContext.getString(R.string.AuthAppId);
    }

    public String getAuthChannel() {
        return mContext.getString(R.string.AuthChannel);
    }

    public String getAuthCompanyId() {
        return mContext.getString(R.string.AuthCompanyId);
    }

    public String getPayAppKey() {
        return mContext.getString(R.string.PayAppKey);
    }

    public String getPayAppId() {
        return mContext.getString(R.string.PayAppId);
    }

    public String getPayChannel() {
        return mContext.getString(R.string.PayChannel);
    }

    public String getPayCompanyId() {
        return mContext.getString(R.string.PayCompanyId);
    }

    public String getSrcAppId() {
        return mContext.getString(R.string.SrcAppId);
    }

    public String getSrcChannel() {
        return mContext.getString(R.string.SrcChannel);
    }

    public String getSrcChannelName() {
        return mContext.getString(R.string.SrcChannelName);
    }

    public String getSubCoopId() {
        return mContext.getString(R.string.SubCoopId);
    }

    /**
     * Determine if the SDCard is exist
     */
    public boolean isSDCardExist() {
        // Checks external storage, which is separate from the internal path that getSDCardPath
        // returns.
        String sdCardState = android.os.Environment.getExternalStorageState();
        Log.d(TAG, "isSDCardExist: ExternalStorageState -->" + sdCardState);
        return sdCardState.equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Copy res regardless of mobile folder exists。
     */
    public boolean moveResToSDCard() {
        boolean result = false;

        // Sets the root that checkOrCopyData writes under.
        mResSDCardDirectory = getSDCardPath();
        File file = new File(mResSDCardDirectory);
        if (file.isDirectory()) {
            // Not a first open: refreshes the index file, then copies only the missing lzdata
            // files, and leaves the flag as it is.
            if (!getIsFirstTimeOpenApp()) {
                try {
                    copyDataToSD(mIndexfile, mResSDCardDirectory + "/" + mIndexfile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                result = checkOrCopyData("lzdata");
                return result;
            }

            Log.d(TAG, "RecursionDeleteFile ");
            // First open with an existing directory: the whole tree is wiped so stale files from
            // an earlier version go away.
            RecursionDeleteFile(file);
        }

        if (!file.mkdirs()) {
            return false;
        }
        try {
            // A failed index copy is only logged and does not affect the returned result.
            copyDataToSD(mIndexfile, mResSDCardDirectory + "/" + mIndexfile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The flag is cleared only after a complete copy, so a failure leads to another wipe and
        // full rebuild on the next start.
        if (checkOrCopyData("lzdata")) {
            result = true;
            markHasOpenApp();
        }
        return result;
    }

    /**
     * Asynchronous copy res regardless of mobile folder exists。
     */
    public boolean moveResToSDCardAsync() {
        // Returns true as soon as the task is started; the actual outcome arrives later through
        // handler messages.
        boolean result = false;
        mResSDCardDirectory = getSDCardPath();
        File file = new File(mResSDCardDirectory);

        if (file.isDirectory()) {
            if (!getIsFirstTimeOpenApp()) {
                // Unlike the synchronous path, no index file is copied here.
                LZMoveResourceTask task = new LZMoveResourceTask();
                task.setHandler(mResponseHandler);
                task.setManager(mContext.getAssets());
                task.execute(mResSDCardDirectory);
                result = true;
                return result;
            }
            Log.d(TAG, "RecursionDeleteFile ");
            RecursionDeleteFile(file);
        }

        if (!file.mkdirs()) {
            return result;
        }

        LZMoveResourceTask task = new LZMoveResourceTask();
        task.setHandler(mResponseHandler);
        task.setManager(mContext.getAssets());
        task.execute(mResSDCardDirectory);
        result = true;
        // The flag is cleared when the task is launched, before copying finishes, so an
        // interrupted copy is later completed by the missing-files path rather than by a wipe.
        markHasOpenApp();
        return result;
    }

    /**
     * Returns true if the path is already a directory or could be created.
     */
    public boolean createDirectory(String path) {
        boolean isCreate = true;
        File file = new File(path);

        if (!file.isDirectory()) {
            if (!file.mkdirs()) {
                isCreate = false;
            }
        }
        return isCreate;
    }

    /**
     * Returns the cached count. A stored value of zero or less triggers a recount, so an asset
     * tree with no files is recounted on every call.
     */
    public int getAssetsFilesCnt() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mSharedPreferencesCnt, Context.MODE_PRIVATE);
        int cnt = sharedPreferences.getInt("afc", 0);
        if (cnt <= 0) {
            cnt = getAssetsCntInPath("lzdata");
            SharedPreferences.Editor spEditor = sharedPreferences.edit();
            spEditor.putInt("afc", cnt);
            spEditor.commit();
        }
        return cnt;
    }

    //===================================================
    // Native Methods.
    //===================================================

    private static native void nativeCallBack(int what, int arg1, int arg2);
}
