/*
 * Pairs a File with a selection flag, so a list of local files can record which ones are picked;
 * toString prints both values.
 */
package com.android.abfw.bean;

import java.io.File;

public class LocalData {
    /**
     * Selection state, set at construction and changed through setChoose.
     */
    private boolean isChoose;
    private File file;

    public LocalData(boolean isChoose, File file) {
        this.isChoose = isChoose;
        this.file = file;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "LocalData{" +
                "isChoose=" + isChoose +
                ", file=" + file +
                '}';
    }
}
