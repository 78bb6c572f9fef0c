/*
 * Carries one validation rule for a form field (field, limit, label, secret), filled from JSON
 * through Gson annotations and passed between Android components as a Parcelable. Parceling is
 * symmetric: writeToParcel writes the four values in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.lanvovik.portal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidationForm implements Parcelable {

    @SerializedName("field")
    @Expose
    private String field;
    @SerializedName("limit")
    @Expose
    private String limit;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * This is a boxed Boolean, so it stays null when the JSON omits the key, and unboxing it
     * without a null check throws.
     */
    @SerializedName("secret")
    @Expose
    private Boolean secret;

    /**
     * 
     * @return
     *     The field
     */
    public String getField() {
        return field;
    }

    /**
     * 
     * @param field
     *     The field
     */
    public void setField(String field) {
        this.field = field;
    }

    /**
     * 
     * @return
     *     The limit
     */
    public String getLimit() {
        return limit;
    }

    /**
     * 
     * @param limit
     *     The limit
     */
    public void setLimit(String limit) {
        this.limit = limit;
    }

    /**
     * 
     * @return
     *     The label
     */
    public String getLabel() {
        return label;
    }

    /**
     * 
     * @param label
     *     The label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 
     * @return
     *     The secret
     */
    public Boolean getSecret() {
        return secret;
    }

    /**
     * 
     * @param secret
     *     The secret
     */
    public void setSecret(Boolean secret) {
        this.secret = secret;
    }

    public static final Parcelable.Creator<ValidationForm> CREATOR = new Parcelable.Creator<ValidationForm>() {

        public ValidationForm createFromParcel(Parcel in) {
            return new ValidationForm(in);
        }

        public ValidationForm[] newArray(int size) {
            return (new ValidationForm[size]);
        }
    }
            ;

    /**
     * Must read in the order writeToParcel writes; swapping two lines would put label text into
     * limit with no error.
     */
    protected ValidationForm(Parcel in) {
        this.field = ((String) in.readValue((String.class.getClassLoader())));
        this.limit = ((String) in.readValue((String.class.getClassLoader())));
        this.label = ((String) in.readValue((String.class.getClassLoader())));
        this.secret = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
    }

    public ValidationForm() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with each value, so nulls round-trip; a new field needs a
        // matching readValue in the Parcel constructor.
        dest.writeValue(field);
        dest.writeValue(limit);
        dest.writeValue(label);
        dest.writeValue(secret);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
