package com.unionpay.mobile.android.resource;

/**
 * The tables behind DrawableCache's built drawables, one row per id: 2xxx composites (four part ids),
 * 3xxx gradients (border colour, colours, positions, four corner radii) and 4xxx rounded rects
 * (border colour, fill colour, corner radius). The plug-in requests no such id yet, so every table is
 * empty.
 */
final class DrawableSpecs {

    static final int[][] compositeIds = {};

    static final int[] gradientColorIds = {};

    static final int[][] gradientStops = {};

    static final float[][] gradientPositions = {};

    static final float[][] gradientRadii = {};

    static final int[] borderColors = {};

    static final int[] fillColors = {};

    static final float[] cornerRadii = {};

    private DrawableSpecs() {
    }

}
