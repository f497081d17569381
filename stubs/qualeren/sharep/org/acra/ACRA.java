package qualeren.sharep.org.acra;

import android.app.Application;
import android.util.Log;

import qualeren.sharep.crash.CrashReportConfig;

/**
 * Stand-in for crash reporting to the maker's servers, which can't be had: init logs what it would
 * watch.
 */
public class ACRA {

    public static void init(Application application, CrashReportConfig config) {
        Log.i("ACRA", "crash reports for " + application);
    }
}
