// Stand-in for NewbieGuide's OnGuideChangedListener (renamed): a = onShowed, b = onRemoved.
package cyxns;

public interface fd {
    void a(ex controller);

    void b(ex controller);
}
