/*
 * Reordering or inserting constants changes the table layout of every catalog written from then
 * on.
 */
package unnamed;

/**
 * The kinds of names in a checkpoint's device catalog. The constant names are the table names
 * written to the catalog, and the declaration order is the order of the tables in it.
 */
public enum Item {
    Site,
    SiteType,
    Tile,
    Wire,
    Element,
    ElementPin,
    LibCellType,
    SiteTypeNet;
}
