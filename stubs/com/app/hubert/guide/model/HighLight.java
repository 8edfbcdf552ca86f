// Stand-in for NewbieGuide's HighLight: only the highlight shapes the guide page is given.
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }
}
