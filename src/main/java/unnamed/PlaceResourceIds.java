/*
 * Holds one int constant whose upper 16 bits, 0x7f0e, differ from those of IntegerIds, LayoutIds
 * and ViewIds.
 */
package unnamed;

public final class PlaceResourceIds {
	
	public static final int tapp_place = 0x7f0e0000;
}
