/*
 * Installs bundled assets into the app's files directory in the background: every dotted file at
 * the assets root except seed.xml, then the whole lzdata tree, overwriting existing copies. It
 * copies only when the per-version, per-SrcAppId "ftoa" flag is still set or config.xml is missing
 * from the target root; otherwise it just reports completion. Progress reaches the handler as
 * what=3, with arg1 = entries in the current listing and arg2 = position, and what=4 marks
 * completion. setContext and setHandler must be called before execute; the execute arguments are
 * ignored.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import renvolia.example.uc.R;

public class LZMoveResourceZipTask extends AsyncTask<String, Integer, Integer> {
    //===================================================
    // Variable.
    //===================================================
    private static final String TAG = LZMoveResourceZipTask.class.getSimpleName();

    private static final String dir = ".xiyoudata";
    private static final String resPath = "lzdata";
    /**
     * Skipped only in the assets-root listing.
     */
    private static final String ignoreFile = "seed.xml";
    /**
     * Its absence from the target root forces a reinstall even after a successful first run.
     */
    private static final String necessaryFile = "config.xml";


    private Context mContext;

    private Handler responseHandler;

    private String mResSDCardDirectory;
    /**
     * Also includes SrcAppId; for version 12 and SrcAppId "abc" it is "version12abcrecords", so
     * this flag is kept apart from the one in LZCross.
     */
    private String mSharedPreferences;

    //===================================================
    // Private Methods.
    //===================================================

    private void initTheSharedPreferences() {
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mSharedPreferences = "version" + pInfo.versionCode + mContext.getString(R.string.SrcAppId) + "records";
        Log.d(TAG, "mSharedPreferences -->" + mSharedPreferences);
    }

    private void getResSDCardDirectory() {
        // The same directory LZCross.getSDCardPath returns.
        String sdCardPath = mContext.getFilesDir().getPath() + "/" + dir;
        Log.d(TAG, "getSDCardPath: " + sdCardPath);
        mResSDCardDirectory = sdCardPath;
    }

    /**
     * Copies when this is the first open for this version, or when config.xml has disappeared from
     * the target root.
     */
    private boolean getIsNeedMoveRes() {
        if (getIsFirstTimeOpenApp() == true) {
            return true;
        } else {
            if (!HasTheNecessaryFiles())
                return true;
            else
                return false;
        }
    }

    private boolean getIsFirstTimeOpenApp() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mSharedPreferences, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ftoa", true);
    }

    private void setHasOpenTheApp() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mSharedPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sharedPreferences.edit();
        spEditor.putBoolean("ftoa", false);
        spEditor.commit();
    }

    private boolean HasTheNecessaryFiles() {
        String path = mResSDCardDirectory + "/" + necessaryFile;
        File configFile = new File(path);
        if (configFile.exists() == true)
            return true;
        else
            return false;
    }

    private boolean moveTheResourceZip() {
        // The root copy runs first; the lzdata copy, the left operand of &&, always runs too, and
        // the result is true only if both succeed.
        boolean rootCopied = checkOrCopyRootData();
        return checkOrCopyData(resPath) && rootCopied;
    }

    private boolean checkOrCopyRootData() {
        String path = mResSDCardDirectory;
        File file = new File(path);
        // A creation failure is only logged; the copies that follow then throw and are caught
        // below.
        if (!file.isDirectory() && !file.mkdirs()) {
            Log.e(TAG, path + "make failed ");
        }
        try {
            // An empty path lists the assets root, which includes dotless entries such as the
            // lzdata directory; those are not copied here.
            String[] strings = mContext.getAssets().list("");
            int serialNumber = 0;
            if (strings != null) {
                for (String string : strings) {
                    if (string != null && !"".equalsIgnoreCase(string)) {
                        if (string.contains(".") && !string.equals(ignoreFile)) {
                            String fullPath = path + "/" + string;
                            File fileTemp = new File(fullPath);
                            // Deletes then copies, so every run overwrites earlier files instead
                            // of skipping them.
                            if (fileTemp.exists())
                                fileTemp.delete();
                            copyDataToSD(string, fullPath);
                        }
                        // Progress is posted for every non-empty name, copied or not; for root
                        // ["config.xml","seed.xml","lzdata"] it copies only config.xml and posts
                        // arg2 1, 2, 3 with arg1 3.
                        NotifyMoveProgress(3, strings.length, ++serialNumber);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean checkOrCopyData(String inPath) {
        // Walks the tree like the other copy methods, but overwrites every file.
        String path = mResSDCardDirectory + "/" + inPath;
        File file = new File(path);
        if (!file.isDirectory() && !file.mkdirs()) {
            Log.e(TAG, path + "make failed ");
            return false;

        } else {
            try {
                String[] strings = mContext.getAssets().list(inPath);
                int serialNumber = 0;
                if (strings != null) {
                    for (String string : strings) {
                        if (string != null && !"".equalsIgnoreCase(string)) {
                            if (string.contains(".")) {
                                String fullPath = path + "/" + string;
                                File fileTemp = new File(fullPath);
                                if (fileTemp.exists())
                                    fileTemp.delete();
                                copyDataToSD(inPath + "/" + string, fullPath);
                            } else {
                                if (!checkOrCopyData(inPath + "/" + string)) {
                                    return false;
                                }
                            }
                            // Cancellation is checked after each entry and reported as failure,
                            // which keeps "ftoa" set.
                            if (isCancelled())
                                return false;

                            // Progress counts only top-level lzdata entries, so a subdirectory
                            // counts as one step once its whole subtree is done.
                            if (inPath.equals(resPath))
                                NotifyMoveProgress(3, strings.length, ++serialNumber);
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
     * A partial file left by a failure is overwritten on the next run, because the failure keeps
     * "ftoa" set and every copy deletes its target first.
     */
    private void copyDataToSD(String strIn, String strOutFileName) throws IOException {
        try (OutputStream myOutput = new FileOutputStream(strOutFileName);
             InputStream myInput = mContext.getAssets().open(strIn)) {
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
        }
    }

    private void unZipTheResourceZip() {

    }

    private void finishCopy() {
        NotifyMoveProgress(4, 0, 0);
    }

    /**
     * what is the operation code, arg1 the size of the listing and arg2 the position of the entry
     * just finished.
     */
    private void NotifyMoveProgress(int operation, int amountFiles, int finishInSerialNumber) {
        Message msg = new Message();
        //3 Copy progress display
        //4 Copy complete
        msg.what = operation;
        msg.arg1 = amountFiles;
        msg.arg2 = finishInSerialNumber;
        responseHandler.sendMessage(msg);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d(TAG, "onCancelled: ");
    }

    @Override
    protected Integer doInBackground(String... inUrl) {
        // Both the preferences name and the target root must be set before getIsNeedMoveRes reads
        // them.
        initTheSharedPreferences();
        getResSDCardDirectory();
        boolean copied = true;
        if (getIsNeedMoveRes()) {
            copied = moveTheResourceZip();
            unZipTheResourceZip();
        }

        // If the copy failed or was cancelled, "ftoa" stays set, so the next run copies again. A
        // cancelled run sends no completion message.
        if (!isCancelled() && copied)
            setHasOpenTheApp();

        if (!isCancelled())
            finishCopy();
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
    }

    /**
     * Must be set before execute; each progress message is sent through it.
     */
    public void setHandler(Handler handler) {
        responseHandler = handler;
    }

    /**
     * Supplies package info, preferences, resources and assets; it must be set before execute.
     */
    public void setContext(Context context) {
        mContext = context;
    }
}
