/*
 * Pairs an input component with the bitmap holding its image.
 */
package app.viewer.callbacks;

import android.graphics.Bitmap;

import oz.client.shape.ui.OZInputComponent;

public final class ComponentImage {
    public OZInputComponent component;//컴포넌트
    public Bitmap bitmap;//컴포넌트 이미지 데이터
}
