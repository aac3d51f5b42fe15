// Stand-in for the Baidu map SDK: a marker fade through the given alpha values.
package com.baidu.mapapi.animation;

public class AlphaAnimation extends Animation {
    final float[] alphas;

    public AlphaAnimation(float... alphas) {
        this.alphas = alphas;
    }
}
