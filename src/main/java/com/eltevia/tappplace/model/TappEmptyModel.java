package com.eltevia.tappplace.model;

/**
 * Response whose data is not read; only the result counts.
 */
public class TappEmptyModel extends TappBaseModel {
	/**
	 * Changing this makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public TappEmptyModel() {
		super();
	}
}
