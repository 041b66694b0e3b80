/*
 * Prebuilt key options; a matched name yields its position, nm being 0.
 */
package app.lottie;

import oz.lottie.parser.moshi.JsonReader;

public final class LottieJsonKeys {
    public static JsonReader.Options keys = JsonReader.Options.of("nm", "p", "s", "hd", "d");
}
