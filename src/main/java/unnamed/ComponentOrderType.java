/*
 * Four ordering choices held as enum constants; the shown code attaches no behaviour to them.
 */
package unnamed;

public enum ComponentOrderType {

    ComponentOrderType_A_TO_Z, ComponentOrderType_Z_TO_A,

    ComponentOrderType_LASTEST_FIRST,
    ComponentOrderType_OLDEST_FIRST

}
