package net.melvivio.droidx3.engine;

import java.io.Serializable;

public class ScanResult implements Serializable {

    private String targetPath;

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
