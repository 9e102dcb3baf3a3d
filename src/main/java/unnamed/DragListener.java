package unnamed;

/**
 * Receives drag progress and the end of a touch from a scrolling view.
 */
public interface DragListener {
	/**
	 * 스크롤 인터렉션이 끝났을 경우 발생된다.<br>
	 * (애니메이션 앵커링을 하려면 해당 메소드를 구현한다.)
	 */
	void onTouchEnd();
	
	/**
	 * @param dx 스크롤된 거리
	 * @param dy 스크롤된 거리
	 */
	void onScrolled(float dx, float dy);
}
