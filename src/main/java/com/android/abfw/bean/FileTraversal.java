/*
 * Carries a name and a list of strings between Android components by flattening both into a Parcel
 * and rebuilding a new instance from it.
 */
package com.android.abfw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FileTraversal implements Parcelable {
    public String filename;
    public List<String> filecontent = new ArrayList<>();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before the list and createFromParcel reads them in that same order;
        // changing one side alone would misread the data.
        dest.writeString(filename);
        dest.writeList(this.filecontent);
    }

    public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {
        @Override
        public FileTraversal createFromParcel(Parcel source)  {
            FileTraversal mFile = new FileTraversal();
            mFile.filename = source.readString();
            mFile.filecontent = source.readArrayList(FileTraversal.class.getClassLoader());
            return mFile;
        }

        @Override
        public FileTraversal[] newArray(int size)  {
            return null;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
