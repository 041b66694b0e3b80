package net.melvivio.droidx3.engine;

import java.io.Serializable;

/**
 * One finding of the rooting check (type, path, description).
 * decode/decodeString/decryptString hold hidden strings: no decoder is known, so they return what they are given.
 */
public class RootingResult implements Serializable {
    private int type;
    private int resultCode;
    private String packageName;
    private String targetPath;
    private String path;
    private String description;
    private String description2;
    private String detailDescription;

    public static String decode(String encoded) {
        return encoded;
    }

    public static String decodeString(String encoded) {
        return encoded;
    }

    public static String decryptString(String encoded) {
        return encoded;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public void setDetailDescription(String detailDescription) {
        this.detailDescription = detailDescription;
    }
}
