package ru.alrobex.homeandgardencoupons;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
