/*
 * Read-only value object for one company row. DB.cursorToCompany builds it from a query result,
 * and the getters expose the fields to callers.
 */
package ru.alrobex.common.db;

public class Company {

    private long id;
    private String name;
    private String description;
    private String logoPath;
    private boolean isFavorite;

    /**
     * Argument order is description and then logo, while the fields are declared in the opposite
     * order; callers must pass them in the parameter order.
     */
    public Company(long id, String name, String description, String logo, boolean isFavorite) {
        this.id = id;
        this.name = name;
        this.logoPath = logo;
        this.description = description;
        this.isFavorite = isFavorite;
    }

    @Override
    public String toString() {
        // Gives a short id-and-name form, for example "7 = Shop", for logs and debugging.
        return id + " = " + name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }
}
