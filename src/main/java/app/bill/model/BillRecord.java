/*
 * Plain data for one bill entry, Java-serializable and mapped to JSON by Gson under the
 * @SerializedName keys. The calendar day is held twice, as date and as separate year, month and
 * day ints; the month page filter reads only the ints.
 */
package app.bill.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class BillRecord implements Serializable {
    @SerializedName("date")
    public Date date;

    @SerializedName("month")
    public int month;
    @SerializedName("year")
    public int year;
    @SerializedName("day")
    public int day;

    @SerializedName("classification")
    public String classification;

    @SerializedName("amount")
    public double amount;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public BillType type;

    @SerializedName("remark")
    public String remark;

    @SerializedName("isGot")
    public boolean isGot;
    @SerializedName("isStar")
    public boolean isStar;

    public enum BillType{
        SPENT,
        INCOME,
        ALIPAY,
        WECHAT,
        Card,
    }
}
