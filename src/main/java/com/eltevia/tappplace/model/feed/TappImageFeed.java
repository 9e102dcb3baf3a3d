/*
 * Describes one image as a path, a file name and a width and height held as strings, and turns
 * them into values other code uses. getWidth and getHeight parse the size strings and fall back to
 * 0, hasImageSize needs both results to be positive, and getImageSrc joins path and name before
 * passing them to TappApi.buildImageUrl. clone and compareFeed both work on the same four fields,
 * so a field added here has to be added to both.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

import unnamed.StringUtils;
import unnamed.TappApi;

public class TappImageFeed extends TappBaseFeed {

	private String imageUrlPath;
	private String imageName;
	private String imageWidth;
	private String imageHeight;

	@JsonProperty("image_url_path")
	public String getImageUrlPath() {
		return imageUrlPath;
	}

	public void setImageUrlPath(String imageUrlPath) {
		this.imageUrlPath = imageUrlPath;
	}

	@JsonProperty("image_name")
	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	@JsonProperty("image_width")
	public String getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	@JsonProperty("image_height")
	public String getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

	/** 이미지 너비 반환 */
	public int getWidth() {
		int width = 0;

		String imgWidth = getImageWidth();
		// The try/catch turns any text Integer.parseInt rejects into 0: "120" gives 120, while
		// "120px" or "99999999999" (beyond int range) give 0.
		if( StringUtils.hasValue(imgWidth) ) {
			try {
				width = Integer.parseInt(imgWidth);
			}
			catch (NumberFormatException e) {
			}
		}

		return width;
	}

	/** 이미지 높이 반환 */
	public int getHeight() {
		int height = 0;

		String imgHeight = getImageHeight();
		if( StringUtils.hasValue(imgHeight) ) {
			try {
				height = Integer.parseInt(imgHeight);
			}
			catch (NumberFormatException e) {
			}
		}

		return height;
	}

	public boolean hasImageSize() {
		// A negative size such as "-5" parses without error but still fails this test, as does the
		// 0 fallback.
		return (getWidth() > 0 && getHeight() > 0);
	}

	/** 이미지 URL 반환 */
	public String getImageSrc() {

		if(		StringUtils.hasValue(getImageUrlPath() ) &&
				StringUtils.hasValue(getImageName()  ) ) {
			// Path and name are joined with no separator, so "/img/" + "a.png" becomes
			// "/img/a.png"; the path has to carry its own trailing slash for that result.
			return TappApi.buildImageUrl(
					getImageUrlPath() + getImageName()
					);
		}

		return null;
	}

	@Override
	public Object clone() {
		TappImageFeed clone = new TappImageFeed();
		clone.setImageUrlPath(getImageUrlPath() );
		clone.setImageName(getImageName() );
		clone.setImageWidth(getImageWidth() );
		clone.setImageHeight(getImageHeight() );
		return clone;
	}

	@Override
	public boolean compareFeed(TappBaseFeed feed) {
		boolean res = false;

		// instanceof already fails for null; every field is still compared, and any mismatch sets
		// res back to false.
		if( feed != null && feed instanceof TappImageFeed ) {
			res = true;

			TappImageFeed compare = (TappImageFeed) feed;

			if( !StringUtils.isEqualOrBothEmpty(imageHeight, compare.getImageHeight())	) res = false;
			if( !StringUtils.isEqualOrBothEmpty(imageName, compare.getImageName())	) res = false;
			if( !StringUtils.isEqualOrBothEmpty(imageUrlPath, compare.getImageUrlPath())	) res = false;
			if( !StringUtils.isEqualOrBothEmpty(imageWidth, compare.getImageWidth())	) res = false;
		}
		return res;
	}
}
