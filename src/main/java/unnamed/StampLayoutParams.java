package unnamed;

import android.view.ViewGroup;

/**
 * Layout params of a TappStampLayout child: the gaps kept to its right and below it. Its size is
 * worked out by the layout, so width and height stay WRAP_CONTENT.
 */
public class StampLayoutParams extends ViewGroup.LayoutParams {

	public int horizontalSpacing;

	public int verticalSpacing;

	/**
	 * Width and height are always WRAP_CONTENT. Only the two gaps differ from child to child.
	 */
	public StampLayoutParams(int horizontalSpacing, int verticalSpacing) {
		super(WRAP_CONTENT, WRAP_CONTENT);
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
	}
}
