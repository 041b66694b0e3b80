/*
 * Pairs one TrimPathContent with a list of contents that starts empty; the references are final,
 * but the list itself can still grow.
 */
package zenbezo;

import java.util.ArrayList;

import oz.lottie.animation.content.TrimPathContent;

public final class TrimPathContentGroup {
    public final ArrayList contents;
    public final TrimPathContent trimPathContent;

    public TrimPathContentGroup() {
        throw null;
    }

    public TrimPathContentGroup(TrimPathContent trimPathContent) {
        super();
        this.contents = new ArrayList();
        this.trimPathContent = trimPathContent;
    }
}
