/*
 * Holds the minimum and latest app versions as dotted strings and compares each with the current
 * version fixed in extractVersionNumbers. Each comparison first reparses all three versions into
 * major, minor and build ints, so the int fields are recomputed on every check. Gson maps the two
 * strings, and the Parceler wrapper copies the int fields as well.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Version {
    @SerializedName("min_version")
    public String minVersion;
    @SerializedName("latest_version")
    public String latestVersion;
    int minMajorVersion;
    int minMinorVersion;
    int minBuildVersion;
    int currentMajorVersion;
    int currentMinorVersion;
    int currentBuildVersion;
    int latestMajorVersion;
    int latestMinorVersion;
    int latestBuildVersion;

    public Version() {
    }

    public Version(String minVersion, String latestVersion) {
        this.minVersion = minVersion;
        this.latestVersion = latestVersion;
    }

    public void extractVersionNumbers() {
        // Each string needs at least three dot-separated numeric parts; a shorter or non-numeric
        // one throws.
        String[] splitMinStr = minVersion.split("\\.");
        minMajorVersion = Integer.parseInt(splitMinStr[0]);
        minMinorVersion = Integer.parseInt(splitMinStr[1]);
        minBuildVersion = Integer.parseInt(splitMinStr[2]);
        String[] splitCurrentStr = "1.0.54".split("\\.");
        currentMajorVersion = Integer.parseInt(splitCurrentStr[0]);
        currentMinorVersion = Integer.parseInt(splitCurrentStr[1]);
        currentBuildVersion = Integer.parseInt(splitCurrentStr[2]);
        String[] splitLatestStr = latestVersion.split("\\.");
        latestMajorVersion = Integer.parseInt(splitLatestStr[0]);
        latestMinorVersion = Integer.parseInt(splitLatestStr[1]);
        latestBuildVersion = Integer.parseInt(splitLatestStr[2]);
    }

    public boolean isCurrentVersionGreaterThanMin() {
        extractVersionNumbers();
        // Compares major, then minor, then build, and equal versions pass. Example: a minimum of
        // "1.0.50" against current 1.0.54 has equal major and minor and 54 >= 50, so the result is
        // true.
        return currentMajorVersion > minMajorVersion || (currentMajorVersion == minMajorVersion && currentMinorVersion > minMinorVersion)
                || (currentMajorVersion == minMajorVersion && currentMinorVersion == minMinorVersion && currentBuildVersion >= minBuildVersion);
    }

    public boolean isCurrentVersionLatestOrGreater() {
        extractVersionNumbers();
        return currentMajorVersion > latestMajorVersion || (currentMajorVersion == latestMajorVersion && currentMinorVersion > latestMinorVersion)
                || (currentMajorVersion == latestMajorVersion && currentMinorVersion == latestMinorVersion && currentBuildVersion >= latestBuildVersion);
    }
}
