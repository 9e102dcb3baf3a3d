package unnamed;

/**
 * Notified with the new page index when the page changes.
 */
public interface PageSelectListener {
	// 페이지가 변경되었을 경우에 발생됨
	public void onPageSelected(int index);
}
