package common;

// Stand-in for the ad service, which is not rebuilt: it only logs what it gets.
public class AdHelper {
    public static void onQuestionLoaded(int totalGameCount, String questionId, String musicId) {
        LogUtil.d("AdHelper", "onQuestionLoaded " + totalGameCount + " " + questionId + " " + musicId);
    }
}
