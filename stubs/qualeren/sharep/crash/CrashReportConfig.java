package qualeren.sharep.crash;

/**
 * Stand-in for the SDK's crash report settings, whose reports go to the maker's servers.
 */
public class CrashReportConfig {
}
