package common;

// Stand-in for the interstitial ad service, which is not rebuilt: it only logs what it gets.
public class InteractionAdManager {
    private static final InteractionAdManager INSTANCE = new InteractionAdManager();

    public static InteractionAdManager getInstance() {
        return INSTANCE;
    }

    public void show(String scene) {
        LogUtil.d("InteractionAdManager", "show " + scene);
    }
}
