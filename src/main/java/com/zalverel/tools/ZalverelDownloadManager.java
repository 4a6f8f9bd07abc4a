/*
 * Downloads images through the system DownloadManager and shows a toast when a download finishes
 * or fails. One lazily created instance holds the service handle, the completion receiver and the
 * current activity. setCurrentActivity must be called before downloadImage, because the activity
 * sets the destination directory and supplies the toast context and strings. The first
 * downloadImage call gets the service and registers the receiver on the application context.
 */
package com.zalverel.tools;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.Phoblographer.android.R;
import com.zalverel.application.BaseApplication;

public class ZalverelDownloadManager {
    private DownloadManager downloadManager;
    private static ZalverelDownloadManager zalverelDownloadManager=null;
    private Activity mCurrentActivity;

    public static ZalverelDownloadManager getDownloadManager() {
        if(zalverelDownloadManager==null){
            zalverelDownloadManager=new ZalverelDownloadManager();
        }
        return zalverelDownloadManager;
    }

    private void startDownloadManager(){
        downloadManager=(DownloadManager)BaseApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        BaseApplication.getContext().registerReceiver(downloadReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Looks up the finished download by id, using 0 when the intent carries none; statuses other
     * than successful or failed show nothing. The cursor is closed whether or not a row was found.
     */
    private final  BroadcastReceiver downloadReceiver=new  BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query reqQuery=new DownloadManager.Query();
            long id=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            reqQuery.setFilterById(id);
            Cursor cursor=downloadManager.query(reqQuery);
            if(cursor.moveToFirst()){
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                if(status==DownloadManager.STATUS_SUCCESSFUL){
                    Toast.makeText(mCurrentActivity,mCurrentActivity.getString(R.string.downloaded_simple),Toast.LENGTH_LONG).show();
                }else if(status==DownloadManager.STATUS_FAILED){
                    Toast.makeText(mCurrentActivity,mCurrentActivity.getString(R.string.not_downloaded),Toast.LENGTH_LONG).show();
                }
            }
            cursor.close();
        }
    };


    public void downloadImage(String url){

        // The service lookup and receiver registration happen once, on the first download.
        if(downloadManager==null){
            startDownloadManager();
        }
        Uri imageUri=Uri.parse(url);
        DownloadManager.Request request=new DownloadManager.Request(imageUri);
        request.allowScanningByMediaScanner();
        // The file is saved in the activity's app-specific external Downloads directory under the
        // url's last path segment, e.g. a url ending in "/images/photo.jpg" is stored as
        // "photo.jpg".
        request.setDestinationInExternalFilesDir(mCurrentActivity,Environment.DIRECTORY_DOWNLOADS,imageUri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);

    }

    public void setCurrentActivity(Activity activity){
        mCurrentActivity=activity;
    }

}
