/*
 * Lottie Content that can also hand back its shape as an android Path.
 */
package zenbezo;

import android.graphics.Path;

import oz.lottie.animation.content.Content;

public abstract interface PathContent extends Content {
    public abstract Path getPath();
}
