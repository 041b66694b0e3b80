package com.lorrozo.extractimage;

public class ExtractImage {
    static {
        System.loadLibrary("extractImage");
    }

    /**
     * A native method that is implemented by the 'extractImage' native library,
     * which is packaged with this application.
     */
    private native int getExtractImage(String encFapmsFilePath, String encFppmsFilePath);

    public int getExtractImages(String encFapmsFilePath, String encFppmsFilePath){
        return getExtractImage(encFapmsFilePath, encFppmsFilePath);
    }
}
