/*
 * A Parcelable value object for one company profile: the person's name and designation, the
 * company's contact fields, a logo image name and a flag for where that logo lives. The protected
 * constructor rebuilds an instance from a Parcel in the same field order that writeToParcel uses,
 * and CREATOR calls that constructor. The getters and setters only read and write the fields.
 */
package com.galdator.letterdesigns.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One company profile row. TimeStamp is the row key; ImageName is an asset logo name when
 * FromAssest is set, else a file name in AppConstants.getMediaDir.
 */
public class CompanyProfile implements Parcelable {

    private String TimeStamp;
    private String Name;
    private String Designation;
    private String CompanyName;
    private String CompanyAddress;
    private String CompanyPhone1;
    private String CompanyPhone2;
    private String CompanyFax;
    private String CompanyTax;
    private String CompanyWebsite;
    private String CompanyEmail;
    private String ImageName;
    /**
     * Travels in a Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean FromAssest;

    /**
     * Every String field starts null and FromAssest starts false, so callers fill the profile
     * through the setters.
     */
    public CompanyProfile() {
    }

    /**
     * A Parcel stores values without names, so these reads must match writeToParcel one for one.
     * If a field is added, removed or moved in only one of the two methods, every later value
     * lands in the wrong field.
     */
    protected CompanyProfile(Parcel in) {
        TimeStamp = in.readString();
        Name = in.readString();
        Designation = in.readString();
        CompanyName = in.readString();
        CompanyAddress = in.readString();
        CompanyPhone1 = in.readString();
        CompanyPhone2 = in.readString();
        CompanyFax = in.readString();
        CompanyTax = in.readString();
        CompanyWebsite = in.readString();
        CompanyEmail = in.readString();
        ImageName = in.readString();
        // Any non-zero byte reads as true, so the 1 written for true comes back as true.
        FromAssest = in.readByte() != 0;
    }

    /**
     * Writes twelve strings from TimeStamp to ImageName, then one byte. writeString also accepts
     * null, and readString gives the null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TimeStamp);
        dest.writeString(Name);
        dest.writeString(Designation);
        dest.writeString(CompanyName);
        dest.writeString(CompanyAddress);
        dest.writeString(CompanyPhone1);
        dest.writeString(CompanyPhone2);
        dest.writeString(CompanyFax);
        dest.writeString(CompanyTax);
        dest.writeString(CompanyWebsite);
        dest.writeString(CompanyEmail);
        dest.writeString(ImageName);
        dest.writeByte((byte) (FromAssest ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by its name when it unparcels a CompanyProfile.
     * newArray lets a Parcel build typed arrays of the profile.
     */
    public static final Creator<CompanyProfile> CREATOR = new Creator<CompanyProfile>() {
        @Override
        public CompanyProfile createFromParcel(Parcel in) {
            return new CompanyProfile(in);
        }

        @Override
        public CompanyProfile[] newArray(int size) {
            return new CompanyProfile[size];
        }
    };

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    public String getCompanyPhone1() {
        return CompanyPhone1;
    }

    public void setCompanyPhone1(String companyPhone1) {
        CompanyPhone1 = companyPhone1;
    }

    public String getCompanyPhone2() {
        return CompanyPhone2;
    }

    public void setCompanyPhone2(String companyPhone2) {
        CompanyPhone2 = companyPhone2;
    }

    public String getCompanyFax() {
        return CompanyFax;
    }

    public void setCompanyFax(String companyFax) {
        CompanyFax = companyFax;
    }

    public String getCompanyTax() {
        return CompanyTax;
    }

    public void setCompanyTax(String companyTax) {
        CompanyTax = companyTax;
    }

    public String getCompanyWebsite() {
        return CompanyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        CompanyWebsite = companyWebsite;
    }

    public String getCompanyEmail() {
        return CompanyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        CompanyEmail = companyEmail;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public boolean isFromAssest() {
        return FromAssest;
    }

    public void setFromAssest(boolean fromAssest) {
        FromAssest = fromAssest;
    }
}
