/*
 * Names one int constant, 0x7f0b0000, which is 2131427328 in decimal.
 */
package unnamed;

public final class IntegerIds {
	public static final int abs__max_action_buttons = 0x7f0b0000;
}
