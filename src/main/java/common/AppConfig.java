package common;

/** Switches the quiz page reads; the defaults run the ordinary paths. */
public class AppConfig {
    public static int luckyBoxEnabled = 1;
    public static int reviewMode = 0;
    public static String experimentGroup = "s3";
    public static String navigationGroup = "";
    public static String endText = "";
    public static int resultVideoMode = 0;
    public static int resultDialogType = 0;
}
