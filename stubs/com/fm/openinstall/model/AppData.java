/** Stand-in for OpenInstall's AppData: the install parameters as a JSON text. */
package com.fm.openinstall.model;

public class AppData {

    private final String mData;

    public AppData(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
