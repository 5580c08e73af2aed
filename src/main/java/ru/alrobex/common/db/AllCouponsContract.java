/*
 * Holds the table and column names for the company and coupon tables as constants. The schema SQL,
 * inserts and queries in DB all build their statements from these names, so a column's SQL text is
 * defined in one place. Each inner class adds the BaseColumns _ID key to its table.
 */
package ru.alrobex.common.db;

import android.provider.BaseColumns;

public final class AllCouponsContract {

	public AllCouponsContract() {}

	/* Inner class that defines the table contents */
	public static abstract class CompanyContract implements BaseColumns {
		/**
		 * Company rows are inserted with an explicit _ID, which coupon rows reference through
		 * company_id.
		 */
		public static final String TABLE_NAME = "company";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_FILENAME = "export_filename";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_LOGO = "logo";
        /**
         * The is_favorite and is_popular flags are stored as 0/1 and are matched with "=1" when
         * stores are filtered.
         */
        public static final String COLUMN_NAME_IS_FAVORITE = "is_favorite";
        public static final String COLUMN_NAME_IS_POPULAR = "is_popular";
    }

    /**
     * Coupon rows point to their company through company_id rather than through a declared foreign
     * key.
     */
    public static abstract class CouponContract implements BaseColumns {
        public static final String TABLE_NAME = "coupon";
        public static final String COLUMN_NAME_COMPANY_ID = "company_id";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_LINK = "link";
        public static final String COLUMN_NAME_PRINTABLE = "printable_url";
        public static final String COLUMN_NAME_CODE = "code";
        /**
         * Holds expiry as Unix seconds; coupon queries compare it against the current time divided
         * by 1000.
         */
        public static final String COLUMN_NAME_EXP_DATE = "exp_date";
        public static final String COLUMN_NAME_GOOD = "good";
        public static final String COLUMN_NAME_BAD = "bad";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_TYPE = "type";
    }
}
