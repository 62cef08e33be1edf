/*
 * Static device-information helpers: maker and model, a telephony device ID with a random UUID
 * fallback, and free or total storage in MiB for internal data storage and external storage. init
 * must supply a Context before getDeviceId is called. On API 23 and later, setPermission records
 * whether the phone-state permission has been granted, and getDeviceId reads the ID only when that
 * record is true.
 */
package com.st.tank;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.UUID;

public class DeviceHelper {
    /**
     * Set once by init; getDeviceId reads it to get the TelephonyManager.
     */
    private static Context sContext;
    /**
     * Recorded by the caller, not checked against the system; false until setPermission is called.
     */
    private static Boolean havePermission = false;
    public static void init(Context context){
        sContext = context;
    }

    public static String buildInfo(){
        // Always returns an empty string.
        String ret = "";

        return ret;
    }
    public static String getManufacturer(){
        return Build.MANUFACTURER;
    }
    public static String getModel(){
        return Build.MODEL;
    }

    public static String getDeviceType(){
        // Joins maker and model with an underscore, in the form "Maker_Model".
        return getManufacturer() + "_" + getModel();
    }
    public static void setPermission(Boolean _havePermission){
        havePermission = _havePermission;
    }
    @TargetApi(Build.VERSION_CODES.O)
    public static String getDeviceId(){
        String deviceId = null;
        // && binds tighter than ||, so below API 23 the ID is always read, and from API 23 on only
        // when havePermission is true.
        if(isNeedPermission() && havePermission || !isNeedPermission()){
            TelephonyManager telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei() only exists from API 26 on
            deviceId = !isNeedPermission() ? telephonyManager.getDeviceId() : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) ? telephonyManager.getImei() : telephonyManager.getDeviceId();
        }
        // Null when the permission has not been recorded, or when the telephony service returns no
        // ID.
        return deviceId;
    }
    public static String getDeviceUUID(){
        String ret = getDeviceId();
        // The fallback is a new random UUID on each call, so it is not stable across calls or
        // launches.
        if(ret == null)
            ret =  getUUID();
        return ret;
    }

    public static String getUUID(){
        return UUID.randomUUID().toString();
    }
    @SuppressLint("NewApi")
    public static int getAvailableInternalStorageSize(){
        int megAvailable = 0;


        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long availableBlocks = stat.getAvailableBlocksLong();
        long blockSize = stat.getBlockSizeLong();

        // Bytes equal block size times free blocks. For example, 4096 × 262144 = 1073741824.
        long bytesAvailable = blockSize * availableBlocks;
        // Shifting right by 20 divides by 1048576 to give MiB, so 1073741824 becomes 1024. The
        // result is cast to int.
        megAvailable = (int)(bytesAvailable >> 10 >> 10);


        return megAvailable;
    }
    @SuppressLint("NewApi")
    public static int getTotalInternalStorageSize(){
        int megTotal = 0;

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long totalBlocks = stat.getBlockCountLong();
        long blockSize = stat.getBlockSizeLong();

        long bytesTotal = blockSize * totalBlocks;
        megTotal = (int)(bytesTotal >> 10 >> 10);

        return megTotal;
    }

    public static boolean externalStorageAvailable(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    @SuppressLint("NewApi")
    public static int getAvailableExternalStorageSize(){
        int megAvailable = 0;
        // Returns 0 when external storage is not mounted.
        if(externalStorageAvailable()){
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());

            long availableBlocks = stat.getAvailableBlocksLong();
            long blockSize = stat.getBlockSizeLong();

            long bytesAvailable = blockSize * availableBlocks;
            megAvailable = (int)(bytesAvailable >> 10 >> 10);


        }

        return megAvailable;
    }
    @SuppressLint("NewApi")
    public static int getTotalExternalStorageSize(){
        int megTotal = 0;
        // Same MiB calculation as above, based on the total block count; 0 when storage is
        // unmounted.
        if(externalStorageAvailable()){
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long totalBlocks = stat.getBlockCountLong();
            long blockSize = stat.getBlockSizeLong();
            long bytesTotal = blockSize * totalBlocks;
            megTotal = (int)(bytesTotal >> 10 >> 10);
        }

        return megTotal;
    }


    public static Boolean isNeedPermission(){
        // API 23 (M) is where runtime permissions start, which changes how getDeviceId behaves.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
