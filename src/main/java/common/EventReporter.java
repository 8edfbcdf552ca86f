package common;

import java.util.Map;

// Stand-in for the analytics service, which is not rebuilt: it only logs the events it gets.
public class EventReporter {
    public static void report(String event, Map<String, String> params) {
        LogUtil.d("EventReporter", event + " " + params);
    }
}
