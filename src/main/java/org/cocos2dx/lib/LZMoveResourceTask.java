/*
 * Copies the "lzdata" asset tree in the background into the root passed as the first execute
 * argument, and reports progress through a Handler. setHandler and setManager must be called
 * before execute because the walk uses both. Each file entry, whether copied or already present,
 * increments mCnt and posts what=1 with arg1=mCnt. A failing subdirectory posts what=0, and after
 * the walk what=3 with the final count is always posted, whatever the outcome.
 */
package org.cocos2dx.lib;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LZMoveResourceTask extends AsyncTask<String, Integer, Integer> {
    //===================================================
    // Variable.
    //===================================================
    private static final String TAG = LZMoveResourceTask.class.getSimpleName();
    /**
     * Source of asset listings and streams.
     */
    private AssetManager manager;
    /**
     * Receives every progress message; it must be set or each send fails.
     */
    private Handler responseHandler;
    private String mResSDCardDirectory;
    /**
     * Number of file entries walked so far; reset to 0 before and after each run.
     */
    private int mCnt;

    //===================================================
    // Methods.
    //===================================================
    private boolean checkOrCopyData(String inPath) {
        // Uses the same walk as LZCross.checkOrCopyData: dotted names are copied if absent, and
        // other names are recursed into.
        String path = mResSDCardDirectory + "/" + inPath;
        File file = new File(path);
        if (!file.isDirectory() && !file.mkdirs()) {
            Log.e(TAG, path + "make failed ");
            return false;

        } else {
            try {
                String[] strings = manager.list(inPath);
                if (strings != null) {
                    for (String string : strings) {
                        if (string != null && !"".equalsIgnoreCase(string)) {
                            if (string.contains(".")) {
                                String fullPath = path + "/" + string;
                                if (!new File(fullPath).exists()) {
                                    copyDataToSD(inPath + "/" + string, fullPath);
                                }
                                // Counted even when the copy is skipped, so the final count
                                // matches the file count from LZCross.getAssetsCntInPath.
                                mCnt++;

                                // A fresh Message is needed for each send because a queued Message
                                // cannot be sent again.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.arg1 = mCnt;
                                responseHandler.sendMessage(msg);
                            } else {
                                if (!checkOrCopyData(inPath + "/" + string)) {
                                    // Posted at each enclosing level the failure returns through;
                                    // for example, a failure in lzdata/a/b posts two what=0
                                    // messages, one from lzdata/a and one from lzdata.
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.arg1 = mCnt;
                                    responseHandler.sendMessage(msg);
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
     * Deletes the target on failure so that the exists check does not later skip a truncated file.
     */
    private void copyDataToSD(String strIn, String strOutFileName) throws IOException {
        try (OutputStream myOutput = new FileOutputStream(strOutFileName);
             InputStream myInput = manager.open(strIn)) {
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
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
     * Sent once per run, after the walk, whether or not it succeeded.
     */
    private void finishCopy() {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = mCnt;
        responseHandler.sendMessage(msg);
    }

    public void setManager(AssetManager manager) {
        this.manager = manager;
    }

    public void setHandler(Handler handler) {
        responseHandler = handler;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        mResSDCardDirectory = strings[0];
        mCnt = 0;
        // The boolean result is ignored; completion is always reported next.
        checkOrCopyData("lzdata");
        finishCopy();
        mCnt = 0;
        // The return value carries nothing, and onPostExecute does no work beyond the superclass
        // call.
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
    }
}
