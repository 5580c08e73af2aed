/*
 * Value object for one coupon row, built by DB.cursorToCoupon. The expiry is turned into a display
 * string once, in the constructor, so only the formatted text is kept. Good and bad vote counts
 * can change in memory through the increase methods. DB.updateCoupon writes both counts back as
 * absolute values when the caller passes them in.
 */
package ru.alrobex.common.db;

import ru.alrobex.common.utils.DateUtils;

public class Coupon {

    private long id;
    private long companyId;
    private String title;
    private String description;
    private String expiredDate;
    private String code;
    private String link;
    private String printableLink;
    private int goodCount;
    private int badCount;
    private int type;

    /**
     * Parameter order differs from the field order: bad comes before good, and storeId becomes
     * companyId. Callers such as DB.cursorToCoupon must match this order.
     */
    public Coupon(long id, String title, String description, long expiredDate,
                    String code, String link, String printableLink,
                    int bad, int good, long storeId, int type) {
        this.id = id;
        this.title = title;
        this.description = description;
        // The date is formatted once here; DB passes the exp_date column in seconds.
        this.expiredDate = DateUtils.getAmericanDate(expiredDate * 1000);
        this.code = code;
        this.link = link;
        this.printableLink = printableLink;
        this.goodCount = good;
        this.badCount = bad;
        this.companyId = storeId;
        this.type = type;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return expiredDate;
    }

    public String getCode() {
        return code;
    }

    public String getLink() {
        return link;
    }

    public String getPrintableLink() {
        return printableLink;
    }

    public int getGood() {
        return goodCount;
    }

    public int getBad() {
        return badCount;
    }

    /**
     * "%1$2d" pads to at least two characters, so 5 becomes " 5" and 123 stays "123". This keeps
     * short counts aligned.
     */
    public String getGoodCountFormatted() {
        return String.format("%1$2d", goodCount);
    }

    public String getBadCountFormatted() {
        return String.format("%1$2d", badCount);
    }

    public int getType() {
        return type;
    }

    /**
     * Changes only the in-memory count. The database row changes only when DB.updateCoupon is
     * called with the new values.
     */
    public void increaseBadCount() {
        badCount ++;
    }

    public void increaseGoodCount() { goodCount ++; }
}
