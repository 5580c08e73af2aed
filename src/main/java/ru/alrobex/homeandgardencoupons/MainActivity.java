/*
 * Adds nothing of its own; all behaviour comes from the shared category main activity.
 */
package ru.alrobex.homeandgardencoupons;

import ru.alrobex.categorycoupons.MainCategoryActivity;

public class MainActivity extends MainCategoryActivity {

}
