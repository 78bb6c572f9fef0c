/*
 * Carries one saved transfer payee (a nickname plus bank or card details) and can be passed
 * between Android components as a Parcelable. The private constructor reads values in exactly the
 * order writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 * toCardId and fundReceiverLastName are outside that write and read sequence, so they come back
 * null after a round trip through a Parcel.
 */
package com.lanvovik.portal.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class RestResponseNickName implements Parcelable{
    private String nickName;
    private String toCardId;
    private String acctNameInBank;
    private String nickNameType;
    private String acctNumInBank;
    private String routingNumber;
    private boolean deleted;
    private String memo;
    private boolean nickNameSavd;
    private String fundReceiverLastName;
    /**
     * Set to true by setNickName(String) whatever the string is, null or empty included; only the
     * boolean overload can clear it.
     */
    private boolean isNickName;


    public String getFundReceiverLastName() {
        return fundReceiverLastName;
    }

    public void setFundReceiverLastName(String fundReceiverLastName) {
        this.fundReceiverLastName = fundReceiverLastName;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isNickNameSavd() {
        return nickNameSavd;
    }

    public void setNickNameSavd(boolean nickNameSavd) {
        this.nickNameSavd = nickNameSavd;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Storing any value here also marks the entry as having a nickname, so calling
     * setNickName(false) before this call has no lasting effect.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
        isNickName = true;
    }

    public String getToCardId() {
        return toCardId;
    }

    public void setToCardId(String toCardId) {
        this.toCardId = toCardId;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public String getAcctNameInBank() {
        return acctNameInBank;
    }

    public void setAcctNameInBank(String acctNameInBank) {
        this.acctNameInBank = acctNameInBank;
    }

    public String getAcctNumInBank() {
        return acctNumInBank;
    }

    public void setAcctNumInBank(String acctNumInBank) {
        this.acctNumInBank = acctNumInBank;
    }

    public String getNickNameType() {
        return nickNameType;
    }

    public void setNickNameType(String nickNameType) {
        this.nickNameType = nickNameType;
    }

    public boolean isNickName() {
        return isNickName;
    }

    /**
     * Overload that changes only the flag and leaves the stored nickName text as it is.
     */
    public void setNickName(boolean value) {
        isNickName = value;
    }

    public RestResponseNickName() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: six strings, then three
     * ints. Reordering either side without the other makes values land in the wrong fields.
     */
    private RestResponseNickName(Parcel in) {
        nickName = in.readString();
        acctNameInBank = in.readString();
        nickNameType = in.readString();
        acctNumInBank = in.readString();
        routingNumber = in.readString();
        memo = in.readString();
        // Booleans travel as ints, where writeToParcel writes 1 or 0; any nonzero value reads back
        // as true.
        deleted = in.readInt() != 0;
        isNickName = in.readInt() != 0;
        nickNameSavd = in.readInt() != 0;
    }

    /**
     * flags is not used; the output order here is the contract the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(acctNameInBank);
        dest.writeString(nickNameType);
        dest.writeString(acctNumInBank);
        dest.writeString(routingNumber);
        dest.writeString(memo);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeInt(isNickName ? 1 : 0);
        dest.writeInt(nickNameSavd ? 1 : 0);

    }

    /**
     * Returns 0, which reports that no special objects such as file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared with the raw Creator type; Android finds this field by the name CREATOR to rebuild
     * RestResponseNickName objects through the private constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public RestResponseNickName createFromParcel(Parcel source) {
            return new RestResponseNickName(source);
        }

        @Override
        public RestResponseNickName[] newArray(int size) {
            return new RestResponseNickName[size];
        }
    };
}
