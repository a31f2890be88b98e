/** Stand-in for OpenInstall's Configuration: the default one carries no OAID. */
package com.fm.openinstall;

public class Configuration {

    private static final Configuration DEFAULT = new Configuration();

    public static Configuration getDefault() {
        return DEFAULT;
    }

    public String getOaid() {
        // nothing configures an OAID here
        return null;
    }
}
