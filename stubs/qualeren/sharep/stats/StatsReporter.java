package qualeren.sharep.stats;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the SDK's stats reporting to the maker's servers, which can't be had: report logs
 * what it would send.
 */
public class StatsReporter {

    public void report(Context context, String gameId, String channel) {
        Log.i("StatsReporter", "gameid=" + gameId + " channel=" + channel);
    }
}
