/*
 * A Parcelable letter sample of three strings, written to and read from a Parcel in the order
 * name, type, path. equals and hashCode look only at name and treat two null names as equal, so
 * both stay consistent with each other.
 */
package com.galdator.letterdesigns.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A letter sample: name is its category, type its title and path its HTML file in assets.
 * Two Templates are equal when their names are, so a list holds one entry per category.
 */
public class Templates implements Parcelable {

    private String name;
    private String type;
    private String path;

    /**
     * Leaves type and path null. Such an instance still equals any sample with the same name, so
     * it can serve as a lookup key, for example in contains or indexOf.
     */
    public Templates(String name) {
        this.name = name;
    }

    public Templates(String name, String type, String path) {
        this.name = name;
        this.type = type;
        this.path = path;
    }

    protected Templates(Parcel in) {
        name = in.readString();
        type = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Templates> CREATOR = new Creator<Templates>() {
        @Override
        public Templates createFromParcel(Parcel in) {
            return new Templates(in);
        }

        @Override
        public Templates[] newArray(int size) {
            return new Templates[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Templates)) return false;
        Templates other = (Templates) o;
        // For example, ("Bid", "Offer", "a.html") equals ("Bid", null, null), because their type
        // and path are never compared.
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, so two samples with null names, which equals treats as equal,
        // also share a hash.
        return name == null ? 0 : name.hashCode();
    }
}
