/*
 * Receives camera preview frames, and when the display orientation is 90 or 270 turns each
 * YUV420SP frame a quarter turn clockwise into a new array before passing it on. The frame goes as
 * a message to the current handler, with the configured resolution as its two int arguments. The
 * handler is then cleared, so each handler that is set receives one frame.
 */
package app.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Preview frame image data rotation processing
 * プレビューフレームのイメージデータ回転処理
 *
 */
public final class PreviewFrameRotator implements Camera.PreviewCallback {

    public static final String TAG = "e";

    public final PreviewConfig config;
    /**
     * At 90 or 270 every frame is rotated and the flag is left false; at other orientations it is
     * set back to true.
     */
    public boolean rotatePending = true;
    public Handler callbackHandler;
    public int callbackMessage;

    //コンストラクタ
    public PreviewFrameRotator(PreviewConfig previewConfig) {
        this.config = previewConfig;
    }

    @Override
    public final void onPreviewFrame(byte[] bytes, Camera camera) {

        //回転処理
        Point cameraResolution = config.cameraResolution;
        if (config.displayOrientation == 90 || config.displayOrientation == 270) {
            //YUV420SP形式の配列の回転処理
            {
                //イメージの画像サイズを取得
                int w = cameraResolution.x;
                int h = cameraResolution.y;
                //Y部分のバイト数を取得
                int yLength = w * h;
                //新しい配列を作成
                byte[] rotatedData = new byte[yLength * 3 / 2];

                //YUV420SPのY部分を回転させる
                int yOffset = 0;
                // Each source column, read bottom to top, becomes one output row; for w=4, h=2 the
                // output begins bytes[4], bytes[0], bytes[5], bytes[1].
                for (int x = 0; x < w; x++) {
                    for (int y = h - 1; y >= 0; y--) {
                        rotatedData[yOffset++] = bytes[y * w + x];
                    }
                }

                //YUV420SPのUV部分を回転させる
                int u = rotatedData.length - 1;
                // Chroma pairs are read from the rightmost column pair leftward and written from
                // the array end backward, with the second byte of each pair written first so the
                // pair keeps its order.
                for (int i = w - 1; i > 0; i = i - 2) {
                    for (int k = 0; k < (h / 2); k++) {
                        rotatedData[u--] = bytes[(yLength + i) + (k * w)];
                        rotatedData[u--] = bytes[((yLength + i) - 1) + (k * w)];
                    }
                }
                //フラグを回転済みにする
                rotatePending = false;
                //回転後のデータを送信対象にする
                bytes = rotatedData;
            }
        } else {
            //フラグを未回転にする
            rotatePending = true;
        }

        //送信Handlerを取得
        Handler theCallbackHandler = this.callbackHandler;
        if (cameraResolution != null && theCallbackHandler != null) {

            Message message = theCallbackHandler.obtainMessage(callbackMessage, cameraResolution.x, cameraResolution.y, bytes);
            message.sendToTarget();
            this.callbackHandler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler or resolution available");
        }
    }
}
