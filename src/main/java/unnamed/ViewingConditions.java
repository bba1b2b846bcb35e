/*
 * Precomputes one immutable set of CAM16 viewing-condition values in a static block and exposes it
 * as SRGB_DEFAULT. The inputs are ColourUtils' white point, transform matrix and background Y. The
 * white point is mapped into the transform's three channels, and the degree of adaptation and the
 * luminance-level factor are derived from the adapting luminance. These feed the discounted white
 * point and the achromatic response. The constructor only stores its arguments.
 */
package unnamed;

public final class ViewingConditions {
    public static final ViewingConditions SRGB_DEFAULT;
    public final float adaptingLuminance;
    public final float backgroundLuminance;
    public final float chromaticInduction;
    public final float flRoot;
    public final float nonlinearityFactor;
    public final float achromaticResponse;
    public final float brightnessFactor;
    public final float degreeOfAdaptation;
    public final float lightingFactor;
    public final float[] whitePoint;

    static {
        float[] baseWhitePoint = ColourUtils.whitePoint;
        // 63.66197723675813 is 200/π, so the adapting luminance is background Y times 200/π,
        // divided by 100.
        float adaptingLuminance = (float) (ColourUtils.getBackgroundY() * 63.66197723675813 / 100.0);
        float[][] colorTransform = ColourUtils.transformMatrix;
        // Each channel is one row of the transform matrix dotted with the white point.
        float channelRS = (baseWhitePoint[0] * colorTransform[0][0]) + (baseWhitePoint[1] * colorTransform[0][1]) + (baseWhitePoint[2] * colorTransform[0][2]);
        float channelGS = (baseWhitePoint[0] * colorTransform[1][0]) + (baseWhitePoint[1] * colorTransform[1][1]) + (baseWhitePoint[2] * colorTransform[1][2]);
        float channelBS = (baseWhitePoint[0] * colorTransform[2][0]) + (baseWhitePoint[1] * colorTransform[2][1]) + (baseWhitePoint[2] * colorTransform[2][2]);

        // Degree of adaptation, clamped to [0, 1].
        float adaptationDegree = (1.0f - (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
        double adaptationCheck = adaptationDegree;
        if (adaptationCheck > 1.0) {
            adaptationDegree = 1.0f;
        } else if (adaptationCheck < 0.0) {
            adaptationDegree = 0.0f;
        }
        // Each entry blends 100/channel toward 1 by the degree of adaptation: at 1 it is
        // 100/channel, and at 0 it is 1.
        float[] discountedWhitePoint = {
                100.0f / channelRS * adaptationDegree + 1.0f - adaptationDegree,
                100.0f / channelGS * adaptationDegree + 1.0f - adaptationDegree,
                100.0f / channelBS * adaptationDegree + 1.0f - adaptationDegree};

        float lightingFactor = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float lightingFactor4th = lightingFactor * lightingFactor * lightingFactor * lightingFactor;
        float lightingRemainder = 1.0f - lightingFactor4th;
        // Luminance-level factor: with k = 1/(5La + 1), it is k⁴·La + 0.1·(1 − k⁴)²·∛(5La). At La
        // = 0 it is 0.
        float backgroundLuminance = 0.1f * lightingRemainder * lightingRemainder * (float) Math.cbrt(adaptingLuminance * 5.0) + lightingFactor4th * adaptingLuminance;

        float backgroundLuminanceRatio = ColourUtils.getBackgroundY() / baseWhitePoint[1];
        double backgroundLuminanceRatioD = backgroundLuminanceRatio;
        // Uses the ratio of background Y to the white point's Y. flRoot is 1.48 + √ratio, and the
        // brightness factor is 0.725 / ratio^0.2, which is passed for both induction arguments.
        float flRoot = (float) Math.sqrt(backgroundLuminanceRatioD) + 1.48f;
        float backgroundLuminanceFactor = 0.725f / (float) Math.pow(backgroundLuminanceRatioD, 0.2);

        float[] transformedWhitePoint = new float[]{
                (float) Math.pow(discountedWhitePoint[0] * backgroundLuminance * channelRS / 100.0, 0.42),
                (float) Math.pow(discountedWhitePoint[1] * backgroundLuminance * channelGS / 100.0, 0.42),
                (float) Math.pow(discountedWhitePoint[2] * backgroundLuminance * channelBS / 100.0, 0.42)};
        // Response per channel: take x^0.42 of the discounted, luminance-scaled channel, then
        // compress it as 400x/(x + 27.13).
        float[] adaptedWhitePoint = {
                transformedWhitePoint[0] * 400.0f / (transformedWhitePoint[0] + 27.13f),
                transformedWhitePoint[1] * 400.0f / (transformedWhitePoint[1] + 27.13f),
                400.0f * transformedWhitePoint[2] / (transformedWhitePoint[2] + 27.13f)};

        float finalBrightnessFactor = backgroundLuminanceFactor;
        float weightedResponse = adaptedWhitePoint[0] * 2.0f + adaptedWhitePoint[1];
        // Achromatic response of the white point: (2R + G + 0.05B) times the brightness factor.
        float colorfulness = (adaptedWhitePoint[2] * 0.05f + weightedResponse) * backgroundLuminanceFactor;

        float lightnessPower = (float) Math.pow(backgroundLuminance, 0.25);

        // Arguments land in fields by position. adaptingLuminance gets the background ratio, and
        // brightnessFactor and chromaticInduction both get the 0.725 factor. degreeOfAdaptation
        // gets 0.69 and lightingFactor gets 1.0. backgroundLuminance gets the luminance-level
        // factor, nonlinearityFactor its fourth root, and flRoot the 1.48 + √ratio term.
        SRGB_DEFAULT = new ViewingConditions(backgroundLuminanceRatio, colorfulness, backgroundLuminanceFactor, finalBrightnessFactor, 0.69f, 1.0f, discountedWhitePoint, backgroundLuminance, lightnessPower, flRoot);
    }

    public ViewingConditions(float adaptiveFactor, float contrastEffect, float luminanceFactor, float illuminantEffect, float n, float d, float[] fArr, float j, float z, float nonlinearity) {
        this.adaptingLuminance = adaptiveFactor;
        this.achromaticResponse = contrastEffect;
        this.brightnessFactor = luminanceFactor;
        this.chromaticInduction = illuminantEffect;
        this.degreeOfAdaptation = n;
        this.lightingFactor = d;
        this.whitePoint = fArr;
        this.backgroundLuminance = j;
        this.nonlinearityFactor = z;
        this.flRoot = nonlinearity;
    }
}
